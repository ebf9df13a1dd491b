/*
 * Runs a feedback form with a message box capped at 200 characters, optional name and phone
 * fields, and a grid of pictures chosen from the gallery (up to three per pick) or taken with the
 * camera. Chosen or captured URIs go through uploadImages to a PictureProcessor run by the view
 * model, and the resulting list comes back through uploadedImages to refresh the adapter.
 * Submitting uploads pending image paths first and sends the form only once uploadFinished reports
 * true; with no pending paths it sends the form directly. ResultObserver turns the view model's
 * boolean LiveData into finishing the screen, the follow-up submission, or showing the progress
 * bar. The view model's images list and the adapter's data are kept in step by hand, and the add
 * tile is appended again whenever a removal leaves it out.
 */
package com.x1262880469.bpo.ui.feedback

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.ui.edit.PickImageOrTakePhotoDialog
import com.x1262880469.bpo.ui.preview.PreviewActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

import java.io.File
import java.io.IOException

import app.ui.binding.ClickUtils
import app.feedback.FeedbackImage
import app.feedback.FeedbackViewModel
import app.feedback.PictureProcessor
import app.feedback.RequestCameraPermissionLambda
import app.feedback.RequestStoragePermissionLambda
import app.language.LanguageHelper
import app.ui.text.AppLogger

import l0.w.r

class FeedbackActivity : BaseVmActivity<FeedbackViewModel>() {
    override fun getLayoutResId(): Int =
        R.layout.activity_feedback

    /**
     * Set in initView, so it must not be touched before initView has run, and the observers in
     * observeLoginState need it too.
     */
    private lateinit var mAdapter: FeedbackAdapter
    /**
     * One shared instance stands for the add tile, so the removal handler can look it up with
     * contains and append that same object again.
     */
    private val addPlaceholder = FeedbackImage(add = true)
    private var maxContentLength = 200
    /**
     * Written by takePhoto before the camera starts and read in onActivityResult, so the capture
     * result knows which file the camera wrote to.
     */
    private var photoUri: Uri? = null

    companion object {
        /**
         * The two request codes differ, so onActivityResult can tell a gallery pick from a camera
         * capture.
         */
        private const val REQUEST_CODE_CHOOSE = 99
        private const val REQUEST_CODE_TAKE_PHOTO = 88
    }

    override fun initData() {

    }

    /**
     * The debounce wrapper keeps rapid repeated taps from opening the history list more than once.
     */
    fun clickHistory(view: View) {
        ClickUtils.clickWithDebounce(view, {
            this.startActivity(Intent(this, FeedbackListActivity::class.java))
        })
    }

    /**
     * Setting the text to empty fires the et_name watcher, which hides the clear icon again.
     */
    fun clearName(view: View) {
        findViewById<EditText>(R.id.et_name).setText("")
    }

    fun clearPhone(view: View) {
        findViewById<EditText>(R.id.et_phone).setText("")
    }

    /**
     * The two checks are independent, and each needs RESULT_OK, so a cancelled pick or capture
     * adds nothing. For the camera case, a null photoUri is skipped, and the single URI is wrapped
     * in a list so both paths share uploadImages.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE) {
            val selectedImages = Matisse.obtainResult(data) // 获取选中的图片
            uploadImages(selectedImages)
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_TAKE_PHOTO) {
            photoUri?.let { uploadImages(mutableListOf(it)) }
        }
    }
    /**
     * Hands the URIs and the view model to a PictureProcessor through asyncRequest; the outcome
     * comes back only through the uploadedImages observer, not as a return value.
     */
    fun uploadImages(selectedImages: List<Uri>) {
        viewModel.asyncRequest(
            PictureProcessor(viewModel, selectedImages),
        )
    }

    /**
     * Runs each time the screen becomes visible, so coming back from the history list re-checks
     * the saved value and reloads the unread count. An empty string result hides the right-hand
     * button and skips the count request.
     */
    override fun onStart() {
        super.onStart()
        val saved =
            r.A0(
                "sp_user_info",
                App.instance,
                "userInfo",
                "",
            ) as String
        if (saved.isNotEmpty()) {
            findViewById<RelativeLayout>(R.id.rl_right_btn).visibility = View.VISIBLE
            viewModel.loadUnreadCount()
        } else {
            findViewById<RelativeLayout>(R.id.rl_right_btn).visibility = View.GONE
        }
    }

    override fun observeLoginState() {
        super.observeLoginState()
        viewModel.apply {
            // Replaces the adapter's whole list with the emitted images and redraws every row.
            uploadedImages.observe(this@FeedbackActivity) { images ->
                AppLogger.e("AlexP", images.toString())
                mAdapter.setList(images)
                mAdapter.notifyDataSetChanged()
            }

            // The same ResultObserver class serves three LiveData streams, and its integer id
            // picks the branch: 0 for submit result, 1 for upload result, 2 for loading state.
            submitSuccess.observe(this@FeedbackActivity, FeedbackActivity.ResultObserver(0, this@FeedbackActivity))

            uploadFinished.observe(
                this@FeedbackActivity,
                FeedbackActivity.ResultObserver(1, this@FeedbackActivity),
            )

            // Any count above zero is written into the badge and shown; zero or a negative value
            // hides it.
            progress.observe(this@FeedbackActivity) { count ->
                if (count > 0) {
                    findViewById<TextView>(R.id.tvFeedbackBadge).text =
                        count.toString()
                    findViewById<TextView>(R.id.tvFeedbackBadge).visibility =
                        View.VISIBLE
                } else {
                    findViewById<TextView>(R.id.tvFeedbackBadge).visibility =
                        View.GONE
                }
            }

            isLoading.observe(this@FeedbackActivity, FeedbackActivity.ResultObserver(2, this@FeedbackActivity))
        }
    }

    override fun viewModelClass(): Class<FeedbackViewModel> =
        FeedbackViewModel::class.java

    override fun initView() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Both listeners are attached before the adapter is set on the RecyclerView, so the first
        // taps are already handled.
        mAdapter = FeedbackAdapter()
        // Action type 1 previews the tapped picture and type 2 opens the pick-or-capture dialog
        // with the two permission requesters; any other type does nothing.
        mAdapter.onItemActionListener = { type, pos ->
            when (type) {
                1 -> previewImage(pos)
                2 -> PickImageOrTakePhotoDialog().showDialog(
                    supportFragmentManager,
                    RequestStoragePermissionLambda(this),
                    RequestCameraPermissionLambda(this),
                )
                else -> {}
            }
        }
        // Removes the same position from images, imagePaths and the adapter, which relies on all
        // three lists lining up position by position for real pictures. If the add tile was the
        // item removed, it is put back at the end.
        mAdapter.onPhotoClickListener = { position ->
            viewModel.images.removeAt(position)
            viewModel.imagePaths.removeAt(position)
            mAdapter.removeAt(position)
            if (!viewModel.images.contains(addPlaceholder)) {
                viewModel.images.add(addPlaceholder)
                mAdapter.addData(addPlaceholder)
            }
        }
        // The add tile is placed before the first setList, so the grid opens with just that tile.
        viewModel.images.add(addPlaceholder)
        mAdapter.setList(viewModel.images)
        findViewById<RecyclerView>(R.id.rvFeedback).adapter = mAdapter
        findViewById<TextView>(R.id.tvTips).text =
            this.getString(R.string.edit_input_max, maxContentLength)
        findViewById<EditText>(R.id.et_content).addTextChangedListener(
            object : TextWatcher {
                // Length is checked on transitions only: typing the first character enables
                // submit, and clearing the text disables it again, each guarded by isEnabled so
                // colours are not reapplied on every keystroke.
                override fun afterTextChanged(p0: Editable?) {
                    val placeholderText = p0.toString()
                    val wordCount = placeholderText.length
                    if (wordCount > 0) {
                        if (!findViewById<LinearLayout>(R.id.llSubmit).isEnabled) {
                            findViewById<LinearLayout>(R.id.llSubmit).backgroundTintList =
                                ColorStateList.valueOf(r.U(R.color.app_theme_color))
                            findViewById<TextView>(R.id.tv_submit).setTextColor(r.U(R.color.white))
                            findViewById<LinearLayout>(R.id.llSubmit).isEnabled = true
                        }
                    }
                    // Remaining count is clamped at zero, so 150 characters shows 50 and 205
                    // characters shows 0.
                    val inputRemain = maxContentLength - p0.toString().length
                    findViewById<TextView>(R.id.tvTips).text =
                        getString(R.string.edit_input_max, if (inputRemain > 0) inputRemain else 0)
                    // Text over 200 characters is cut to 200 with setText, which fires this
                    // watcher again with exactly 200 characters, so the truncation does not
                    // repeat. The cursor is then moved to the end, because setText would otherwise
                    // leave it at the start.
                    if (p0.toString().length > 200) {
                        r.V1(
                            this@FeedbackActivity.getString(
                                R.string.edit_input_max,
                                if (inputRemain > 0) inputRemain else 0,
                            ),
                        )
                        findViewById<EditText>(R.id.et_content).setText(
                            p0.toString().substring(
                                0,
                                200,
                            ),
                        )
                        findViewById<EditText>(R.id.et_content).setSelection(
                            findViewById<EditText>(
                                R.id.et_content,
                            ).text.length,
                        )
                    }
                    if (p0.toString().isEmpty()){
                        if (findViewById<LinearLayout>(R.id.llSubmit).isEnabled) {
                            findViewById<LinearLayout>(R.id.llSubmit).backgroundTintList =
                                ColorStateList.valueOf(r.U(R.color.color_disabled))
                            findViewById<TextView>(R.id.tv_submit).setTextColor(r.U(R.color.text_color_gray))
                            findViewById<LinearLayout>(R.id.llSubmit).isEnabled = false
                        }
                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {
                }
            },
        )

        findViewById<EditText>(R.id.et_name).addTextChangedListener(
            object : TextWatcher {
                // The clear icon is visible only while the name field has text; its visibility is
                // changed only when it differs, avoiding redundant updates.
                override fun afterTextChanged(p0: Editable?) {
                    if (p0.toString().isEmpty()){
                        if (findViewById<ImageView>(R.id.iv_clear_name).visibility==View.VISIBLE)
                            findViewById<ImageView>(R.id.iv_clear_name).visibility = View.GONE
                    }
                    if (p0.toString().isNotEmpty()){
                        if (findViewById<ImageView>(R.id.iv_clear_name).visibility!=View.VISIBLE)
                            findViewById<ImageView>(R.id.iv_clear_name).visibility = View.VISIBLE
                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {
                }

            },
        )
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(
            object : TextWatcher {
                // Same rule as the name field, applied to the phone field and its clear icon.
                override fun afterTextChanged(p0: Editable?) {
                    if (p0.toString().isEmpty()){
                        if (findViewById<ImageView>(R.id.iv_clear_phone).visibility==View.VISIBLE)
                            findViewById<ImageView>(R.id.iv_clear_phone).visibility = View.GONE
                    }
                    if (p0.toString().isNotEmpty()){
                        if (findViewById<ImageView>(R.id.iv_clear_phone).visibility!=View.VISIBLE)
                            findViewById<ImageView>(R.id.iv_clear_phone).visibility = View.VISIBLE
                    }
                }

                override fun beforeTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {
                }

                override fun onTextChanged(
                    p0: CharSequence?,
                    p1: Int,
                    p2: Int,
                    p3: Int,
                ) {
                }

            },
        )
        // Submit starts disabled and is enabled only by the content watcher once a character is
        // typed.
        findViewById<LinearLayout>(R.id.llSubmit).isEnabled = false
    }

    /**
     * With pending image paths, pictures are uploaded first and the form text is sent later by the
     * id 1 observer after uploadFinished is true. Otherwise the content, name and phone are sent
     * straight away.
     */
    fun clickSubmit(view: View) {
        ClickUtils.clickWithDebounce(view, {
            if (viewModel.imagePaths.isNotEmpty()) {
                viewModel.uploadImages()
            } else {
                viewModel.submitFeedback(
                    findViewById<EditText>(R.id.et_content).text.toString(),
                    findViewById<EditText>(R.id.et_name).text.toString(),
                    findViewById<EditText>(R.id.et_phone).text.toString(),
                )
            }
        })
    }
    /**
     * Holds a reference to the activity so each branch can read its fields, reach its view model
     * and finish it.
     */
    class ResultObserver(private val id: Int, private val activity: FeedbackActivity) : Observer<Boolean> {

        override fun onChanged(value: Boolean) {
            when (id) {
                0 -> {
                    if (value) {
                        r.V1(this.activity.getString(R.string.feedback_success))
                        this.activity.finish()
                    } else {
                        r.V1(this.activity.getString(R.string.feedback_fail))
                    }
                }
                // Reads the form fields at the moment the upload finishes, so edits made during
                // the upload are included in what is sent.
                1 -> {
                    if (value) {
                        activity.viewModel.submitFeedback(
                            activity.findViewById<EditText>(R.id.et_content).text.toString(),
                            activity.findViewById<EditText>(R.id.et_name).text.toString(),
                            activity.findViewById<EditText>(R.id.et_phone).text.toString(),
                        )
                    } else {
                        r.V1(this.activity.getString(R.string.feedback_fail))
                    }
                }
                2 -> {
                    activity.findViewById<ProgressBar>(R.id.pbSubmit).visibility =
                        if (value) View.VISIBLE else View.GONE
                }
            }
        }
    }

    /**
     * Results come back to onActivityResult under REQUEST_CODE_CHOOSE, where Matisse.obtainResult
     * turns them into URIs. The picker is locked to portrait, images only, and at most three
     * selections.
     */
    fun openImagePicker(activity: FeedbackActivity = this) {
        val lang = LanguageHelper.languageType
        with(Matisse.from(activity)) {
            choose(MimeType.ofImage())
                .showSingleMediaType(true)
                .countable(true)
                .langType(lang)
                .maxSelectable(3)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) // 设置为垂直方向
                .showPreview(true)
                .theme(R.style.Matisse_Dracula)
                .forResult(REQUEST_CODE_CHOOSE)
        }
    }
    /**
     * A timestamped file name such as 1700000000000.jpg gives each capture its own file; an
     * existing file with that name is deleted and created again empty. On Android N and later, a
     * FileProvider content URI is passed to the camera, and its authority must match a provider
     * declared in the manifest. Older versions get a plain file URI.
     */
    fun takePhoto(activity: FeedbackActivity = this) {
        // 在应用特定的外部存储目录中创建文件夹来存放临时图片
        val directory = File(activity.externalCacheDir?.path + "/pictures/takePhoto/")
        if (!directory.exists()) {
            directory.mkdirs() // 创建文件夹
        }
        // 创建文件对象来存储照片
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val photo = File(directory, fileName)
        try {
            // 如果照片文件已存在，则删除它
            if (photo.exists()){
                photo.delete()
            }
            photo.createNewFile() // 创建新的照片文件
        }catch (e: IOException) {
            e.printStackTrace() // 打印异常信息
        }
        // 获取文件的URI
        activity.photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 判断Android版本
            // 对于Android N以上的版本，使用FileProvider
            FileProvider.getUriForFile(
                activity,
                "com.x1262880469.bpo.FileProvider",
                photo,
            )
        } else {
            // 对于Android N以下的版本，直接使用文件的URI
            Uri.fromFile(photo)
        }
        // 创建打开相机的Intent
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri) // 将文件URI加入到Intent中
        activity.startActivityForResult( // 启动Activity，请求结果是拍照结果
            intent,
            REQUEST_CODE_TAKE_PHOTO,
        )
    }
    /**
     * The preview list drops the add tile and entries with no URL. pos is checked against the full
     * adapter data, so with data [a, b, add] a tap on position 1 opens the preview at b.
     */
    private fun previewImage(pos: Int) {
        val attachments =
            mAdapter.data.filterNot { it.add || it.url.isNullOrEmpty() }.map { it.url.orEmpty() }
        if (pos in mAdapter.data.indices) {
            PreviewActivity.start(this, ArrayList(attachments), pos)
        }
    }
}
