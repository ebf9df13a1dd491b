/*
 * Frame layout that watches the touches heading to its children and turns a single tap into a call
 * to the ad click listeners it holds. onInterceptTouchEvent feeds each event to the gesture
 * detector but returns the superclass result, so children still receive the touches. The detector
 * calls back into this view, and only onSingleTapUp acts, using whichever Facebook and Google
 * ad-and-listener pairs are both set.
 */
package com.x1262880469.bpo.ui.ad

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import app.ui.text.AppLogger
import com.facebook.ads.NativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAd

class AdContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), GestureDetector.OnGestureListener {
    
    var facebookAd: NativeAd? = null
    var facebookClickListener: ((NativeAd) -> Unit)? = null
    var googleAd: UnifiedNativeAd? = null
    var googleClickListener: ((UnifiedNativeAd) -> Unit)? = null
    var gestureDetector = GestureDetector(context, this)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        gestureDetector.onTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Returning true on the down event lets the detector keep following the gesture, which it
     * needs before it can report onSingleTapUp.
     */
    override fun onDown(e: MotionEvent?): Boolean {
        return true
    }

    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        AppLogger.e("RobinT", "detected a click in an ad container")
        // The Facebook pair is checked first; when both ads and both listeners are set, both
        // listeners are called for the same tap.
        facebookAd?.let { item ->
            facebookClickListener?.let {
                AppLogger.e("RobinT", "click facebook")
                facebookClickListener?.invoke(item)
            }
        }
        googleAd?.let { item ->
            googleClickListener?.let {
                AppLogger.e("RobinT", "click google")
                googleClickListener?.invoke(item)
            }
        }
        // The return value has no effect on touch delivery, because onInterceptTouchEvent ignores
        // what the detector returns.
        return false
    }

    override fun onShowPress(e: MotionEvent?) {
    }

    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent?,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        return false
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent?,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        return false
    }

    override fun onLongPress(e: MotionEvent?) {
    }

}
