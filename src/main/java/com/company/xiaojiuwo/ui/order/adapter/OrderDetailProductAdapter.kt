/*
 * Binds one product line of an order detail into a list row: it loads the image, shows title and
 * quantity, picks either a promotion text or the unit price, and opens product detail on tap. Two
 * adapter-wide fields set by the owner, deliveryType and isActivity, control the header labels of
 * every row. Divider visibility depends on the element after the bound one in data, so each row's
 * look relies on its neighbour. The last step parses quantity, spec and frozenCount to split the
 * units into chilled and room-temperature counts.
 */
package com.company.xiaojiuwo.ui.order.adapter

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.order.entity.response.OrderDetailEntity

/**
 * 订单详情商品
 */
class OrderDetailProductAdapter : BaseQuickAdapter<OrderDetailEntity.Orders.OrderDetail, BaseViewHolder>(
    R.layout.item_order_detail_product
) {

    /**
     * Shared by all rows: "7" and "9"/"10" each choose a tv_label_1 text, and any other value,
     * including null or empty, hides that label. Rows already bound keep their label until they
     * are bound again.
     */
    var deliveryType: String? = ""
    /**
     * Only the exact string "1" shows the tv_label_2 label; any other value hides it.
     */
    var isActivity: String? = ""

    /**
     * helper is asserted non-null at the Glide call, so a null holder throws before any view is
     * touched. item may be null, and then the templates print the text null, e.g. "x null" or
     * "￥null".
     */
    override fun convert(helper: BaseViewHolder?, item: OrderDetailEntity.Orders.OrderDetail?) {
        Glide.with(mContext)
            .load("http://shop.example" + item?.imageUrl)
            .into(helper!!.getView<ImageView>(R.id.iv_order_product))

        helper.setText(R.id.tv_product_name, item?.itemTitle)
        helper.setText(R.id.tv_product_num, "x ${item?.quantity}")
        // Branches are tested in order and the first match wins: mzCommType "3" together with
        // combo "2" shows the buy-gift text, not the package text. The unit price appears only
        // when no promotion rule matches.
        if (item?.activityRules == "买一赠一" || item?.mzCommType == "3") {
            helper.setText(R.id.tv_product_amount, "买赠")
        } else if(item?.mzCommType == "4"){
            //满额赠品
            helper.setText(R.id.tv_product_amount, "满额赠品")
        }else  if(item?.combo == "2"){
            //套餐商品
            helper.setText(R.id.tv_product_amount, "套餐商品")
        } else {
            helper.setText(R.id.tv_product_amount, "￥" + item?.unitPrice)
        }
        // Gift rows with mzCommType "3" open their main product through mainCommId, and every
        // other row opens its own skuId. The id is captured at bind time, and each bind sets a new
        // listener.
        val itemId = if (item?.mzCommType == "3") item.mainCommId else item?.skuId
        helper.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                RouterManager.routerToProductDetailActivity(mContext, itemId)
            }
        })
        // Visibility is set in every branch so that a recycled row never keeps the label of its
        // previous item.
        when (deliveryType) {
            "7" -> {
                //秒杀
                helper.setText(R.id.tv_label_1, "[秒杀]")
                helper.setGone(R.id.tv_label_1, true)
            }
            "9", "10" -> {
                //积分
                helper.setText(R.id.tv_label_1, "[积分兑换]")
                helper.setGone(R.id.tv_label_1, true)
            }
            else -> {
                helper.setGone(R.id.tv_label_1, false)
            }
        }
        if (isActivity == "1") {
            helper.setText(R.id.tv_label_2, "[邀新]")
            helper.setGone(R.id.tv_label_2, true)
        } else {
            helper.setGone(R.id.tv_label_2, false)
        }

        // In each matching branch one divider is shown and the other is hidden. The row at
        // data.size - 1 shows neither divider.
        var position = helper.layoutPosition
        // The check position <= data.size - 2 guarantees a next element, which the gift branch
        // reads at position + 1. With 4 items, positions 0 to 2 enter here and position 3 goes to
        // the else.
        if(position <= data.size - 2){
            if(item?.mzCommType == "2" && item.combo != "1" && item.combo !="2" ){
                //普通商品
                helper.setGone(R.id.view_divider_1, true)
                helper.setGone(R.id.view_divider_2, false)
            }else if(item?.mzCommType == "1" || item?.combo == "1"){
                //主品的 一条线
                helper.setGone(R.id.view_divider_1, false)
                helper.setGone(R.id.view_divider_2, true)
            }else if(item?.mzCommType == "3" || item?.mzCommType == "4" || item?.combo == "2"){
                // A gift, full-amount-gift or package row followed by an ordinary row gets
                // divider_1. If the next row is also one of those kinds, it gets divider_2.
                if(data[position + 1].mzCommType != "3" && data[position + 1].mzCommType != "4" && data[position + 1].combo !="2"){
                    //两条线
                    helper.setGone(R.id.view_divider_1, true)
                    helper.setGone(R.id.view_divider_2, false)
                }else{
                    //一条线
                    helper.setGone(R.id.view_divider_1, false)
                    helper.setGone(R.id.view_divider_2, true)
                }
            }
        }else{
            //都不显示
            helper.setGone(R.id.view_divider_1, false)
            helper.setGone(R.id.view_divider_2, false)
        }

        // Total units are quantity × spec, e.g. "2" and "6" give 12. A blank field gives 0, and a
        // non-integer string makes toInt throw; the exception is logged and the result is also 0.
        var commWeight = try {
            if (!item?.quantity.isNullOrEmpty() && !item?.spec.isNullOrEmpty()) {
                item!!.quantity!!.toInt() * item.spec!!.toInt()
            } else {
                0
            }
        } catch (e: Exception){
            e.printStackTrace()
            0
        }
        // A missing or non-numeric frozenCount counts as 0, and 0 hides the
        // chilled/room-temperature row.
        var frozenCount = try {
            if(!item?.frozenCount.isNullOrEmpty()){
                item!!.frozenCount!!.toInt()
            }else{
                0
            }
        } catch (e: Exception){
            e.printStackTrace()
            0
        }

        if(frozenCount>0){
            helper.setText(R.id.tv_ice_count, "冰镇~" + item?.frozenCount)
            // The room-temperature count is total units minus the chilled count, e.g. 12 total
            // with frozenCount "5" shows 5 chilled and 7 room-temperature.
            helper.setText(R.id.tv_no_ice_count, "常温~" + (commWeight - frozenCount))
            helper.setGone(R.id.ll_ice_count, true)
        }else{
            helper.setGone(R.id.ll_ice_count, false)
        }
    }
}
