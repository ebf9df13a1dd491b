package com.x1262880469.bpo.thirdsdk.ads

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.GSYVideoADManager
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The launch-ad video player (layout activity_ad, AdFragmentDialog): a player that plays through
 * the ad manager, so GSYVideoADManager.setNeedMute mutes it. A tap on the video is the ad's click
 * and goes to the OnEventListener.
 */
class GSYADVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : StandardGSYVideoPlayer(context, attrs) {

    interface OnEventListener {
        fun onEvent()
    }

    private var onEventListener: OnEventListener? = null

    /**
     * The mute the user asked for. It takes effect when passed to GSYVideoADManager.setNeedMute,
     * which is what muteStatus reads back.
     */
    var mute = false

    val muteStatus: Boolean
        get() = gsyVideoManager.isNeedMute

    init {
        setOnClickListener { onEventListener?.onEvent() }
    }

    fun setOnEventListener(listener: OnEventListener) {
        onEventListener = listener
    }

    override fun getGSYVideoManager(): GSYVideoBaseManager = GSYVideoADManager.instance()
}
