/*
 * Confirm callback that opens SelectShopActivity from the given context once the user agrees; if
 * the user declines, nothing starts. The new-task flag lets callers launch it from a context that
 * is not an Activity.
 */
package com.company.xiaojiuwo.common.manager

import android.content.Context
import android.content.Intent

import com.company.xiaojiuwo.ui.selectshop.view.activity.SelectShopActivity
import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 跳转选择店铺Activity回调实现
 */
class RouterToSelectShopActivityListener(private val context: Context,
                                                 private val isNewTask: Boolean)
    : OnConfirmClickListener<Boolean> {

    override fun onConfirmClick(isAgree: Boolean) {
        if (isAgree) {
            val intent = Intent(context, SelectShopActivity::class.java)
            if (isNewTask) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

}
