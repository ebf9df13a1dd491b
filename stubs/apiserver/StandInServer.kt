// Stand-in for the app's API server (and the analytics report server): a small in-memory HTTP
// server on the loopback interface, built on the JDK's com.sun.net.httpserver. It serves every
// ApiService endpoint with the {code, message, data} envelope, the report endpoints pb/* (their
// Base64 protobuf decoded with the SDK's generated classes, net.obrinex.bigdatasdk.proto.ProbeSdk), the
// files it hands out (uploads, placeholder images, the update APK, video placeholders), and
// starts from the seed file apiserver/seed.json.
//
// Use: val server = StandInServer(); val base = server.start(); server.useForApp(); ... server.stop()
// Start command: java -cp <classes> apiserver.StandInServerKt [port]
package apiserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import net.obrinex.bigdatasdk.proto.ProbeSdk
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StandInServer {
    /** All records; lock on it (or use [withStore]) when reading from a test while the app runs. */
    val store = ServerStore()
    val api = ApiHandlers(store)

    private var http: HttpServer? = null
    private var pool: ExecutorService? = null

    /** "http://127.0.0.1:<port>/", or "" before start. */
    val baseUrl: String get() = store.baseUrl

    /** Binds 127.0.0.1 on [port] (0 = a free one), loads the seed on the first start and returns the base URL. */
    @Synchronized
    fun start(port: Int = 0, seedJson: String = ServerStore.readSeed()): String {
        check(http == null) { "already started" }
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val base = "http://127.0.0.1:${server.address.port}/"
        synchronized(store) { if (store.baseUrl.isEmpty()) store.load(seedJson, base) } // a restart keeps its data
        server.createContext("/") { exchange -> handle(exchange) }
        val executor = Executors.newFixedThreadPool(4)
        server.executor = executor
        server.start()
        http = server
        pool = executor
        return base
    }

    @Synchronized
    fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
        http = null
        pool = null
    }

    /**
     * Points the app at this server: the API base URL (ApiService.ServerConfig.baseUrl) and the
     * report host (HostConfig) read these properties when first loaded, so call this before the
     * app's classes start.
     */
    fun useForApp() {
        System.setProperty(API_BASE_PROPERTY, baseUrl)
        System.setProperty(REPORT_HOST_PROPERTY, baseUrl)
    }

    fun <T> withStore(block: (ServerStore) -> T): T = synchronized(store) { block(store) }

    /** What reached the report endpoints, oldest first; [event] = "click", "page", ... or null for all. */
    fun receivedReports(event: String? = null): List<ReceivedReport> =
        synchronized(store) { store.reports.filter { event == null || it.event == event } }

    private fun handle(exchange: HttpExchange) {
        try {
            val request = Request.read(exchange)
            val path = request.path
            when {
                path.startsWith("api/") -> answerApi(exchange, request)
                path.startsWith("pb/") -> answerReport(exchange, request)
                request.method == "GET" || request.method == "HEAD" -> answerFile(exchange, path)
                else -> send(exchange, 404, "text/plain", "not found".toByteArray())
            }
        } catch (e: Throwable) {
            try {
                send(exchange, 500, "text/plain", (e.toString()).toByteArray())
            } catch (ignored: Throwable) {
            }
        } finally {
            exchange.close()
        }
    }

    private fun answerApi(exchange: HttpExchange, request: Request) {
        val handler = api.find(request.method, request.path)
        if (handler == null) {
            send(exchange, if (api.knows(request.path)) 405 else 404, "text/plain", "not found".toByteArray())
            return
        }
        val body = try {
            val data = synchronized(store) { handler(request) }
            linkedMapOf("code" to 1000, "message" to "success", "data" to data)
        } catch (e: ApiError) {
            linkedMapOf("code" to e.code, "message" to (e.message ?: ""), "data" to null)
        }
        send(exchange, 200, "application/json; charset=utf-8", Json.write(body).toByteArray(Charsets.UTF_8))
    }

    private fun answerReport(exchange: HttpExchange, request: Request) {
        val event = request.path.removePrefix("pb/")
        if (request.method != "POST" || event !in REPORT_EVENTS) {
            send(exchange, 404, "text/plain", "not found".toByteArray())
            return
        }
        val events = try {
            decodeReport(event, request)
        } catch (e: Exception) {
            send(exchange, 400, "text/plain", "bad data: $e".toByteArray())
            return
        }
        synchronized(store) {
            store.reports.add(
                ReceivedReport(event, request.header("Content-Type"), String(request.rawBody, Charsets.UTF_8),
                    request.form, request.headers, System.currentTimeMillis(), events)
            )
        }
        send(exchange, 200, "application/json; charset=utf-8", Json.write(linkedMapOf("code" to 1000, "message" to "success", "data" to emptyMap<String, Any>())).toByteArray())
    }

    /**
     * The events of one report: field "data" is Base64 of one message, or, when "package" is set (the
     * resend of stored events), of the event's list message, whose items are returned.
     */
    private fun decodeReport(event: String, request: Request): List<Any> {
        val bytes = Base64.getMimeDecoder().decode(request.str("data"))
        val batch = request.opt("package") != null
        return when (event) {
            "click" -> if (batch) ProbeSdk.PBClickSequenceList.parseFrom(bytes).dataListList else listOf(ProbeSdk.PBClickSequence.parseFrom(bytes))
            "page" -> if (batch) ProbeSdk.PBPageSequenceList.parseFrom(bytes).dataListList else listOf(ProbeSdk.PBPageSequence.parseFrom(bytes))
            "exposure" -> if (batch) ProbeSdk.PBExposureSequenceList.parseFrom(bytes).dataListList else listOf(ProbeSdk.PBExposureSequence.parseFrom(bytes))
            "customer" -> if (batch) ProbeSdk.PBCustomerSequenceList.parseFrom(bytes).dataListList else listOf(ProbeSdk.PBCustomerSequence.parseFrom(bytes))
            "error" -> if (batch) ProbeSdk.PBErrorSequenceList.parseFrom(bytes).dataListList else listOf(ProbeSdk.PBErrorSequence.parseFrom(bytes))
            else -> listOf(ProbeSdk.PBHeartSequence.parseFrom(bytes))
        }
    }

    private fun answerFile(exchange: HttpExchange, path: String) {
        val image = Regex("""img/(\d+)x(\d+)/([0-9a-fA-F]{6})\.png""").matchEntire(path)
        val page = synchronized(store) { store.pages[path] }
        when {
            page != null -> send(exchange, 200, "text/html; charset=utf-8", page.toByteArray(Charsets.UTF_8))
            image != null -> send(exchange, 200, "image/png",
                Placeholders.png(image.groupValues[1].toInt(), image.groupValues[2].toInt(), image.groupValues[3]))
            path.startsWith("upload/") -> {
                val file = synchronized(store) { store.uploads[path.removePrefix("upload/")] }
                if (file == null) send(exchange, 404, "text/plain", "not found".toByteArray())
                else send(exchange, 200, file.contentType, file.bytes)
            }
            path.startsWith("files/") && path.endsWith(".apk") ->
                send(exchange, 200, "application/vnd.android.package-archive", Placeholders.apk(synchronized(store) { store.version.versionName }))
            path.startsWith("media/") && path.endsWith(".mp4") -> send(exchange, 200, "video/mp4", Placeholders.video())
            else -> send(exchange, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun send(exchange: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        if (exchange.requestMethod.equals("HEAD", true)) {
            exchange.responseHeaders.set("Content-Length", bytes.size.toString())
            exchange.sendResponseHeaders(status, -1)
            return
        }
        // A length of 0 would mean "chunked" to HttpServer; -1 means no body.
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1L else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** System property read by ApiService.ServerConfig.baseUrl. */
        const val API_BASE_PROPERTY = "bpo.apiBaseUrl"
        /** System property read by bigdata.config.item.HostConfig (debug and release hosts). */
        const val REPORT_HOST_PROPERTY = "bpo.reportHost"
        val REPORT_EVENTS = setOf("click", "page", "exposure", "customer", "heart", "error")
    }
}

/** Runs the stand-in until the process ends; prints the base URL. Argument: port (default: a free one). */
fun main(args: Array<String>) {
    val server = StandInServer()
    val base = server.start(args.firstOrNull()?.toIntOrNull() ?: 0)
    println("Stand-in API server: $base")
    Thread.currentThread().join()
}
