/*
 * An Animation.AnimationListener built from three optional lambdas fixed at construction; each
 * event forwards the animation, and a null lambda ignores it.
 */
package app.listeners

import android.view.animation.Animation

class AnimationCallbacks(
    val onStart: ((Animation?) -> Unit)? = null,
    val onEnd: ((Animation?) -> Unit)? = null,
    val onRepeat: ((Animation?) -> Unit)? = null
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) {
        onRepeat?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animation?) {
        onEnd?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animation?) {
        onStart?.invoke(animation)
    }

}
