/*
 * Binds one product line of an order in the order list: image, title, quantity, a price or
 * promotion text with its own color, a nested vertical gift list, header labels, and the
 * chilled/room-temperature split. The owner sets deliveryType and isActivity on the adapter, and
 * they apply to every row alike. Each bind attaches a fresh OrderListGiveAdapter to the row's
 * nested RecyclerView and hands it the item's giftComm.
 */
package com.company.xiaojiuwo.ui.order.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.order.entity.response.OrderListEntity

class OrderListProductAdapter : BaseQuickAdapter<OrderListEntity.Order.OrderDetail, BaseViewHolder>(
    R.layout.item_order_list_product
) {

    /**
     * "7" and "9"/"10" each choose the tv_label_1 text, and any other value hides that label for
     * every row.
     */
    var deliveryType: String? = ""
    /**
     * Only "1" shows the tv_label_2 label.
     */
    var isActivity: String? = ""

    /**
     * helper is asserted non-null at the Glide call, while a null item only yields the text null
     * in the templates.
     */
    override fun convert(helper: BaseViewHolder?, item: OrderListEntity.Order.OrderDetail?) {
        Glide.with(mContext)
            .load("http://shop.example" + item?.imageUrl)
            .into(helper!!.getView<ImageView>(R.id.iv_order_product))

        helper.setText(R.id.tv_product_name, item?.itemTitle)
        helper.setText(R.id.tv_product_num, "x ${item?.quantity}")
        // Here only an activityRules match picks the buy-gift text, so mzCommType "3" alone falls
        // through to the unit price. Every branch sets the color, so a recycled row never keeps
        // the previous item's color.
        if (item?.activityRules == "买一赠一") {
            helper.setText(R.id.tv_product_amount, "买赠")
            helper.setTextColor(
                R.id.tv_product_amount,
                ContextCompat.getColor(mContext!!, R.color.color_333333)
            )
        } else  if(item?.mzCommType == "4"){
            //满额赠品
            helper.setText(R.id.tv_product_amount, "满额赠品")
            helper.setTextColor(
                R.id.tv_product_amount,
                ContextCompat.getColor(mContext!!, R.color.color_F20000)
            )

        } else if(item?.combo == "2"){
            //套餐商品
            helper.setText(R.id.tv_product_amount, "套餐商品")
            helper.setTextColor(
                R.id.tv_product_amount,
                ContextCompat.getColor(mContext!!, R.color.color_F20000)
            )
        } else {
            helper.setTextColor(
                R.id.tv_product_amount,
                ContextCompat.getColor(mContext!!, R.color.color_333333)
            )
            helper.setText(R.id.tv_product_amount, "￥" + item?.unitPrice)
        }

        //赠品列表设置
        val mRvGiveProduct:RecyclerView = helper.getView(R.id.rv_give_product);
        // A new layout manager and adapter are attached on every bind and replace whatever the
        // recycled row held. This way gifts of the previous item are never shown under the current
        // one.
        mRvGiveProduct.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val orderListGiveAdapter = OrderListGiveAdapter()
        mRvGiveProduct.adapter = orderListGiveAdapter
        orderListGiveAdapter.setNewData(item?.giftComm)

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
        // Total units are quantity × spec, e.g. "3" × "4" = 12. Blank or non-integer values give 0
        // after the exception is logged.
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
        // The split row appears only when at least one unit is chilled. For example, 12 total with
        // frozenCount "4" shows 4 chilled and 8 room-temperature.
        if(frozenCount>0){
            helper.setText(R.id.tv_ice_count, "冰镇~" + item?.frozenCount)
            helper.setText(R.id.tv_no_ice_count, "常温~" + (commWeight - frozenCount))
            helper.setGone(R.id.ll_ice_count, true)
        }else{
            helper.setGone(R.id.ll_ice_count, false)
        }
    }
}
