// Part of the shop's server stand-in (see ShopServer.kt): the endpoints of the trade area (cart, checkout, orders, pay,
// coupons, flash sale, promotion, group buy, cut price, discounts cards, reviews).
// Tables: cart {cartId, userId, commodityId, shopId, quantity, frozenCount, selected}; buyNow {userId, commodityId, shopId,
// quantity} (a "buy now" item, read by checkout type "2"), both at the user's shop when added (users.shopId);
// orders (the fields of OrderDetailEntity.Orders, orderDetail its items, plus userId, orderType, orderState = state,
// orderAmount = realTotal, shopId, payTime, pickupCode, track; cut orders also cutState/cutColumn1 and the CommModel
// fields); userCoupons {code, userId, activityId, used, fromOrderId};
// payCodes {userId, code} (the balance-pay code "sent");
// groupInstances; comments. Seed (trade.json): tradeSettings, coupons, flashSales, promotions, groupBuys,
// cutActivities, discountCards.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import javax.imageio.ImageIO
import kotlin.math.ceil
import kotlin.math.max

private val random = Random()

private fun JsonObject.s(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() } ?: ""
private fun JsonObject.d(key: String): Double = s(key).toDoubleOrNull() ?: 0.0
private fun JsonObject.i(key: String): Int = s(key).toDoubleOrNull()?.toInt() ?: 0
private fun JsonObject.list(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray().also { add(key, it) }
private fun time(date: Date = Date()): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date)
private fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply {
    for ((k, v) in pairs) when (v) {
        null -> add(k, null)
        is JsonElement -> add(k, v)
        is Number -> addProperty(k, v)
        is Boolean -> addProperty(k, v)
        else -> addProperty(k, v.toString())
    }
}

internal fun ShopServer.tradeRoutes() {
    fun setting(key: String): String = rows("tradeSettings").firstOrNull()?.s(key) ?: ""
    fun user(req: ApiRequest): JsonObject = currentUser(req)
    fun product(id: String): JsonObject = find("products", "commodityId", id) ?: throw Refusal("商品不存在")
    fun shop(id: String): JsonObject = find("shops", "shopId", id) ?: throw Refusal("门店不存在")
    fun seed(table: String, key: String, id: String, message: String): JsonObject = find(table, key, id) ?: throw Refusal(message)
    fun remove(table: String, row: JsonObject) = table(table).remove(row)
    /** Orders keep the shared table's orderState / orderAmount and the app's state / realTotal alike. */
    fun setState(order: JsonObject, state: String) = state.let { order.addProperty("state", it); order.addProperty("orderState", it) }
    fun setAmount(order: JsonObject, amount: String) = amount.let { order.addProperty("realTotal", it); order.addProperty("orderAmount", it) }
    fun addTrack(order: JsonObject, message: String) = order.list("track").add(obj("occurredAtDate" to time(), "stateMsg" to message))

    // <editor-fold desc="购物车与结算">
    fun cartRows(userId: String) = rows("cart").filter { it.s("userId") == userId }
    /** Checkout items: the selected cart rows (typeThree "1") or the "buy now" item (typeThree "2"). */
    fun checkoutItems(userId: String, typeThree: String): List<JsonObject> {
        val items = if (typeThree == "2") rows("buyNow").filter { it.s("userId") == userId }.takeLast(1)
        else cartRows(userId).filter { it.s("selected") == "1" }
        return items.ifEmpty { throw Refusal("请选择商品") }
    }
    /**
     * A cart / buy-now row's product at the row's shop: its stock and prices there (stock 0 where that shop has none);
     * the product's first row when the row names no shop the stand-in has.
     */
    fun item(row: JsonObject): JsonObject {
        val p = product(row.s("commodityId"))
        val shopId = row.s("shopId").takeIf { find("shops", "shopId", it) != null } ?: return p
        return rows("products").firstOrNull { it.s("commodityId") == p.s("commodityId") && it.s("shopId") == shopId }
            ?: p.deepCopy().apply { addProperty("shopId", shopId); addProperty("stock", 0) }
    }
    /** An activity's product at the user's shop where that shop has a row of it, else the product's own row (the activity keeps its own stock). */
    fun activityItem(commodityId: String, user: JsonObject): JsonObject =
        rows("products").firstOrNull { it.s("commodityId") == commodityId && it.s("shopId") == user.s("shopId") } ?: product(commodityId)
    /** The shop of what the user is buying (the shop its rows were added at). */
    fun currentShop(req: ApiRequest): JsonObject {
        req.string("shopId").takeIf { it.isNotEmpty() }?.let { return shop(it) }
        val userId = user(req).s("userId")
        val row = (cartRows(userId).filter { it.s("selected") == "1" } + rows("buyNow").filter { it.s("userId") == userId }).lastOrNull()
            ?: throw Refusal("请选择商品")
        return shop(item(row).s("shopId"))
    }
    fun commodityX(row: JsonObject): JsonObject {
        val p = item(row)
        val qty = row.i("quantity")
        return obj("commodityId" to p.s("commodityId"), "commodityName" to p.s("commodityName"), "price" to p.s("price"),
            "commoditySize" to p.s("commoditySize"), "commodityThumb" to p.s("commodityThumb"), "originalPrice1" to p.s("originalPrice1"),
            "commodityNumber" to qty.toString(), "commodityTotal" to money(p.d("price") * qty), "qty" to p.s("stock"),
            "frozenCount" to row.s("frozenCount"), "shoppingCartId" to row.s("cartId"), "selected" to (row.s("selected").ifEmpty { "1" }))
    }
    fun cartEntity(rows: List<JsonObject>, shop: JsonObject?): JsonObject {
        val list = JsonArray().apply { rows.forEach { add(commodityX(it)) } }
        val total = rows.filter { it.s("selected") != "2" }.sumOf { item(it).d("price") * it.i("quantity") }
        // 满赠：活动商品移入其活动，选中的活动商品满额时附赠品（门店无货时数量为 0）
        val presents = JsonArray()
        for (a in rows("activities").filter { it.s("activityType") == "fullGift" }) {
            val ids = a.list("commodityIds").map { it.asString }
            val inIt = list.map { it.asJsonObject }.filter { it.s("commodityId") in ids }
            if (inIt.isEmpty()) continue
            inIt.forEach { list.remove(it) }
            val reached = inIt.filter { it.s("selected") != "2" }.sumOf { it.d("commodityTotal") } >= a.d("firstVariate")
            presents.add(obj("activityTitle" to a.s("rulesBeforeWord") + a.s("firstVariate") + a.s("rulesMiddleWord"),
                "fulllist" to JsonArray().apply { inIt.forEach { add(it) } },
                "giftList" to JsonArray().apply { if (reached) a.list("gifts").map { it.asJsonObject }.forEach { g ->
                    val stock = rows("products").firstOrNull { it.s("commodityId") == g.s("commodityId") && it.s("shopId") == shop?.s("shopId") }?.i("stock") ?: 0
                    add(obj("goodId" to g.s("commodityId"), "goodNames" to product(g.s("commodityId")).s("commodityName"), "goodNum" to if (stock > 0) g.i("num") else 0))
                } }))
        }
        return obj("commodity" to obj("commodityList" to list, "fullPresentList" to presents), "commodityTotal" to money(total),
            "packingMoney" to (shop?.s("packagingFee") ?: "0"), "freightCost" to shop?.s("deliveryFee"))
    }
    /**
     * 结算让利（元）：尚无已付订单的用户按新人价，否则会员按会员价（proPrice），各按件数；促销为原价与售价之差。
     * 新人价、会员价从售价中扣除，促销已在售价里。
     */
    fun savings(user: JsonObject, items: List<JsonObject>): Triple<Double, Double, Double> {
        val newUser = rows("orders").none { it.s("userId") == user.s("userId") && it.s("orderState") !in listOf("", "1", "7") }
        val newPrices = rows("activities").filter { it.s("activityType") == "newUser" }.flatMap { it.list("commodities").map { c -> c.asJsonObject } }
        val vip = isVip(user)
        var (first, member, promoted) = Triple(0.0, 0.0, 0.0)
        for (row in items) {
            val p = item(row)
            val newPrice = newPrices.firstOrNull { it.s("commodityId") == p.s("commodityId") }
            if (newUser && newPrice != null) first += (p.d("price") - newPrice.d("astrictPriceApp")) * row.i("quantity")
            else if (vip && p.d("proPrice") > 0) member += (p.d("price") - p.d("proPrice")) * row.i("quantity")
            promoted += max(0.0, p.d("originalPrice1") - p.d("price")) * row.i("quantity")
        }
        return Triple(first, member, promoted)
    }
    fun cartRow(req: ApiRequest): JsonObject =
        cartRows(user(req).s("userId")).firstOrNull { it.s("cartId") == req.string("shoppingCartId") } ?: throw Refusal("购物车中无此商品")

    route("cart/count") { req ->
        if (req.userId.isEmpty()) "0" else cartRows(user(req).s("userId")).sumOf { it.i("quantity") }.toString()
    }
    route("cart/add") { req ->
        val user = user(req)
        val userId = user.s("userId")
        val p = product(req.required("commodityId", "请选择商品"))
        val amount = req.int("commodityQuantity", 1).takeIf { it > 0 } ?: throw Refusal("购买数量最小为1")
        val row = cartRows(userId).firstOrNull { it.s("commodityId") == p.s("commodityId") } ?: obj("cartId" to nextId("CART"), "userId" to userId,
            "commodityId" to p.s("commodityId"), "shopId" to user.s("shopId"), "quantity" to 0, "frozenCount" to 0, "selected" to "1")
        val quantity = row.i("quantity") + amount
        if (quantity > item(row).i("stock")) throw Refusal("库存不足")
        row.addProperty("quantity", quantity)
        row.addProperty("frozenCount", minOf(quantity, row.i("frozenCount") + req.int("rentType")))
        if (!table("cart").contains(row)) table("cart").add(row)
        null
    }
    route("cart/list") { req ->
        val rows = cartRows(user(req).s("userId"))
        cartEntity(rows, rows.firstOrNull()?.let { shop(item(it).s("shopId")) })
    }
    route("cart/edit") { req ->
        val row = cartRow(req)
        val quantity = when (req.string("type")) {
            "1" -> row.i("quantity") + 1
            "2" -> row.i("quantity") - 1
            else -> req.int("commodityNumber")
        }
        if (quantity < 1) throw Refusal("购买数量最小为1")
        if (quantity > item(row).i("stock")) throw Refusal("库存不足")
        row.addProperty("quantity", quantity)
        row.addProperty("frozenCount", minOf(quantity, row.i("frozenCount")))
        null
    }
    route("cart/delete") { req -> remove("cart", cartRow(req)); null }
    route("cart/select") { req ->
        val row = cartRow(req)
        val select = req.string("isSelect").takeIf { it == "1" || it == "2" } ?: throw Refusal("参数错误")
        if (select == "1" && item(row).i("stock") < row.i("quantity")) throw Refusal("库存不足")
        row.addProperty("selected", select)
        null
    }
    route("pay/selfGetDiscounts") { _ -> obj("derateAmt" to setting("selfGetDerate")) }
    route("pay/settlement") { req ->
        val user = user(req)
        val items = checkoutItems(user.s("userId"), req.string("typeThree"))
        val (first, member, promoted) = savings(user, items)
        cartEntity(items, shop(item(items.first()).s("shopId"))).apply {
            addProperty("commodityTotal", money(d("commodityTotal") - first - member))
            addProperty("NULPrice", money(first))
            addProperty("PULPrice", money(member))
            addProperty("ALLLPrice", money(first + member + promoted))
            // 促销（ShoppingCarDataHelper.promotionInfoConvert 读的 JSON 文本），无促销时为空明细
            addProperty("promotionInfo", obj("promotionTotalPrice" to money(promoted),
                "promotionDetailMap" to if (promoted > 0) obj("促销" to money(promoted)) else JsonObject()).toString())
        }
    }
    route("pay/shopNearby") { req ->
        val shop = currentShop(req)
        val lat = req.double("latitude")
        val lng = req.double("longitude")
        val distance = distanceKm(shop.d("latitude"), shop.d("longitude"), lat, lng)
        val shops = shopsByDistance(rows("shops"), lat, lng)
        obj("isBeyond" to if (distance > setting("sendRange").toDouble()) "1" else "0", "distance" to money(distance), "shopList" to json(shops))
    }
    route("pay/sendInfo") { req ->
        val shop = currentShop(req)
        val minutes = setting("sendMinutes").toInt() + ceil(req.double("distance")).toInt() * setting("minutesPerKm").toInt()
        val rule = obj("deliveryMoney" to shop.s("minAmount"), "deliveryTime" to minutes.toString())
        obj("merchantRules" to rule, "merchantRulesList" to JsonArray().apply { add(rule) })
    }
    route("pay/appointmentTime") { req ->
        val shop = currentShop(req)
        val (startH, startM) = shop.s("startTime").split(":").map { it.trim().toInt() }
        val (endH, endM) = shop.s("endTime").split(":").map { it.trim().toInt() }
        val earliest = Calendar.getInstance().apply { add(Calendar.MINUTE, 30) }
        val days = JsonArray()
        for (day in 0 until 3) {
            val slot = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, day); set(Calendar.HOUR_OF_DAY, startH); set(Calendar.MINUTE, startM); set(Calendar.SECOND, 0) }
            val close = (slot.clone() as Calendar).apply { set(Calendar.HOUR_OF_DAY, endH); set(Calendar.MINUTE, endM) }
            val times = JsonArray()
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(slot.time)
            val hm = SimpleDateFormat("HH:mm", Locale.US)
            while (true) {
                val next = (slot.clone() as Calendar).apply { add(Calendar.MINUTE, 30) }
                if (next.after(close)) break
                if (!slot.before(earliest)) times.add(obj("currentTime" to hm.format(slot.time), "endTime" to hm.format(next.time), "cost" to shop.s("deliveryFee"), "type" to "2"))
                slot.time = next.time
            }
            if (times.size() > 0) days.add(obj("date" to date, "week" to "周" + "日一二三四五六"[slot.get(Calendar.DAY_OF_WEEK) - 1], "currentTimeList" to times))
        }
        obj("appointmentTime" to days)
    }
    // </editor-fold>

    // <editor-fold desc="优惠券">
    fun couponRow(activityId: String) = seed("coupons", "activityId", activityId, "优惠券不存在")
    fun usableCoupon(userId: String, code: String, goods: Double): JsonObject {
        val owned = rows("userCoupons").firstOrNull { it.s("code") == code && it.s("userId") == userId && it.s("used") != "true" }
            ?: throw Refusal("优惠券不可用")
        val coupon = couponRow(owned.s("activityId"))
        if (coupon.d("minAmount") > goods || coupon.s("endDate") < time().take(10)) throw Refusal("优惠券不可用")
        return owned
    }
    fun couponDetail(coupon: JsonObject) = obj("name" to coupon.s("name"), "use_rule" to coupon.s("useRule"), "begin_date" to coupon.s("beginDate"),
        "end_date" to coupon.s("endDate"), "remark" to coupon.s("remark"), "image" to coupon.s("image"))
    fun grant(userId: String, activityId: String, orderId: String) =
        table("userCoupons").add(obj("code" to nextId("CP"), "userId" to userId, "activityId" to activityId, "used" to "false", "fromOrderId" to orderId))

    route("pay/coupons") { req ->
        val userId = user(req).s("userId")
        val total = req.params.getAsJsonObject("tran")?.d("totalAmount") ?: 0.0
        val coupons = rows("userCoupons").filter { it.s("userId") == userId && it.s("used") != "true" }.mapNotNull { owned ->
            val c = couponRow(owned.s("activityId"))
            if (c.d("minAmount") > total || c.s("endDate") < time().take(10)) null
            else obj("code" to owned.s("code"), "name" to c.s("name"), "face_value" to c.d("faceValue"), "activity_id" to c.s("activityId"),
                "begin_date" to c.s("beginDate"), "end_date" to c.s("endDate"))
        }.sortedByDescending { it.d("face_value") }
        obj("coupons" to json(coupons))
    }
    route("coupon/acquire") { req ->
        val userId = user(req).s("userId")
        val coupon = couponRow(req.required("activityId", "请选择优惠券"))
        val mine = rows("userCoupons").count { it.s("userId") == userId && it.s("activityId") == coupon.s("activityId") }
        if (coupon.i("acquired") >= coupon.i("totalQuantity")) throw Refusal("优惠券已领完")
        if (mine >= coupon.i("perUser")) throw Refusal("已达领取上限")
        grant(userId, coupon.s("activityId"), "")
        coupon.addProperty("acquired", coupon.i("acquired") + 1)
        val activity = obj("activityId" to coupon.s("activityId"), "notUseProvideQuantity" to coupon.i("totalQuantity") - coupon.i("acquired"),
            "acquiredNum" to mine + 1, "totalAcquire" to coupon.i("acquired"))
        obj("list" to JsonArray().apply { add(activity) })
    }
    route("coupon/detail") { req ->
        val userId = user(req).s("userId")
        val owned = rows("userCoupons").firstOrNull { it.s("code") == req.string("couponCode") && it.s("userId") == userId } ?: throw Refusal("优惠券不存在")
        couponDetail(couponRow(owned.s("activityId")))
    }
    fun couponItem(c: JsonObject, userId: String) = obj("activityId" to c.s("activityId"), "name" to c.s("name"), "faceValue" to c.s("faceValue"),
        "useRule" to c.s("useRule"), "endDate" to c.s("endDate"), "notUseProvideQuantity" to c.i("totalQuantity") - c.i("acquired"),
        "acquiredNum" to rows("userCoupons").count { it.s("userId") == userId && it.s("activityId") == c.s("activityId") }, "totalAcquire" to c.i("acquired"))
    route("coupon/list") { req -> obj("list" to json(rows("coupons").map { couponItem(it, req.userId) })) }
    route("coupon/mine") { req ->
        val userId = user(req).s("userId")
        val used = req.string("used") == "1"
        obj("list" to json(rows("userCoupons").filter { it.s("userId") == userId && (it.s("used") == "true") == used }
            .map { owned -> couponItem(couponRow(owned.s("activityId")), userId).apply { addProperty("code", owned.s("code")) } }))
    }
    route("coupon/activityDetail") { req -> couponDetail(couponRow(req.string("activityId"))) }
    // </editor-fold>

    // <editor-fold desc="订单">
    /** A new unpaid order of the user at the shop, for the given items (product, quantity, unit price). */
    fun newOrder(user: JsonObject, orderType: String, shop: JsonObject, items: List<Triple<JsonObject, Int, Double>>, deliveryType: String): JsonObject {
        val goods = items.sumOf { it.second * it.third }
        val details = JsonArray()
        for ((p, qty, price) in items) {
            if (qty < 1) throw Refusal("购买数量最小为1")
            if (qty > p.i("stock")) throw Refusal("${p.s("commodityName")}库存不足")
            details.add(obj("skuId" to p.s("commodityId"), "itemTitle" to p.s("commodityName"), "imageUrl" to p.s("commodityThumb"),
                "quantity" to qty.toString(), "unitPrice" to money(price)))
        }
        items.forEach { (p, qty, _) -> p.addProperty("stock", p.i("stock") - qty) }
        val order = obj("orderId" to nextId("NO"), "userId" to user.s("userId"), "orderType" to orderType, "state" to "1", "orderState" to "1", "deliveryType" to deliveryType,
            "shopId" to shop.s("shopId"), "stationName" to shop.s("shopName"), "address" to shop.s("shopAddress"), "tel" to shop.s("phone"),
            "createTime" to time(), "settleAmount" to money(goods), "discountAmount" to "0.00", "realTotal" to money(goods), "orderAmount" to money(goods), "returnType" to "1", "returnCancelType" to "1",
            "skuQuantity" to items.sumOf { it.second }.toString(), "orderDetail" to details, "orderCoupon" to JsonArray())
        addTrack(order, "订单已提交")
        table("orders").add(order)
        return order
    }
    fun order(req: ApiRequest): JsonObject {
        val userId = user(req).s("userId")
        return rows("orders").firstOrNull { it.s("orderId") == req.string("orderId") && it.s("userId") == userId } ?: throw Refusal("订单不存在")
    }
    fun payable(req: ApiRequest): JsonObject = order(req).also {
        if (it.s("orderState") != "1" || (it.s("orderType") == "20" && it.s("cutState") != "2")) throw Refusal("订单状态已变更")
    }
    fun groupInstance(order: JsonObject) = find("groupInstances", "instanceId", order.s("instanceId"))

    route("order/commit") { req ->
        val user = user(req)
        val items = checkoutItems(user.s("userId"), req.string("typeThree"))
        val shop = shop(item(items.first()).s("shopId"))
        val deliveryType = req.string("deliveryType").takeIf { it in listOf("1", "2", "3") } ?: throw Refusal("请选择配送方式")
        if (deliveryType == "1" && req.string("addressId").isEmpty()) throw Refusal("请选择收货地址")
        if (req.string("orderDeliveryType") == "2" && req.string("orderDeliveryTime").isEmpty()) throw Refusal("请选择配送时间")
        val (first, member) = savings(user, items)
        val goods = items.sumOf { item(it).d("price") * it.i("quantity") }
        val coupons = JsonArray()
        var discount = first + member
        if (first > 0) coupons.add(obj("coupon" to "新人有礼", "price" to money(first)))
        if (member > 0) coupons.add(obj("coupon" to "会员价", "price" to money(member)))
        for (info in req.params.getAsJsonArray("couponInfo") ?: JsonArray()) {
            val code = info.asJsonObject.s("code")
            if (code == "00000000") {
                if (deliveryType != "2") throw Refusal("优惠券不可用")
                discount += setting("selfGetDerate").toDouble()
                coupons.add(obj("coupon" to "到店自取立减", "price" to setting("selfGetDerate")))
            } else {
                val owned = usableCoupon(user.s("userId"), code, goods - first - member)
                val coupon = couponRow(owned.s("activityId"))
                owned.addProperty("used", "true")
                discount += coupon.d("faceValue")
                coupons.add(obj("coupon" to coupon.s("name"), "price" to coupon.s("faceValue")))
            }
        }
        val freight = if (deliveryType == "1") shop.d("deliveryFee") else 0.0
        val packing = if (deliveryType == "1") shop.d("packagingFee") else 0.0
        val order = newOrder(user, "00", shop, items.map { Triple(item(it), it.i("quantity"), item(it).d("price")) }, deliveryType)
        for (key in listOf("consigneeName", "consigneeMobile", "addressId", "province", "city", "district", "street", "orderDeliveryType", "orderDeliveryTime"))
            order.addProperty(key, req.string(key))
        find("addresses", "addressId", req.string("addressId"))?.let { order.addProperty("lat", it.s("latitude")); order.addProperty("lng", it.s("longitude")) }
        order.addProperty("remake", req.string("remark"))
        order.addProperty("discountAmount", money(discount))
        order.addProperty("column17", money(freight))
        order.addProperty("packAmt", money(packing))
        setAmount(order, money(max(0.0, goods - discount) + freight + packing))
        order.add("orderCoupon", coupons)
        if (req.string("typeThree") == "2") table("buyNow").removeAll { it.asJsonObject.s("userId") == user.s("userId") }
        else items.forEach { remove("cart", it) }
        obj("orderId" to order.s("orderId"))
    }
    route("order/list") { req ->
        val userId = user(req).s("userId")
        val size = req.int("pageSize", 10).coerceAtLeast(1)
        val list = rows("orders").filter { it.s("userId") == userId && it.s("orderType") in (if (req.string("orderType") == "20") listOf("20") else listOf("00", "30", "40")) && (req.string("state").isEmpty() || it.s("state") == req.string("state")) }
            .reversed()
        obj("list" to json(list.drop(req.int("pageNo") * size).take(size)), "totalPage" to (list.size + size - 1) / size)
    }
    route("order/detail") { req -> obj("orders" to order(req).deepCopy().apply { addProperty("currentTimeMillis", time()) }) }
    route("order/cancel") { req ->
        val order = order(req)
        val user = user(req)
        if (order.s("state") !in listOf("1", "2") || groupInstance(order)?.s("state") == "2") throw Refusal("订单当前状态不可取消")
        if (order.s("state") == "2" && order.s("column1") == "3") user.addProperty("balance", money(user.d("balance") + order.d("realTotal")))
        for (line in order.list("orderDetail").map { it.asJsonObject }) (rows("products").firstOrNull { it.s("commodityId") == line.s("skuId") && it.s("shopId") == order.s("shopId") }
            ?: find("products", "commodityId", line.s("skuId")))?.let { it.addProperty("stock", it.i("stock") + line.i("quantity")) }
        groupInstance(order)?.list("members")?.remove(json(user.s("userId")))
        setState(order, "7")
        addTrack(order, "订单已取消")
        Said("订单已取消")
    }
    route("order/delete") { req ->
        val order = order(req)
        if (order.s("state") !in listOf("5", "7", "60", "63", "64")) throw Refusal("订单当前状态不可删除")
        remove("orders", order)
        Said("订单已删除")
    }
    route("order/commitReturn") { req ->
        val order = order(req)
        // 待发货的配送单可退款（订单列表的申请退款），已取货 / 已完成的可退货（returnType "1"）
        val refund = order.s("state") == "2" && order.s("deliveryType") in listOf("1", "9")
        if (!refund && (order.s("state") !in listOf("4", "5") || order.s("returnType") != "1")) throw Refusal("订单当前状态不可申请售后")
        setState(order, "61")
        addTrack(order, if (refund) "已申请退款" else "已申请退货")
        Said("售后申请已提交")
    }
    route("order/pickupCode") { req ->
        val order = order(req)
        if (order.s("state") !in listOf("2", "3") || order.s("deliveryType") == "1" || order.s("pickupCode").isEmpty()
            || groupInstance(order)?.s("state").let { it != null && it != "2" }) throw Refusal("订单暂无取货码")
        val matrix = QRCodeWriter().encode(order.s("pickupCode"), BarcodeFormat.QR_CODE, 240, 240)
        val image = java.awt.image.BufferedImage(240, 240, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 240) for (y in 0 until 240) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val png = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        obj("code" to Base64.getEncoder().encodeToString(png), "address" to order.s("address"))
    }
    route("order/track") { req ->
        val order = order(req)
        if (order.s("deliveryType") != "1") throw Refusal("自提订单无配送轨迹")
        val shop = shop(order.s("shopId"))
        obj("predictTime" to order.s("predictTime"), "carrierRouteList" to JsonArray().apply { order.list("track").reversed().forEach { add(it) } },
            "stationLatitude" to shop.s("latitude"), "stationLongitude" to shop.s("longitude"),
            "consigneeLatitude" to order.s("lat").ifEmpty { shop.s("latitude") }, "consigneeLongitude" to order.s("lng").ifEmpty { shop.s("longitude") })
    }
    // </editor-fold>

    // <editor-fold desc="支付">
    /** Marks the order paid: pickup code, pay type, order-gift coupons, a gift card (礼品卡 delivery), and the activity's own effects. */
    fun paid(order: JsonObject, payType: String) {
        setState(order, "2")
        order.addProperty("payTime", time())
        order.addProperty("column1", payType)
        order.addProperty("pickupCode", (100000 + random.nextInt(900000)).toString())
        if (order.s("deliveryType") == "1") order.addProperty("predictTime", time(Date(System.currentTimeMillis() + setting("sendMinutes").toLong() * 60000)))
        addTrack(order, "支付成功，门店正在配货")
        val userId = order.s("userId")
        for (c in rows("coupons")) if (c.s("orderGiftMin").isNotEmpty() && order.d("orderAmount") >= c.d("orderGiftMin")) grant(userId, c.s("activityId"), order.s("orderId"))
        // 礼品卡：买家持卡，赠送人为买家，卡上是订单的商品（member 区的 giftCards）
        if (order.s("deliveryType") == "3") table("giftCards").add(obj("id" to nextId("G"), "userId" to userId, "orderId" to order.s("orderId"), "state" to "1",
            "sendCardName" to find("users", "userId", userId)?.let { it.s("nickname").ifEmpty { maskMobile(it.s("mobile")) } }, "receiveCardName" to "", "blessing" to "",
            "items" to order.list("orderDetail").deepCopy()))
        when (order.s("orderType")) {
            "20" -> order.addProperty("cutState", "3")
            "60" -> seed("discountCards", "id", order.s("column7"), "优惠卡不存在").list("listCoupon").forEach { grant(userId, it.asString, order.s("orderId")) }
            "10", "11" -> groupInstance(order)?.let { inst ->
                val activity = seed("groupBuys", "activityId", inst.s("activityId"), "活动不存在")
                if (order.s("orderType") == "10") {
                    inst.addProperty("state", "1")
                    inst.addProperty("beginDate", time())
                    inst.addProperty("endDate", time(Date(System.currentTimeMillis() + activity.i("hours") * 3600000L)))
                }
                inst.list("members").add(userId)
                if (inst.list("members").size() >= activity.i("personCount")) inst.addProperty("state", "2")
            }
        }
    }
    /** The code sent by pay/balanceCode; spent once the payment goes through. */
    fun checkPayCode(userId: String, code: String): JsonObject {
        val sent = rows("payCodes").firstOrNull { it.s("userId") == userId }
        if (code.isEmpty() || sent?.s("code") != code) throw Refusal("验证码错误")
        return sent
    }
    fun balancePay(req: ApiRequest): Any? {
        val user = user(req)
        val order = payable(req)
        val code = checkPayCode(user.s("userId"), req.string("code"))
        if (user.d("balance") < order.d("orderAmount")) throw Refusal("余额不足")
        remove("payCodes", code)
        user.addProperty("balance", money(user.d("balance") - order.d("orderAmount")))
        paid(order, "3")
        return null
    }
    /** WeChat pay parameters; the order stays unpaid until WeChat reports payment, which this machine never sees. */
    fun weChatPay(order: JsonObject, amount: Double): JsonObject {
        // WeChat Pay issues the prepay id from its own unified-order call; here it is made up
        // locally from "wx", the order id and the amount's digits without the point, so order
        // NO1001 at 12.50 gets wxNO10011250.
        val pay = sortedMapOf("appId" to setting("wechatAppId"), "partnerId" to setting("wechatPartnerId"), "prepayId" to "wx" + order.s("orderId") + money(amount).replace(".", ""),
            "packageValue" to "Sign=WXPay", "nonceStr" to Integer.toHexString(random.nextInt()), "timeStamp" to (System.currentTimeMillis() / 1000).toString())
        // WeChat signs these parameters under the lowercase names appid, noncestr, package,
        // partnerid, prepayid and timestamp. This text instead joins the map's camelCase keys in
        // their sorted order (appId, nonceStr, packageValue=Sign=WXPay, partnerId, prepayId,
        // timeStamp), then appends the key. So the uppercase MD5 hex on the next line is taken
        // over different text from the one WeChat signs.
        val text = pay.entries.joinToString("&") { "${it.key}=${it.value}" } + "&key=" + setting("wechatKey")
        val sign = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02X".format(it) }
        return json(pay + ("sign" to sign)).asJsonObject
    }

    route("pay/balanceCode") { req ->
        val userId = user(req).s("userId")
        table("payCodes").removeAll { it.asJsonObject.s("userId") == userId }
        table("payCodes").add(obj("userId" to userId, "code" to (100000 + random.nextInt(900000)).toString()))
        null
    }
    route("pay/balance") { req -> balancePay(req) }
    route("grouporder/balancePay") { req -> balancePay(req) }
    route("pay/wechat") { req -> payable(req).let { weChatPay(it, it.d("orderAmount")) } }
    route("grouporder/pay") { req -> payable(req).let { weChatPay(it, it.d("orderAmount")) } }
    route("pay/mixed") { req ->
        val user = user(req)
        val order = payable(req)
        val code = checkPayCode(user.s("userId"), req.string("code"))
        if (user.d("balance") <= 0) throw Refusal("余额不足")
        remove("payCodes", code)
        weChatPay(order, max(0.0, order.d("orderAmount") - user.d("balance")))
    }
    route("pay/zero") { req ->
        val order = payable(req)
        if (order.d("orderAmount") > 0) throw Refusal("订单需支付${order.s("orderAmount")}元")
        paid(order, "")
        null
    }
    route("pay/orderCoupon") { req ->
        val orderId = order(req).s("orderId")
        val given = rows("userCoupons").filter { it.s("fromOrderId") == orderId }
        obj("coupon" to given.isNotEmpty(), "couponAmt" to money(given.sumOf { couponRow(it.s("activityId")).d("faceValue") }))
    }
    // </editor-fold>

    // <editor-fold desc="秒杀、促销、优惠卡">
    route("flashsale/commit") { req ->
        val user = user(req)
        val sale = seed("flashSales", "activityId", req.string("activityId"), "活动不存在")
        if (sale.s("commodityId") != req.string("commodityId")) throw Refusal("活动不存在")
        if (time() < sale.s("beginTime") || time() > sale.s("endTime")) throw Refusal("不在活动时间内")
        if (sale.i("saleVolume") >= sale.i("totalVolume")) throw Refusal("商品已抢光")
        if (rows("orders").any { it.s("userId") == user.s("userId") && it.s("column7") == sale.s("activityId") && it.s("state") != "7" }) throw Refusal("每人限购1件")
        if (req.double("payPrice") != sale.d("activityPrice")) throw Refusal("活动价格已变更")
        val p = activityItem(sale.s("commodityId"), user)
        val order = newOrder(user, "30", shop(p.s("shopId")), listOf(Triple(p, 1, sale.d("activityPrice"))), "7")
        order.addProperty("column7", sale.s("activityId"))
        order.addProperty("remake", req.string("userRemark"))
        sale.addProperty("saleVolume", sale.i("saleVolume") + 1)
        obj("orderId" to order.s("orderId"))
    }
    route("flashsale/detail") { req -> seed("flashSales", "activityId", req.string("activityId"), "活动不存在").deepCopy().apply { addProperty("nowTime", time()) } }
    route("flashsale/list") { _ ->
        json(rows("flashSales").map { sale -> product(sale.s("commodityId")).let { p -> sale.deepCopy().apply {
            addProperty("nowTime", time()); addProperty("commodityName", p.s("commodityName")); addProperty("commodityThumb", p.s("commodityThumb")); addProperty("price", p.s("price"))
        } } })
    }
    route("promote/list") { _ ->
        obj("list" to json(rows("promotions").map { pr -> product(pr.s("commodityId")).let { p ->
            obj("commodityId" to p.s("commodityId"), "commodityJoinActivityId" to pr.s("activityId"), "carouselPhoto1" to p.s("carouselPhoto1"), "activityPrice" to pr.s("activityPrice"),
                "commodityJoin" to obj("commodityName" to p.s("commodityName"), "retailPrice" to pr.s("retailPrice")))
        } }))
    }
    route("promote/shops") { req ->
        val lat = req.double("latitude")
        val lng = req.double("longitude")
        obj("shopList" to json(shopsByDistance(rows("shops").filter { it.s("cityId") == req.string("shopCityId") }, lat, lng)))
    }
    route("promote/commit") { req ->
        val user = user(req)
        val promotion = seed("promotions", "activityId", req.string("activityId"), "活动不存在")
        val shop = shop(req.required("shopId", "请选择自提门店"))
        val order = newOrder(user, "40", shop, listOf(Triple(product(promotion.s("commodityId")), req.int("commodityNum", 1), promotion.d("activityPrice"))), "8")
        order.addProperty("column7", promotion.s("activityId"))
        order.addProperty("remake", req.string("note"))
        obj("orderId" to order.s("orderId"))
    }
    route("card/list") { _ ->
        fun cards(type: String) = json(rows("discountCards").filter { it.s("cardType") == type }.map { card ->
            obj("id" to card.s("id"), "cardName" to card.s("cardName"), "price" to card.s("price"), "listCoupon" to json(card.list("listCoupon").map {
                couponRow(it.asString).let { c -> obj("name" to c.s("name"), "faceValue" to c.s("faceValue")) }
            }))
        })
        obj("mouthCard" to cards("month"), "privilegeCard" to cards("privilege"))
    }
    route("card/rules") { req -> obj("rules" to seed("discountCards", "id", req.string("cardId"), "优惠卡不存在").s("rules")) }
    route("card/commit") { req ->
        val user = user(req)
        val card = seed("discountCards", "id", req.string("productId"), "优惠卡不存在")
        val order = obj("orderId" to nextId("NO"), "userId" to user.s("userId"), "orderType" to "60", "state" to "1", "orderState" to "1", "column7" to card.s("id"),
            "createTime" to time(), "settleAmount" to card.s("price"), "realTotal" to card.s("price"), "orderAmount" to card.s("price"))
        table("orders").add(order)
        obj("orderId" to order.s("orderId"), "payData" to weChatPay(order, order.d("orderAmount")))
    }
    // </editor-fold>

    // <editor-fold desc="拼团">
    fun openInstances(activityId: String) = rows("groupInstances").filter { it.s("activityId") == activityId && it.s("state") == "1" && it.s("endDate") > time() }
    fun instanceRow(inst: JsonObject) = obj("instanceId" to inst.s("instanceId"), "activityId" to inst.s("activityId"), "instanceBeginDate" to inst.s("beginDate"), "instanceEndDate" to inst.s("endDate"),
        "residueTime" to SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(inst.s("endDate")).time - System.currentTimeMillis())
    fun groupOrder(user: JsonObject, activity: JsonObject, type: String, instanceId: String): JsonObject {
        val p = item(activity)
        return newOrder(user, type, shop(p.s("shopId")), listOf(Triple(p, 1, activity.d("activityPrice"))), "2").apply {
            addProperty("column7", activity.s("activityId"))
            addProperty("instanceId", instanceId)
        }
    }
    route("groupbuy/list") { req ->
        val size = req.int("pageSize", 10).coerceAtLeast(1)
        val list = rows("groupBuys").filter { it.s("shopId") == req.string("shopId") }
        obj("totalPage" to (list.size + size - 1) / size, "list" to json(list.drop(req.int("pageNo") * size).take(size)))
    }
    route("groupbuy/instances") { req ->
        val size = req.int("pageSize", 10).coerceAtLeast(1)
        val list = rows("groupBuys").filter { it.s("shopId") == req.string("shopId") }.flatMap { openInstances(it.s("activityId")) }
        obj("list" to json(list.drop(req.int("pageNo") * size).take(size).map { instanceRow(it) }))
    }
    route("groupbuy/detail") { req -> seed("groupBuys", "activityId", req.string("activityId"), "活动不存在") }
    route("groupbuy/activityInstances") { req -> json(openInstances(req.string("activityId")).map { instanceRow(it) }) }
    route("groupbuy/create") { req ->
        val user = user(req)
        val activity = seed("groupBuys", "activityId", req.string("activityId"), "活动不存在")
        val inst = obj("instanceId" to nextId("GI"), "activityId" to activity.s("activityId"), "headUserId" to user.s("userId"), "state" to "0", "members" to JsonArray())
        val order = groupOrder(user, activity, "10", inst.s("instanceId"))
        table("groupInstances").add(inst)
        obj("orderId" to order.s("orderId"))
    }
    route("groupbuy/join") { req ->
        val user = user(req)
        val inst = rows("groupInstances").firstOrNull { it.s("instanceId") == req.string("instanceId") && it.s("state") == "1" && it.s("endDate") > time() }
            ?: throw Refusal("该团已结束")
        if (inst.list("members").any { it.asString == user.s("userId") }) throw Refusal("您已在团中")
        obj("orderId" to groupOrder(user, seed("groupBuys", "activityId", inst.s("activityId"), "活动不存在"), "11", inst.s("instanceId")).s("orderId"))
    }
    fun groupOrderRow(order: JsonObject): JsonObject {
        val inst = groupInstance(order) ?: throw Refusal("订单不存在")
        val activity = seed("groupBuys", "activityId", inst.s("activityId"), "活动不存在")
        val state = when {
            order.s("state") == "7" -> "已取消"
            order.s("state") == "1" -> "待付款"
            order.s("state") in listOf("4", "5") -> "已取货"
            inst.s("state") == "2" -> "待取货"
            inst.s("endDate") < time() -> "拼团失败"
            else -> "拼团中"
        }
        val members = inst.list("members").map { id -> find("users", "userId", id.asString) }
        return obj("orderCode" to order.s("orderId"), "instanceId" to inst.s("instanceId"), "orderState" to state, "surplus" to (activity.i("personCount") - members.size).toString(),
            "thumbPhoto" to activity.s("thumbPhoto"), "commodityName" to activity.s("commodityName"), "activityPrice" to activity.s("activityPrice"),
            "commodityPrice" to activity.s("commodityPrice"), "commoditySize" to activity.s("commoditySize"), "orderAmount" to order.d("realTotal"), "orderDate" to order.s("createTime"),
            "unifiedOrder" to if (state == "待付款") 1 else 0, "shareInstance" to if (state == "拼团中") 1 else 0, "deliveryCode" to if (state == "待取货") 1 else 0,
            "returnType" to order.s("returnType"), "instanceBeginDate" to inst.s("beginDate"), "instanceEndDate" to inst.s("endDate"),
            "user" to json(members.map { u -> obj("avatarUrl" to u?.s("avatarUrl"), "nickname" to u?.s("nickname"), "isHead" to if (u?.s("userId") == inst.s("headUserId")) 1 else 0) }))
    }
    route("grouporder/detail") { req -> groupOrderRow(order(req)) }
    route("grouporder/list") { req ->
        val userId = user(req).s("userId")
        val list = rows("orders").filter { it.s("userId") == userId && it.s("orderType") in listOf("10", "11") }.reversed()
        obj("list" to json(list.map { groupOrderRow(it).apply { addProperty("orderId", it.s("orderId")) } }))
    }
    // </editor-fold>

    // <editor-fold desc="砍价">
    fun cutModel(order: JsonObject): JsonObject {
        val activity = seed("cutActivities", "activityId", order.s("column7"), "活动不存在")
        val owner = find("users", "userId", order.s("userId"))
        val expired = order.s("expirationTime").toLong() < System.currentTimeMillis()
        return activity.deepCopy().apply {
            for (key in listOf("orderId", "realTimePrice", "helpTimes", "expirationTime", "changeTime", "activityHelpRecordList")) add(key, order.get(key))
            addProperty("createTime", parseTime(order.s("createTime"))?.time)
            addProperty("state", order.s("cutState"))
            addProperty("column1", if (expired && order.s("cutState") == "1") "3" else order.s("cutColumn1"))
            addProperty("imageUrl", activity.s("commActivityPhoto"))
            addProperty("userName", owner?.s("nickname"))
            addProperty("wxAvatarUrl", owner?.s("avatarUrl"))
            addProperty("userMobile", owner?.s("mobile"))
            addProperty("expiration_time", time(Date(order.s("expirationTime").toLong())))
        }
    }
    fun cutOrder(userId: String, activityId: String) =
        rows("orders").lastOrNull { it.s("orderType") == "20" && it.s("userId") == userId && it.s("column7") == activityId && it.s("state") != "7" }

    route("cut/list") { _ ->
        obj("datas" to json(rows("cutActivities").map { a -> obj("activityId" to a.s("activityId"), "skuId" to a.s("skuId"), "commActivityPhoto" to a.s("commActivityPhoto"),
            "commActivityName" to a.s("commActivityName"), "commName" to product(a.s("skuId")).s("commodityName"), "commFloorPrice" to a.s("floorPrice"),
            "commOriginalPrice" to a.s("unitPrice"), "browseNum" to a.s("browseNum").ifEmpty { "0" }) }))
    }
    route("cut/detail") { req ->
        val activity = seed("cutActivities", "activityId", req.string("activityId"), "活动不存在")
        activity.deepCopy().apply {
            val own = cutOrder(req.userId, activity.s("activityId"))
            addProperty("isUserId", if (own != null) "1" else "0")
            add("commModel", own?.let { cutModel(it) })
        }
    }
    route("cut/attention") { req ->
        val user = user(req)
        val activity = seed("cutActivities", "activityId", req.string("activityId"), "活动不存在")
        if (activity.i("commNum") <= 0) throw Refusal("商品已抢光")
        if (cutOrder(user.s("userId"), activity.s("activityId")) != null) throw Refusal("您已参与该砍价")
        val p = activityItem(activity.s("skuId"), user)
        val order = newOrder(user, "20", shop(p.s("shopId")), listOf(Triple(p, 1, activity.d("unitPrice"))), "2")
        val now = System.currentTimeMillis()
        for ((k, v) in listOf("column7" to activity.s("activityId"), "cutState" to "1", "cutColumn1" to "1", "realTimePrice" to activity.s("unitPrice"), "helpTimes" to "0",
            "expirationTime" to (now + activity.i("hours") * 3600000L).toString(), "changeTime" to "0")) order.addProperty(k, v)
        order.add("activityHelpRecordList", JsonArray())
        activity.addProperty("commNum", activity.i("commNum") - 1)
        obj("orderId" to order.s("orderId"))
    }
    route("cut/orderDetail") { req ->
        val order = rows("orders").firstOrNull { it.s("orderId") == req.string("orderId") && it.s("orderType") == "20" } ?: throw Refusal("订单不存在")
        val helped = order.list("activityHelpRecordList").any { it.asJsonObject.s("userId") == req.userId }
        obj("commModel" to cutModel(order), "isUserId" to if (order.s("userId") == req.userId || helped) "1" else "0", "helpOrderId" to cutOrder(req.userId, order.s("column7"))?.s("orderId"))
    }
    route("cut/help") { req ->
        val helper = user(req)
        val order = rows("orders").firstOrNull { it.s("orderId") == req.string("orderId") && it.s("orderType") == "20" } ?: throw Refusal("订单不存在")
        if (order.s("userId") == helper.s("userId")) throw Refusal("不能给自己砍价")
        if (cutModel(order).s("column1") != "1" || order.s("cutState") != "1") throw Refusal("砍价已结束")
        val records = order.list("activityHelpRecordList")
        if (records.any { it.asJsonObject.s("userId") == helper.s("userId") }) throw Refusal("您已帮好友砍过了")
        val activity = seed("cutActivities", "activityId", order.s("column7"), "活动不存在")
        val step = (activity.d("unitPrice") - activity.d("floorPrice")) / activity.i("powerFrequency")
        val price = max(activity.d("floorPrice"), order.d("realTimePrice") - step)
        records.add(obj("userId" to helper.s("userId"), "userName" to helper.s("nickname"), "wxAvatarUrl" to helper.s("avatarUrl"), "create_time" to time(),
            "helpPrice" to money(order.d("realTimePrice") - price)))
        order.addProperty("realTimePrice", money(price))
        order.addProperty("helpTimes", records.size().toString())
        if (price <= activity.d("floorPrice")) order.addProperty("cutColumn1", "2")
        Said("成功帮好友砍掉${records.last().asJsonObject.s("helpPrice")}元")
    }
    route("cut/payNow") { req ->
        val order = order(req)
        if (order.s("orderType") != "20" || order.s("cutState") != "1") throw Refusal("订单状态已变更")
        order.addProperty("cutState", "2")
        order.addProperty("changeTime", System.currentTimeMillis().toString())
        setAmount(order, order.s("realTimePrice"))
        Said("请在30分钟内完成支付")
    }
    // </editor-fold>

    // <editor-fold desc="评价">
    route("comment/info") { req ->
        val order = order(req)
        obj("merchantId" to order.s("shopId"), "merchantName" to order.s("stationName"),
            "isEvaluate" to if (rows("comments").any { it.s("orderId") == order.s("orderId") }) "1" else "0", "deliveryType" to order.s("deliveryType"))
    }
    route("comment/add") { req ->
        val user = user(req)
        val order = order(req)
        if (order.s("state") != "4") throw Refusal("订单当前不可评价")
        val content = req.required("evaluationContent", "请输入评价内容")
        val grades = listOf("communityGrade", "merchantGrade", "logisticsGrade").map { it to req.double(it) }
        if (grades.any { it.second !in 1.0..5.0 }) throw Refusal("请为订单评分")
        table("comments").add(obj("commentId" to nextId("CM"), "orderId" to order.s("orderId"), "userId" to user.s("userId"), "commodityId" to req.string("commodityId"),
            "shopId" to order.s("shopId"), "evaluationContent" to content, "labels" to req.string("labels"), "userPhoto" to req.string("userPhoto"), "createTime" to time()).apply { grades.forEach { (k, v) -> addProperty(k, v) } })
        setState(order, "5")
        addTrack(order, "已评价")
        Said("评价成功")
    }
    // </editor-fold>
}
