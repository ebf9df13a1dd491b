/*
 * Completes a Firebase instance-ID token task. A non-empty token goes to r.y1 with the
 * "sp_settings" and "key_firebase_token" keys, and then PushRegistrar.uploadPushToken runs, which
 * reads that same key back. Exceptions, such as reading the result of a failed task, are caught
 * and logged.
 */
package app.push

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.InstanceIdResult
import com.x1262880469.bpo.App
import l0.w.r

class FirebaseTokenListener<TResult> private constructor() :
    OnCompleteListener<InstanceIdResult> {
    override fun onComplete(task: Task<InstanceIdResult>) {
        var token: String? = null

        try {
            token = task.result?.token
            if (!token.isNullOrEmpty()) {
                r.y1("sp_settings", App.instance, "key_firebase_token", token)
                PushRegistrar.uploadPushToken()
            }
            Log.d("FirebaseHelper", "firebase token: $token")
        } catch (e: Exception) {
            Log.d("FirebaseHelper", "firebase token: " + "token获取异常")
        }
    }

    companion object {
        @JvmField
        val instance = FirebaseTokenListener<Any>()
    }
}
