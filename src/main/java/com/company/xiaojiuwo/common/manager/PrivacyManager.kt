/*
 * Records whether the user accepted the privacy agreement and reports the answer to a callback.
 * checkAgree passes true at once when consent is saved. Otherwise it shows UserAgreementDialog,
 * then applies, saves and forwards the user's choice. setUserAgreePrivacy passes the state to the
 * location and map managers on every call, and starts the WeChat and customer service managers
 * only when consent is given.
 */
package com.company.xiaojiuwo.common.manager

import android.content.Context
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.LocationManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.map.MapManager
import com.company.xiaojiuwo.common.manager.platform.wechat.WeChatManager
import com.company.xiaojiuwo.ui.mine.view.dialog.UserAgreementDialog
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * Privacy agree management.
 */
object PrivacyManager {
    /**
     * Check user agreed privacy dialog
     */
    fun checkAgree(context: Context, onConfirmClickListener: OnConfirmClickListener<Boolean>) {
        // isFirst defaults to false for ordinary checks.
        checkAgree(context, false, onConfirmClickListener)
    }

    /**
     * Check user agreed privacy dialog
     */
    fun checkAgree(
        context: Context,
        isFirst: Boolean,
        onConfirmClickListener: OnConfirmClickListener<Boolean>
    ) {
        if(isAgree()) {
            // Consent is reapplied on every check, not just when the dialog is accepted.
            setUserAgreePrivacy(context, true)
            onConfirmClickListener.onConfirmClick(true)
        } else {
            UserAgreementDialog.start(context, isFirst) {
                setUserAgreePrivacy(context, it)
                // A refusal is saved as false, so the next check shows the dialog again.
                saveAgree(it)
                onConfirmClickListener.onConfirmClick(it)
            }
        }
    }
    
    /**
     * 隐私弹框相关功能同意调用，勿删
     */
    fun setUserAgreePrivacy(context: Context, isAgree: Boolean) {
        // 位置隐私弹框（必须调用）
        LocationManager.setUserAgreePrivacy(isAgree)
        // 地图隐私弹框（必须调用）
        MapManager.setAgreePrivacy(isAgree)
        // 微信初始化
        if (isAgree) {
            WeChatManager.init(context)
            // 客服初始化
            CustomerServiceManager.init(context)
        }
    }

    /**
     * 是否已同意隐私政策
     */
    fun isAgree() = DataSaveManager.getBoolean("user_agreement", false)

    /**
     * 保存用户已同意隐私政策
     */
    fun saveAgree(isAgree: Boolean) = DataSaveManager.put("user_agreement", isAgree)
}
