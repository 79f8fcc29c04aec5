/*
 * Bridge handler that parses the page's JSON payload into a ReturnAppEntity with Gson and
 * immediately runs ReturnAppConfirmAction with it, which performs the privacy check and the share.
 */
package com.company.xiaojiuwo.common.view.activity

import com.company.xiaojiuwo.common.entity.web.ReturnAppEntity
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson

internal class ReturnAppHandler(val activity: WebViewActivity) : BridgeHandler {
    override fun handler(data: String?, function: CallBackFunction?) {
        val returnAppEntity =
            Gson().fromJson(data, ReturnAppEntity::class.java)
        ReturnAppConfirmAction(this, returnAppEntity).invoke()
    }
}
