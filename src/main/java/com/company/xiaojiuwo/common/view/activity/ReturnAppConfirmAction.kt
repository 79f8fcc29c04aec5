/*
 * Runs the returnApp bridge request as a callable action. PrivacyManager.checkAgree is asked
 * first, and once it answers it shares a WeChat mini-program built from the parsed entity's pic,
 * page, title and desc.
 */
package com.company.xiaojiuwo.common.view.activity

import com.company.xiaojiuwo.common.entity.web.ReturnAppEntity
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.ralrotec.base.listener.OnConfirmClickListener

internal class ReturnAppConfirmAction(
    private val handler: ReturnAppHandler,
    private val returnAppEntity: ReturnAppEntity
) : () -> Unit {
    override fun invoke() {
        PrivacyManager.checkAgree(
            handler.activity,
            object : OnConfirmClickListener<Boolean> {
                override fun onConfirmClick(t: Boolean) {
                    // Only a true answer from the privacy check leads to the share; a false answer
                    // does nothing at all.
                    if (t) {
                        RouterManager.shareToWeChatMiniProgram(
                            handler.activity,
                            returnAppEntity.pic,
                            returnAppEntity.page,
                            returnAppEntity.title,
                            returnAppEntity.desc
                        )
                    }
                }
            }
        )
    }

}
