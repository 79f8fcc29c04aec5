/*
 * Privacy-agreement callback for shareLuckDraw: when the answer is true, it shares a WeChat
 * mini-program using the handler's activity, that activity's web view, and the entity's page and
 * title; a false answer does nothing.
 */
package com.company.xiaojiuwo.common.view.activity

import com.company.xiaojiuwo.common.entity.web.ShareToWeChatMiniEntity
import com.company.xiaojiuwo.common.manager.RouterManager
import com.ralrotec.base.listener.OnConfirmClickListener

internal class ShareLuckDrawConfirmListener(
    private val handler: ShareLuckDrawHandler,
    private val shareToWeChatMiniEntity: ShareToWeChatMiniEntity
) : OnConfirmClickListener<Boolean> {
    override fun onConfirmClick(t: Boolean) {
        if (t) {
            RouterManager.shareToWeChatMiniProgram(
                handler.activity,
                handler.activity.webview,
                shareToWeChatMiniEntity.page,
                shareToWeChatMiniEntity.title, ""
            )
        }
    }

}
