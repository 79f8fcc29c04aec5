// Part of the shop's server stand-in (see ShopServer.kt): the endpoints of the catalog area (products, search, home,
// activities, wine houses, addresses).
package server

import com.google.gson.JsonElement
import com.google.gson.JsonObject

internal fun ShopServer.catalogRoutes() {
    route("product/labelList") { mapOf("commodityLabelList" to table("commodityLabels")) }

    route("product/list") { req ->
        val content = req.string("content")
        if (content.isNotEmpty() && req.userId.isNotEmpty()) {
            table("searchHistory").removeAll { it.obj.str("userId") == req.userId && it.obj.str("seekContent") == content }
            table("searchHistory").add(json(mapOf("userId" to req.userId, "seekContent" to content)))
        }
        val shopId = req.string("storeId")
        shopsAt(req, shopId)
        var list = rows("products").filter { shopId.isEmpty() || it.str("shopId") == shopId }.distinctBy { it.str("commodityId") }
            .filter { content.isEmpty() || it.str("commodityName").contains(content, true) }
            .filter { req.string("firstClassifyId").isEmpty() || it.str("firstClassifyId") == req.string("firstClassifyId") }
            .filter { req.string("labelingId").isEmpty() || req.string("labelingId") in it.strings("labels") }
        when (req.string("haveGoods")) {
            "1" -> list = list.filter { it.num("stock") > 0 }
            "2" -> list = list.filter { it.num("stock") <= 0 }
        }
        for ((field, rank) in listOf("price" to "priceRank", "cumulativeNum" to "discountRank")) {
            when (req.string(rank)) {
                "1" -> list = list.sortedBy { it.num(field) }
                "2" -> list = list.sortedByDescending { it.num(field) }
            }
        }
        pageOf(list.map { commodity(it) }, req.int("pageNo", 1), req.int("pageSize"), "commodityList")
    }

    route("product/detail") { req ->
        shopsAt(req, req.string("shopId"))
        val id = req.string("commodityId")
        val inShop = rows("products").firstOrNull { it.str("commodityId") == id && it.str("shopId") == req.string("shopId") }
        val info = commodity(inShop ?: product(id))
        if (inShop == null) info.addProperty("qty", "0")
        rows("promotions").firstOrNull { it.str("commodityId") == id }?.let { info.addProperty("activityStock", it.str("stock")) }
        val gifts = activities("buyGive").filter { it.str("commodityId") == id }
        info.add("activityAbComms", json(gifts.flatMap { a ->
            a.list("gifts").map {
                val gift = rows("products").firstOrNull { p -> p.str("commodityId") == it.str("commodityId") && p.str("shopId") == req.string("shopId") }
                mapOf("commName" to product(it.str("commodityId")).str("commodityName"), "commNum" to it.str("num"),
                    "isUseNum" to (gift?.str("stock") ?: "0"), "commodityId" to it.str("commodityId"), "activityId" to a.str("activityId"))
            }
        }))
        info.addProperty("buyAGiveBNum", gifts.firstOrNull()?.str("buyNum") ?: "")
        info.add("rulesGiftComms", json(activities("fullGift").filter { id in it.strings("commodityIds") }.map { a ->
            mapOf("rulesBeforeWord" to a.str("rulesBeforeWord"), "firstVariate" to a.str("firstVariate"), "rulesMiddleWord" to a.str("rulesMiddleWord"),
                "saleActivityRulesGiftList" to a.list("gifts").map {
                    mapOf("goodId" to it.str("commodityId"), "goodName" to product(it.str("commodityId")).str("commodityName"),
                        "num" to it.str("num"), "column1" to it.str("column1"))
                })
        }))
        val spu = info.str("spuId")
        val sizes = rows("products").filter { it.str("commodityId") == id || (spu.isNotEmpty() && it.str("spuId") == spu) }.distinctBy { it.str("commodityId") }
        val added = rows("favorites").any { it.str("userId") == req.userId && it.str("commodityId") == id }
        mapOf("isAddShop" to if (req.userId.isEmpty()) "" else if (added) "2" else "1", "commodityInfo1" to info,
            "sizeList" to sizes.map { mapOf("commodityId" to it.str("commodityId"), "commoditySize" to it.str("commoditySize")) })
    }

    route("product/limitCommNum") { req ->
        for (item in req.params.list("items")) {
            val p = product(item.str("commodityId"))
            val count = item.str("commodityNumber").toIntOrNull() ?: 0
            if (count <= 0) throw Refusal("请选择购买数量")
            val limit = p.num("limitNum").toInt()
            if (limit in 1 until count) throw Refusal("${p.str("commodityName")}每次限购${limit}件")
        }
        null
    }

    route("product/addAtonce") { req ->
        val user = currentUser(req)
        val userId = user.str("userId")
        val id = product(req.string("commodityID")).str("commodityId")
        val count = req.int("commodityInfo")
        if (count <= 0) throw Refusal("请选择购买数量")
        table("buyNow").removeAll { it.obj.str("userId") == userId }
        table("buyNow").add(json(mapOf("userId" to userId, "commodityId" to id, "shopId" to user.str("shopId"), "quantity" to count,
            "frozenCount" to req.int("commodityOperationID"))))
        null
    }

    route("product/addUserShopComm") { req ->
        val userId = currentUser(req).str("userId")
        val id = product(req.string("commodityID")).str("commodityId")
        if (rows("favorites").any { it.str("userId") == userId && it.str("commodityId") == id }) throw Refusal("已添加")
        table("favorites").add(json(mapOf("userId" to userId, "commodityId" to id)))
        null
    }

    route("product/merchantList") { req ->
        val id = req.string("commodityId")
        val shops = rows("shops").filter { s ->
            s.str("cityId") == req.string("shopCityId") &&
                rows("products").any { it.str("shopId") == s.str("shopId") && it.str("commodityId") == id && it.num("stock") > 0 }
        }
        mapOf("shopList" to shopsByDistance(shops, req.double("latitude"), req.double("longitude")))
    }

    // 商品券：productCoupons 把商品连到 trade 的 coupons 活动，领到的券记在 userCoupons
    route("product/couponAcquire") { req ->
        val userId = currentUser(req).str("userId")
        val activityId = req.string("activityId")
        if (rows("productCoupons").none { it.str("activityId") == activityId && req.string("commodityId") in it.strings("commodityIds") }) throw Refusal("该商品无此优惠券")
        val coupon = find("coupons", "activityId", activityId) ?: throw Refusal("优惠券不存在")
        val mine = rows("userCoupons").count { it.str("userId") == userId && it.str("activityId") == activityId }
        if (coupon.num("acquired") >= coupon.num("totalQuantity")) throw Refusal("优惠券已领完")
        if (mine >= coupon.num("perUser")) throw Refusal("已达领取上限")
        table("userCoupons").add(json(mapOf("code" to nextId("CP"), "userId" to userId, "activityId" to activityId, "used" to "false", "fromOrderId" to "")))
        val acquired = coupon.num("acquired").toInt() + 1
        coupon.addProperty("acquired", acquired)
        mapOf("list" to listOf(mapOf("activityId" to activityId, "notUseProvideQuantity" to coupon.num("totalQuantity").toInt() - acquired,
            "acquiredNum" to mine + 1, "totalAcquire" to acquired)))
    }

    route("product/couponList") { req ->
        fun row(coupon: JsonObject) = rows("userCoupons").count { it.str("userId") == req.userId && it.str("activityId") == coupon.str("activityId") }.let { mine ->
            mapOf("activityId" to coupon.str("activityId"), "notUseProvideQuantity" to coupon.num("totalQuantity").toInt() - coupon.num("acquired").toInt(),
                "acquiredNum" to mine, "totalAcquire" to coupon.num("acquired").toInt(), "name" to coupon.str("name"))
        }
        val linked = rows("productCoupons")
        mapOf("productCouponList" to linked.filter { req.string("commodityId") in it.strings("commodityIds") }.mapNotNull { find("coupons", "activityId", it.str("activityId")) }
            .map { row(it).let { r -> mapOf("notUseProvideQuantity" to r["notUseProvideQuantity"], "acquiredNum" to r["acquiredNum"], "activity" to r) } },
            "commonCouponList" to rows("coupons").filter { c -> linked.none { it.str("activityId") == c.str("activityId") } }.map { row(it) })
    }

    route("product/searchInfo") { req ->
        mapOf("hotList" to table("hotWords"),
            "historyList" to rows("searchHistory").filter { req.userId.isNotEmpty() && it.str("userId") == req.userId }.reversed())
    }

    route("product/clearHistory") { req ->
        val userId = currentUser(req).str("userId")
        table("searchHistory").removeAll { it.obj.str("userId") == userId }
        null
    }

    route("home/bannerList") { req ->
        mapOf("bannerList" to rows("banners").filter { it.str("type") == req.string("type") }.sortedBy { it.num("sort") })
    }

    route("home/onlineActivity") {
        mapOf("buyCouponInfoState" to activities("buyCouponInfo").any { now() >= it.str("beginTime") && now() <= it.str("endTime") })
    }

    route("home/shopCanUseActivity") { req ->
        rows("activities").filter { req.string("shopId") in it.strings("shopIds") }.associate { it.str("activityType") to true }
    }

    route("activeZone/commodityList") { req ->
        val zone = activity("zone", req.string("activityId"))
        pageOf(zone.strings("commodityIds").map { commodity(product(it)) }, req.int("currentPage", 1), 10, "commodityList")
            .also { it["activityPhoto"] = zone.str("activityPhoto") }
    }

    route("find/commodityList") { req ->
        val find = activity("find", req.string("activityId"))
        val classifies = find.list("classifies")
        val chosen = classifies.firstOrNull { it.str("id") == req.string("activityClassifyId") } ?: classifies.firstOrNull()
        val shopId = req.string("shopId")
        val ids = chosen?.strings("commodityIds").orEmpty()
            .filter { id -> shopId.isEmpty() || rows("products").any { it.str("commodityId") == id && it.str("shopId") == shopId } }
        mapOf("activity" to mapOf("activityList" to classifies.map { mapOf("id" to it.str("id"), "name" to it.str("name")) },
            "activityPhoto" to find.str("activityPhoto"), "commodityList" to ids.map { commodity(product(it)) }))
    }

    route("newUser/commodityList") { req ->
        val gift = activities("newUser").firstOrNull() ?: throw Refusal("暂无新人活动")
        val list = gift.list("commodities").map { c -> commodity(product(c.str("commodityId"))).also { it.addProperty("astrictPriceApp", c.str("astrictPriceApp")) } }
        pageOf(list, req.int("page", 1), req.int("pageSize"), "commodityList")
            .also { it["column2"] = gift.str("column2"); it["activityPhoto"] = gift.str("activityPhoto") }
    }

    route("newUser/payOrderCount") { req ->
        val userId = currentUser(req).str("userId")
        mapOf("data" to rows("orders").any { it.str("userId") == userId && it.str("orderState") !in listOf("", "1", "7") })
    }

    route("pubs/activityList") { req ->
        val pub = pub(req.string("pubsId"))
        mapOf("carouselList" to pub.list("carouselList"), "activityList" to rows("pubsActivities").filter { it.str("pubsId") == pub.str("pubsId") })
    }

    route("pubs/recommendList") { req ->
        pageOf(pub(req.string("pubsId")).strings("commodityIds").map { commodity(product(it)) }, req.int("currentPage", 1), 10, "commodityList")
    }

    route("address/list") { req ->
        val userId = currentUser(req).str("userId")
        mapOf("addressList" to rows("addresses").filter { it.str("userId") == userId }.sortedByDescending { it.num("isDefault") })
    }

    route("address/info") { req -> address(currentUser(req).str("userId"), req.string("addressId")) }

    route("address/add") { req ->
        val userId = currentUser(req).str("userId")
        val fields = listOf("name" to "请输入收货人姓名", "phoneNum" to "请输入电话", "province" to "请输入地址", "city" to "请输入地址",
            "district" to "请输入地址", "detailAddress" to "请输入详细地址").associate { (k, message) -> k to req.required(k, message) }
        val row = if (req.string("addressId").isEmpty()) {
            JsonObject().also {
                it.addProperty("addressId", nextId("addr"))
                it.addProperty("userId", userId)
                it.addProperty("isDefault", if (rows("addresses").none { a -> a.str("userId") == userId }) 1 else 0)
                table("addresses").add(it)
            }
        } else address(userId, req.string("addressId"))
        fields.forEach { (k, v) -> row.addProperty(k, v) }
        row.addProperty("sex", req.int("sex", 1))
        row.addProperty("addressClassify", req.int("addressClassify", 1))
        row.addProperty("address", "${fields["province"]}${fields["city"]}${fields["district"]}")
        val place = rows("districts").firstOrNull { it.str("city") == fields["city"] && it.str("district") == fields["district"] }
        row.addProperty("latitude", place?.str("latitude") ?: "")
        row.addProperty("longitude", place?.str("longitude") ?: "")
        null
    }

    route("address/setDefault") { req ->
        val userId = currentUser(req).str("userId")
        val chosen = address(userId, req.string("addressId"))
        rows("addresses").filter { it.str("userId") == userId }.forEach { it.addProperty("isDefault", if (it === chosen) 1 else 0) }
        null
    }

    route("address/delete") { req ->
        table("addresses").remove(address(currentUser(req).str("userId"), req.string("addressId")))
        null
    }

    route("product/evaluationList") { req ->
        mapOf("evaluateList" to rows("comments").filter { it.str("commodityId") == req.string("commodityId") }.reversed().map {
            val phone = find("users", "userId", it.str("userId"))?.str("mobile").orEmpty()
            mapOf("userPhone" to phone.replace(Regex("(?<=.{3}).(?=.{4})"), "*"), "createTime" to it.str("createTime"),
                "communityGrade" to it.str("communityGrade"), "communityName" to (find("shops", "shopId", it.str("shopId"))?.str("shopName") ?: ""),
                "labels" to it.str("labels"), "evaluationContent" to it.str("evaluationContent"), "userPhoto" to it.str("userPhoto"))
        })
    }

    // 首页：一级分类、功能入口、动态图、门店的生活馆商品
    route("home/info") { req ->
        shopsAt(req, req.string("shopId"))
        mapOf("firstClassifyList" to rows("categories").map { mapOf("firstClassifyId" to it.str("firstClassifyId"),
                "firstClassifyName" to it.str("name"), "firstClassifyThumb" to it.str("thumb")) },
            "functionList" to table("homeFunctions"), "dynamicList" to table("homePhotos"),
            "lifeList" to rows("products").filter { it.str("shopId") == req.string("shopId") && it.num("stock") > 0 }.take(6)
                .map { mapOf("commodityId" to it.str("commodityId"), "retailPrice" to it.str("price"), "commodityUrl" to it.str("commodityThumb")) })
    }

    route("news/list") { req ->
        val userId = currentUser(req).str("userId")
        mapOf("notificationList" to rows("notifications").filter { it.str("userId").let { u -> u.isEmpty() || u == userId } }.reversed())
    }

    route("pubs/activityDetail") { req -> find("pubsActivities", "id", req.string("pubsActivityId")) ?: throw Refusal("活动不存在") }
}

private val JsonElement.obj: JsonObject get() = asJsonObject

/** Keeps the shop the signed-in user's app shows (users.shopId): the trade area books the user's cart there. */
private fun ShopServer.shopsAt(req: ApiRequest, shopId: String) {
    if (shopId.isNotEmpty()) find("users", "userId", req.userId)?.addProperty("shopId", shopId)
}

private fun JsonObject.num(key: String): Double = str(key).toDoubleOrNull() ?: 0.0

private fun JsonObject.list(key: String): List<JsonObject> = get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.obj }.orEmpty()

private fun JsonObject.strings(key: String): List<String> = get(key)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()

/** Any shop's row of a product (name, prices and photos are the same in every shop). */
private fun ShopServer.product(id: String): JsonObject = find("products", "commodityId", id) ?: throw Refusal("商品不存在")

/** A product row as the app reads it: the row's fields, with its stock as qty. */
private fun commodity(row: JsonObject): JsonObject = row.deepCopy().also { it.addProperty("qty", row.str("stock")) }

private fun ShopServer.activities(type: String): List<JsonObject> = rows("activities").filter { it.str("activityType") == type }

private fun ShopServer.activity(type: String, id: String): JsonObject =
    activities(type).firstOrNull { it.str("activityId") == id } ?: throw Refusal("活动不存在")

private fun ShopServer.pub(id: String): JsonObject =
    (if (id.isEmpty()) rows("pubs").firstOrNull() else find("pubs", "pubsId", id)) ?: throw Refusal("酒馆不存在")

private fun ShopServer.address(userId: String, id: String): JsonObject =
    rows("addresses").firstOrNull { it.str("addressId") == id && it.str("userId") == userId } ?: throw Refusal("地址不存在")

/** One page (pageNo from 1, pageSize 10 when not given); count and totalPage are the number of pages, as the screens read them. */
private fun pageOf(list: List<Any>, pageNo: Int, pageSize: Int, name: String): MutableMap<String, Any> {
    val size = if (pageSize > 0) pageSize else 10
    val pages = (list.size + size - 1) / size
    return mutableMapOf(name to list.drop((maxOf(pageNo, 1) - 1) * size).take(size), "count" to pages, "totalPage" to pages,
        "pageNo" to pageNo, "pageSize" to size)
}

