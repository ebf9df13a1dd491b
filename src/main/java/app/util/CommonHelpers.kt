/*
 * Collects small stateless helpers in one object: string and StringBuilder concatenation, Bundle
 * creation, logging, posting wrapped tasks to handlers, and thin wrappers over view setters and
 * library calls. Helpers that take a StringBuilder append to the caller's builder, so it keeps the
 * added text. Several of them then return the builder's whole contents, not just the part they
 * added.
 */
package app.util

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.report.init.PageCacheTask
import app.report.init.PageUploadTask
import app.report.init.SafeRunnable
import app.ui.text.AppLogger
import l0.w.r
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.protobuf.DescriptorProtos
import com.umeng.commonsdk.debug.UMLogUtils
import com.x1262880469.bpo.model.bean.ArticleVideoComment
import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.settings.SettingsActivity
import java.io.IOException
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import com.squareup.moshi.JsonReader as TokenReader
import org.xmlpull.v1.XmlPullParser

object CommonHelpers {

/** The network type the connectivity receiver last saw (r.t1): 3 Wi-Fi, 1 another connection, 0 none. */
@JvmStatic
fun getNetInfoType(): Int = r.netInfoType

/**
 * Logs at level 3 under AppLogger.tag with the given tag; the number is appended with no
 * separator, so "count" and 5 give "count5".
 */
fun logStringWithInt(message: String, number: Int, logger: AppLogger, tag: String) {
    logger.log(AppLogger.tag, tag, message + number, 3)
}

/**
 * The returned string is the whole builder: a builder holding "size=" with 10 and 'k' gives
 * "size=10k".
 */
fun appendLongChar(sb: StringBuilder, value: Long, suffix: Char): String {
    sb.append(value)
    sb.append(suffix)
    return sb.toString()
}

fun appendTwo(sb: StringBuilder, first: String, second: String): String {
    sb.append(first)
    sb.append(second)
    return sb.toString()
}

/**
 * The parser's position description is its own text for where it currently is, which makes error
 * messages point at the input.
 */
fun appendParserPosition(parser: XmlPullParser, sb: StringBuilder, suffix: String): String {
    sb.append(parser.getPositionDescription())
    sb.append(suffix)
    return sb.toString()
}

fun newBuilderChar(c: Char): StringBuilder {
    return StringBuilder().append(c)
}

/**
 * The capacity only presizes the builder; a longer result still grows it.
 */
fun newBuilderWithCapacity(capacity: Int, a: String, b: String, c: String, d: String): StringBuilder {
    return StringBuilder(capacity).append(a).append(b).append(c).append(d)
}

fun newBuilderFrom(prefix: String): StringBuilder {
    return StringBuilder().append(prefix)
}

fun buildStringIntString(prefix: String, number: Int, suffix: String): StringBuilder {
    return StringBuilder().append(prefix).append(number).append(suffix)
}

fun buildMixedFive(a: String, n1: Int, b: String, n2: Int, c: String): StringBuilder {
    return StringBuilder().append(a).append(n1).append(b).append(n2).append(c)
}

fun bundleOfOne(key: String, value: String): Bundle {
    val bundle = Bundle()
    bundle.putString(key, value)
    return bundle
}

fun concatTwo(a: String, b: String): StringBuilder {
    return StringBuilder().append(a).append(b)
}

fun concatThree(a: String, b: String, c: String): StringBuilder {
    return StringBuilder().append(a).append(b).append(c)
}

/**
 * This replaces any list already stored under the key and returns the new empty list, so the
 * caller fills it in place.
 */
fun putNewListLinked(map: LinkedHashMap<Any, ArrayList<Any>>, key: Any): ArrayList<Any> {
    val list = ArrayList<Any>()
    map[key] = list
    return list
}

/**
 * This works like putNewListLinked for any mutable map, and likewise drops a list already under
 * the key.
 */
fun putNewListInMap(map: MutableMap<Any, ArrayList<Any>>, key: Any): ArrayList<Any> {
    val list = ArrayList<Any>()
    map[key] = list
    return list
}

/**
 * The key goes first in the pair and the id, as text, second.
 */
fun ArticleVideoComment.pairIdWithKey(key: String): Pair<String, String> {
    return Pair(key, this.id.toString())
}

fun TextView.setNewsTitle(news: News) {
    text = news.title
}

/** Form taking the view with its null-check name (ArticleHistoryAdapter); the name is not used. */
fun setNewsTitle(view: TextView, name: String, news: News) = view.setNewsTitle(news)

fun TextView.setSettingText(activity: SettingsActivity, stringRes: Int) {
    text = activity.getString(stringRes)
}

fun SwipeRefreshLayout.setRefreshingState(value: Boolean) {
    isRefreshing = value
}

/**
 * The exception's toString is joined to the message, so only its class and message are logged, not
 * its stack trace.
 */
fun logException(message: String, e: Exception, tag: String) {
    Log.e(tag, message + e)
}

fun bundleOfPairs(k1: String, v1: String, k2: String, v2: String): Bundle {
    val b = Bundle()
    b.putString(k1, v1)
    b.putString(k2, v2)
    return b
}

fun logThrowable(message: String, t: Throwable, tag: String) {
    Log.e(tag, message + t)
}

/**
 * This logs the whole builder at debug level, including any text already in it, after appending
 * the fragment's toString.
 */
fun logFragment(sb: StringBuilder, fragment: Fragment, tag: String) {
    sb.append(fragment)
    Log.d(tag, sb.toString())
}

fun appendWithChar(sb: StringBuilder, prefix: String, separator: Char, suffix: String) {
    sb.append(prefix)
    sb.append(separator)
    sb.append(suffix)
}

fun appendFour(sb: StringBuilder, a: String, b: String, c: String, d: String) {
    sb.append(a)
    sb.append(b)
    sb.append(c)
    sb.append(d)
}

/**
 * Both posting helpers wrap the task in SafeRunnable before handing it to the handler, so it runs
 * on the handler's looper thread.
 */
fun postCallback(callback: PageUploadTask, handler: Handler) {
    handler.post(SafeRunnable(callback))
}

fun postTask(task: PageCacheTask, handler: Handler) {
    handler.post(SafeRunnable(task))
}

/**
 * Only the first character is compared, so "abc" and "a" give true; an empty str makes first()
 * throw NoSuchElementException.
 */
fun firstCharEquals(str: String, target: String): Boolean {
    return target == str.first().toString()
}

/**
 * This returns null when click is not a whole number: "120" gives 120, while "1.2k" gives null.
 */
fun parseClickCount(news: News): Int? {
    return news.click.toIntOrNull()
}

/** Form taking the count view with its null-check name (ArticleHistoryAdapter); only news is read. */
fun parseClickCount(view: TextView, name: String, news: News): Int? = parseClickCount(news)

/**
 * Integer math multiplies before dividing: 3, 10, 4, 1 gives 30 / 4 = 7, plus 1 = 8; a zero
 * denominator throws ArithmeticException.
 */
fun computeRatio(baseMul: Int, base: Int, denominator: Int, extra: Int): Int {
    return baseMul * base / denominator + extra
}

/**
 * The simple name is written on both sides of the separator: class Foo with ":" and "!" appends
 * "Foo:Foo!".
 */
fun appendSimpleNames(cls: Class<*>, sb: StringBuilder, separator: String, suffix: String): String {
    sb.append(cls.simpleName)
    sb.append(separator)
    sb.append(cls.simpleName)
    sb.append(suffix)
    return sb.toString()
}

fun concatStringInt(prefix: String, number: Int): String {
    return prefix + number
}

fun concatStringIntString(prefix: String, number: Int, suffix: String): String {
    return prefix + number + suffix
}

fun concatStringLong(prefix: String, number: Long): String {
    return prefix + number
}

fun concatStringUri(prefix: String, uri: Uri): String {
    return prefix + uri
}

fun concatStringFragment(prefix: String, fragment: Fragment, suffix: String): String {
    return prefix + fragment + suffix
}

fun concatStringClass(prefix: String, cls: Class<*>): String {
    return prefix + cls
}

@JvmStatic
fun concatStringObject(prefix: String, value: Any?): String {
    // A null value is written as "null", so "id=" and null give "id=null".
    return prefix + value
}

fun concatStrings(a: String, b: String): String {
    return a + b
}

fun concatThreeStrings(a: String, b: String, c: String): String {
    return a + b + c
}

/**
 * A null text becomes the string "null" through toString, so it counts as length 4: null and 2
 * give 6.
 */
fun lengthPlusInt(text: String?, number: Int): Int {
    return text.toString().length + number
}

fun appendUrl(url: String, sb: StringBuilder): String {
    sb.append(UMLogUtils.makeUrl(url))
    return sb.toString()
}

fun appendIntString(sb: StringBuilder, n: Int, suffix: String): String {
    sb.append(n)
    sb.append(suffix)
    return sb.toString()
}

@Throws(IOException::class)
fun appendStreamInfo(reader: TokenReader, sb: StringBuilder, separator: String): String {
    sb.append(reader.peek())
    sb.append(separator)
    sb.append(reader.path)
    return sb.toString()
}

fun EditText.getEditText(): String {
    return getText().toString()
}

/**
 * This prefixes a space and lists the view, its adapter, its layout manager and its context, for
 * use in error text.
 */
fun RecyclerView.appendExceptionLabel(sb: StringBuilder): String {
    sb.append(" $this, adapter:$adapter, layout:$layoutManager, context:$context")
    return sb.toString()
}

/**
 * The result is (a - b) * pos + offset: 5, 3, 0.5 and 1 give 2 * 0.5 + 1 = 2.
 */
fun lerpScaled(a: Float, b: Float, pos: Float, offset: Float): Float {
    return (a - b) * pos + offset
}

/**
 * The result is (w * factor + shift) * height: 2, 3, 1 and 4 give 7 * 4 = 28; large inputs
 * overflow Int silently.
 */
fun scaleInts(w: Int, factor: Int, shift: Int, height: Int): Int {
    return (w * factor + shift) * height
}

/**
 * The Int passed as index is what the field's get reads its flag bit from.
 */
fun getFlagValue(field: Flags.BooleanFlagField, index: Int, message: String): Boolean {
    return field.get(index)
}

/**
 * This looks up a message type of descriptor.proto by position; an index outside the list throws.
 */
fun getMessageType(index: Int): Any {
    return DescriptorProtos.getDescriptor().messageTypes[index] as Any
}

/**
 * The thread starts before it is returned, so callers can build a Handler on its looper right
 * away.
 */
fun startHandlerThread(name: String): HandlerThread {
    val thread = HandlerThread(name)
    thread.start()
    return thread
}

/**
 * input[index] throws if index is outside the sequence.
 */
fun applyCharFunction(input: CharSequence, index: Int, function: (Char) -> Any): Any {
    return function(input[index])
}

fun remoteExceptionOf(message: String, t: Throwable): RemoteException {
    // The message and cause go to the ads log; the RemoteException returned carries neither.
    Log.e("Ads", message, t)
    return RemoteException()
}

/**
 * The capacity only presizes the builder; "id" and 7 give "id7" whatever the capacity.
 */
fun buildStringInt(capacity: Int, prefix: String, number: Int): String {
    return StringBuilder(capacity).append(prefix).append(number).toString()
}

/**
 * The parcel is recycled after the binder is read, so callers must not use it afterwards.
 */
fun readWrapper(parcel: Parcel): IObjectWrapper {
    val wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder())
    parcel.recycle()
    return wrapper
}

/**
 * With "w=", 3, " h=" and 4 this gives "w=3 h=4"; the capacity only presizes.
 */
fun buildStringMixed(capacity: Int, a: String, n1: Int, b: String, n2: Int): String {
    return StringBuilder(capacity).append(a).append(n1).append(b).append(n2).toString()
}

fun buildStringTwo(capacity: Int, a: String, b: String): String {
    return StringBuilder(capacity).append(a).append(b).toString()
}

fun buildStringThree(capacity: Int, a: String, b: String, c: String): String {
    return StringBuilder(capacity).append(a).append(b).append(c).toString()
}

fun buildStringFour(capacity: Int, a: String, b: String, c: String, d: String): String {
    return StringBuilder(capacity).append(a).append(b).append(c).append(d).toString()
}
}
