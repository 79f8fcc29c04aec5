/*
 * Confirm callback that, after the user agrees, shows a second bottom-sheet prompt asking
 * permission to launch the WeChat app. The dialog's trailing callback then opens the mini program
 * at path through WeChatManager, so agreeing to the first prompt alone does not open WeChat.
 */
package com.company.xiaojiuwo.common.manager

import android.content.Context

import com.company.xiaojiuwo.common.manager.platform.wechat.WeChatManager
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.common.view.dialog.CommonBottomSheetDialog

/**
 * 跳转微信小程序回调
 */
class RouterToWeChatMiniProgramListener(private val context: Context,
                                                private val path: String)
    : OnConfirmClickListener<Boolean> {

    override fun onConfirmClick(isAgree: Boolean) {
        if (isAgree) {
            CommonBottomSheetDialog.start(context,
                    "提示",
                    "是否允许关联启动微信app，实现打开微信小程序功能",
                    "允许",
                    "取消") {
                // Runs inside the dialog callback, not directly in onConfirmClick.
                WeChatManager.startWeChatMiniProgram(context,
                        "YOUR_WECHAT_APP_ID",
                        "YOUR_MINI_PROGRAM_ID",
                        path,
                        0
                )
            }
        }
    }

}
