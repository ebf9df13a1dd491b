/*
 * Adds two things to the standard player: one call that starts or resumes depending on the current
 * state, and a completion hook. The hook overrides onAutoComplete without calling the superclass,
 * so only the hook runs at the end.
 */
package com.x1262880469.bpo.ui.play.pager.player

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The full-screen player of the short-video pager (R.id.smallVideoPlayer). The pager sets the video
 * up (setUp(url, true, title)) and starts it with playOrResume; onPlayComplete runs when a video
 * that does not loop has been watched to its end.
 */
class SmallVideoPlayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : StandardGSYVideoPlayer(context, attrs) {

    var onPlayComplete: (() -> Unit)? = null

    /**
     * Goes on from where a paused video stopped; otherwise plays the video set up from the start,
     * unless it is already playing.
     */
    fun playOrResume() {
        // A playing video is left alone, so calling this twice never restarts it.
        when (currentState) {
            CURRENT_STATE_PAUSE -> onVideoResume()
            CURRENT_STATE_PLAYING -> Unit
            else -> startPlayLogic()
        }
    }

    override fun onAutoComplete() {
        onPlayComplete?.invoke()
    }
}
