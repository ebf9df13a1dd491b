// Stand-in for the app's API server: one handler per ApiService endpoint, working on the
// in-memory ServerStore. Each returns the envelope's "data"; failures throw ApiError(code).
package apiserver

class ApiHandlers(private val store: ServerStore) {

    private val routes = HashMap<String, (Request) -> Any>()

    /** The handler for "METHOD path", or null when the path is not an endpoint. */
    fun find(method: String, path: String): ((Request) -> Any)? = routes["$method $path"]

    fun knows(path: String): Boolean = routes.keys.any { it.substringAfter(' ') == path }

    /** Every "METHOD path" served. */
    fun endpoints(): List<String> = routes.keys.sorted()

    private fun get(path: String, handler: (Request) -> Any) { routes["GET $path"] = handler }
    private fun post(path: String, handler: (Request) -> Any) { routes["POST $path"] = handler }

    // ---- callers ----

    /** The user of a valid token, or null when no token was sent or it is unknown. */
    private fun viewer(r: Request): UserRec? {
        val token = r.header("Authorization").trim()
        if (token.isEmpty()) return null
        return store.userByToken(token)?.takeIf { !it.blocked }
    }

    /** Login-only endpoints: a missing or unknown token is 1006, a blocked account 1014. */
    private fun auth(r: Request): UserRec {
        val token = r.header("Authorization").trim()
        val user = if (token.isEmpty()) null else store.userByToken(token)
        if (user == null) throw ApiError(1006, "token invalid")
        if (user.blocked) throw ApiError(1014, "account blocked")
        return user
    }

    private fun checkMobile(mobile: String): String {
        val m = mobile.trim()
        if (!Regex("""\+?\d{5,15}""").matches(m)) throw ApiError(1011, "mobile number error")
        return m
    }

    private fun item(id: Int): ItemRec = store.items[id] ?: throw ApiError(1001, "item not found")

    /** The items a list serves: those in the request's language ("lang" header) and those without one. */
    private fun inLanguage(r: Request, all: Collection<ItemRec>): List<ItemRec> =
        all.filter { it.lang == 0 || it.lang.toString() == r.header("lang").trim() }

    /** A live comment or reply; a deleted or unknown one is 2000. */
    private fun liveComment(id: Int): CommentRec =
        store.comments[id]?.takeIf { !it.deleted } ?: throw ApiError(2000, "this comment has been deleted")

    private fun ids(text: String): List<Int> = text.split(',').mapNotNull { it.trim().toIntOrNull() }

    private fun <T> pageOf(all: List<T>, page: Int, size: Int): List<T> {
        val from = (maxOf(page, 1) - 1) * size
        return if (from >= all.size) emptyList() else all.subList(from, minOf(all.size, from + size))
    }

    private fun pageData(all: List<Any?>, page: Int, size: Int): Map<String, Any?> = linkedMapOf(
        "total" to all.size, "per_page" to size, "current_page" to maxOf(page, 1), "data" to pageOf(all, page, size)
    )

    /** Newest-first paging: a positive cursor (time of the last item shown) wins over the page. */
    private fun <T> cursorPage(all: List<T>, cursor: String, page: Int, size: Int, time: (T) -> Long): List<T> {
        val c = cursor.trim().toLongOrNull()
        return if (c != null && c > 0) all.filter { time(it) < c }.take(size) else pageOf(all, page, size)
    }

    // ---- JSON shapes (keys as the app's beans read them) ----

    private fun zone(id: Int): Map<String, Any?>? = store.zones.firstOrNull { it["id"] == id }

    fun userJson(u: UserRec?): Map<String, Any?>? = u?.let {
        linkedMapOf(
            "id" to it.id, "addr" to zone(it.areaId), "sex" to it.sex, "birth" to it.birth,
            "nickname" to it.nickname, "mobile" to it.mobile, "img" to it.img, "third_type" to it.thirdType
        )
    }

    private fun liked(viewer: UserRec?, item: ItemRec) = viewer != null && item.id in store.likesOf(viewer.id)

    private fun collected(viewer: UserRec?, item: ItemRec) =
        viewer != null && store.collectionOf(viewer.id, store.sTypeOf(item)).containsKey(item.id)

    /** Feed rows: a page's videos go out as one row, at the oldest video's place, holding them all newest first. */
    private fun feedJson(page: List<ItemRec>, viewer: UserRec?): List<Map<String, Any?>> {
        val videos = page.filter { it.kind == 4 }
        return page.filter { it.kind != 4 || it === videos.last() }
            .map { newsJson(it, viewer, videoSet = if (it.kind == 4) videos else emptyList()) }
    }

    fun newsJson(item: ItemRec, viewer: UserRec?, detail: Boolean = false, highlight: String = "", videoSet: List<ItemRec> = emptyList()): Map<String, Any?> = linkedMapOf(
        "id" to item.id.toString(),
        "title" to item.title,
        "image" to item.image,
        "create_time" to store.formatTime(item.createTime),
        "qiniu_video_type" to item.bigPicture,
        "imagesArticleList" to item.images,
        "click" to item.click.toString(),
        "update_time" to item.updateTime.toString(),
        "content" to if (detail) item.content else "",
        "highLightText" to highlight,
        "pingNum" to item.pingNum,
        "user_zan" to liked(viewer, item),
        "user_collect" to collected(viewer, item),
        "flags" to item.tag,
        "mychannel" to item.kind,
        "video" to item.video,
        "imgSet" to item.imageSet.map { linkedMapOf("img" to it.img, "type" to 2, "title" to it.title, "url" to "", "isAd" to false, "adId" to "") },
        "videoSet" to videoSet.map { videoJson(it) },
        "typeid" to item.channelId,
        "show_advertisement" to item.showAd,
        "zan" to item.zan,
        "collect" to item.collect
    )

    fun videoJson(item: ItemRec, last: Boolean = false): Map<String, Any?> = linkedMapOf(
        "id" to item.id, "title" to item.title, "image" to item.image, "click" to item.click,
        "video" to item.video, "adUrl" to "", "type" to if (item.hot) 1 else 2, "zan" to item.zan,
        "collect" to item.collect, "pingNum" to item.pingNum, "last" to last, "isAd" to false, "adId" to ""
    )

    private fun likes(viewer: UserRec?, c: CommentRec) = if (viewer != null && viewer.id in c.likedBy) 1 else 0

    fun replyJson(r: CommentRec, viewer: UserRec?): Map<String, Any?> = linkedMapOf(
        "aid" to r.itemId.toString(), "id" to r.id, "ping_id" to r.parentId, "ping_uid" to r.uid,
        "content" to r.content, "zan" to r.zan, "time" to store.formatTime(r.time),
        "member" to userJson(store.users[r.uid]), "timestamp" to r.time.toInt(), "mine" to likes(viewer, r)
    )

    fun commentJson(c: CommentRec, viewer: UserRec?): Map<String, Any?> {
        val author = store.users[c.uid]
        val replies = store.repliesOf(c.id)
        return linkedMapOf(
            "id" to c.id, "aid" to c.itemId, "uid" to c.uid, "content" to c.content,
            "time" to store.formatTime(c.time), "zan" to c.zan, "aid_uid" to 0,
            "img" to (author?.img ?: ""), "username" to (author?.nickname ?: ""),
            "huifu" to replies.size, "zanUser" to likes(viewer, c), "mine" to likes(viewer, c),
            "update_time" to c.time.toInt(),
            "secondaryComments" to replies.take(2).map { replyJson(it, viewer) }
        )
    }

    fun messageJson(m: MessageRec): Map<String, Any?> {
        val from = store.users[m.fromUid]
        return linkedMapOf(
            "id" to m.id, "type" to m.type, "content" to m.content, "aid" to m.aid.toString(),
            "uid" to m.fromUid, "p_uid" to m.pUid.toString(), "time" to store.formatTime(m.time),
            "p_type" to m.pType, "ping_id" to m.pingId.toString(), "img" to (from?.img ?: ""),
            "nickname" to (from?.nickname ?: ""), "p_content" to m.pContent, "p_id" to m.pId.toString(),
            "level" to m.level
        )
    }

    // user_read as the feedback list reads it: "1" a reply not yet read, "2" no reply yet, "3" read.
    fun feedbackJson(f: FeedbackRec): Map<String, Any?> = linkedMapOf(
        "id" to f.id, "user_read" to when { f.reply.isEmpty() -> "2"; f.userRead -> "3"; else -> "1" }, "type" to 0, "user_id" to f.userId,
        "content" to f.content, "time" to store.formatTime(f.time), "admin_id" to "", "phone" to f.phone,
        "name" to f.name, "reply" to f.reply, "status" to if (f.reply.isEmpty()) 0 else 1,
        "create_time" to store.formatTime(f.time),
        "update_time" to store.formatTime(if (f.replyTime > 0) f.replyTime else f.time),
        "pic" to f.pic, "img" to f.pic.split(',').firstOrNull { it.isNotBlank() }.orEmpty()
    )

    fun adJson(a: AdRec): Map<String, Any?> = LinkedHashMap(a.fields).also {
        it["id"] = a.id
        it["position_id"] = a.positionId
        it["lose_interest_count"] = a.loseInterest
    }

    private fun channelJson(c: Map<String, Any?>, mine: Boolean): Map<String, Any?> =
        linkedMapOf("id" to c["id"], "title" to c["title"], "fixed" to c["fixed"], "defalut" to if (mine) 1 else 0)

    // ---- helpers shared by several endpoints ----

    /** Stores a reply under the main comment (a reply to a reply goes under its main comment). */
    private fun addReply(user: UserRec, target: CommentRec, content: String): CommentRec {
        if (content.isBlank()) throw ApiError(1004, "comment failed")
        val main = if (target.parentId == 0) target else liveComment(target.parentId)
        // The thread's others hear of it: the main comment's author and whoever replied there before.
        val others = (listOf(main.uid) + store.repliesOf(main.id).map { it.uid }).distinct() - user.id
        val reply = store.newComment(main.itemId, user.id, content, main.id, main.uid)
        for (uid in others) {
            store.newMessage(uid, 3, content, main.itemId, user.id, main.uid, store.items[main.itemId]?.kind ?: 1,
                reply.id, main.id, main.content, "1")
        }
        return reply
    }

    /** Likes (option 1) or unlikes (2) a comment or reply; a new like notifies its author. */
    private fun likeComment(user: UserRec, c: CommentRec, option: Int) {
        if (option == 1) {
            if (c.likedBy.add(user.id) && c.uid != user.id) {
                val main = if (c.parentId == 0) c else store.comments[c.parentId] ?: c
                store.newMessage(c.uid, 2, c.content, c.itemId, user.id, c.uid, store.items[c.itemId]?.kind ?: 1,
                    c.id, main.id, if (c.parentId == 0) "" else main.content, if (c.parentId == 0) "0" else "1")
            }
        } else {
            c.likedBy.remove(user.id)
        }
    }

    private fun visibleAds(viewer: UserRec?, deviceId: String): List<AdRec> {
        val disliked = store.dislikes.filter { (viewer != null && it.uid == viewer.id) || (deviceId.isNotEmpty() && it.deviceId == deviceId) }
            .map { it.adId }.toSet()
        return store.ads.values.filter { a ->
            a.id !in disliked && ((a.fields["hide"] as? Number)?.toInt() ?: 0) == 0 && ((a.fields["status"] as? Number)?.toInt() ?: 1) == 1
        }.sortedWith(compareByDescending<AdRec> { (it.fields["weight"] as? Number)?.toInt() ?: 0 }.thenBy { it.id })
    }

    private fun userList(list: LinkedHashMap<Int, Long>): List<ItemRec> =
        list.entries.sortedByDescending { it.value }.mapNotNull { store.items[it.key] }

    private fun uploadPart(r: Request, uid: Int): String {
        val part = r.file("image") ?: throw ApiError(1001, "missing parameter image")
        if (part.bytes.isEmpty()) throw ApiError(1001, "empty file")
        return store.url("upload/" + store.newUpload(part.fileName, part.bytes, part.contentType, uid).name)
    }

    init {
        // ---- account ----
        post("api/v5/user/login") { r ->
            val mobile = checkMobile(r.str("username"))
            val user = store.userByMobile(mobile) ?: throw ApiError(1012, "mobile is not exist")
            if (user.password != r.str("password")) throw ApiError(1013, "account and password do not match")
            if (user.blocked) throw ApiError(1020, "account blocked")
            user.region = r.optInt("type", user.region)
            mapOf("ret" to store.issueToken(user))
        }
        post("api/user/checkMobile") { r ->
            val mobile = checkMobile(r.str("mobile"))
            val exists = store.userByMobile(mobile) != null
            when (r.int("type")) {
                1 -> if (exists) throw ApiError(1058, "this account has registered")
                2 -> if (!exists) throw ApiError(1012, "mobile is not exist")
            }
            emptyMap<String, Any>()
        }
        post("api/v5/user/register") { r ->
            val mobile = checkMobile(r.str("username"))
            val password = r.str("password")
            if (password.isEmpty()) throw ApiError(1001, "missing parameter password")
            if (store.userByMobile(mobile) != null) throw ApiError(1058, "this account has registered")
            val user = store.newUser(mobile, password)
            mapOf("ret" to store.issueToken(user))
        }
        post("api/v5/user/password") { r ->
            val mobile = checkMobile(r.str("username"))
            val password = r.str("password")
            if (password.isEmpty()) throw ApiError(1001, "missing parameter password")
            val user = store.userByMobile(mobile) ?: throw ApiError(1012, "mobile is not exist")
            user.password = password
            emptyMap<String, Any>()
        }
        post("api/user/thirdLogin") { r ->
            val thirdId = r.str("user_id").trim()
            val type = r.int("type")
            if (thirdId.isEmpty()) throw ApiError(1001, "missing parameter user_id")
            val user = store.userByThird(type, thirdId) ?: store.newUser("", "").also {
                it.thirdType = type
                it.thirdId = thirdId
                r.opt("nickname")?.takeIf { n -> n.isNotBlank() }?.let { n -> it.nickname = n }
                it.img = r.opt("img") ?: ""
            }
            if (user.blocked) throw ApiError(1020, "account blocked")
            mapOf("ret" to store.issueToken(user))
        }
        get("api/v5/member/info") { r -> mapOf("ret" to userJson(auth(r))) }
        post("api/member/editInfo") { r ->
            val user = auth(r)
            val value = r.str("value")
            when (r.int("type")) {
                1 -> user.birth = value.trim().toIntOrNull() ?: throw ApiError(1001, "bad birth")
                2 -> user.nickname = value.trim().ifEmpty { throw ApiError(1001, "empty nickname") }
                3 -> user.sex = value.trim().toIntOrNull()?.takeIf { it in 0..2 } ?: throw ApiError(1001, "bad sex")
                4 -> user.areaId = value.trim().toIntOrNull()?.takeIf { zone(it) != null } ?: throw ApiError(1001, "unknown area")
                else -> throw ApiError(1001, "bad type")
            }
            emptyMap<String, Any>()
        }
        post("api/member/touxiang") { r ->
            val user = auth(r)
            val url = uploadPart(r, user.id)
            user.img = url
            mapOf("ret" to url)
        }
        post("api/v5/article/imagesUpload") { r ->
            val url = uploadPart(r, viewer(r)?.id ?: 0)
            mapOf("ret" to url, "img" to url)
        }
        get("api/v5/member/getZoneList") { _ -> ArrayList(store.zones) }

        // ---- channels and lists ----
        get("api/v5/article/getColumnList") { r ->
            val user = viewer(r)
            val order = user?.let { store.channelOrders[it.id] }
            val mine = order?.mapNotNull { id -> store.channels.firstOrNull { it["id"] == id } }
                ?: store.channels.filter { it["default"] == 1 }
            val mineIds = mine.map { it["id"] }.toSet()
            linkedMapOf(
                "list" to mine.map { channelJson(it, true) },
                "all" to store.channels.map { channelJson(it, it["id"] in mineIds) },
                "type" to if (order != null) 1 else 0
            )
        }
        post("api/v5/member/editMyColumn") { r ->
            val user = auth(r)
            val data = r.str("data").trim()
            // A JSON array of ids or of channel objects, or a comma list of ids, each as "id_sort" (higher sort first).
            val wanted: List<String> = if (data.startsWith("[")) {
                val parsed = try {
                    com.squareup.moshi.Moshi.Builder().build().adapter(Any::class.java).fromJson(data) as? List<*>
                } catch (e: Exception) {
                    null
                } ?: throw ApiError(1001, "bad data")
                parsed.map { v ->
                    val id = if (v is Map<*, *>) v["id"] else v
                    if (id is Double && id == Math.floor(id)) id.toLong().toString() else id.toString()
                }
            } else data.split(',').map { it.trim() }.filter { it.isNotEmpty() }
                .sortedByDescending { it.substringAfter('_', "0").toIntOrNull() ?: 0 }.map { it.substringBefore('_') }
            if (wanted.any { id -> store.channels.none { it["id"] == id } }) throw ApiError(1001, "unknown channel")
            store.channelOrders[user.id] = wanted.distinct()
            emptyMap<String, Any>()
        }
        post("api/v3/articles/lists") { r ->
            val typeId = r.str("typeid").trim()
            val all = inLanguage(r, store.itemsNewestFirst()).filter { typeId == "0" || it.channelId == typeId }
            val viewer = viewer(r)
            mapOf("list" to feedJson(cursorPage(all, r.str("last_time"), r.int("page"), PAGE) { it.updateTime }, viewer))
        }
        post("api/v3/articles/getNewestColumnContent") { r ->
            val viewer = viewer(r)
            val all = inLanguage(r, store.itemsNewestFirst())
            mapOf("list" to feedJson(cursorPage(all, r.str("last_time"), r.int("page"), PAGE) { it.updateTime }, viewer))
        }
        post("api/v5/article/lists") { r ->
            val keyword = r.str("search").trim()
            val viewer = viewer(r)
            val all = if (keyword.isEmpty()) emptyList() else inLanguage(r, store.itemsNewestFirst()).filter {
                it.title.contains(keyword, true) || it.content.replace(Regex("<[^>]*>"), " ").contains(keyword, true)
            }
            val page = r.str("page").trim().toIntOrNull() ?: 1
            mapOf("list" to cursorPage(all, r.str("last_time"), page, PAGE) { it.updateTime }.map { newsJson(it, viewer, highlight = keyword) })
        }
        post("api/v3/articles/getRecommendList") { r ->
            val viewer = viewer(r)
            // Most read first; on refresh (option 1) the first page again.
            val all = inLanguage(r, store.items.values).sortedWith(compareByDescending<ItemRec> { it.click }.thenByDescending { it.updateTime })
            val page = if (r.optInt("option", 1) == 1) 1 else r.int("page")
            val rows = feedJson(pageOf(all, page, PAGE), viewer)
            // A refresh ends with the "read up to here" row (News.flag), which the app shows as a tap-to-refresh divider.
            val flag = linkedMapOf("id" to "flag", "title" to "", "update_time" to store.tick().toString(), "flag" to true)
            linkedMapOf("list" to if (r.optInt("option", 1) == 1) rows + flag else rows, "timestamp" to store.tick().toInt())
        }
        post("api/v3/articles/videoList") { r ->
            val all = inLanguage(r, store.itemsNewestFirst()).filter { it.kind == 4 }
            val page = pageOf(all, r.int("page"), PAGE)
            mapOf("list" to page.map { videoJson(it, last = it === all.lastOrNull()) })
        }

        // ---- item detail ----
        get("api/v5/article/view") { r ->
            val item = item(r.int("id"))
            item.click++
            val viewer = viewer(r)
            if (viewer != null) store.recordHistory(viewer.id, item)
            newsJson(item, viewer, detail = true)
        }
        get("api/v3/articles/videoListHtml") { r ->
            val item = item(r.int("id")).takeIf { it.kind == 4 } ?: throw ApiError(1001, "item not found")
            item.click++
            videoJson(item)
        }
        get("api/v3/articles/xiangguan") { r ->
            val item = item(r.int("aid"))
            val viewer = viewer(r)
            val others = inLanguage(r, store.itemsNewestFirst()).filter { it.id != item.id }
            (others.filter { it.channelId == item.channelId } + others.filter { it.channelId != item.channelId && it.kind == item.kind })
                // A related row always carries a cover: the detail list has right-picture and big-picture rows only.
                .take(6).map { newsJson(it, viewer) + ("image" to it.image.ifEmpty { it.images.firstOrNull() ?: "" }) }
        }
        get("api/v3/articles/imgRecommend") { r ->
            val id = r.str("aid").trim().toIntOrNull() ?: throw ApiError(1001, "bad parameter aid")
            val viewer = viewer(r)
            inLanguage(r, store.itemsNewestFirst()).filter { it.kind == 2 && it.id != id }.take(6).map { newsJson(it, viewer) }
        }
        post("api/member/collectZan") { r ->
            val type = r.int("type")
            val id = r.int("id")
            if (r.header("Authorization").isBlank()) {
                linkedMapOf("collect" to false, "zan" to false)
            } else {
                val user = auth(r)
                linkedMapOf(
                    "collect" to store.collectionOf(user.id, if (type == 2) 2 else 1).containsKey(id),
                    "zan" to (id in store.likesOf(user.id))
                )
            }
        }
        post("api/v4/member/userZan") { r ->
            val user = auth(r)
            val item = item(r.int("id"))
            val likes = store.likesOf(user.id)
            if (r.int("option") == 1) {
                if (likes.add(item.id)) item.zan++
                mapOf("ret" to 1)
            } else {
                if (likes.remove(item.id)) item.zan = maxOf(0, item.zan - 1)
                mapOf("ret" to 2)
            }
        }
        post("api/v4/member/favoriteAdd") { r ->
            val user = auth(r)
            val item = store.items[r.int("id")] ?: throw ApiError(1025, "collect failed")
            val list = store.collectionOf(user.id, if (r.int("type") == 2) 2 else 1)
            if (r.int("option") == 1) {
                if (list.remove(item.id) == null) item.collect++
                list[item.id] = store.tick()
                mapOf("ret" to 1)
            } else {
                if (list.remove(item.id) != null) item.collect = maxOf(0, item.collect - 1)
                mapOf("ret" to 2)
            }
        }

        // ---- collections and history ----
        post("api/v3/member/shoucangList") { r ->
            val user = auth(r)
            val sType = r.int("s_type")
            val source = if (r.int("type") == 0) store.collectionOf(user.id, sType) else store.historyOf(user.id, sType)
            val all = userList(source).map { if (sType == 2) videoJson(it) else newsJson(it, user) }
            pageData(all, r.int("page"), PAGE)
        }
        post("api/member/sclsDels") { r ->
            val user = auth(r)
            val sType = r.int("s_type")
            val isCollection = r.int("type") == 0
            val source = if (isCollection) store.collectionOf(user.id, sType) else store.historyOf(user.id, sType)
            val targets = r.str("ids").trim().let { if (it.isEmpty()) source.keys.toList() else ids(it) }
            for (id in targets) {
                if (source.remove(id) != null && isCollection) store.items[id]?.let { it.collect = maxOf(0, it.collect - 1) }
            }
            emptyMap<String, Any>()
        }
        post("api/articles/addVdHistory") { r ->
            // The player adds history on every play, logged in or not; without a token nothing is kept.
            if (r.header("Authorization").isBlank()) return@post emptyMap<String, Any>()
            val user = auth(r)
            val item = item(r.int("id"))
            val list = store.historyOf(user.id, if (r.int("type") == 2) 2 else store.sTypeOf(item))
            list.remove(item.id)
            list[item.id] = store.tick()
            emptyMap<String, Any>()
        }

        // ---- comments and replies ----
        post("api/v3/articles/pingList") { r ->
            val viewer = viewer(r)
            val aid = r.int("aid")
            val all = store.comments.values.filter { it.itemId == aid && it.parentId == 0 && !it.deleted }.sortedByDescending { it.time }
            val page = r.int("page")
            linkedMapOf(
                "total" to all.size, "per_page" to PAGE, "current_page" to maxOf(page, 1),
                "data" to cursorPage(all, r.str("last_time"), page, PAGE) { it.time }.map { commentJson(it, viewer) }
            )
        }
        post("api/v3/member/ping") { r ->
            val user = auth(r)
            val content = r.str("content")
            val item = store.items[r.int("aid")] ?: throw ApiError(1004, "comment failed")
            val parentId = r.optInt("pingId", 0)
            val comment = if (parentId != 0) {
                addReply(user, liveComment(parentId), content)
            } else {
                if (content.isBlank()) throw ApiError(1004, "comment failed")
                store.newComment(item.id, user.id, content, 0, 0)
            }
            commentJson(comment, user)
        }
        post("api/v3/member/addSecondaryComments") { r ->
            val user = auth(r)
            val reply = addReply(user, liveComment(r.int("mainCommentId")), r.str("secondaryContent"))
            replyJson(reply, user)
        }
        post("api/v3/articles/addSecondaryComments") { r ->
            val user = auth(r)
            val reply = addReply(user, liveComment(r.int("mainCommentId")), r.str("content"))
            replyJson(reply, user)
        }
        post("api/v3/member/delSecondaryComments") { r ->
            val user = auth(r)
            val reply = liveComment(r.int("id"))
            if (reply.uid != user.id) throw ApiError(1004, "not your comment")
            store.deleteComment(reply)
            emptyMap<String, Any>()
        }
        post("api/member/ping_del") { r ->
            val user = auth(r)
            val text = r.str("ids").trim()
            if (text.isEmpty()) {
                store.comments.values.filter { it.uid == user.id && !it.deleted }.sortedBy { it.parentId == 0 }.forEach { store.deleteComment(it) }
            } else {
                val wanted = ids(text)
                val found = wanted.mapNotNull { id -> store.comments[id]?.takeIf { !it.deleted } }
                if (found.any { it.uid != user.id }) throw ApiError(1004, "not your comment")
                found.forEach { store.deleteComment(it) }
                if (found.size < wanted.size) throw ApiError(2000, "this comment has been deleted")
            }
            emptyMap<String, Any>()
        }
        post("api/v3/articles/viewMoreSecondaryComments") { r ->
            val viewer = viewer(r)
            val main = liveComment(r.int("id"))
            val replies = cursorPage(store.repliesOf(main.id), r.str("last_time"), r.int("page"), PAGE) { it.time }
            mapOf(
                "list" to linkedMapOf(
                    "id" to main.id, "uid" to main.uid, "aid" to main.itemId, "content" to main.content,
                    "time" to store.formatTime(main.time), "zan" to main.zan,
                    "pingUserInfo" to userJson(store.users[main.uid]), "mine" to likes(viewer, main),
                    "secondaryComments" to replies.map { replyJson(it, viewer) }
                )
            )
        }
        post("api/v4/member/pingZan") { r ->
            val user = auth(r)
            likeComment(user, liveComment(r.int("aid")), r.int("option"))
            emptyMap<String, Any>()
        }
        post("api/v4/member/twoCommentsPraise") { r ->
            val user = auth(r)
            likeComment(user, liveComment(r.int("id")), r.int("option"))
            emptyMap<String, Any>()
        }
        post("api/v3/member/myPingList") { r ->
            val user = auth(r)
            val all = store.comments.values.filter { it.uid == user.id && it.parentId == 0 && !it.deleted }
                .sortedByDescending { it.time }
                .mapNotNull { c ->
                    val item = store.items[c.itemId] ?: return@mapNotNull null
                    linkedMapOf(
                        "ping_id" to c.id, "content" to c.content, "qiniu_video_type" to item.bigPicture,
                        "uid" to c.uid, "p_zan" to likes(user, c), "title" to item.title, "zan" to c.zan,
                        "click" to item.click, "mychannel" to item.kind, "image" to item.image,
                        "pingNum" to item.pingNum, "collect" to item.collect, "aid" to item.id,
                        "time" to store.formatTime(c.time), "video" to item.video, "img" to user.img,
                        "username" to user.nickname, "imagesArticleList" to item.images, "typeid" to item.channelId
                    )
                }
            pageData(all, r.int("page"), PAGE)
        }
        post("api/member/jubao") { r ->
            val user = auth(r)
            val comment = liveComment(r.int("aid"))
            store.complaints.add(ComplaintRec("comment", comment.id, r.optInt("type", 0), r.optInt("is_image", 0), r.str("content"), user.id, store.tick()))
            emptyMap<String, Any>()
        }
        post("api/v3/member/tipOff") { r ->
            val user = auth(r)
            val reply = liveComment(r.int("aid"))
            store.complaints.add(ComplaintRec("reply", reply.id, r.optInt("type", 0), r.optInt("is_image", 0), r.str("content"), user.id, store.tick()))
            emptyMap<String, Any>()
        }

        // ---- messages ----
        post("api/v3/member/myPost") { r ->
            val user = auth(r)
            val all = store.messages.values.filter { it.toUid == user.id }.sortedByDescending { it.time }
            pageOf(all, r.int("page"), MESSAGE_PAGE).map { messageJson(it) }
        }
        post("api/member/alRead") { r ->
            val user = auth(r)
            val text = r.str("ids").trim()
            val wanted = if (text.isEmpty()) null else ids(text).toSet()
            store.messages.values.filter { it.toUid == user.id && (wanted == null || it.id in wanted) }.forEach { it.read = true }
            emptyMap<String, Any>()
        }
        post("api/v5/member/getTotalCounts") { r ->
            val user = auth(r)
            val notice = store.messages.values.count { it.toUid == user.id && !it.read }
            val feedback = store.feedback.values.count { it.userId == user.id && it.reply.isNotEmpty() && !it.userRead }
            linkedMapOf("notice" to notice, "feedback" to feedback, "total" to notice + feedback)
        }
        post("api/v3/member/notifyTop") { r ->
            val user = auth(r)
            val pId = r.opt("p_id")?.trim()?.toIntOrNull() ?: 0
            val main = liveComment(if (pId != 0) pId else r.int("ping_id")).let { if (it.parentId != 0) liveComment(it.parentId) else it }
            val item = store.items[main.itemId]
            linkedMapOf(
                "article" to item?.let {
                    linkedMapOf(
                        "click" to it.click, "collect" to it.collect, "create_time" to store.formatTime(it.createTime),
                        "id" to it.id, "image" to it.image, "mychannel" to it.kind, "pingNum" to it.pingNum,
                        "title" to it.title, "typeid" to it.channelId, "video" to it.video
                    )
                },
                "mainComment" to linkedMapOf(
                    "content" to main.content, "id" to main.id, "member" to userJson(store.users[main.uid]),
                    "mine" to likes(user, main), "time" to store.formatTime(main.time), "zan" to main.zan
                )
            )
        }
        post("api/v3/member/notifyBottom") { r ->
            val user = auth(r)
            val pId = r.opt("mainCommentId")?.trim()?.toIntOrNull() ?: 0
            val childId = r.opt("childCommentId")?.trim()?.toIntOrNull() ?: 0
            val main = liveComment(if (pId != 0) pId else childId).let { if (it.parentId != 0) liveComment(it.parentId) else it }
            val replies = store.repliesOf(main.id)
            val target = replies.firstOrNull { it.id == childId }
            val rest = replies.filter { it !== target }
            val cursor = r.str("last_time").trim().toLongOrNull() ?: 0
            // First page: the reply the message points to first, then the others newest first.
            val page = if (cursor > 0) rest.filter { it.time < cursor }.take(PAGE)
            else listOfNotNull(target) + rest.take(if (target != null) PAGE - 1 else PAGE)
            page.map { replyJson(it, user) }
        }

        // ---- feedback ----
        post("api/v5/freeback/setSuggestion") { r ->
            val content = r.str("content")
            if (content.isBlank()) throw ApiError(1001, "empty content")
            store.newFeedback(viewer(r)?.id ?: 0, content, r.opt("pic") ?: "", r.opt("name") ?: "", r.opt("phone") ?: "")
            emptyMap<String, Any>()
        }
        post("api/v5/freeback/getSuggestions") { r ->
            val user = auth(r)
            val all = store.feedback.values.filter { it.userId == user.id }.sortedByDescending { it.time }
            pageOf(all, r.int("page"), MESSAGE_PAGE).map { feedbackJson(it) }
        }
        post("api/v5/freeback/getFreebackDetail") { r ->
            val user = auth(r)
            val f = store.feedback[r.int("id")]?.takeIf { it.userId == user.id } ?: throw ApiError(1001, "feedback not found")
            f.userRead = true
            linkedMapOf(
                "freeback" to feedbackJson(f),
                "reply" to linkedMapOf(
                    "id" to f.id, "user_id" to f.userId, "content" to f.reply, "reply" to f.reply,
                    "status" to if (f.reply.isEmpty()) 0 else 1,
                    "time" to if (f.replyTime > 0) store.formatTime(f.replyTime) else ""
                )
            )
        }

        // ---- device, push, config, version ----
        post("api/v4/article/reportDevice") { r ->
            val id = r.header("deviceId").ifEmpty { r.header("deviceIdV2") }.ifEmpty { "unknown" }
            val device = store.devices.getOrPut(id) { DeviceRec(id) }
            device.deviceIdV2 = r.header("deviceIdV2")
            device.pushToken = r.str("pushToken")
            device.os = r.optInt("os", 0)
            device.status = r.optInt("status", 0)
            device.lang = r.header("lang")
            device.time = store.tick()
            viewer(r)?.let { device.uid = it.id }
            emptyMap<String, Any>()
        }
        post("api/member/setUserPush") { r ->
            val user = auth(r)
            user.pushId = r.str("push_id")
            r.header("deviceId").takeIf { it.isNotEmpty() }?.let { store.devices[it]?.uid = user.id }
            emptyMap<String, Any>()
        }
        get("api/v5/article/config") { _ -> mapOf("config" to store.config) }
        get("api/articles/version") { r ->
            val current = r.str("version").trim().toIntOrNull() ?: 0
            val v = store.version
            val newer = v.versionCode > current
            linkedMapOf(
                "status" to if (newer) 0 else 1,
                "update" to if (newer) v.update else 0,
                "update_channel" to v.channel,
                "google_adr" to v.googleAdr,
                "apk" to store.url("files/app-${v.versionCode}.apk"),
                "des" to v.des,
                "version" to v.versionName
            )
        }

        // ---- house ads ----
        post("api/v5/article/queryApStatus") { r ->
            val type = r.int("type")
            val channel = r.opt("id")?.trim() ?: ""
            val p = store.adPositions.firstOrNull { it.pageType == type && it.channelId == channel }
                ?: store.adPositions.firstOrNull { it.pageType == type && it.channelId.isEmpty() }
            linkedMapOf("id" to (p?.id ?: 0), "status" to (p?.status ?: 0))
        }
        post("api/v5/article/getAdListByAP") { r ->
            val id = r.int("id")
            val position = store.adPositions.firstOrNull { it.id == id }
            if (position == null || position.status != 1) emptyList<Any>()
            else pageOf(visibleAds(viewer(r), r.header("deviceId")).filter { it.positionId == id }, r.int("page"), PAGE).map { adJson(it) }
        }
        post("api/v5/article/getAdvertisement") { r ->
            val type = r.int("type")
            val overdue = ids(r.opt("overdue_ids") ?: "").toSet()
            val positions = store.adPositions.filter { it.pageType == type && it.status == 1 }.map { it.id }.toSet()
            visibleAds(viewer(r), r.header("deviceId")).filter { it.positionId in positions && it.id !in overdue }.map { adJson(it) }
        }
        post("api/v4/article/loseInterest") { r ->
            val id = r.int("id")
            store.dislikes.add(DislikeRec(id, r.optInt("type", 0), viewer(r)?.id ?: 0, r.header("deviceId"), store.tick()))
            store.ads[id]?.let { it.loseInterest++ }
            emptyMap<String, Any>()
        }
    }

    companion object {
        const val PAGE = 10
        const val MESSAGE_PAGE = 20
    }
}
