/*
 * Collects the app's static helpers in the singleton r, reached from Java as static methods
 * through @JvmStatic and @JvmOverloads. A0 and y1 read and write preferences by value type, and
 * the login check Y0 rests on A0. The LoadSir builders (V and its presets) pair with the
 * showPage-based switchers, which must show the classes their builder added. Links and the store
 * go through openUri, which falls back to a toast of the address, and background work runs on
 * appScope, which nothing here cancels.
 */
package l0.w

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ad.SaveImageAction
import app.history.article.ArticleHistoryLayoutCallback
import app.loadmore.LoadState
import app.loadsir.EmptyCallback
import app.loadsir.ErrorCallback
import app.loadsir.LoadingCallback
import app.loadsir.PageState
import app.mycollect.ArticleCollectStateView
import app.report.data.PageReportData
import app.track.PageRegistry
import app.ui.text.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.squareup.moshi.Types
import com.x1262880469.bpo.App
import com.x1262880469.bpo.ui.web.WebViewActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import app.detail.status.EmptyCallback as DetailEmptyCallback
import app.detail.status.ErrorCallback as DetailErrorCallback

/**
 * The app's helper bag: preferences, resources, toasts, page ids for reports, LoadSir pages and
 * small view helpers. Trailing `mask` parameters take the extra Int that calls in their
 * default-argument form pass; they are not read.
 */
object r {

    /** App-wide scope for work that outlives a screen. */
    private val appScope = MainScope()

    /** Network type refreshed by [t1]: 3 Wi-Fi, 1 another connection, 0 none. */
    @JvmStatic
    var netInfoType = 0
        /**
         * Only t1 writes this, so it stays 0 until t1 has run at least once.
         */
        private set

    // ---- Preferences ----

    /** Typed read of [key] in the preferences file [spName]; the type of [default] picks the getter. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> A0(spName: String, context: Context, key: String, default: T): T {
        // The same spName reaches the same file in y1, so a key written there is read here.
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        // The runtime class of default picks the getter, so A0(name, ctx, "count", 0) calls
        // getInt. A null default or a Double throws. A key stored with another type, such as a
        // Long read with an Int default, makes the getter throw ClassCastException.
        return when (default) {
            is Boolean -> sp.getBoolean(key, default)
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Float -> sp.getFloat(key, default)
            is String -> sp.getString(key, default)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        } as T
    }

    /** Typed write of [value] under [key] in the preferences file [spName]. */
    @JvmStatic
    fun <T> y1(spName: String, context: Context, key: String, value: T) {
        val editor = context.getSharedPreferences(spName, Context.MODE_PRIVATE).edit()
        // The value's class picks the putter, so every write and read of one key must use the same
        // type, for example always Int and never Int then Long.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            is String -> editor.putString(key, value)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        }
        // apply updates the in-memory values at once and writes the file in the background, so an
        // A0 right after this sees the new value.
        editor.apply()
    }

    /** The user counts as logged in while a token is stored. */
    @JvmStatic
    fun Y0(): Boolean = A0("sp_token", App.instance, "token", "").isNotEmpty()

    // ---- Resources, toasts and text ----

    @JvmStatic
    fun U(colorRes: Int): Int = ContextCompat.getColor(App.instance, colorRes)

    @JvmStatic
    @JvmOverloads
    fun U1(stringRes: Int, duration: Int = Toast.LENGTH_SHORT, mask: Int = 0) {
        V1(App.instance.getString(stringRes), duration)
    }

    @JvmStatic
    @JvmOverloads
    fun V1(text: CharSequence?, duration: Int = Toast.LENGTH_SHORT, mask: Int = 0) {
        // A null text returns before ToastUtils is called, so nothing is shown.
        ToastUtils.showToast(text ?: return)
    }

    /** A count written as a number. */
    @JvmStatic
    fun O1(view: TextView, count: Int) {
        view.text = count.toString()
    }

    /**
     * A new SimpleDateFormat per call means no instance is shared between threads, which that
     * class does not allow. The default locale and time zone apply: H("yyyy-MM-dd", 0) gives
     * 1970-01-01 in UTC but 1969-12-31 west of it.
     */
    @JvmStatic
    fun H(pattern: String, millis: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    @JvmStatic
    fun Q0(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** Colours [sub] inside [text] and makes it call [click] when tapped; [text] is kept as is when [sub] is absent. */
    @JvmStatic
    fun e(text: CharSequence, sub: String, color: Int, click: (View) -> Unit): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        // Only the first occurrence gets the spans: text "Agree to Terms and Terms" with sub
        // "Terms" gives start 9 and end 14.
        val start = text.indexOf(sub)
        if (start >= 0) {
            val end = start + sub.length
            // A ClickableSpan receives taps only when the TextView has a LinkMovementMethod, which
            // the caller sets.
            builder.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = click(widget)

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = color
                    ds.isUnderlineText = false
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    @JvmStatic
    fun m(url: String): String = url

    /**
     * Only null maps to 0. Text that is not a whole Int, such as "12a" or "3000000000", throws
     * NumberFormatException.
     */
    @JvmStatic
    fun m2(id: String?): Int = id?.toInt() ?: 0

    @JvmStatic
    fun p2(id: Int?): String = id?.toString() ?: ""

    /** A file-name-safe key for [this] text: its MD5 in hex. */
    @JvmStatic
    fun String.s1(): String =
        MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

    @JvmStatic
    fun u1(rawType: Type, vararg typeArguments: Type): ParameterizedType =
        Types.newParameterizedType(rawType, *typeArguments)

    // ---- Sizes and screen ----

    @JvmStatic
    fun E(dp: Int): Int = D(dp.toFloat())

    @JvmStatic
    fun C(dp: Int): Int = E(dp)

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel: at density 2.75,
     * 10 dp is 27.5 + 0.5 = 28 px. For negative dp it moves toward zero, so -1 dp gives -2 rather
     * than -3.
     */
    @JvmStatic
    fun D(dp: Float): Int = (dp * App.instance.resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun y0(context: Context): Int = context.resources.displayMetrics.heightPixels

    @JvmStatic
    fun z0(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun v1(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
    }

    // ---- Status bar ----

    /** Status-bar icons of [activity]: light icons when [dark] (a dark or coloured top), dark icons otherwise. */
    @JvmStatic
    fun P1(activity: Activity, dark: Boolean) = setStatusBarIcons(activity.window, dark)

    @JvmStatic
    fun Q1(dialog: Dialog, dark: Boolean) {
        dialog.window?.let { setStatusBarIcons(it, dark) }
    }

    private fun setStatusBarIcons(window: Window, dark: Boolean) {
        // The light-status-bar flag exists only from API 23 (M), so earlier systems keep their
        // icons unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return
        // Only the light-status-bar bit changes and other decor flags, such as the layout bits d2
        // sets, are kept, so P1 and d2 can run in either order.
        val flags = window.decorView.systemUiVisibility
        window.decorView.systemUiVisibility = if (dark) {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }

    /** Lays [activity] out under a transparent status bar (the black full-screen pages). */
    @JvmStatic
    fun d2(activity: Activity) {
        val window = activity.window
        // OR keeps the flags already set, such as the light-status-bar bit from P1.
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // The layout flags let content start under the status bar, and the transparent colour lets
        // it show through; views that must clear the bar need their own top inset.
        window.statusBarColor = Color.TRANSPARENT
    }

    // ---- Page ids and page reports ----

    @JvmStatic
    fun u0(activity: Activity): String = PageRegistry.findActivityPage(activity).pageId ?: ""

    /**
     * A page with no id gives an empty string, never null, so the result can go straight into a
     * report.
     */
    @JvmStatic
    fun v0(fragment: Fragment): String = PageRegistry.findFragmentPage(fragment).pageId ?: ""

    @JvmStatic
    fun u(activity: Activity, extDataMap: MutableMap<String, String>): PageReportData =
        PageReportData(PageRegistry.findActivityPage(activity), extDataMap)

    @JvmStatic
    @JvmOverloads
    fun w(activity: Activity, extDataMap: MutableMap<String, String>? = null, mask: Int = 0): PageReportData =
        u(activity, extDataMap ?: mutableMapOf())

    @JvmStatic
    fun v(fragment: Fragment, extDataMap: MutableMap<String, String>): PageReportData =
        PageReportData(PageRegistry.findFragmentPage(fragment), extDataMap)

    @JvmStatic
    @JvmOverloads
    fun x(fragment: Fragment, extDataMap: MutableMap<String, String>? = null, mask: Int = 0): PageReportData =
        v(fragment, extDataMap ?: mutableMapOf())

    // ---- LoadSir pages ----

    /** A LoadSir with the app's loading, empty and error pages; it starts on the loading page when [startOnLoading]. */
    @JvmStatic
    @JvmOverloads
    fun V(
        startOnLoading: Boolean = false,
        loading: Callback? = null,
        empty: Callback? = null,
        error: Callback? = null,
        mask: Int = 0
    ): LoadSir {
        // Callbacks are registered in the order loading, empty, error, and a null argument takes
        // the app's own page of that kind.
        val builder = LoadSir.Builder()
            .addCallback(loading ?: LoadingCallback())
            .addCallback(empty ?: EmptyCallback())
            .addCallback(error ?: ErrorCallback())
        // setDefaultCallback takes a class, which must be one of those added: the class of
        // loading, or LoadingCallback when loading is null. The instance built here is used only
        // for its class.
        if (startOnLoading) builder.setDefaultCallback((loading ?: LoadingCallback()).javaClass)
        return builder.build()
    }

    /** Image-set comments: the detail pages' empty and error pages. */
    @JvmStatic
    fun T(): LoadSir = V(false, null, DetailEmptyCallback(), DetailErrorCallback())

    /** Video collections: the collection error page. */
    @JvmStatic
    fun S(): LoadSir = V(false, null, null, ArticleCollectStateView())

    /** Article history: the history error page. */
    @JvmStatic
    fun b0(): LoadSir = V(false, null, null, ArticleHistoryLayoutCallback())

    /** Image set: the detail pages' empty and error pages. */
    @JvmStatic
    fun c0(): LoadSir = T()

    /**
     * Each switcher fits the builder that added its classes: K1 with V's defaults, L1 with b0, M1
     * and J1 with T or c0, and I1 with S.
     */
    @JvmStatic
    fun K1(loadService: LoadService<*>, state: PageState) =
        showPage(loadService, state, EmptyCallback::class.java, ErrorCallback::class.java)

    @JvmStatic
    fun L1(loadService: LoadService<*>, state: PageState) =
        showPage(loadService, state, EmptyCallback::class.java, ArticleHistoryLayoutCallback::class.java)

    @JvmStatic
    fun M1(loadService: LoadService<*>, state: PageState) =
        showPage(loadService, state, DetailEmptyCallback::class.java, DetailErrorCallback::class.java)

    @JvmStatic
    fun J1(loadService: LoadService<*>, state: PageState) = M1(loadService, state)

    @JvmStatic
    fun I1(loadService: LoadService<*>, state: PageState) =
        showPage(loadService, state, EmptyCallback::class.java, ArticleCollectStateView::class.java)

    private fun showPage(
        loadService: LoadService<*>,
        state: PageState,
        empty: Class<out Callback>,
        error: Class<out Callback>
    ) {
        when (state) {
            // LOADING always shows the app's LoadingCallback, so the LoadSir behind loadService
            // must hold that class even when V was given another loading page.
            PageState.LOADING -> loadService.showCallback(LoadingCallback::class.java)
            PageState.EMPTY -> loadService.showCallback(empty)
            PageState.ERROR -> loadService.showCallback(error)
            // showSuccess puts the page's own content back in place of any callback page.
            PageState.SUCCESS -> loadService.showSuccess()
        }
    }

    /** Drives the adapter's load-more footer. */
    @JvmStatic
    fun N1(adapter: BaseQuickAdapter<*, *>, state: LoadState) {
        // LOADING leaves the footer as it is. COMPLETED lets the next scroll to the end ask for
        // more, END shows the no-more footer and stops asking, and ERROR shows the failure footer,
        // which retries when tapped.
        when (state) {
            LoadState.COMPLETED -> adapter.loadMoreModule.loadMoreComplete()
            LoadState.END -> adapter.loadMoreModule.loadMoreEnd()
            LoadState.ERROR -> adapter.loadMoreModule.loadMoreFail()
            LoadState.LOADING -> Unit
        }
    }

    // ---- Links, store, share ----

    /** Opens an ad or outside link: type 1 (download) in the browser or store, else in the app's web page. */
    @JvmStatic
    fun O0(
        activity: Activity,
        type: Int,
        url: String,
        title: String,
        fromPageId: String?,
        fromCategoryId: String,
        advertisementId: String
    ) {
        // Only type 1 leaves the app; any other value, unknown ones included, opens
        // WebViewActivity.
        if (type == 1) {
            // Uri.parse does not check the url, and when no app can open it, openUri shows the
            // address as a toast.
            openUri(activity, Uri.parse(url))
        } else {
            WebViewActivity.start(
                WebViewActivity.WebModel(url, title, 16f, true, fromPageId ?: "", fromCategoryId, advertisementId)
            )
        }
    }

    /** Opens this app's page in the store, or on the store's web site when no store app answers. */
    @JvmStatic
    fun N0(context: Context) {
        val id = context.packageName
        try {
            // NEW_TASK is needed because context may be an Application rather than an Activity.
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (e: ActivityNotFoundException) {
            // No store app answered, so the web listing is tried; if no browser answers either,
            // openUri toasts the address.
            openUri(context, Uri.parse("https://play.google.com/store/apps/details?id=$id"))
        }
    }

    private fun openUri(context: Context, uri: Uri) {
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: ActivityNotFoundException) {
            V1(uri.toString())
        }
    }

    /** The system share sheet for [text]. */
    @JvmStatic
    @JvmOverloads
    fun R1(context: Context, title: String? = null, text: String, mask: Int = 0) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        // createChooser always shows the picker, even when the user has set a default app for
        // sharing, and a null title gives the system's own heading.
        context.startActivity(Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    // ---- Work ----

    @JvmStatic
    @JvmOverloads
    fun j1(block: suspend () -> Unit, context: CoroutineContext? = null, mask: Int = 0): Job =
        appScope.launch(context ?: EmptyCoroutineContext) { block() }

    /** Saves the image at [url] to the gallery. */
    @JvmStatic
    fun E1(activity: Activity, url: String?) {
        // The work runs on appScope, so saving goes on after the activity finishes; a null url
        // ends the coroutine before saving.
        appScope.launch { SaveImageAction.save(url ?: return@launch, activity) }
    }

    /** Refreshes [netInfoType] after a connectivity change. */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun t1(context: Context?) {
        val manager = (context ?: App.instance).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // Worked cases: mobile data connected gives 1, Wi-Fi gives 3, and no network or one still
        // connecting gives 0.
        netInfoType = when {
            info == null || !info.isConnected -> 0
            info.type == ConnectivityManager.TYPE_WIFI -> 3
            else -> 1
        }
    }
}
