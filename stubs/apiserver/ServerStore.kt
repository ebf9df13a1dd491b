// Stand-in for the app's API server: the in-memory records it keeps (users, tokens, channels,
// articles/image sets/videos in one id space, comments and replies, likes, collections, history,
// messages, feedback, devices, uploads, house ads, config, zones, version, received reports) and
// the loading of the seed file.
package apiserver

import com.squareup.moshi.Moshi
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class UserRec(
    val id: Int,
    var mobile: String,
    var password: String,
    val registerTime: Long
) {
    var thirdType = 0          // 0 phone, 1 facebook, 2 twitter
    var thirdId = ""
    var nickname = ""
    var img = ""
    var sex = 0
    var birth = 0
    var areaId = 0
    var region = 0             // "type" sent with the phone login (country code choice)
    var blocked = false
    var pushId = ""
}

class ImageRec(val img: String, val title: String)

class ItemRec(
    val id: Int,
    val kind: Int,             // News.mychannel: 1 article, 2 image set, 4 video
    var channelId: String,
    var title: String
) {
    var lang = 0               // the "lang" header it is served under (1 Uzbek Latin, 2 Uzbek Cyrillic, 3 Kazakh); 0 every language
    var image = ""
    var images: List<String> = emptyList()
    var content = ""
    var video = ""
    var imageSet: List<ImageRec> = emptyList()
    var tag = ""
    var bigPicture = 0         // News.qiniu_video_type: 1 = one big picture
    var hot = false            // videos: 1 hot, 2 general (Video.type)
    var showAd = "no"
    var click = 0
    var zan = 0
    var collect = 0
    var pingNum = 0            // main comments plus replies
    var createTime = 0L        // epoch seconds
    var updateTime = 0L
}

class CommentRec(
    val id: Int,
    val itemId: Int,
    val uid: Int,
    val content: String,
    val time: Long,            // epoch seconds, unique across comments (paging cursor)
    val parentId: Int,         // 0 for a main comment, else the main comment's id
    val replyToUid: Int
) {
    var deleted = false
    val likedBy = LinkedHashSet<Int>()
    val zan get() = likedBy.size
}

class MessageRec(
    val id: Int,
    val toUid: Int,
    val type: Int,             // 1 system, 2 like, 3 comment
    val content: String,
    val aid: Int,
    val fromUid: Int,
    val pUid: Int,
    val time: Long,
    val pType: Int,
    val pingId: Int,
    val pId: Int,
    val pContent: String,
    val level: String
) {
    var read = false
}

class FeedbackRec(
    val id: Int,
    val userId: Int,
    val content: String,
    val pic: String,
    val name: String,
    val phone: String,
    val time: Long
) {
    var reply = ""
    var replyTime = 0L
    var userRead = true
}

class DeviceRec(val deviceId: String) {
    var deviceIdV2 = ""
    var pushToken = ""
    var os = 0
    var status = 0             // 0 push on, 1 off
    var uid = 0
    var lang = ""
    var time = 0L
}

class UploadRec(val name: String, val bytes: ByteArray, val contentType: String, val uid: Int, val time: Long)

class AdPositionRec(val id: Int, val pageType: Int, val channelId: String, var status: Int)

class AdRec(val id: Int, val positionId: Int, val fields: MutableMap<String, Any?>) {
    var loseInterest = 0
}

class VersionRec(
    var versionCode: Int,
    var versionName: String,
    var update: Int,
    var channel: Int,
    var des: String,
    var googleAdr: String
)

/** A comment or reply reported by a user. */
class ComplaintRec(val kind: String, val targetId: Int, val type: Int, val isImage: Int, val content: String, val uid: Int, val time: Long)

/** A "not interested" mark on a house ad. */
class DislikeRec(val adId: Int, val type: Int, val uid: Int, val deviceId: String, val time: Long)

/** One request that reached the analytics report endpoints (pb/...), with its decoded events (ProbeSdk messages). */
class ReceivedReport(
    val event: String,
    val contentType: String,
    val rawBody: String,
    val fields: Map<String, String>,
    val headers: Map<String, String>,
    val time: Long,
    val events: List<Any> = emptyList()
)

class ServerStore {
    val users = LinkedHashMap<Int, UserRec>()
    val tokens = HashMap<String, Int>()
    val channels = ArrayList<Map<String, Any?>>()          // id, title, fixed, default
    val channelOrders = HashMap<Int, List<String>>()      // uid -> my channels, in order
    val items = LinkedHashMap<Int, ItemRec>()
    val comments = LinkedHashMap<Int, CommentRec>()
    val itemLikes = HashMap<Int, LinkedHashSet<Int>>()    // uid -> liked item ids
    /** uid -> "sType" (1 articles/image sets, 2 videos) -> item id -> time, newest last. */
    val collections = HashMap<Int, HashMap<Int, LinkedHashMap<Int, Long>>>()
    val history = HashMap<Int, HashMap<Int, LinkedHashMap<Int, Long>>>()
    val messages = LinkedHashMap<Int, MessageRec>()
    val feedback = LinkedHashMap<Int, FeedbackRec>()
    val devices = LinkedHashMap<String, DeviceRec>()
    val uploads = LinkedHashMap<String, UploadRec>()
    val adPositions = ArrayList<AdPositionRec>()
    val ads = LinkedHashMap<Int, AdRec>()
    val dislikes = ArrayList<DislikeRec>()
    val complaints = ArrayList<ComplaintRec>()
    val zones = ArrayList<Map<String, Any?>>()
    val pages = HashMap<String, String>()                 // path -> HTML (share page, ad landing pages)
    var config: Map<String, Any?> = emptyMap()
    var version = VersionRec(0, "", 0, 3, "", "")
    val reports = ArrayList<ReceivedReport>()
    var baseUrl = ""

    private var nextUser = 1
    private var nextItem = 1
    private var nextComment = 1
    private var nextMessage = 1
    private var nextFeedback = 1
    private var nextUpload = 1
    private var lastTick = 0L

    /** Epoch seconds, strictly increasing per call so each new record has its own time. */
    fun tick(): Long {
        val now = System.currentTimeMillis() / 1000
        lastTick = if (now > lastTick) now else lastTick + 1
        return lastTick
    }

    fun formatTime(seconds: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(seconds * 1000))

    fun url(path: String): String = baseUrl + path

    // ---- users and tokens ----

    fun newUser(mobile: String, password: String): UserRec {
        val u = UserRec(nextUser++, mobile, password, tick())
        u.nickname = "User" + u.id
        users[u.id] = u
        return u
    }

    fun userByMobile(mobile: String): UserRec? = users.values.firstOrNull { it.thirdType == 0 && it.mobile == mobile }

    fun userByThird(type: Int, thirdId: String): UserRec? = users.values.firstOrNull { it.thirdType == type && it.thirdId == thirdId }

    fun issueToken(user: UserRec): String {
        val token = java.util.UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user.id
        return token
    }

    fun userByToken(token: String): UserRec? = tokens[token]?.let { users[it] }

    fun blockUser(uid: Int) { users[uid]?.blocked = true }

    // ---- items ----

    fun newItem(kind: Int, channelId: String, title: String): ItemRec {
        val item = ItemRec(nextItem++, kind, channelId, title)
        item.createTime = tick()
        item.updateTime = item.createTime
        items[item.id] = item
        return item
    }

    /** Items newest first (by update time). */
    fun itemsNewestFirst(): List<ItemRec> = items.values.sortedByDescending { it.updateTime }

    /** The collection/history kind of an item: 2 for videos, 1 for the rest. */
    fun sTypeOf(item: ItemRec): Int = if (item.kind == 4) 2 else 1

    // ---- comments ----

    fun newComment(itemId: Int, uid: Int, content: String, parentId: Int, replyToUid: Int): CommentRec {
        val c = CommentRec(nextComment++, itemId, uid, content, tick(), parentId, replyToUid)
        comments[c.id] = c
        items[itemId]?.let { it.pingNum++ }
        return c
    }

    fun repliesOf(mainId: Int): List<CommentRec> =
        comments.values.filter { it.parentId == mainId && !it.deleted }.sortedByDescending { it.time }

    /** Marks a comment deleted (a main comment takes its replies with it) and lowers pingNum. */
    fun deleteComment(c: CommentRec) {
        if (c.deleted) return
        c.deleted = true
        var removed = 1
        if (c.parentId == 0) {
            for (r in comments.values) if (r.parentId == c.id && !r.deleted) {
                r.deleted = true
                removed++
            }
        }
        items[c.itemId]?.let { it.pingNum = maxOf(0, it.pingNum - removed) }
    }

    // ---- per-user lists ----

    fun collectionOf(uid: Int, sType: Int): LinkedHashMap<Int, Long> =
        collections.getOrPut(uid) { HashMap() }.getOrPut(sType) { LinkedHashMap() }

    fun historyOf(uid: Int, sType: Int): LinkedHashMap<Int, Long> =
        history.getOrPut(uid) { HashMap() }.getOrPut(sType) { LinkedHashMap() }

    /** Puts the item at the newest end of the history list. */
    fun recordHistory(uid: Int, item: ItemRec) {
        val list = historyOf(uid, sTypeOf(item))
        list.remove(item.id)
        list[item.id] = tick()
    }

    fun likesOf(uid: Int): LinkedHashSet<Int> = itemLikes.getOrPut(uid) { LinkedHashSet() }

    // ---- messages, feedback, uploads ----

    fun newMessage(toUid: Int, type: Int, content: String, aid: Int, fromUid: Int, pUid: Int, pType: Int,
                   pingId: Int, pId: Int, pContent: String, level: String): MessageRec {
        val m = MessageRec(nextMessage++, toUid, type, content, aid, fromUid, pUid, tick(), pType, pingId, pId, pContent, level)
        messages[m.id] = m
        return m
    }

    /** A system notice for one user (type 1), as the real server's operators would send. */
    fun addSystemMessage(toUid: Int, content: String): MessageRec =
        newMessage(toUid, 1, content, 0, 0, 0, 0, 0, 0, "", "0")

    fun newFeedback(userId: Int, content: String, pic: String, name: String, phone: String): FeedbackRec {
        val f = FeedbackRec(nextFeedback++, userId, content, pic, name, phone, tick())
        feedback[f.id] = f
        return f
    }

    /** The support team's answer to a feedback entry; it counts as unread for its author. */
    fun replyFeedback(id: Int, text: String) {
        val f = feedback[id] ?: return
        f.reply = text
        f.replyTime = tick()
        f.userRead = false
    }

    fun newUpload(fileName: String?, bytes: ByteArray, contentType: String, uid: Int): UploadRec {
        val safe = (fileName ?: "file").replace(Regex("[^A-Za-z0-9._-]"), "_").takeLast(60).ifEmpty { "file" }
        val rec = UploadRec("${nextUpload++}-$safe", bytes, contentType, uid, tick())
        uploads[rec.name] = rec
        return rec
    }

    // ---- seed ----

    /** Loads the seed: "{base}" in any string becomes this server's base URL. */
    @Suppress("UNCHECKED_CAST")
    fun load(seedJson: String, base: String) {
        baseUrl = base
        val root = Moshi.Builder().build().adapter(Any::class.java).fromJson(seedJson) as Map<String, Any?>
        val seed = resolve(root) as Map<String, Any?>

        for (u in list(seed["users"])) {
            val user = newUser(s(u["mobile"]), s(u["password"]))
            u["nickname"]?.let { user.nickname = s(it) }
            user.img = s(u["img"])
            user.sex = i(u["sex"])
            user.birth = i(u["birth"])
            user.areaId = i(u["area"])
            user.region = i(u["region"])
        }
        for (c in list(seed["channels"])) {
            channels.add(linkedMapOf("id" to s(c["id"]), "title" to s(c["title"]), "fixed" to i(c["fixed"]), "default" to i(c["default"])))
        }
        val start = System.currentTimeMillis() / 1000
        val seedItems = list(seed["items"])
        seedItems.forEachIndexed { index, m ->
            val item = ItemRec(nextItem++, i(m["kind"], 1), s(m["channel"]), s(m["title"]))
            item.lang = i(m["lang"])
            item.image = s(m["image"])
            item.images = values(m["images"]).map { s(it) }
            item.content = s(m["content"])
            item.video = s(m["video"])
            item.imageSet = list(m["set"]).map { ImageRec(s(it["img"]), s(it["title"])) }
            item.tag = s(m["tag"])
            item.bigPicture = i(m["big"])
            item.hot = m["hot"] == true
            item.showAd = s(m["show_advertisement"]).ifEmpty { "no" }
            item.click = i(m["click"])
            item.zan = i(m["zan"])
            item.collect = i(m["collect"])
            // Seed times: "minutes_ago" before start, else spaced 37 minutes apart; kept distinct.
            val ago = if (m.containsKey("minutes_ago")) i(m["minutes_ago"]) else (index + 1) * 37
            var t = start - ago * 60L
            while (items.values.any { it.updateTime == t }) t--
            item.createTime = t
            item.updateTime = t
            items[item.id] = item
        }
        for (c in list(seed["comments"])) {
            val itemId = i(c["item"])
            if (items[itemId] == null) continue
            val main = newComment(itemId, i(c["user"]), s(c["content"]), 0, 0)
            for (liker in values(c["liked_by"])) main.likedBy.add(i(liker))
            for (r in list(c["replies"])) {
                newComment(itemId, i(r["user"]), s(r["content"]), main.id, main.uid)
            }
        }
        for (z in list(seed["zones"])) zones.add(linkedMapOf("id" to i(z["id"]), "ltitle" to s(z["ltitle"]), "ctitle" to s(z["ctitle"]), "title" to s(z["title"])))
        config = (seed["config"] as? Map<String, Any?>) ?: emptyMap()
        (seed["pages"] as? Map<String, Any?>)?.forEach { (path, html) -> pages[path.trimStart('/')] = s(html) }
        for (p in list(seed["ad_positions"])) adPositions.add(AdPositionRec(i(p["id"]), i(p["page_type"]), s(p["channel"]), i(p["status"])))
        for (a in list(seed["ads"])) {
            val fields = LinkedHashMap<String, Any?>(a)
            ads[i(a["id"])] = AdRec(i(a["id"]), i(a["position_id"]), fields)
        }
        (seed["version"] as? Map<String, Any?>)?.let { v ->
            version = VersionRec(i(v["version"]), s(v["name"]), i(v["update"]), i(v["update_channel"], 3), s(v["des"]), s(v["google_adr"]))
        }
    }

    private fun resolve(v: Any?): Any? = when (v) {
        is String -> v.replace("{base}", baseUrl)
        is Map<*, *> -> LinkedHashMap<String, Any?>().also { out -> for ((k, x) in v) out[k.toString()] = resolve(x) }
        is List<*> -> v.map { resolve(it) }
        is Double -> if (v == Math.floor(v) && Math.abs(v) < 1e15) (if (Math.abs(v) <= Int.MAX_VALUE) v.toInt() else v.toLong()) else v
        else -> v
    }

    @Suppress("UNCHECKED_CAST")
    private fun list(v: Any?): List<Map<String, Any?>> = (v as? List<*>)?.filterIsInstance<Map<String, Any?>>() ?: emptyList()

    private fun values(v: Any?): List<Any?> = (v as? List<*>) ?: emptyList()

    private fun s(v: Any?): String = v?.toString() ?: ""

    private fun i(v: Any?, default: Int = 0): Int = when (v) {
        is Number -> v.toInt()
        is String -> v.toIntOrNull() ?: default
        else -> default
    }

    companion object {
        /**
         * The seed text: the file named by the system property "bpo.serverSeed", else
         * "apiserver/seed.json" on the class path, else stubs/apiserver/seed.json under the
         * working directory (the project root for Maven runs).
         */
        fun readSeed(): String {
            System.getProperty("bpo.serverSeed")?.let { return File(it).readText() }
            ServerStore::class.java.classLoader?.getResourceAsStream("apiserver/seed.json")?.use {
                return String(it.readBytes(), Charsets.UTF_8)
            }
            val file = File("stubs/apiserver/seed.json")
            if (file.isFile) return file.readText()
            throw IllegalStateException("seed.json not found (class path apiserver/seed.json or stubs/apiserver/seed.json)")
        }
    }
}
