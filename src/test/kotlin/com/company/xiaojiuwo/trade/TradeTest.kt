package com.company.xiaojiuwo.trade

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.company.xiaojiuwo.ServerTest
import com.company.xiaojiuwo.common.manager.DataSaveManager
import com.google.gson.JsonObject
import com.google.gson.JsonParser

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

    /** Shops, user U1 and products come from the seed; U1 has paid an order before (no new-user prices); U2 is a second user with a balance and no order. */
    fun given() {
        put("users", """{"userId":"U2","mobile":"13800000002","nickname":"好友","avatarUrl":"","balance":"100.00"}""")
        put("orders", """{"orderId":"NO1","userId":"U1","orderType":"60","state":"2","orderState":"2","column7":"DC01"}""")
    }

    /** Logs the user in as the app keeps it: the saved userId that RetrofitClient sends. */
    fun login(userId: String) = DataSaveManager.put("userId", userId)

    fun row(table: String, key: String, value: String): JsonObject = server.find(table, key, value)!!

    /** Whether a shown text view of the screen reads the text. */
    fun Activity.shows(text: String): Boolean = window.decorView.shows(text)

    private fun View.shows(text: String): Boolean =
        isShown && (this is TextView && this.text.toString() == text || this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) })
}
