/*
 * Shows the gift-card explanation by reusing OutSendTimeHintDialog with its own title, text and
 * button.
 */
package com.company.xiaojiuwo.ui.topay.view.dialog

import android.content.Context

/**
 * 生成礼品卡说明弹窗
 */
object GiftCardExplainDialog {
    fun start(context: Context) {
        OutSendTimeHintDialog.start(context, "礼品卡说明",
            "选择生成礼品卡后，订单商品将生成一张礼品卡，可赠送给好友；持卡人可到附近门店凭取货码提取商品。", "我知道了")
    }
}
