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
 * Trade tests against the stand-in: seeded shop S1 (fees 5.00 + 1.00), user U1 (balance 100.00), products c201 (59.00)
 * and c301 (128.00, stock 12).
 */
abstract class TradeTest : ServerTest() {

    fun put(table: String, json: String) {
        val row = JsonParser.parseString(json).asJsonObject
        val key = row.keySet().first()
        server.table(table).removeAll { (it as JsonObject).get(key).asString == row.get(key).asString }
        server.table(table).add(row)
    }

    /** Shops, user U1 and products come from the seed; U2 is a second user with a balance. */
    fun given() {
        put("users", """{"userId":"U2","mobile":"13800000002","nickname":"好友","avatarUrl":"","balance":"100.00"}""")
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
