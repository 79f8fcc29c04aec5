/*
 * Shows a bottom sheet with two coupon sections, one for this commodity and one for general
 * coupons, and lets the user claim a coupon by tapping a child view in its row. The view models
 * and both adapters are object-level and lazily created, so they are shared by every dialog that
 * start opens. Each start call rebinds the adapters, replaces their click listeners and hides any
 * section whose list is empty. A tap fires an acquire request and observes its LiveData with the
 * context as LifecycleOwner. On success the observer increments the row's counters and refreshes
 * that row.
 */
package com.company.xiaojiuwo.ui.product.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponACquireBean
import com.company.xiaojiuwo.ui.coupon.entity.response.CouponListEntity
import com.company.xiaojiuwo.ui.coupon.viewmodel.CouponViewModel
import com.company.xiaojiuwo.ui.product.adapter.ProductCommonCouponAdapter
import com.company.xiaojiuwo.ui.product.adapter.ProductCouponAdapter
import com.company.xiaojiuwo.ui.product.entity.request.CouponCommodityAcquireBean
import com.company.xiaojiuwo.ui.product.entity.response.ProductCouponListEntity
import com.company.xiaojiuwo.ui.product.viewmodel.ProductViewModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ralrotec.base.network.RequestCode
import com.ralrotec.base.network.response.BaseResponseEntity

/**
 * Description  商品优惠券列表弹框
 */
internal object ProductCouponListDialog {

    /**
     * Created on first use and then reused by every later dialog, since it lives on the singleton
     * object.
     */
    private val viewModel: ProductViewModel by lazy { ProductViewModel() }

    private val couponViewModel: CouponViewModel by lazy { CouponViewModel() }

    /**
     * Shared across dialogs. When a later call passes an empty list, setNewData is skipped, so the
     * adapter keeps its earlier rows and only the section is hidden.
     */
    private val adapter: ProductCouponAdapter by lazy { ProductCouponAdapter() }

    private val commonAdapter: ProductCommonCouponAdapter by lazy { ProductCommonCouponAdapter() }

    fun start(context: Context,
              productCouponList: List<ProductCouponListEntity>,
              commodityId: String,
              commonCouponList: List<CouponListEntity.Activity>
    ) {
        // Inflated without a parent, because the BottomSheetDialog supplies the container through
        // setContentView.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_product_coupon_list, null)
        val closeView = view.findViewById<ImageView>(R.id.iv_close)
        val couponRv = view.findViewById<RecyclerView>(R.id.rv_coupon)
        val couponCommonRv = view.findViewById<RecyclerView>(R.id.rv_coupon_common)
        val commodityCouponLl = view.findViewById<LinearLayout>(R.id.ll_commodity_coupon)
        val commonCouponLl = view.findViewById<LinearLayout>(R.id.ll_common_coupon)
        val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
        dialog.setContentView(view)
        couponRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        couponRv.adapter = adapter
        couponCommonRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        couponCommonRv.adapter = commonAdapter
        // The commodity listener captures commodityId for the request. The general-coupon listener
        // needs only the row's activityId.
        adapter.setOnItemChildClickListener(couponItemClickListener(context, commodityId))
        commonAdapter.setOnItemChildClickListener(commonCouponItemClickListener(context))
        //判断是否为空，空隐藏
        if (productCouponList.isNotEmpty()) {
            adapter.setNewData(productCouponList)
            commodityCouponLl.visibility = View.VISIBLE
        } else {
            commodityCouponLl.visibility = View.GONE
        }
        if (commonCouponList.isNotEmpty()) {
            commonAdapter.setNewData(commonCouponList)
            commonCouponLl.visibility = View.VISIBLE
        } else {
            commonCouponLl.visibility = View.GONE
        }
        // The listener captures this dialog instance, so the close button dismisses only the sheet
        // built by this call.
        closeView.setOnClickListener(closeClickListener(dialog))
        dialog.show()
    }

    /**
     * 单个优惠券领取
     */
    private fun couponCommodityAcquire(mContext: Context, commodityId: String, activityId: String, position: Int) {
        // The cast requires the context to be a LifecycleOwner, such as an activity, or it throws
        // ClassCastException. The observer stays attached until that owner is destroyed.
        viewModel.couponCommodityAcquire(
            CouponCommodityAcquireBean(
                commodityId = commodityId,
                activityId = activityId
            )
        )
            .observe(mContext as LifecycleOwner, couponCommodityAcquireObserver(position))
    }

    /**
     * 普通优惠券列表领取
     */
    private fun commonCouponAcquire(mContext: Context, activityId: String, position: Int) {
        couponViewModel.couponAcquire(CouponACquireBean(activityId))
            .observe(mContext as LifecycleOwner, commonCouponAcquireObserver(position))
    }

    /**
     * 点击事件
     */
    private fun couponItemClickListener(mContext: Context, commodityId: String?) =
        BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            val itemData = adapter.data[position]
            // A value of 0 means the coupon is used up, so the tap is ignored and no request is
            // sent.
            if (itemData.notUseProvideQuantity == 0) return@OnItemChildClickListener //优惠券领完不可用
            // The parameter is typed nullable, but start always passes a non-null String, so the
            // !! holds for calls made from start.
            couponCommodityAcquire(mContext, commodityId!!, itemData.activity.activityId, position)
        }

    private fun commonCouponItemClickListener(mContext: Context) =
        BaseQuickAdapter.OnItemChildClickListener { _, _, position ->
            val itemData = commonAdapter.data[position]
            if (itemData.notUseProvideQuantity == 0) return@OnItemChildClickListener //优惠券领完不可用
            commonCouponAcquire(mContext, itemData.activityId, position)
        }

    /**
     * 关闭弹框点击
     */
    private fun closeClickListener(dialog: BottomSheetDialog) = View.OnClickListener {
        dialog.dismiss()
    }

    /**
     * 优惠券领取网络请求回调
     */
    private fun couponCommodityAcquireObserver(position: Int) =
        Observer<BaseResponseEntity<CouponListEntity>> {
            // Only REQUEST_CODE counts as success. SHOW_ERROR_MSG shows the server message, and
            // every other code shows a generic failure toast.
            when (it.code) {
                RequestCode.REQUEST_CODE -> {
                    // The position captured at click time is used to read the row again when the
                    // response arrives, and the row is updated in place.
                    val itemData = adapter.data[position]
                    val acquiredNum = itemData.acquiredNum
                    val totalAcquire = itemData.activity.totalAcquire
                    // The row is updated locally without reloading. For example, acquiredNum 1 and
                    // totalAcquire 10 become 2 and 11, and then only this row is redrawn.
                    itemData.activity.totalAcquire = totalAcquire + 1
                    itemData.acquiredNum = acquiredNum + 1
                    adapter.notifyItemChanged(position)
                    ToastUtils.showShort("领取成功")
                }
                RequestCode.SHOW_ERROR_MSG -> {
                    // An empty server message falls back to the generic failure text.
                    if (it.message.isEmpty()) {
                        ToastUtils.showShort("领取失败")
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                }
                else -> {
                    //未知错误
                    ToastUtils.showShort("领取失败")
                }
            }
        }

    private fun commonCouponAcquireObserver(position: Int) =
        Observer<BaseResponseEntity<CouponListEntity>> {
            when (it.code) {
                RequestCode.REQUEST_CODE -> {
                    val itemData = commonAdapter.data[position]
                    val acquiredNum = itemData.acquiredNum
                    // totalAcquire is nullable on this entity, and the !! throws if a successful
                    // response arrives for a row where it is null.
                    val totalAcquire = itemData.totalAcquire!!
                    itemData.totalAcquire = totalAcquire + 1
                    itemData.acquiredNum = acquiredNum + 1
                    commonAdapter.notifyItemChanged(position)
                    ToastUtils.showShort("领取成功")
                }
                RequestCode.SHOW_ERROR_MSG -> {
                    if (it.message.isEmpty()) {
                        ToastUtils.showShort("领取失败")
                    } else {
                        ToastUtils.showShort(it.message)
                    }
                }
                else -> {
                    //未知错误
                    ToastUtils.showShort("领取失败")
                }
            }
        }
}
