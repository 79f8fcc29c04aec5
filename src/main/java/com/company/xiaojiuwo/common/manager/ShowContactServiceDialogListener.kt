/*
 * Click listener that asks, through a bottom sheet, for permission to open the system dialer and
 * then dials the customer service number.
 */
package com.company.xiaojiuwo.common.manager

import android.content.Context
import android.view.View

import com.company.xiaojiuwo.config.PhoneConfig
import com.ralrotec.common.view.dialog.CommonBottomSheetDialog

/**
 * 展示联系客服dialog
 */
class ShowContactServiceDialogListener(private val context: Context) : View.OnClickListener {

    override fun onClick(view: View) {
        CommonBottomSheetDialog.start(context,
                "提示",
                "是否允许关联启动系统拨号app，用于便于您拨打我们的客服电话。",
                "允许",
                "取消") {
            // Checked inside the callback, so nothing is dialed unless privacy consent is held at
            // that moment.
            if (PrivacyManager.isAgree()) {
                PhoneManager.dialPhone(context, PhoneConfig.PHONE)
            }
        }
    }

}
