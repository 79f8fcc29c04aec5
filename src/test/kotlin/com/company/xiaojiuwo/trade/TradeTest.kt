package com.company.xiaojiuwo.trade

import android.os.Handler
import android.os.Looper
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.ApiConfig
import com.company.xiaojiuwo.net.RetrofitClient
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Trade tests: a shop, two users with a balance and two products in the stand-in's tables.
 */
abstract class TradeTest : ServerTest() {

    fun put(table: String, json: String) {
        val row = JsonParser.parseString(json).asJsonObject
        val key = row.keySet().first()
        server.table(table).removeAll { (it as JsonObject).get(key).asString == row.get(key).asString }
        server.table(table).add(row)
    }

    fun given() {
        put("shops", """{"shopId":"S1","shopName":"中央大街店","cityId":"C1","shopAddress":"中央大街100号","latitude":"45.7730","longitude":"126.6180","phone":"0451-1","startTime":"00:00","endTime":"23:59","deliveryFee":"5.00","minAmount":"30.00","packagingFee":"1.00"}""")
        put("users", """{"userId":"U1","mobile":"13800000001","nickname":"小酒","avatarUrl":"","balance":"100.00"}""")
        put("users", """{"userId":"U2","mobile":"13800000002","nickname":"好友","avatarUrl":"","balance":"100.00"}""")
        put("products", """{"commodityId":"c201","commodityName":"白酒","commoditySize":"500ml","price":"59.00","stock":10,"shopId":"S1"}""")
        put("products", """{"commodityId":"c301","commodityName":"红酒","commoditySize":"750ml","price":"128.00","stock":5,"shopId":"S1"}""")
    }

    /** The user the app's requests come from (header userId). */
    fun login(userId: String) {
        val client = RetrofitClient.okHttpClient().newBuilder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("userId", userId).build()) }.build()
        val retrofit = Retrofit.Builder().baseUrl(ApiConfig.BASE_URL).client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }.build()
        RetrofitClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.set(null, retrofit)
    }

    fun row(table: String, key: String, value: String): JsonObject = server.find(table, key, value)!!
}
