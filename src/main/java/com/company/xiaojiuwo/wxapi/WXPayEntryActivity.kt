/*
 * Receives WeChat Pay results. onCreate hands the intent to the WeChat API with this activity as
 * the handler. onResp turns the result code into a number, posts it on the default EventBus and
 * closes the screen.
 */
package com.company.xiaojiuwo.wxapi

import android.app.Activity
import android.os.Bundle

import com.company.xiaojiuwo.common.manager.platform.wechat.WeChatManager
import com.ralrotec.base.event.MessageEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

import org.greenrobot.eventbus.EventBus

/**
 * 微信支付回调：发送支付结果 MessageEvent（0 成功，1 失败，2 取消）
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the API is missing or it does not handle the intent, the screen closes at once.
        if (WeChatManager.api?.handleIntent(intent, this) != true) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
        finish()
    }

    override fun onResp(resp: BaseResp?) {
        // A null response has no errCode, so it counts as a failure and maps to 1.
        val code = when (resp?.errCode) {
            BaseResp.ErrCode.ERR_OK -> 0
            BaseResp.ErrCode.ERR_USER_CANCEL -> 2
            else -> 1
        }
        EventBus.getDefault().post(MessageEvent(code))
        finish()
    }
}
