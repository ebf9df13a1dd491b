/*
 * Reports whether an activity's window theme is translucent or floating. It reads the platform's
 * internal Window styleable attributes from the activity's theme and passes them to a hidden
 * static ActivityInfo check, all through reflection.
 */
package app.ui.text

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.TypedArray

object ActivityTranslucency {
    // return true-透明的
    @JvmStatic
    fun isActivityTranslucent(activity: Activity): Boolean {
        var ret = false
        // If any reflection step fails, such as a missing internal field or method, the exception
        // is printed and the result stays false.
        try {
            val attrsField = Class.forName("com.android.internal.R\$styleable").getField("Window")
            val windowAttrs = attrsField.get(null) as IntArray
            val ta = activity.obtainStyledAttributes(windowAttrs)
            val isTranslucentMethod =
                ActivityInfo::class.java.getMethod(
                    "isTranslucentOrFloating",
                    TypedArray::class.java
                )
            isTranslucentMethod.isAccessible = true
            // The hidden method is static, so it is invoked with a null receiver.
            ret = isTranslucentMethod.invoke(null, ta) as Boolean
            isTranslucentMethod.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ret
    }
}
