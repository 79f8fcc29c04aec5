/*
 * Forwards the cart total from successful responses to LiveDataManager; failed responses are
 * dropped and the last count stays.
 */
package com.company.xiaojiuwo.common.manager

import androidx.lifecycle.Observer
import com.ralrotec.base.network.response.BaseResponse

/**
 * 购物车商品总数：通知各页面
 */
object ShoppingCarTotalCountObserver : Observer<BaseResponse<String>> {
    override fun onChanged(value: BaseResponse<String>) {
        if (value.success()) LiveDataManager.postShoppingCarCount(value.data())
    }
}
