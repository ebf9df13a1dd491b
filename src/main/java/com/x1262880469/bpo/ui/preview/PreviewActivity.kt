/*
 * A full-screen image gallery. start() packs a list of URLs and a starting index into the intent,
 * and initView() reads them back. initView() then gives the list to a ViewPager2 adapter and jumps
 * to the index without animation, while a page callback keeps an "n/total" counter up to date. The
 * save button asks for storage write permission and hands both outcomes to
 * PreviewPermissionCallback. onCreate and finish swap in custom enter and exit animations.
 */
package com.x1262880469.bpo.ui.preview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.ui.preview.PreviewImageAdapter
import app.ui.preview.PreviewViewModel
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.yanzhenjie.permission.AndPermission
import l0.w.r
import unnamed.PreviewPermissionCallback

@SuppressLint("SetTextI18n")
class PreviewActivity : BaseVmActivity<PreviewViewModel>() {

    /**
     * This is set in initView before the page callback is registered, so onPageSelected can read
     * its size. An intent without the list yields an empty list, not null.
     */
    lateinit var imageUrlList: ArrayList<String>
    override fun viewModelClass() = PreviewViewModel::class.java
    override fun getLayoutResId() = R.layout.activity_preview_image

    companion object {
        /**
         * The keys "image_list" and "position" must match the ones initView reads, and index is
         * the zero-based page shown first.
         */
        fun start(context: Context, list: ArrayList<String>, index: Int) {
            val intent = Intent(context, PreviewActivity::class.java)
            intent.putStringArrayListExtra("image_list", list)
            intent.putExtra("position", index)
            context.startActivity(intent)
        }
    }

    override fun finish() {
        super.finish()
        // This is called after super.finish so the closing screen scales out while the one beneath
        // does not animate.
        overridePendingTransition(R.anim.no_anim, R.anim.scale_exit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This replaces the default entry transition with scale_enter.
        overridePendingTransition(R.anim.scale_enter, R.anim.hold)
    }

    override fun initView() {
        r.P1(this, false)
        window.navigationBarColor = Color.BLACK
        val startPosition = intent.getIntExtra("position", 0)
        imageUrlList = intent.getStringArrayListExtra("image_list") ?: arrayListOf()

        findViewById<ViewPager2>(R.id.viewpager2).apply {
            adapter = PreviewImageAdapter(this@PreviewActivity, imageUrlList)
            // The callback is registered before setCurrentItem so the jump to the start page can
            // reach the counter.
            registerOnPageChangeCallback(pageChangeListener)
            // Passing false for smooth scrolling opens the pager directly on that page rather than
            // scrolling through the pages before it.
            setCurrentItem(startPosition, false)
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener { saveImage() }
    }

    // Asks for storage write access; the callbacks handle granted and denied results
    private fun saveImage() {
        AndPermission.with(this)
            .runtime()
            .permission(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
            .onGranted(PreviewPermissionCallback(0, this))
            .onDenied(PreviewPermissionCallback(1, this))
            .start()
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            // Pages are zero-based, hence the +1: position 0 of 4 images shows "1/4".
            findViewById<TextView>(R.id.tvIndex).text = "${(position + 1)}/${imageUrlList.size}"
        }
    }

}
