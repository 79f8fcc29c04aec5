// Part of the shop's server stand-in (see ShopServer.kt): the endpoints of the core area: SMS codes, phone and WeChat
// login, phone binding, open cities, shops by distance, system settings, mini-program codes and the app's update check.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

private val random = Random()

/** The user the request comes from (header userId); refused when empty or unknown. */
internal fun ShopServer.currentUser(req: ApiRequest): JsonObject =
    req.userId.takeIf { it.isNotEmpty() }?.let { find("users", "userId", it) } ?: throw Refusal("请先登录")

internal fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

internal fun JsonObject.array(name: String): JsonArray = get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()

internal fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

internal fun parseTime(text: String): Date? = runCatching { SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text) }.getOrNull()

/** 138****0001 */
internal fun maskMobile(mobile: String): String = if (mobile.length == 11) mobile.take(3) + "****" + mobile.takeLast(4) else mobile

internal fun money(value: Double): String = String.format(Locale.ROOT, "%.2f", value)

/** Rows of a list answer for page pageNo (from 1) of pageSize. */
internal fun <T> page(rows: List<T>, pageNo: Int, pageSize: Int): List<T> =
    rows.drop((pageNo.coerceAtLeast(1) - 1) * pageSize.coerceAtLeast(1)).take(pageSize.coerceAtLeast(1))

/** Great-circle distance in kilometres. */
internal fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val rad = Math.PI / 180
    val h = sin((lat2 - lat1) * rad / 2).pow(2) + cos(lat1 * rad) * cos(lat2 * rad) * sin((lng2 - lng1) * rad / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(h))
}

/** The shops of rows as the app reads them, with kilometer from (lat, lng), nearest first (no position: as stored). */
internal fun shopsByDistance(rows: List<JsonObject>, lat: Double, lng: Double): List<JsonObject> {
    if (lat == 0.0 && lng == 0.0) return rows.map { it.deepCopy().apply { addProperty("tel", str("phone")) } }
    return rows.map { shop ->
        val km = distanceKm(lat, lng, shop.str("latitude").toDouble(), shop.str("longitude").toDouble())
        shop.deepCopy().apply { addProperty("kilometer", money(km)); addProperty("tel", str("phone")) } to km
    }.sortedBy { it.second }.map { it.first }
}

/** A setting of the "systemValues" table ("" when not set). */
internal fun ShopServer.systemValue(key: String): String = find("systemValues", "setupKey", key)?.str("setupValue") ?: ""

internal fun ShopServer.coreRoutes() {
    /** Keeps a new 6-digit code for the phone (one per phone, the last one sent). */
    fun sendCode(phone: String) {
        if (!Regex("1\\d{10}").matches(phone)) throw Refusal("请输入正确的手机号")
        val row = find("smsCodes", "phone", phone) ?: JsonObject().also { it.addProperty("phone", phone); table("smsCodes").add(it) }
        row.addProperty("code", (100000 + random.nextInt(900000)).toString())
        row.addProperty("time", now())
    }

    /** Checks the code kept for the phone; a used code is gone. */
    fun checkCode(req: ApiRequest): String {
        val phone = req.required("phone", "请输入手机号")
        val code = req.required("code", "请输入验证码")
        val row = find("smsCodes", "phone", phone)
        if (row == null || row.str("code") != code) throw Refusal("验证码错误")
        table("smsCodes").remove(row)
        return phone
    }

    /** The user of a phone, a new user for a new phone (invited by the user whose userCode or userId is inviteCode). */
    fun userOf(phone: String, inviteCode: String, shopId: String, source: String): JsonObject {
        find("users", "mobile", phone)?.let { return it }
        val inviter = inviteCode.takeIf { it.isNotEmpty() }?.let { find("users", "userCode", it) ?: find("users", "userId", it) }
        val user = JsonObject()
        user.addProperty("userId", nextId("U"))
        user.addProperty("userCode", nextId("C"))
        user.addProperty("mobile", phone)
        user.addProperty("nickname", "")
        user.addProperty("avatarUrl", "")
        user.addProperty("authState", "0")
        user.addProperty("balance", "0.00")
        user.addProperty("credit", "0")
        user.addProperty("inviterId", inviter?.str("userId") ?: "")
        user.addProperty("source", source)
        user.addProperty("shopId", shopId)
        user.addProperty("createDate", now())
        table("users").add(user)
        return user
    }

    fun userEntity(user: JsonObject) = mapOf(
        "userId" to user.str("userId"), "mobile" to user.str("mobile"), "avatarUrl" to user.str("avatarUrl"),
        "userCode" to user.str("userCode"), "nickname" to user.str("nickname"), "authState" to user.str("authState"),
        "member" to "registered", "session" to ""
    )

    fun session(req: ApiRequest): JsonObject =
        find("wxSessions", "session", req.string("session")) ?: throw Refusal("微信登录已失效，请重新登录")

    route("login/smsCode") { req -> sendCode(req.required("phone", "请输入手机号")); null }

    route("login/login") { req ->
        val phone = checkCode(req)
        userEntity(userOf(phone, req.string("inviteCode"), req.string("shopId"), req.string("source")))
    }

    // WeChat is absent here: the code can't be exchanged for a WeChat account, so each code opens a new session that
    // still has to bind a phone.
    route("login/wx") { req ->
        req.required("code", "微信授权失败")
        val row = JsonObject()
        row.addProperty("session", nextId("S"))
        for (key in listOf("shopId", "inviteCode", "source")) row.addProperty(key, req.string(key))
        table("wxSessions").add(row)
        mapOf("member" to "unbound", "session" to row.str("session"))
    }

    route("login/bindSmsCode") { req ->
        session(req)
        sendCode(req.required("phone", "请输入手机号"))
        null
    }

    route("login/bind") { req ->
        val session = session(req)
        val phone = checkCode(req)
        table("wxSessions").remove(session)
        userEntity(userOf(phone, session.str("inviteCode"), session.str("shopId"), req.string("source").ifEmpty { session.str("source") }))
    }

    route("shop/cityOpen") { req ->
        val name = req.required("cityName", "未获取到城市").removeSuffix("市")
        val city = rows("cities").firstOrNull { it.str("cityName").removeSuffix("市") == name && it.get("open")?.asBoolean == true }
        mapOf("cityId" to (city?.str("cityId") ?: ""))
    }

    route("shop/cities") { _ ->
        mapOf("cityList" to rows("cities").filter { it.get("open")?.asBoolean == true }
            .map { mapOf("cityId" to it.str("cityId"), "cityName" to it.str("cityName")) })
    }

    route("shop/list") { req ->
        val cityId = req.required("shopCityId", "请选择城市")
        val name = req.string("merchantName")
        val shops = rows("shops").filter { it.str("cityId") == cityId && it.str("shopName").contains(name) }
        mapOf("shopList" to shopsByDistance(shops, req.double("latitude"), req.double("longitude")))
    }

    route("common/systemValue") { req -> mapOf("setupValue" to systemValue(req.required("key", "参数错误"))) }

    // The scene of a mini-program code, encoded: in the envelope, and as plain text for the raw OkHttp call (a form).
    fun scene(req: ApiRequest) = Base64.getUrlEncoder().withoutPadding().encodeToString(req.required("scene", "参数错误").toByteArray())
    route("common/miniProgramScene") { req -> scene(req) }
    route("wxacode/scene") { req -> RawAnswer(scene(req)) }

    // Mini-program codes are drawn by WeChat, which is absent here.
    route("common/miniProgramCode") { req ->
        req.required("scene", "参数错误")
        throw Refusal("微信服务不可用，小程序码生成失败")
    }

    route("mine/checkUpdate") { req ->
        rows("appVersions").filter { it.str("channel") == req.string("channel") }.maxByOrNull { it.get("versionCode").asInt }
            ?: throw Refusal("已是最新版本")
    }
}

/** WeChat pay parameters for an order (the app hands them to the WeChat SDK, absent here, so the order stays unpaid). */
internal fun ShopServer.weChatPayParams(orderId: String): Map<String, String> {
    val params = linkedMapOf(
        "appId" to systemValue("wechat_app_id"), "partnerId" to systemValue("wechat_partner_id"),
        "prepayId" to "wx" + orderId, "packageValue" to "Sign=WXPay",
        "nonceStr" to java.lang.Long.toHexString(random.nextLong()), "timeStamp" to (System.currentTimeMillis() / 1000).toString()
    )
    val text = params.entries.joinToString("&") { "${it.key}=${it.value}" }
    params["sign"] = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }
    return params
}
