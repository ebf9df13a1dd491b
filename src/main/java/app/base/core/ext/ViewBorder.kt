package app.base.core.ext

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View

/** Rings the view with a white circle [width] px wide, drawn outside its content by padding it over an oval. */
fun View.addOutsideColorCircleBorder(width: Int) {
    background = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.WHITE)
    }
    setPadding(width, width, width, width)
}
