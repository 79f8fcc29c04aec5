// Stand-in for the shop's server (not to be had here): a small HTTP server on 127.0.0.1 that serves the endpoints the
// app's view models call, answering from the request, its in-memory state and the seed files in stubs/server/seed/.
package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/** A request the server refuses: answered with code 500 and this message. */
class Refusal(message: String) : RuntimeException(message)

/** An answer sent as plain text, outside the JSON envelope (for the app's raw OkHttp calls). */
class RawAnswer(val text: String)

/** A success with no data whose message the app shows (its toast after the call). */
class Said(val message: String)

/** One call: its path, its parameters (JSON body and query merged) and the user it comes from ("" when none). */
class ApiRequest(val path: String, val params: JsonObject, val userId: String) {
    fun string(name: String): String = params.get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
    fun int(name: String, default: Int = 0): Int = string(name).toIntOrNull() ?: default
    fun double(name: String): Double = string(name).toDoubleOrNull() ?: 0.0
    fun required(name: String, message: String): String = string(name).ifEmpty { throw Refusal(message) }
}

class ShopServer {
    val gson = Gson()
    private val routes = HashMap<String, (ApiRequest) -> Any?>()
    /** In-memory tables, first filled from the seed files; each area's routes read and change them. */
    val tables = HashMap<String, JsonArray>()
    private var sequence = 1000
    private var http: HttpServer? = null

    init {
        for (area in listOf("core", "catalog", "trade", "member")) {
            val text = ShopServer::class.java.getResourceAsStream("/server/seed/$area.json")?.reader(Charsets.UTF_8)?.readText() ?: continue
            for ((name, rows) in JsonParser.parseString(text).asJsonObject.entrySet()) table(name).addAll(rows.asJsonArray)
        }
        coreRoutes()
        catalogRoutes()
        tradeRoutes()
        memberRoutes()
    }

    fun route(path: String, handler: (ApiRequest) -> Any?) {
        routes[path.trim('/')] = handler
    }

    fun table(name: String): JsonArray = tables.getOrPut(name) { JsonArray() }

    fun rows(name: String): List<JsonObject> = table(name).map { it.asJsonObject }

    fun find(name: String, key: String, value: String): JsonObject? = rows(name).firstOrNull { it.get(key)?.asString == value }

    fun nextId(prefix: String): String = prefix + (++sequence)

    fun json(value: Any?): JsonElement = gson.toJsonTree(value)

    /** Binds 127.0.0.1 on a free port and points the app at it (system property xiaojiuwo.api). */
    fun start(): ShopServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        http = server
        System.setProperty("xiaojiuwo.api", "http://127.0.0.1:${server.address.port}/")
        return this
    }

    fun stop() {
        http?.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val envelope = JsonObject()
        var text: String? = null
        try {
            val path = exchange.requestURI.path.trim('/')
            val params = JsonObject()
            val body = exchange.requestBody.reader(Charsets.UTF_8).readText()
            // the query, and a form body (a=1&b=2) as the raw OkHttp calls post it
            val form = if (body.trimStart().startsWith("{")) "" else body
            "${exchange.requestURI.rawQuery ?: ""}&$form".split("&").filter { it.contains("=") }.forEach {
                val (k, v) = it.split("=", limit = 2)
                params.addProperty(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"))
            }
            if (form.isEmpty() && body.isNotBlank()) {
                val parsed = JsonParser.parseString(body)
                if (parsed.isJsonObject) parsed.asJsonObject.entrySet().forEach { (k, v) -> params.add(k, v) }
            }
            val handler = routes[path] ?: throw Refusal("未知接口 $path")
            val request = ApiRequest(path, params, exchange.requestHeaders.getFirst("userId") ?: "")
            val data = synchronized(this) { handler(request) }
            if (data is RawAnswer) text = data.text
            envelope.addProperty("code", 200)
            envelope.addProperty("message", (data as? Said)?.message ?: "")
            // a JSON tree a route built is sent as is (its explicit nulls kept)
            envelope.add("data", if (data is JsonElement) data else json(data.takeIf { it !is Said }))
        } catch (e: Refusal) {
            envelope.addProperty("code", 500)
            envelope.addProperty("message", e.message)
        }
        val bytes = (text ?: envelope.toString()).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", if (text != null) "text/plain; charset=utf-8" else "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
