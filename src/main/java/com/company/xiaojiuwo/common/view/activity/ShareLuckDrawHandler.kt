/*
 * Bridge handler for shareLuckDraw that logs the raw JSON under the activity's TAG and parses it
 * into a ShareToWeChatMiniEntity. It then asks PrivacyManager.checkAgree for agreement, and
 * ShareLuckDrawConfirmListener receives the answer and performs the share.
 */
package com.company.xiaojiuwo.common.view.activity

import com.company.xiaojiuwo.common.entity.web.ShareToWeChatMiniEntity
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.utils.LogUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson

internal class ShareLuckDrawHandler(val activity: WebViewActivity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        LogUtils.d(activity.TAG, "shareLuckDraw - >$data")
        val shareToWeChatMiniEntity =
            Gson().fromJson(data, ShareToWeChatMiniEntity::class.java)
        PrivacyManager.checkAgree(
            activity,ShareLuckDrawConfirmListener(this,shareToWeChatMiniEntity)
        )
    }


}
