/*
 * Lets the user edit the stored profile (avatar, nickname, gender, birthday, area) and shows its
 * current values. initView gives each row a ClickListener whose index picks a companion helper;
 * each helper re-reads the user JSON from r.A0 and opens a dialog with a handler from
 * app.ui.edit.personal. The avatar goes through gallery pick (request 1) or camera (request 2),
 * then the crop screen (request 3), with takePhotoUri and cropUri carrying the image between these
 * steps. observeLoginState ties the view model's LiveData to progress dialogs, rebinding and the
 * area dialog.
 */
package com.x1262880469.bpo.ui.edit

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.lifecycle.Observer

import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.model.bean.Area
import com.x1262880469.bpo.model.bean.UserInfo
import com.x1262880469.datepicker.date.DatePickerDialogFragment

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import app.ad.ImageLoader
import app.ad.MoshiHolder
import app.ui.edit.personal.AreaPickHandler
import app.ui.edit.personal.BirthdayPickHandler
import app.ui.edit.personal.ConfirmButtonWatcher
import app.ui.edit.personal.InputDialogClickListener
import app.ui.edit.personal.NicknameInputHandler
import app.ui.edit.personal.ProfileViewModel
import app.ui.edit.personal.RequestCameraPermissionAction
import app.ui.edit.personal.RequestStoragePermissionAction
import app.ui.edit.personal.SexPickHandler

import l0.w.r

class EditPersonalInfoActivity : BaseVmActivity<ProfileViewModel>() {

    /**
     * Source image for the crop screen. openCamera sets it before capture, and the gallery branch
     * sets it after copying the picked image. cropAvatar uploads it directly when no crop screen
     * exists.
     */
    private var takePhotoUri: Uri? = null
    /**
     * Destination of the crop screen, set in cropAvatar and uploaded when request 3 returns
     * RESULT_OK.
     */
    private var cropUri: Uri? = null

    override fun getLayoutResId() = R.layout.activity_edit_personal_info

    override fun viewModelClass() = ProfileViewModel::class.java

    /**
     * Each row gets a ClickListener whose index must match a branch in ClickListener.onClick.
     * Adding a row means adding both the index here and its branch there.
     */
    override fun initView() {
        with(findViewById<ImageView>(R.id.ivBack)) {
            setOnClickListener(ClickListener(0, this@EditPersonalInfoActivity))
        }

        with(findViewById<LinearLayout>(R.id.llAvatar)) {
            setOnClickListener(ClickListener(1, this@EditPersonalInfoActivity))
        }

        with(findViewById<LinearLayout>(R.id.llUsername)) {
            setOnClickListener(ClickListener(2, this@EditPersonalInfoActivity))
        }

        with(findViewById<LinearLayout>(R.id.llGender)) {
            setOnClickListener(ClickListener(3, this@EditPersonalInfoActivity))
        }

        with(findViewById<LinearLayout>(R.id.llBirthday)) {
            setOnClickListener(ClickListener(4, this@EditPersonalInfoActivity))
        }

        with(findViewById<LinearLayout>(R.id.llArea)) {
            setOnClickListener(ClickListener(5, this@EditPersonalInfoActivity))
        }

        // Fills the rows from the stored user JSON; if nothing is stored or it fails to parse, the
        // layout's defaults stay.
        bindUserInfo()
    }

    /**
     * Row 5 only calls loadAreas; the area dialog opens here when the areas LiveData emits. A
     * later emission opens another dialog.
     */
    override fun observeLoginState() {
        super.observeLoginState()
        with(viewModel) {
            loading.observe(this@EditPersonalInfoActivity, StateObserver(0, this@EditPersonalInfoActivity))

            submitting.observe(this@EditPersonalInfoActivity, StateObserver(1, this@EditPersonalInfoActivity))

            areas.observe(this@EditPersonalInfoActivity, Observer { showAreaDialog(this@EditPersonalInfoActivity, it) })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results fall through untouched, so takePhotoUri and cropUri keep
        // their previous values.
        if (resultCode == Activity.RESULT_OK) {
            // 1: picked from the gallery, 2: taken with the camera, 3: cropped
            when (requestCode) {
                1 -> if (data != null) {
                    try {
                        // The picked image is decoded, re-encoded as JPEG at quality 100 into the
                        // app's cache and then referenced by takePhotoUri. The crop screen
                        // therefore reads a file served by this app's FileProvider. If decoding
                        // returns null, assigning it to the non-null Bitmap throws, the catch
                        // below prints it and no crop starts.
                        data.data?.let { uri ->
                            contentResolver.openFileDescriptor(uri, "r")?.let { parcelFileDescriptor ->
                                parcelFileDescriptor.fileDescriptor?.let { fileDescriptor ->
                                    var bitmap: Bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor)
                                    var targetFile = File("${externalCacheDir?.path}/pictures/pickPhoto/")
                                    if (!targetFile.exists()) {
                                        targetFile.mkdirs()
                                    }

                                    // Fixed file name, so each pick overwrites the previous copy.
                                    targetFile = File(targetFile, "avatar_pick_photo.jpg")
                                    val targetOutputStream = FileOutputStream(targetFile)

                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, targetOutputStream)
                                    takePhotoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        FileProvider.getUriForFile(this, "com.x1262880469.bpo.FileProvider", targetFile)
                                    } else {
                                        Uri.fromFile(targetFile)
                                    }

                                    cropAvatar()
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // The camera already wrote into the file behind takePhotoUri (set in openCamera),
                // so no copy is needed before cropping.
                2 -> cropAvatar()

                // If cropUri is null nothing is uploaded.
                3 -> cropUri?.let {
                    viewModel.uploadAvatar(it)
                }

                else -> {
                }
            }
        }
    }

    fun openGallery() {
        openGallery(this)
    }

    fun openCamera() {
        openCamera(this)
    }

    /**
     * Prepares an empty crop_avatar.jpg for the crop result, deleting any earlier one, then starts
     * the crop screen on takePhotoUri. It is called after both the gallery and the camera paths,
     * so takePhotoUri must already be set. A failed delete or create is only printed, and the URI
     * is still built.
     */
    private fun cropAvatar() {
        var targetFile = File("${externalCacheDir?.path}/pictures/cropPhoto/")
        if (!targetFile.exists()) {
            targetFile.mkdirs()
        }

        targetFile = File(targetFile, "crop_avatar.jpg")
        try {
            if (targetFile.exists()) {
                targetFile.delete()
            }
            targetFile.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        cropUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "com.x1262880469.bpo.FileProvider", targetFile)
        } else {
            Uri.fromFile(targetFile)
        }
        // The extras ask for a 1:1 selection scaled to 340 by 340 pixels. The result is written to
        // cropUri as JPEG instead of being returned inside the result intent.
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(takePhotoUri, "image/*")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 340)
        intent.putExtra("outputY", 340)
        intent.putExtra("scale", true)
        intent.putExtra("output", cropUri)
        // From API 24 the grant flags also cover URIs in clipData. Putting cropUri there lets the
        // crop app write to it, not only read the data URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.clipData = ClipData.newRawUri(null, cropUri)
        }
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true)
        // Request code 3 is handled in onActivityResult, which uploads cropUri only on RESULT_OK.
        // With no crop screen on the device the picture is uploaded uncropped.
        try {
            startActivityForResult(intent, 3)
        } catch (e: ActivityNotFoundException) {
            takePhotoUri?.let { viewModel.uploadAvatar(it) }
        }
    }

    /**
     * A null area and an area with id 0 are both shown as not yet set, in the hint colour.
     */
    fun showArea(area: Area?) {
        if (area == null || area.id == 0) {
            with(findViewById<TextView>(R.id.tvSetArea)) {
                text = getString(R.string.to_be_improved)
                setTextColor(r.U(R.color.color_hint))
            }
        } else {
            with(findViewById<TextView>(R.id.tvSetArea)) {
                text = area.title
                setTextColor(r.U(R.color.text_color_gray))
            }
        }
    }

    /**
     * A birth of 0 means unset. Any other value is multiplied by 1000L as a Long, so large values
     * do not overflow Int: 3,000,000 becomes 3,000,000,000, above Int's maximum of 2,147,483,647.
     */
    @SuppressLint("SetTextI18n")
    fun showBirthday(birth: Int) {
        if (birth == 0) {
            with(findViewById<TextView>(R.id.tvSetBirthday)) {
                text = getString(R.string.to_be_improved)
                setTextColor(r.U(R.color.color_hint))
            }
        } else {
            val tempTimestamp = birth * 1000L
            val year = r.H("yyyy", tempTimestamp)
            // The parsed month is reduced by one to index R.array.months, so a parsed 1 selects
            // the first entry. A parsed value outside 1 to the array size would throw here.
            val month = r.H("MM", tempTimestamp).toInt() - 1
            val day = r.H("dd", tempTimestamp)
            val monthName = resources.getStringArray(R.array.months)[month]

            with(findViewById<TextView>(R.id.tvSetBirthday)) {
                // Text is built as day, month name and year, joined with hyphens.
                text = "$day-" + monthName + "-" + year
                setTextColor(r.U(R.color.text_color_gray))
            }
        }
    }

    /**
     * Only 1 and 2 have labels; 0 and any other value show the hint text.
     */
    fun showGender(sex: Int) {
        when (sex) {
            1 -> {
                with(findViewById<TextView>(R.id.tvSetGender)) {
                    text = getString(R.string.male)
                    setTextColor(r.U(R.color.text_color_gray))
                }
            }
            2 -> {
                with(findViewById<TextView>(R.id.tvSetGender)) {
                    text = getString(R.string.female)
                    setTextColor(r.U(R.color.text_color_gray))
                }
            }
            else -> {
                with(findViewById<TextView>(R.id.tvSetGender)) {
                    text = getString(R.string.to_be_improved)
                    setTextColor(r.U(R.color.color_hint))
                }
            }
        }
    }

    /**
     * Re-parses the stored JSON on every call rather than caching it, so each call reflects the
     * latest saved values. If parsing fails, info stays null and no view is changed.
     */
    private fun bindUserInfo() {
        var info: UserInfo? = null
        val json = r.A0("sp_user_info", App.instance, "userInfo", "")
        if (json.isNotEmpty()) {
            try {
                info =
                    MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(json)
            } catch (e: Exception) {
            }
        }
        if (info != null) {
            with(ImageLoader) {
                with(findViewById<ImageView>(R.id.ivAvatar)) {
                    loadImage(this, info.img)
                }
            }

            with(findViewById<TextView>(R.id.tvUsername)) {
                text = info.nickname
            }

            showGender(info.sex)

            showBirthday(info.birth)

            showArea(info.addr)
        }
    }

    // index 0: avatar upload state, index 1: area loading state
    private class StateObserver(private val index:Int,private val activity: EditPersonalInfoActivity): Observer<Boolean> {
        /**
         * Each change of the observed Boolean shows the progress dialog on true and dismisses it
         * on false.
         */
        override fun onChanged(state: Boolean) {
            when(index){
                0 ->{
                    if (state) {
                        activity.showProgressDialog(R.string.uploading_avatar)
                    } else {
                        activity.dismissProgressDialog()
                    }
                    // Runs on both true and false, so the rows are refilled from storage once the
                    // state goes back to false.
                    activity.bindUserInfo()
                }

                else ->{
                    if (state) {
                        activity.showProgressDialog()
                    } else {
                        activity.dismissProgressDialog()
                    }
                }
            }
        }
    }

    /**
     * The index is fixed at construction in initView: 0 closes the screen, 1 to 4 open the avatar,
     * nickname, gender and birthday dialogs, and 5 requests the area list.
     */
    private class ClickListener(private val index:Int,private val activity: EditPersonalInfoActivity):View.OnClickListener{
        override fun onClick(view: View?){
            when (index) {
                0 -> activity.finish()

                1 -> showAvatarDialog(activity)

                2 -> showNicknameDialog(activity)

                3 -> showGenderDialog(activity)

                4 -> showBirthdayPicker(activity)

                5 -> activity.viewModel.loadAreas()
            }
        }
    }

    /**
     * Static helpers take the activity as a parameter. Being nested, they can still set its
     * private takePhotoUri.
     */
    companion object{

        @JvmStatic
        fun openGallery(activity: EditPersonalInfoActivity){
            // The result returns as request code 1, with the picked content URI in data.data.
            activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1)
        }

        @JvmStatic
        fun openCamera(activity: EditPersonalInfoActivity){
            // Recreates an empty avatar_take_photo.jpg in the cache and points takePhotoUri at it
            // before launching the camera. The result under code 2 then only needs cropping.
            var targetFile = File("${activity.externalCacheDir?.path}/pictures/takePhoto/")

            if (! targetFile.exists ()) {
                targetFile.mkdirs()
            }

            targetFile = File(targetFile, "avatar_take_photo.jpg")
            try {
                if (targetFile.exists()) {
                    targetFile.delete()
                }
                targetFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            activity.takePhotoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(activity, "com.x1262880469.bpo.FileProvider", targetFile)
            } else {
                Uri.fromFile(targetFile)
            }

            val intent = Intent("android.media.action.IMAGE_CAPTURE")
            // The "output" extra is the value of MediaStore.EXTRA_OUTPUT, so the camera writes the
            // full image to takePhotoUri instead of returning it in the result.
            intent.putExtra("output", activity.takePhotoUri)
            activity.startActivityForResult(intent, 2)
        }

        @JvmStatic
        fun showGenderDialog(activity: EditPersonalInfoActivity){
            var info: UserInfo? = null
            val json = r.A0("sp_user_info", App.instance, "userInfo", "")
            if (json.isNotEmpty()) {
                try {
                    info = MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(json)
                } catch (e: Exception) {
                }
            }
            if (info != null) {
                CheckGenderDialog().showWithGender(
                    activity.supportFragmentManager,
                    info.sex,
                    SexPickHandler(activity, info)
                )
            }
        }

        @JvmStatic
        fun showNicknameDialog(activity: EditPersonalInfoActivity){
            var info: UserInfo? = null
            var nickname = ""
            val json = r.A0("sp_user_info", App.instance, "userInfo", "")
            if (json.isNotEmpty()) {
                try {
                    info = MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(json)
                } catch (e: Exception) {
                }
            }
            if (info != null) {
                nickname = info.nickname ?: ""
            }

            val dialog = Dialog(activity, R.style.dialog_theme)
            val view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_username, null)
            // The watcher is attached before setText, so the prefilled nickname already passes
            // through ConfirmButtonWatcher.
            view.findViewById<EditText>(R.id.etUsername).addTextChangedListener(
                ConfirmButtonWatcher(view)
            )
            view.findViewById<EditText>(R.id.etUsername).setText(nickname)
            // Places the cursor after the prefilled text.
            view.findViewById<EditText>(R.id.etUsername).setSelection(
                view.findViewById<EditText>(R.id.etUsername).text.length
            )

            view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener(
                InputDialogClickListener(
                    NicknameInputHandler(activity, info),
                    view,
                    dialog
                )
            )
            view.findViewById<EditText>(R.id.etUsername).requestFocus()
            dialog.setContentView(view)
            val dialogWindow = dialog.window
            if (dialogWindow != null) {
                dialogWindow.setGravity(Gravity.BOTTOM)
            }
            // The view was inflated with a null parent. Its layoutParams are read only after
            // setContentView has attached it, so they are not null here.
            val lp2 = view.layoutParams
            lp2.width = r.z0(activity)
            view.layoutParams = lp2
            dialog.show()
        }

        @JvmStatic
        fun showAreaDialog(activity: EditPersonalInfoActivity, areas: List<Area>){
            var info: UserInfo? = null
            var area: Area? = null
            val json = r.A0("sp_user_info", App.instance, "userInfo", "")
            if (json.isNotEmpty()) {
                try {
                    info = MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(json)
                } catch (e: Exception) {
                }
            }
            if (info != null) {
                area = info.addr
            }
            var index = 0
            for(i in areas.indices){
                if (area != null && area.id == areas[i].id) {
                    index = i
                    break
                }
            }
            PickAreaDialog(areas, index,
                AreaPickHandler(activity, area)
            ).showDialog(activity.supportFragmentManager)
        }

        @JvmStatic
        fun showBirthdayPicker(activity: EditPersonalInfoActivity){
            var info: UserInfo? = null
            val json = r.A0("sp_user_info", App.instance, "userInfo", "")
            if (json.isNotEmpty()) {
                try {
                    info = MoshiHolder.moshi.adapter(UserInfo::class.java).fromJson(json)
                } catch (e: Exception) {
                }
            }
            if (info != null) {
                var date = if (info.birth == 0) {
                    System.currentTimeMillis()
                } else {
                    // Multiplied as Long, for the same overflow reason as in showBirthday.
                    info.birth * 1000.toLong()
                }
                val tempYear = r.H("yyyy", date).toInt()
                // Unlike showBirthday, the month here stays 1-based when passed to the picker.
                val tempMonth = r.H("MM", date).toInt()
                val tempDay = r.H("dd", date).toInt()
                val dialog = DatePickerDialogFragment()
                dialog.setSelectDate(tempYear, tempMonth, tempDay)
                dialog.setSelectClickListener(
                    BirthdayPickHandler(activity, info)
                )
                dialog.show(activity.supportFragmentManager, "DatePickerDialogFragment")
            }
        }

        @JvmStatic
        fun showAvatarDialog(activity: EditPersonalInfoActivity){
            // Passes one action for storage permission and one for camera permission; the dialog
            // decides which to run.
            PickImageOrTakePhotoDialog().showDialog(
                activity.supportFragmentManager,
                RequestStoragePermissionAction(activity),
                RequestCameraPermissionAction(activity)
            )
        }
    }
}
