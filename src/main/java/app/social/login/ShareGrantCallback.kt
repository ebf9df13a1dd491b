package app.social.login

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.yanzhenjie.permission.Action

/**
 * Runs once the storage permission is granted: shares [url] on [platform] (16 Facebook,
 * 1 Twitter). No share SDK is served here, so the platform's own web share page opens with the
 * address; [callback] hears of a failure when nothing can open it.
 */
class ShareGrantCallback(
    private val activity: Activity,
    private val platform: Int,
    private val url: String,
    private val callback: ProgressDialogCallback
) : Action<List<String>> {

    override fun onAction(data: List<String>?) {
        val encoded = Uri.encode(url)
        val shareUrl = when (platform) {
            16 -> "https://www.facebook.com/sharer/sharer.php?u=$encoded"
            1 -> "https://twitter.com/intent/tweet?url=$encoded"
            else -> url
        }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(shareUrl)))
        } catch (e: ActivityNotFoundException) {
            callback.onError(platform, e)
        }
    }
}
