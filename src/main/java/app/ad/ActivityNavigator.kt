/*
 * Starts activities from whichever activity is the last element of activityStack. launchActivity
 * builds an explicit Intent to a given class and copies each map entry into it, using the putExtra
 * overload that matches the value's runtime type. startTopActivity fires an Intent that is already
 * built. Both calls do nothing while the list is empty.
 */
package app.ad

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

object ActivityNavigator {
    /**
     * Exposes the object as a static field so Java callers can write ActivityNavigator.instance.
     */
    @JvmField
    val instance: ActivityNavigator = this

    /**
     * Order matters here: both methods use the last element as the activity that launches the next
     * one.
     */
    val activityStack = mutableListOf<Activity>()


    fun startTopActivity(intent: Intent) {
        if (activityStack.isNotEmpty()) {
            activityStack[activityStack.lastIndex].startActivity(intent)
        }
    }

    fun launchActivity(
        activityClass: Class<out Activity>,
        extras: Map<String, *> = emptyMap<String, Any>()
    ) {
        if (activityStack.isEmpty()) return

        val currentActivity = activityStack[activityStack.lastIndex]
        val intent = Intent(currentActivity, activityClass) // 直接使用 Intent 构造函数

        val arrayExtras: Map<String, *> = extras
        // Branch order matters. String is tested before CharSequence and Bundle before Parcelable,
        // so each gets its more specific overload. Values of any other type, and null, match no
        // branch and are left out of the Intent.
        for ((key, value) in arrayExtras) {
            // 根据 value 类型进行不同的处理
            when (value) {
                is Int -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is Float -> intent.putExtra(key, value)
                is Double -> intent.putExtra(key, value)
                is Bundle -> intent.putExtra(key, value)
                is Boolean -> intent.putExtra(key, value)
                is Byte -> intent.putExtra(key, value)
                is Short -> intent.putExtra(key, value)
                is Char -> intent.putExtra(key, value)
                is String -> intent.putExtra(key, value)
                is IntArray -> intent.putExtra(key, value)
                is LongArray -> intent.putExtra(key, value)
                is FloatArray -> intent.putExtra(key, value)
                is DoubleArray -> intent.putExtra(key, value)
                is BooleanArray -> intent.putExtra(key, value)
                is ByteArray -> intent.putExtra(key, value)
                is ShortArray -> intent.putExtra(key, value)
                is CharArray -> intent.putExtra(key, value)
                is CharSequence -> intent.putExtra(key, value)
                is Parcelable -> intent.putExtra(key, value)
                is Array<*> -> {
                    // 处理数组的情况
                    when {
                        // isArrayOf checks the array's runtime element type. So arrayOf("a") goes
                        // to the String[] overload, but an Array<Any> holding strings does not.
                        value.isArrayOf<String>() -> {
                            @Suppress("UNCHECKED_CAST")
                            intent.putExtra(key, value as Array<String>)
                        }

                        value.isArrayOf<Parcelable>() -> {
                            @Suppress("UNCHECKED_CAST")
                            intent.putExtra(key, value as Array<Parcelable>)
                        }

                        value.isArrayOf<CharSequence>() -> {
                            @Suppress("UNCHECKED_CAST")
                            intent.putExtra(key, value as Array<CharSequence>)
                        }

                        else -> {
                            // Any other array, such as Array<Any>, is passed as Serializable. JVM
                            // object arrays implement Serializable, so this cast succeeds.
                            intent.putExtra(key, value as Serializable)
                        }
                    }
                }
            }
        }

        // The Intent is started from an Activity context, so it needs no FLAG_ACTIVITY_NEW_TASK.
        currentActivity.startActivity(intent)
    }
}
