/*
 * Handles callbacks from the WeChat open SDK. onCreate passes the launching intent to
 * WeChatManager.api, which calls back into onReq or onResp on this activity. Responses are logged
 * as JSON and posted to WeChatManager.isAuthSuccess. Show-message requests carry a JSON extra
 * whose orderId and userId open a detail screen. Every path ends in finish(), so the activity
 * never stays on screen.
 */
package com.company.xiaojiuwo.wxapi

import android.app.Activity
import android.os.Bundle
import android.util.Log

import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.platform.wechat.WeChatManager
import com.google.gson.Gson
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import org.json.JSONObject

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    private val TAG: String = "WXEntryActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Comparing with != true finishes both when api is null and when handleIntent returns
        // false.
        if (WeChatManager.api?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    override fun onResp(resp: BaseResp?) {
        Log.i(TAG, Gson().toJson(resp))
        WeChatManager.isAuthSuccess.postValue(resp)
        finish()
    }

    override fun onReq(req: BaseReq?) {
        try {
            if (req != null && req.type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
                if (req is ShowMessageFromWX.Req) {
                    val messageExt = req.message.messageExt
                    // Malformed JSON or a missing orderId or userId key throws; the catch below
                    // still lets finish() run.
                    val jsonObject = JSONObject(messageExt)
                    val orderId = jsonObject.getString("orderId")
                    val userId = jsonObject.getString("userId")
                    RouterManager.routerToCutActiveChangeDetailActivity(this, orderId, "", "", userId)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        finish()
    }
}
