/*
 * Builds and shows a bottom sheet where the user picks how many units of a product to buy and how
 * much weight of it to chill, then hands both numbers to the caller. start fills the header from
 * productInfo and chooses which price rows show from the label, the shop, login and VIP state. For
 * type 2 it then overrides those rows with promoteSalesInfo. count, iceCount and maxIceCount are
 * locals shared by the quantity text watcher, the chill radio group and the seek bar, so a change
 * in one resets or updates the others. The confirm button reads the field again, checks promotion
 * stock for type 2, passes a BuyInfoEntity to onConfirmClickListener and closes the sheet.
 */
package com.company.xiaojiuwo.ui.product.view.dialog

import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.product.adapter.ProductActiveAdapter
import com.company.xiaojiuwo.ui.product.adapter.ProductDetailGiveAdapter
import com.company.xiaojiuwo.ui.product.adapter.ProductDetailManzengAdapter
import com.company.xiaojiuwo.ui.product.entity.BuyInfoEntity
import com.company.xiaojiuwo.ui.product.entity.response.ProductDetailCommodityEntity
import com.company.xiaojiuwo.ui.product.helper.ProductDataHelper
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.promotesales.entity.response.PromoteSalesListEntity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.base.manager.ImageLoadManager
import com.ralrotec.base.utils.ToastUtils
import com.ralrotec.base.widget.MaxHeightNestedScrollView

/**
 * Holds no fields, so each dialog's state lives only in the locals of its own start call.
 */
object ProductDetailNowBuyDialog {

    /**
     * type 2 selects the promotion prices and stock checks and needs a non-null promoteSalesInfo.
     * countDefault seeds the quantity field. iceCountDefault is replaced by 0 as soon as that
     * field is first filled, because the text watcher resets the chill amount.
     */
    fun start(
        context: Context,
        productInfo: ProductDetailCommodityEntity,
        promoteSalesInfo: PromoteSalesListEntity.Comm?,
        type: Int,
        countDefault: Int,
        iceCountDefault: Int,
        onConfirmClickListener: OnConfirmClickListener<BuyInfoEntity>
    ) {
        // Any exception while building views or reading product fields is printed and swallowed.
        // If it happens before dialog.show, no sheet appears and the listener is never called.
        try {
            // These mutable locals are captured by the listeners below and stay alive as long as
            // the dialog holds those listeners.
            var count = countDefault
            var iceCount = iceCountDefault
            // Inflated without a parent, because BottomSheetDialog.setContentView supplies the
            // container.
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_product_detail_now_buy, null)
            val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
            dialog.setContentView(view)
            val icCLose = view.findViewById<ImageView>(R.id.ic_close)
            val ivProduct = view.findViewById<ImageView>(R.id.iv_product)
            val tvProductName = view.findViewById<TextView>(R.id.tv_product_name)
            val rcActive = view.findViewById<RecyclerView>(R.id.rc_active)
            val svActive = view.findViewById<MaxHeightNestedScrollView>(R.id.sv_active)
            val tvPrice = view.findViewById<TextView>(R.id.tv_price)
            val tvPriceLable = view.findViewById<TextView>(R.id.tv_price_lable)
            val tvVipPrice = view.findViewById<TextView>(R.id.tv_vip_price)
            val llVipPrice = view.findViewById<LinearLayout>(R.id.ll_vip_price)
            val tvOriginalPrice = view.findViewById<TextView>(R.id.tv_original_price)
            val tvProductSize = view.findViewById<TextView>(R.id.tv_product_size)
            val tvMinus = view.findViewById<TextView>(R.id.tv_minus)
            val tvPlus = view.findViewById<TextView>(R.id.tv_plus)
            val etCount = view.findViewById<EditText>(R.id.et_count)
            val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
            val llGive = view.findViewById<LinearLayout>(R.id.ll_give)
            val rvGive = view.findViewById<RecyclerView>(R.id.rv_give)
            val rvManzeng = view.findViewById<RecyclerView>(R.id.rv_manzeng)
            val tv_total_count = view.findViewById<TextView>(R.id.tv_total_count)
            val tv_ice_count = view.findViewById<TextView>(R.id.tv_ice_count)
            val tv_no_ice_count = view.findViewById<TextView>(R.id.tv_no_ice_count)
            val seekbar = view.findViewById<SeekBar>(R.id.seekbar)
            val radio_group_ice = view.findViewById<RadioGroup>(R.id.radio_group_ice)
            val ll_ice = view.findViewById<LinearLayout>(R.id.ll_ice)
            val tv_stock_little_hint = view.findViewById<TextView>(R.id.tv_stock_little_hint)

            //原价划横线
            val tvOriginalPricePaint: TextPaint = tvOriginalPrice.getPaint()
            // setFlags replaces the paint's existing flags with the strike-through flag alone.
            tvOriginalPricePaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG)
            val imgUrl = "http://mall.example" + productInfo.carouselPhoto1
            ImageLoadManager.loadImage(context, imgUrl, ivProduct)
            tvProductName.setText(productInfo.commodityName)
            // proPrice stays 0 unless the shop is direct-sale and the value parses, so the VIP
            // price branch below can only apply to direct-sale shops. Example: a shop that is not
            // direct-sale with proPrice "8" keeps 0 and goes to the plain price branch.
            var proPrice = 0f
            try {
                if (ShopInfoManager.isDirectSaleShop()) {
                    proPrice = productInfo.proPrice.toFloat()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // These are the default texts. The branches below mostly switch visibility, and they
            // override the main price text only for the label case and for type 2.
            tvPrice.setText("¥" + productInfo.price)
            tvOriginalPrice.setText("¥" + productInfo.originalPrice1)
            tvVipPrice.setText("¥" + productInfo.proPrice)
            // Exact string match on the label literal. In this branch astrictPriceApp replaces
            // price and the VIP row is always hidden.
            if (productInfo.commodityLabel == "新人有礼") {
                tvPrice.setText("¥" + productInfo.astrictPriceApp)
                tvPrice.setVisibility(View.VISIBLE)
                tvPriceLable.setText("新人价")
                tvPriceLable.setVisibility(View.VISIBLE)
                llVipPrice.setVisibility(View.GONE)
                tvOriginalPrice.setVisibility(if (productInfo.originalPrice1 == productInfo.astrictPriceApp) View.GONE else View.VISIBLE)
            } else {
                // All three conditions must hold. Then the normal price and its label hide, only
                // the VIP row shows, and the struck original price shows unless it equals
                // proPrice.
                if (proPrice > 0 && UserInfoManager.isLogin() && UserInfoManager.isEnjoyVipPrice()) {
                    tvPrice.setVisibility(View.GONE)
                    tvPriceLable.setVisibility(View.GONE)
                    llVipPrice.setVisibility(View.VISIBLE)
                    tvOriginalPrice.setVisibility(if (productInfo.originalPrice1 == productInfo.proPrice) View.GONE else View.VISIBLE)
                } else {
                    tvPrice.setText("¥" + productInfo.price)
                    tvPrice.setVisibility(View.VISIBLE)
                    // The label shows only when the original and current prices differ under ==.
                    if (productInfo.originalPrice1 != productInfo.price) {
                        tvPriceLable.setText("促销价")
                        tvPriceLable.setVisibility(View.VISIBLE)
                    } else {
                        tvPriceLable.setVisibility(View.GONE)
                    }

                    // Reaching here with proPrice > 0 means a direct-sale shop whose user is
                    // logged out or not entitled to the VIP price. The VIP row then shows next to
                    // the normal price, and the struck price hides.
                    if (proPrice > 0) {
                        llVipPrice.setVisibility(View.VISIBLE)
                        tvOriginalPrice.setVisibility(View.GONE)
                    } else {
                        llVipPrice.setVisibility(View.GONE)
                        tvOriginalPrice.setVisibility(if (productInfo.originalPrice1 == productInfo.price) View.GONE else View.VISIBLE)
                    }
                }
            }

            tvProductSize.setText("规格: 1*" + productInfo.commoditySize)

            //活动
            val activeAdapter by lazy {
                ProductActiveAdapter()
            }
            rcActive.layoutManager = LinearLayoutManager(context)
            rcActive.adapter = activeAdapter
            // Declared outside the if so the combined emptiness check further down can see it. It
            // stays null when activityDescribes is empty.
            var labelList: List<String>? = null
            if (!productInfo.activityDescribes.isNullOrEmpty()) {
                labelList = ProductDataHelper.getActiveLabelList(productInfo.activityDescribes)

                if (!labelList.isNullOrEmpty()) {
                    activeAdapter.setNewData(labelList)
                    rcActive.setVisibility(View.VISIBLE)
                } else {
                    rcActive.setVisibility(View.GONE)
                }

            } else {
                rcActive.setVisibility(View.GONE)
            }

            //买A送B
            if (!productInfo.activityAbComms.isNullOrEmpty()) {
                rvGive.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                val adapter = ProductDetailGiveAdapter()
                adapter.buyAGiveBNum = productInfo.buyAGiveBNum
                rvGive.adapter = adapter

                // Tapping a gift opens that gift's own product page, and the sheet stays open. A
                // null item does nothing.
                adapter.setOnItemClickListener { _, _, position ->
                    val giveProduct = adapter.getItem(position) ?: return@setOnItemClickListener
                    RouterManager.routerToProductDetailActivity(context, giveProduct.commodityId)
                }
                adapter.setNewData(productInfo.activityAbComms)
                llGive.setVisibility(View.VISIBLE)
            } else {
                llGive.setVisibility(View.GONE)
            }

            // The whole section container is shown or hidden only after all three lists have been
            // set.
            if (!productInfo.rulesGiftComms.isNullOrEmpty()) {
                val adapter = ProductDetailManzengAdapter()
                rvManzeng.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                rvManzeng.adapter = adapter
                adapter.setNewData(productInfo.rulesGiftComms)
                rvManzeng.setVisibility(View.VISIBLE)
            } else {
                rvManzeng.setVisibility(View.GONE)
            }

            // The scroll container hides only when all three are empty. labelList counts as empty
            // whether it is null or the helper returned no labels.
            if (labelList.isNullOrEmpty() && productInfo.activityAbComms.isNullOrEmpty() && productInfo.rulesGiftComms.isNullOrEmpty()) {//都为空
                svActive.setVisibility(View.GONE)
            } else {
                svActive.setVisibility(View.VISIBLE)
            }

            // Runs after the general price logic and overrides its texts and visibilities.
            // promoteSalesInfo!! throws on null, the outer catch swallows it, and no sheet shows.
            if (type == 2) {//促销
                promoteSalesInfo!!
                tvPrice.setText("¥" + promoteSalesInfo.activityPrice)
                tvOriginalPrice.setText("¥" + promoteSalesInfo.commodityJoin.retailPrice)
                var activityPrice = 0f
                var retailPrice = 0f
                // If a value fails to parse, it stays 0. Example: activity "9.9" and retail "12"
                // give 9.9 < 12, so the struck ¥12 shows, while equal values hide it.
                try {
                    activityPrice = promoteSalesInfo.activityPrice.toFloat()
                    retailPrice = promoteSalesInfo.commodityJoin.retailPrice.toFloat()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                tvOriginalPrice.setVisibility(if (activityPrice < retailPrice) View.VISIBLE else View.GONE)
                // The promotion view hides all activity lists and the VIP row, whatever was set
                // above.
                svActive.setVisibility(View.GONE)
                tvPriceLable.setText("促销价")
                tvPriceLable.setVisibility(View.VISIBLE)
                llVipPrice.setVisibility(View.GONE)
            }

            // commoditySize turns the unit count into total weight and defaults to 1 when it is
            // not a whole number. frozenCount defaults to 0.
            var commoditySize = 1
            try {
                commoditySize = productInfo.commoditySize.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            var iceGoodCount = 0
            try {
                iceGoodCount = productInfo.frozenCount.toInt()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Upper bound for the seek bar, recomputed whenever the quantity changes or the
            // no-chill option is picked.
            var maxIceCount = 0

            // Registered before the initial setText below, so that setText already runs it and
            // fills the totals, the seek bar range and the labels. Every edit resets the chill
            // choice to none. Example: count 3 and commoditySize 2 show 6 in total and "+6", with
            // the bar at 0.
            etCount.doAfterTextChanged {
                // Empty or non-numeric text counts as 0 for the totals, but the field itself is
                // not rewritten.
                count = try {
                    it.toString().trim().toInt()
                } catch (e: Exception) {
                    0
                }

                tv_total_count.setText("共: " + count * commoditySize + "斤")

                // 数量变化后冰鲜重新选择
                maxIceCount = ProductDataHelper.getIceCanSelectMaxCount(
                    count,
                    commoditySize,
                    iceGoodCount
                )
                iceCount = 0
                tv_ice_count.setText("0斤")
                tv_no_ice_count.setText("+" + count * commoditySize + "斤")
                // Progress is reset before the maximum changes. Once the seek bar listener exists,
                // this reset also fires it when progress was above 0.
                seekbar.setProgress(0)
                seekbar.setMax(maxIceCount)
                radio_group_ice.check(R.id.radio_button_no_ice)

                // Only warns and does not cap count. A non-numeric qty skips the check.
                val stock = productInfo.qty.toIntOrNull()
                if (stock != null && count > stock) {
                    Toast.makeText(context, "商品库存不足", Toast.LENGTH_SHORT).show()
                }
            }
            etCount.setText(count.toString())
            // Decided once, from the initial count. When the result is 0, the chill row is hidden
            // and neither listener is attached, so later quantity changes cannot bring the row
            // back.
            if (ProductDataHelper.getIceCanSelectMaxCount(count, commoditySize, iceGoodCount) > 0) {
                radio_group_ice.setOnCheckedChangeListener { _, checkedId ->
                    //冰斤要重置
                    if (checkedId == R.id.radio_button_no_ice) {
                        iceCount = 0
                        maxIceCount = ProductDataHelper.getIceCanSelectMaxCount(count, commoditySize, iceGoodCount)
                        seekbar.setProgress(0)
                        seekbar.setMax(maxIceCount)
                        tv_ice_count.setText("0斤")
                        tv_no_ice_count.setText("+" + count * commoditySize + "斤")
                    }
                }

                seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        // Keeps progress 0 and the no-chill button in step both ways: 0 checks
                        // no-chill, and any positive value checks chilled.
                        if (progress == 0) {
                            radio_group_ice.check(R.id.radio_button_no_ice)
                            iceCount = 0
                            tv_ice_count.setText("0斤")
                            tv_no_ice_count.setText("+" + count * commoditySize + "斤")
                        } else {
                            radio_group_ice.check(R.id.radio_button_ice)
                            iceCount = progress
                            tv_ice_count.setText(progress.toString() + "斤")
                            // The unchilled remainder is total weight minus the chilled amount.
                            // Example: count 3, size 2 and progress 4 give "4" chilled and "+2".
                            // Progress 6 leaves 0, so the text is cleared.
                            val noICeCount = count * commoditySize - progress
                            if (noICeCount > 0) {
                                tv_no_ice_count.setText("+" + noICeCount + "斤")
                            } else {
                                tv_no_ice_count.setText("")
                            }
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    }
                })

                ll_ice.setVisibility(View.VISIBLE)
            } else {
                ll_ice.setVisibility(View.GONE)
            }
            //默认不冰鲜
            radio_group_ice.check(R.id.radio_button_no_ice)
            // qty must parse as an Int here, or the exception skips everything below, including
            // show. The hint appears at 24 or fewer.
            if (productInfo.qty.toInt() <= 24) {
                tv_stock_little_hint.setText("剩余库存（" + productInfo.qty.toInt() + "）")
                tv_stock_little_hint.setVisibility(View.VISIBLE)
            } else {
                tv_stock_little_hint.setVisibility(View.GONE)
            }

            // The value is one less than the number in the field, but never below 1. Text that is
            // not a number becomes 1.
            tvMinus.setOnClickListener {
                var count = 0
                try {
                    count = etCount.text.toString().trim().toInt() - 1
                } catch (e: Exception) {
                    count = 0
                }
                // Setting the text runs the watcher, which updates the shared count and resets the
                // chill choice.
                etCount.setText(count.coerceAtLeast(1).toString() + "")
            }

            tvPlus.setOnClickListener {
                var count = 0
                try {
                    // For type 2 with an empty activityStock, the button does nothing. Otherwise
                    // the incremented value is written even above activityStock, and only a toast
                    // warns. A non-numeric field or stock resets the field to 0.
                    if (type == 2) {
                        if (!TextUtils.isEmpty(productInfo.activityStock)) {
                            count = etCount.text.toString().trim().toInt() + 1
                            val promotionStock = productInfo.activityStock.toInt()
                            etCount.setText(count.toString() + "")
                            if (promotionStock >= count && count > 0) {
                            } else {
                                ToastUtils.showShortToast("商品库存不足")
                            }
                        }
                    } else {
                        count = etCount.text.toString().trim().toInt() + 1
                        etCount.setText(count.toString() + "")
                    }
                } catch (e: Exception) {
                    count = 0
                    etCount.setText(count.toString() + "")
                }
            }

            // Closing discards the choice without calling the listener.
            icCLose.setOnClickListener { dialog.dismiss() }

            tvConfirm.setOnClickListener {
                // Re-reads the field with the same parse-to-0 rule as the watcher, while iceCount
                // comes from the shared variable. A count of 0 is passed on unchecked.
                var count = 0
                try {
                    count = etCount.text.toString().trim().toInt()
                } catch (e: Exception) {
                    count = 0
                }

                // 促销商品不能超过活动库存
                if (type == 2 && !TextUtils.isEmpty(productInfo.activityStock)) {
                    // An activityStock that is not numeric becomes 0, so any positive count is
                    // refused. Example: stock "5" and count 6 show the toast and keep the sheet
                    // open.
                    val promotionStock = productInfo.activityStock.toIntOrNull() ?: 0
                    if (count > promotionStock) {
                        ToastUtils.showShortToast("商品库存不足")
                        return@setOnClickListener
                    }
                }

                val buyInfoEntity = BuyInfoEntity()
                buyInfoEntity.count = count
                buyInfoEntity.iceCount = iceCount
                // The listener runs before dismiss, so it sees the sheet still showing.
                onConfirmClickListener.onConfirmClick(buyInfoEntity)
                dialog.dismiss()
            }
            // show comes last, so every listener is in place before the user can touch the sheet.
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
