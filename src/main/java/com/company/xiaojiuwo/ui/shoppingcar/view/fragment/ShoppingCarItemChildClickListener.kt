/*
 * Routes taps on child views of cart rows to ShoppingCarFragment. Each branch reads the CommodityX
 * at position from fragment.adapter.data rather than from the adapter argument. It checks stock
 * qty against commodityNumber, both parsed from strings, and then asks the fragment to change the
 * count, toggle selection or load product detail, or opens the delete or count dialog. A failed
 * check shows a toast and returns without calling the fragment.
 */
package com.company.xiaojiuwo.ui.shoppingcar.view.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.shoppingcar.entity.response.CommodityX
import com.company.xiaojiuwo.ui.shoppingcar.view.dialog.ShoppingCarProductCountEditDialog
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.common.view.dialog.CommonDialog

/**
 * 购物车子控件的点击事件
 */
class ShoppingCarItemChildClickListener(val fragment: ShoppingCarFragment) : BaseQuickAdapter.OnItemChildClickListener{
    override fun onItemChildClick(
        adapter: BaseQuickAdapter<Any, BaseViewHolder>,
        view: View,
        position: Int
    ) {
        when(view.id){
            R.id.tv_minus->{
                // Both commodityNumber and qty are parsed with toInt, which throws on non-numeric
                // text.
                val count = fragment.adapter.data[position].commodityNumber.toInt()
                if (fragment.adapter.data[position].qty.toInt()<=0) {
                    ToastUtils.showToast("库存不足")
                    return
                }
                // For example, count 1 with qty 5 shows the toast and sends nothing, so minus
                // cannot take the count below 1.
                if (count <= 1){
                    ToastUtils.showToast("购买数量最小为1")
                    return
                }
                // The fourth argument is "2" here and "1" in the plus branch; the !! requires
                // commoditySize to be non-null.
                fragment.shoppingCarEdit(fragment.adapter.data[position].shoppingCartId,fragment.adapter.data[position].commoditySize!!,"","2", fragment.adapter.data[position].returnMoneyUserId,position,true)
            }
            R.id.tv_plus->{
                // For example, count 5 with qty 5 is refused, so plus only runs while count is
                // below qty.
                if (fragment.adapter.data[position].commodityNumber.toInt()>=fragment.adapter.data[position].qty.toInt()) {
                    ToastUtils.showToast("您最多只能购买${fragment.adapter.data[position].qty}产品")
                    return
                }

                fragment.shoppingCarEdit(fragment.adapter.data[position].shoppingCartId,fragment.adapter.data[position].commoditySize!!,"","1", fragment.adapter.data[position].returnMoneyUserId,position,true)
            }
            R.id.iv_delete->{
                val mActivity = fragment.requireActivity()
                // The delete listener receives this listener and the row position.
                CommonDialog.start(mActivity, "提示", "确定放弃购买该产品吗?", "确定", "取消", ShoppingCarDeleteClickListener(this,position))
            }
            R.id.tv_count -> {
                val mActivity = fragment.requireActivity()
                ShoppingCarProductCountEditDialog.start(mActivity,fragment.adapter.data[position],
                    CountEditConfirmListener(fragment,position)
                )
            }
            R.id.iv_is_select -> {
                if (fragment.adapter.data[position].qty.toInt()<=0){
                    ToastUtils.showToast("库存不足")
                    return
                }
                // The value sent is the opposite of the current one: "2" when isSelect() returns
                // "1", otherwise "1".
                if(fragment.adapter.data[position].isSelect() == "1"){
                    fragment.isSelect(fragment.adapter.data[position].shoppingCartId,"2")
                } else {
                    // Selecting needs stock to cover the count; qty 3 with count 4 is refused with
                    // a toast.
                    if (fragment.adapter.data[position].qty.toInt() < fragment.adapter.data[position].commodityNumber.toInt())
                    {
                        ToastUtils.showToast("库存不足")
                        return
                    }
                    fragment.isSelect(fragment.adapter.data[position].shoppingCartId,"1")
                }
            }

            R.id.ll_ice_count -> {
                fragment.getProductDetailInfo(fragment.adapter.data[position])
            }

        }
    }

}
