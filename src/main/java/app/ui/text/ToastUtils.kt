/*
 * Shows short, centered toasts built by ToastFactory, whose shared typeface, text size and
 * queueing are set once in the object's init block. Each show method creates a toast with the
 * application instance as context, centers it, passes it through fixToastOnNougat and then shows
 * it. The centered variant also puts a drawable background on the toast view.
 */
package app.ui.text

import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.widget.Toast
import com.x1262880469.bpo.App
import com.x1262880469.bpo.R
import ui.toast.styled.ToastFactory
import java.lang.reflect.Field

object ToastUtils {
    init {
        // tintIcon is read before the other settings change and written back afterwards, so the
        // icon tint keeps the value it had.
        val tintIcon = ToastFactory.tintIcon
        ToastFactory.typeface = Typeface.DEFAULT
        ToastFactory.textSize = 12
        ToastFactory.tintIcon = tintIcon
        ToastFactory.allowQueue = false
    }

    // On API 24 and 25, replaces the handler inside the toast's TN object with a wrapper.
    @JvmStatic
    fun fixToastOnNougat(toast: Toast) {
        // Only SDK 24 and 25 are patched; every other version shows the toast unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            try {
                val mTNField = toast.javaClass.getDeclaredField("mTN")
                mTNField.isAccessible = true
                // A toast with no TN object has nothing to patch.
                val mTN = mTNField[toast] ?: return
                val mHandlerField: Field = mTN.javaClass.getDeclaredField("mHandler")
                AppLogger.logger.log(AppLogger.tag, "MorganL", java.lang.String.format("TN class is %s.", mTN.javaClass.toString()), 2)
                mHandlerField.isAccessible = true
                mHandlerField[mTN] = ToastHandlerWrapper(mTN)
            } catch (e: NoSuchFieldException) {
                // If a field is absent on this build, the stack trace is printed and the toast is
                // shown without the wrapper.
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun showCenteredToast(string: CharSequence) {
        val context = App.instance
        val toast = ToastFactory.createToast(context, string, Toast.LENGTH_SHORT)
        toast.view.setBackgroundResource(R.drawable.corner_btn5)
        toast.setGravity(Gravity.CENTER, 0, 0)
        fixToastOnNougat(toast)
        toast.show()
    }

    @JvmStatic
    fun showToast(string: CharSequence) {
        val context = App.instance
        val toast = ToastFactory.createPlainToast(context, string, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        fixToastOnNougat(toast)
        toast.show()
    }
}
