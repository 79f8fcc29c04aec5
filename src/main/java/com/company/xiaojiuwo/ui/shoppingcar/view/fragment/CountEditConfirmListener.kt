/*
 * Sends a quantity typed by the user for one cart row.
 */
package com.company.xiaojiuwo.ui.shoppingcar.view.fragment

import com.ralrotec.base.listener.OnConfirmClickListener

/**
 * 输入数量后按数量修改购物车商品
 */
class CountEditConfirmListener(private val fragment: ShoppingCarFragment, private val position: Int) : OnConfirmClickListener<Int> {
    override fun onConfirmClick(count: Int?) {
        val item = fragment.adapter.data[position]
        // An empty type means "set to commodityNumber", so the count replaces the quantity instead
        // of changing it by one.
        fragment.shoppingCarEdit(item.shoppingCartId, item.commoditySize ?: "", count.toString(), "", item.returnMoneyUserId, position, true)
    }
}
