/*
 * Opens the dial screen for a number through SystemUtils.callPhonePage.
 */
package com.company.xiaojiuwo.common.manager

import android.content.Context
import com.ralrotec.base.utils.SystemUtils

/**
 * 拨打电话
 */
object PhoneManager {
    fun dialPhone(context: Context, phone: String) {
        SystemUtils.callPhonePage(context, phone)
    }
}
