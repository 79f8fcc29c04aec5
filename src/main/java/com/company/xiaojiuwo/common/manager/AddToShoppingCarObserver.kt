/*
 * Ends the activity's loading state on every response. On success it refreshes the cart total and
 * calls the optional listener; otherwise it shows the server message.
 */
package com.company.xiaojiuwo.common.manager

import androidx.lifecycle.Observer
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.network.listener.RequestCompleteListener
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.view.activity.BaseActivity

/**
 * 加入购物车：成功后刷新购物车数量并回调，失败提示原因
 */
class AddToShoppingCarObserver(
    private val activity: BaseActivity,
    private val requestCompleteListener: RequestCompleteListener?
) : Observer<BaseResponse<Any>> {
    override fun onChanged(value: BaseResponse<Any>) {
        // Placed before the branch so loading is dismissed on failure too.
        activity.finishLoading()
        if (value.success()) {
            CommonRequestManager.getShoppingCarTotalCount(activity)
            requestCompleteListener?.onRequestComplete()
        } else {
            ToastUtils.showToast(value.message())
        }
    }
}
