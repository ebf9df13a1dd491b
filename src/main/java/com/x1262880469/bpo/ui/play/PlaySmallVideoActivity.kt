/*
 * Hosts one small-video playback fragment, chosen by the "param_target" intent extra and given the
 * page, category and push extras as its arguments. For the recommend route, the caller must fill
 * the static videoList before starting the activity, because initView adds no fragment while it is
 * null; finish clears it again. Missing string extras are passed on as empty strings, and an
 * unknown or absent target leaves the fragment container empty.
 */
package com.x1262880469.bpo.ui.play

import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.play.pager.PlayPagerHolder
import com.x1262880469.bpo.R
import com.x1262880469.bpo.base.BaseVmActivity
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.play.serial.homerecommend.PlaySmallVideoRecommendFragment
import com.x1262880469.bpo.ui.play.serial.smallvideolist.PlaySmallVideoListFragment
import com.x1262880469.bpo.ui.play.single.PlaySingleSmallVideoFragment
import l0.w.r

class PlaySmallVideoActivity : BaseVmActivity<PlayPagerHolder>() {

    /**
     * videoList lives in the companion object, so it outlives any single instance and is set from
     * outside rather than from the intent; it is released only when finish runs.
     */
    companion object {
        /**
         * 视频列表
         */
        @JvmField
        var videoList: ArrayList<Video>? = null
    }

    override fun viewModelClass(): Class<PlayPagerHolder> {
        return PlayPagerHolder::class.java
    }

    /**
     * Clearing videoList here stops the closed screen from keeping the list reachable. The exit
     * transition is applied immediately after super.finish, which is when Android honours it.
     */
    override fun finish() {
        super.finish()
        videoList = null
        overridePendingTransition(com.x1262880469.bpo.R.anim.no_zoom, com.x1262880469.bpo.R.anim.scale_to_original)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The entrance transition is set as the activity is created, matching the exit pair set in
        // finish.
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
    }


    override fun initView() {
        r.P1(this, true)
        window.navigationBarColor = Color.BLACK
        r.d2(this)

        val fromPageId = intent.getStringExtra("param_video_form_page_id") ?: ""
        val fromCategoryId = intent.getStringExtra("param_from_category_id") ?: ""
        // 推送时间
        val pushTime = intent.getStringExtra("param_push_time") ?: ""
        // 推送类型
        val pushType = intent.getStringExtra("param_push_type") ?: ""

        when (intent.getStringExtra("param_target")) {
            "play_serial_small_video_list" -> {
                addFragment(
                    PlaySmallVideoListFragment().apply {
                        arguments = Bundle().apply {
                            putString("fromPageId", fromPageId)
                            putString("pushTime", pushTime)
                            putString("pushType", pushType)
                            putString("fromCategoryId", fromCategoryId)
                        }
                    }
                )
            }

            "play_serial_small_video_recommend" -> {
                // When videoList is unset, this returns before any fragment is added, so the
                // activity shows an empty container.
                if (videoList == null) return

                // The index defaults to 0 when the extra is absent.
                val videoIndex = intent.getIntExtra("param_recommend_small_video_index", 0)
                addFragment(
                    PlaySmallVideoRecommendFragment().apply {
                        arguments = Bundle().apply {
                            putInt("video_index", videoIndex)
                            putString("fromPageId", fromPageId)
                            putString("pushTime", pushTime)
                            putString("pushType", pushType)
                            putString("fromCategoryId", fromCategoryId)
                        }
                    }
                )
            }

            "play_single_small_video" -> {
                // If the parcelable extra is missing, the getter yields null and the elvis returns
                // without adding a fragment.
                val video: Video =
                    intent.getParcelableExtra("param_single_small_video") ?: return

                addFragment(
                    PlaySingleSmallVideoFragment().apply {
                        arguments = Bundle().apply {
                            putParcelable("param_video", video)
                            putString("fromPageId", fromPageId)
                            putString("pushTime", pushTime)
                            putString("pushType", pushType)
                            putString("fromCategoryId", fromCategoryId)
                        }
                    }
                )
            }

            else -> return
        }
    }

    /**
     * This uses add rather than replace, so each call would put another fragment into
     * R.id.fragmentHolder; the when in initView makes at most one call.
     */
    fun addFragment(fragment: Fragment) {
        supportFragmentManager.commit {
            add(R.id.fragmentHolder, fragment)
        }
    }

    override fun getLayoutResId(): Int {
         return R.layout.activity_play_video
    }
}
