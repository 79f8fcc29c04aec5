/*
 * Deletes the cart row at the stored position once the user confirms.
 */
package com.company.xiaojiuwo.ui.shoppingcar.view.fragment

import android.view.View

/**
 * 确认删除购物车商品
 */
class ShoppingCarDeleteClickListener(private val listener: ShoppingCarItemChildClickListener, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The position is used against the fragment's current list, so it must still point at the
        // same row.
        listener.fragment.deleteShoppingCar(position)
    }
}
