// Part of the shop's server stand-in (see ShopServer.kt): the endpoints of the member area: real name, user info, wallet
// and assets, VIP cards (bought as orders of type 50 in the shared "orders" table), invites and gift cards.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Calendar
import java.util.Date
import java.util.Random

/** A VIP order counts once paid: state "1" is 待付款 and "7" 已取消 (Constant.ORDER_STATUS). */
private fun JsonObject.isPaid() = str("orderState").let { it.isNotEmpty() && it != "1" && it != "7" }

private fun JsonObject.paidTime() = parseTime(str("payTime").ifEmpty { str("createTime") }) ?: Date()

private fun ShopServer.paidVipOrders(predicate: (JsonObject) -> Boolean) =
    rows("orders").filter { it.str("orderType") == "50" && it.isPaid() && predicate(it) }.sortedBy { it.paidTime() }

/** The card's state for the user: ("0" never bought | "1" valid | "2" expired, end date). */
private fun ShopServer.vipState(user: JsonObject, card: JsonObject): Pair<String, Date?> {
    var end: Date? = null
    for (order in paidVipOrders { it.str("userId") == user.str("userId") && it.str("vipId") == card.str("vipId") }) {
        val start = Calendar.getInstance()
        start.time = maxOf(order.paidTime(), end ?: order.paidTime())
        start.add(Calendar.MONTH, card.get("months").asInt)
        end = start.time
    }
    return (if (end == null) "0" else if (end.after(Date())) "1" else "2") to end
}

/** A member (of the card type, or of any) whose card is valid; the trade area prices for members with it. */
internal fun ShopServer.isVip(user: JsonObject, vipType: String? = null) =
    rows("vipCards").any { (vipType == null || it.str("vipType") == vipType) && vipState(user, it).first == "1" }

internal fun ShopServer.memberRoutes() {
    fun claimed(user: JsonObject, kind: String, key: String) =
        rows("vipClaims").any { it.str("userId") == user.str("userId") && it.str("kind") == kind && it.str("key") == key }

    /** Records a claim; a coupon claim also gives the user a coupon (a trade "coupons" activity) in "userCoupons". */
    fun claim(user: JsonObject, kind: String, key: String, couponId: String?) {
        table("vipClaims").add(json(mapOf("userId" to user.str("userId"), "kind" to kind, "key" to key, "time" to now())))
        if (couponId != null) table("userCoupons").add(json(mapOf("code" to nextId("CP"), "userId" to user.str("userId"), "activityId" to couponId, "used" to "false", "fromOrderId" to "")))
    }

    fun birthdayMonthNow(user: JsonObject) =
        user.str("birthday").length >= 7 && user.str("birthday").substring(5, 7) == SimpleDateFormat("MM").format(Date())

    fun year() = SimpleDateFormat("yyyy").format(Date())

    fun card(user: JsonObject, id: String, key: String = "id") =
        rows("giftCards").firstOrNull { it.str(key) == id && it.str("userId") == user.str("userId") } ?: throw Refusal("礼品卡不存在")

    fun invitees(user: JsonObject) = rows("users").filter { it.str("inviterId") == user.str("userId") }.sortedByDescending { it.str("createDate") }

    fun hasPaidOrder(user: JsonObject) = rows("orders").any { it.str("userId") == user.str("userId") && it.isPaid() }

    // <editor-fold desc="mine">
    route("mine/realAuthState") { req -> currentUser(req).str("authState").ifEmpty { "0" } }

    route("mine/realAuth") { req ->
        val user = currentUser(req)
        if (req.string("imageType") !in listOf("idCard", "drivingLicense")) throw Refusal("请选择证件类型")
        val image = req.required("imageData", "请上传证件照片")
        if (runCatching { Base64.getMimeDecoder().decode(image) }.getOrNull()?.isNotEmpty() != true) throw Refusal("证件照片无法识别")
        user.addProperty("authState", "1")
        user.addProperty("authType", req.string("imageType"))
        null
    }

    route("mine/walletInfo") { req ->
        val user = currentUser(req)
        mapOf("state" to (user.get("walletState")?.asInt ?: 0), "passwordState" to (user.get("payPasswordState")?.asInt ?: 0))
    }

    route("mine/walletOpen") { req ->
        val user = currentUser(req)
        if (user.get("walletState")?.asInt == 1) throw Refusal("钱包已开通")
        user.addProperty("walletState", 1)
        null
    }

    route("mine/findUserShop") { req ->
        mapOf("resultShopUser" to (currentUser(req).get("shopUser") ?: json(mapOf("audit" to "4", "valid" to "1", "failedCause" to ""))))
    }

    route("mine/assetInfo") { req ->
        val user = currentUser(req)
        val id = user.str("userId")
        mapOf(
            "balance" to user.str("balance").toDouble(), "credit" to (user.str("credit").toDoubleOrNull() ?: 0.0),
            "coupon" to rows("userCoupons").count { it.str("userId") == id && it.str("used") != "true" },
            "favorite" to rows("favorites").count { it.str("userId") == id }
        )
    }

    route("mine/vipTip") { _ -> table("vipTips") }

    route("mine/balance") { req -> mapOf("balance" to currentUser(req).str("balance").toDouble()) }

    // Balance records: "0" the recharges, "1" what was paid from the balance (order pay type "3") and given back on cancelling.
    route("mine/balanceRecords") { req ->
        val id = currentUser(req).str("userId")
        val list = if (req.string("type") == "0") rows("balanceRecharges").filter { it.str("userId") == id }.map {
            mapOf("action" to "recharge", "occur" to it.str("occur").toDouble(), "tran_time" to it.str("time"))
        } else rows("orders").filter { it.str("userId") == id && it.str("column1") == "3" && it.str("payTime").isNotEmpty() }.flatMap {
            val consume = mapOf("action" to "consume", "occur" to it.str("orderAmount").toDouble(), "tran_time" to it.str("payTime"))
            if (it.str("state") == "7") listOf(consume, consume + ("action" to "restore")) else listOf(consume)
        }
        mapOf("list" to list.sortedByDescending { it["tran_time"] as String })
    }

    route("mine/collectList") { req ->
        mapOf("list" to rows("favorites").filter { it.str("userId") == currentUser(req).str("userId") }.mapNotNull { fav ->
            find("products", "commodityId", fav.str("commodityId"))?.let {
                mapOf("commodityId" to it.str("commodityId"), "commodityThumb" to it.str("commodityThumb"), "commodityJoin" to mapOf(
                    "commodityName" to it.str("commodityName"), "retailPrice" to it.str("price"), "commoditySize" to it.str("commoditySize"), "qty" to it.str("stock")))
            }
        })
    }

    route("mine/feedback") { req ->
        table("feedbacks").add(json(mapOf("userId" to currentUser(req).str("userId"), "content" to req.required("content", "请填写反馈内容"), "time" to now())))
        null
    }

    route("mine/accountDestroy") { req ->
        val user = currentUser(req)
        table("users").remove(user)
        null
    }

    route("mine/hobbies") { _ -> rows("hobbies").map { it.str("name") } }

    route("mine/userInfo") { req ->
        val user = currentUser(req)
        mapOf(
            "gender" to user.str("gender"), "birthday" to user.str("birthday"), "area" to user.str("area"),
            "mail" to user.str("mail"), "info" to user.str("info"), "hobby" to user.array("hobby")
        )
    }

    route("mine/userInfoEdit") { req ->
        val user = currentUser(req)
        val gender = req.required("gender", "请选择性别")
        val birthday = req.required("birthday", "请选择生日")
        val format = SimpleDateFormat("yyyy-MM-dd").apply { isLenient = false }
        if (runCatching { format.parse(birthday) }.getOrNull()?.before(Date()) != true) throw Refusal("生日不正确")
        if (user.str("birthday").isNotEmpty() && user.str("birthday") != birthday) throw Refusal("生日不可修改")
        val mail = req.string("mail")
        if (mail.isNotEmpty() && !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(mail)) throw Refusal("邮箱格式不正确")
        if (req.string("info").length > 30) throw Refusal("个性签名不能超过30字")
        for ((key, value) in listOf("gender" to gender, "birthday" to birthday, "area" to req.string("area"), "mail" to mail, "info" to req.string("info"))) {
            user.addProperty(key, value)
        }
        user.add("hobby", req.params.get("hobby")?.takeIf { it.isJsonArray } ?: JsonArray())
        null
    }
    // </editor-fold>

    // <editor-fold desc="vip">
    route("vip/info") { req ->
        val user = currentUser(req)
        val card = rows("vipCards").firstOrNull { it.str("vipType") == req.string("vipType") } ?: throw Refusal("会员卡不存在")
        val (state, end) = vipState(user, card)
        mapOf(
            "vipState" to state, "vipId" to card.str("vipId"), "vipName" to card.str("vipName"), "vipPrice" to card.str("vipPrice").toDouble(),
            "vipEndDate" to (end?.let { SimpleDateFormat("yyyy-MM-dd").format(it) } ?: ""),
            "userImage" to user.str("avatarUrl"), "userNickname" to user.str("nickname").ifEmpty { maskMobile(user.str("mobile")) }
        )
    }

    // A card bought is an unpaid order of type 50 in the shared "orders" table; paying it (the trade area's pay routes)
    // makes it count in vip/info.
    route("vip/pay") { req ->
        val user = currentUser(req)
        val card = find("vipCards", "vipId", req.string("vipId")) ?: throw Refusal("会员卡不存在")
        if (req.string("payType") != "0") throw Refusal("会员卡仅支持微信支付")
        val orderId = nextId("VO")
        table("orders").add(json(mapOf(
            "orderId" to orderId, "userId" to user.str("userId"), "orderType" to "50", "orderState" to "1",
            "orderAmount" to card.str("vipPrice"), "vipId" to card.str("vipId"), "shopId" to req.string("shopId"),
            "inviteCode" to req.string("inviteCode"), "payType" to "0", "createTime" to now(), "items" to emptyList<Any>()
        )))
        weChatPayParams(orderId)
    }

    route("vip/rights") { req -> rows("vipRights").filter { it.str("vipType") == req.string("vipType") } }

    route("vip/activities") { _ -> table("vipActivities") }

    route("vip/birthdayCouponCheck") { req ->
        val user = currentUser(req)
        mapOf("birthdayCoupon" to (isVip(user, "0") && birthdayMonthNow(user) && !claimed(user, "birthday", year())))
    }

    route("vip/birthdayCouponAcquire") { req ->
        val user = currentUser(req)
        when {
            !isVip(user, "0") -> throw Refusal("开通年卡会员后可领取")
            user.str("birthday").isEmpty() -> throw Refusal("请先完善生日信息")
            !birthdayMonthNow(user) -> throw Refusal("生日当月才可领取")
            claimed(user, "birthday", year()) -> throw Refusal("今年已领取过生日礼")
        }
        claim(user, "birthday", year(), systemValue("vip_birthday_coupon"))
        null
    }

    route("vip/couponCheck") { req ->
        val user = currentUser(req)
        rows("vipCoupons").filter { !claimed(user, "coupon", it.str("couponType")) }
    }

    route("vip/couponAcquire") { req ->
        val user = currentUser(req)
        val coupon = find("vipCoupons", "couponType", req.required("couponType", "优惠券不存在")) ?: throw Refusal("优惠券不存在")
        if (!isVip(user)) throw Refusal("开通会员后可领取")
        if (claimed(user, "coupon", coupon.str("couponType"))) throw Refusal("已领取")
        claim(user, "coupon", coupon.str("couponType"), coupon.str("couponId"))
        null
    }

    fun paySuccessAvailable(user: JsonObject) =
        paidVipOrders { it.str("userId") == user.str("userId") }.size - rows("vipClaims").count { it.str("userId") == user.str("userId") && it.str("kind") == "paySuccess" }

    route("vip/paySuccessSummary") { req -> mapOf("availableQuantity" to paySuccessAvailable(currentUser(req)).toString()) }

    route("vip/paySuccessActivities") { _ -> table("vipGiftActivities") }

    route("vip/paySuccessAcquire") { req ->
        val user = currentUser(req)
        val activity = find("vipGiftActivities", "activityId", req.string("activityId")) ?: throw Refusal("活动不存在")
        if (paySuccessAvailable(user) <= 0) throw Refusal("暂无可领取的开卡礼")
        claim(user, "paySuccess", activity.str("activityId"), activity.str("couponId").ifEmpty { null })
        null
    }
    // </editor-fold>

    // <editor-fold desc="invites">
    route("invite/list") { req ->
        val users = invitees(currentUser(req))
        mapOf("total" to users.size, "userList" to users.map {
            mapOf("wxAvatarUrl" to it.str("avatarUrl"), "wxNickname" to it.str("nickname"), "createDate" to it.str("createDate"), "mobile" to maskMobile(it.str("mobile")))
        })
    }

    route("invite/vipList") { req ->
        val user = currentUser(req)
        val orders = paidVipOrders { it.str("inviteCode").let { code -> code.isNotEmpty() && (code == user.str("userCode") || code == user.str("userId")) } }.reversed()
        mapOf("total" to orders.size, "list" to orders.map { order ->
            val buyer = find("users", "userId", order.str("userId")) ?: JsonObject()
            mapOf("avatar" to buyer.str("avatarUrl"), "nickname" to buyer.str("nickname"), "date" to order.str("payTime").ifEmpty { order.str("createTime") }, "mobile" to maskMobile(buyer.str("mobile")))
        })
    }

    // Invite-to-earn: a friend who came through it (login source "1") earns the inviter the reward once he has a paid order.
    val reward = { systemValue("invite_get_money_reward").toDoubleOrNull() ?: 0.0 }

    route("invite/moneyRecords") { req ->
        mapOf("list" to invitees(currentUser(req)).filter { it.str("source") == "1" }.map {
            val ordered = hasPaidOrder(it)
            mapOf("nickname" to it.str("nickname"), "avatarUrl" to it.str("avatarUrl"), "mobile" to maskMobile(it.str("mobile")),
                "createDate" to it.str("createDate"), "ordered" to ordered, "money" to money(if (ordered) reward() else 0.0))
        })
    }

    route("invite/moneyFinished") { req ->
        val finished = rows("users").map { user -> user to invitees(user).count { it.str("source") == "1" && hasPaidOrder(it) } }.filter { it.second > 0 }
        mapOf("list" to page(finished, req.int("page", 1), req.int("pageSize", 20)).map { (user, count) ->
            mapOf("mobile" to user.str("mobile").takeLast(4), "money" to money(count * reward()))
        })
    }

    fun giftActivity() = rows("inviteGiftActivity").firstOrNull() ?: throw Refusal("活动未开始")

    /** Users each with the friends they invited during the invite-gift activity, most first. */
    fun giftRanking(activity: JsonObject) = rows("users").map { user ->
        user to invitees(user).filter { it.str("createDate") >= activity.str("startTime") && it.str("createDate") <= activity.str("endTime") }
    }.filter { it.second.isNotEmpty() }.sortedByDescending { it.second.size }

    route("invite/gift") { req ->
        val user = currentUser(req)
        val activity = giftActivity()
        val ranking = giftRanking(activity)
        val mine = ranking.firstOrNull { it.first.str("userId") == user.str("userId") }?.second ?: emptyList()
        val stages = activity.array("stages").map { it.asJsonObject }.sortedBy { it.get("userNum").asInt }
        val reached = stages.filter { it.get("userNum").asInt <= mine.size }
        val next = stages.firstOrNull { it.get("userNum").asInt > mine.size }
        mapOf(
            "avtivityContent" to stages.mapIndexed { i, s -> mapOf("stageNum" to "${i + 1}", "userNum" to s.str("userNum"), "couponNum" to s.str("couponNum")) },
            "userNum" to mine.size.toString(),
            "ranking" to ranking.indexOfFirst { it.first.str("userId") == user.str("userId") }.takeIf { it >= 0 }?.let { "${it + 1}" },
            "stageNum" to "${(reached.size + 1).coerceAtMost(stages.size)}",
            "userNumNext" to "${(next?.get("userNum")?.asInt ?: mine.size) - mine.size}",
            "couponNum" to (next?.str("couponNum") ?: ""),
            "userList" to mine.map { it.str("avatarUrl") },
            "userHaveCoupon" to reached.sumOf { it.str("couponNum").toInt() }.toString(),
            "startTime" to activity.str("startTime"), "endTime" to activity.str("endTime")
        )
    }

    route("invite/giftRanking") { _ ->
        mapOf("list" to giftRanking(giftActivity()).map { (user, friends) ->
            mapOf("wxName" to user.str("nickname").ifEmpty { maskMobile(user.str("mobile")) }, "model" to maskMobile(user.str("mobile")), "countNum" to friends.size)
        })
    }
    // </editor-fold>

    // <editor-fold desc="gift cards">
    route("giftCard/list") { req ->
        val user = currentUser(req)
        val cards = rows("giftCards").filter { it.str("userId") == user.str("userId") }
        mapOf("total" to cards.size, "list" to page(cards, req.int("pageNo", 1), req.int("pageSize", 20)).map {
            mapOf("id" to it.str("id"), "orderId" to it.str("orderId"), "state" to it.str("state"), "sendCardName" to it.str("sendCardName"),
                "column1" to it.str("sendCardName"), "receiveCardName" to it.str("receiveCardName"), "orderDetail" to it.array("items"))
        })
    }

    route("giftCard/detail") { req ->
        val card = card(currentUser(req), req.string("id"))
        mapOf("data" to mapOf("orderId" to card.str("orderId"), "sendCardName" to card.str("sendCardName"), "state" to card.str("state"),
            "orderList" to mapOf("orderDetail" to card.array("items"))))
    }

    route("giftCard/createCode") { req ->
        val card = card(currentUser(req), req.string("id"))
        if (card.str("state") == "3") throw Refusal("礼品卡已使用")
        card.addProperty("state", "2")
        // the card's goods are picked up as a paid self-pickup order: the trade area's order/pickupCode shows its code
        if (find("orders", "orderId", card.str("orderId")) == null) table("orders").add(json(mapOf(
            "orderId" to card.str("orderId"), "userId" to card.str("userId"), "orderType" to "70", "orderState" to "2", "state" to "2",
            "deliveryType" to "2", "orderAmount" to "0.00", "payTime" to now(), "pickupCode" to (100000 + Random().nextInt(900000)).toString()
        )))
        Said("提货码已生成")
    }

    route("giftCard/blessing") { req ->
        val card = card(currentUser(req), req.string("giftId"))
        val blessing = req.required("blessing", "请填写赠言")
        if (card.str("state") != "1") throw Refusal("礼品卡已使用，不能转赠")
        card.addProperty("blessing", blessing)
        Said("赠言已保存")
    }

    route("giftCard/shops") { req ->
        // a self-pickup order of the user, or a gift card's order
        val user = currentUser(req)
        if (rows("orders").none { it.str("orderId") == req.string("orderId") && it.str("userId") == user.str("userId") }) card(user, req.string("orderId"), "orderId")
        mapOf("shopList" to shopsByDistance(rows("shops"), req.double("lat"), req.double("lng")).map {
            mapOf("shopId" to it.str("shopId"), "shopName" to it.str("shopName"), "kilometer" to it.str("kilometer"), "tel" to it.str("phone"), "shopAddress" to it.str("shopAddress"))
        })
    }
    // </editor-fold>
}
