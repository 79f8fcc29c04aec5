/*
 * Builds a bottom sheet with a product's activity information in up to three sections: activity
 * labels, buy-and-give items and full-amount gift items. Each section is hidden when its source
 * list is null or empty. Unlike the coupon dialog, each call creates its own adapters. Tapping a
 * buy-and-give row opens the login screen or a web page of the activity's products. All building
 * is inside a try block, so an exception before show is printed and no dialog appears.
 */
package com.company.xiaojiuwo.ui.product.view.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.ApiConfig
import com.company.xiaojiuwo.common.ApiParam
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.product.adapter.ProductActiveAdapter
import com.company.xiaojiuwo.ui.product.adapter.ProductDetailGiveAdapter
import com.company.xiaojiuwo.ui.product.adapter.ProductDetailManzengAdapter
import com.company.xiaojiuwo.ui.product.entity.response.ProductDetailCommodityEntity
import com.company.xiaojiuwo.ui.product.helper.ProductDataHelper
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Description   商品详情活动信息弹框
 */
internal object ProductDetailActiveDialog {

    fun start(context: Context, productInfo: ProductDetailCommodityEntity) {

        // Any exception during inflation or binding is caught below, and its stack trace is
        // printed.
        try {
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_product_detail_active, null)
            //获取BottomSheetDialog实例
            val dialog = BottomSheetDialog(context, R.style.BottomSheetDialog)
            //关联用户自定义视图
            dialog.setContentView(view)
            val closeView = view.findViewById<ImageView>(R.id.iv_close) //关闭
            val activeRv = view.findViewById<RecyclerView>(R.id.rv_active) //活动信息
            val giveRv = view.findViewById<RecyclerView>(R.id.rv_give) //买赠
            val giveLl = view.findViewById<LinearLayout>(R.id.ll_give) //买赠
            val manzengRv = view.findViewById<RecyclerView>(R.id.rv_manzeng) //满赠
            // Declared without a value because it is assigned only in the branch that has labels
            // to show.
            val activeAdapter: ProductActiveAdapter

            //活动列表
            if (!productInfo.activityDescribes.isNullOrEmpty()) {
                // The labels are derived from the descriptions and can still be empty, hence the
                // second check.
                val activeLabelList =
                    ProductDataHelper.getActiveLabelList(productInfo.activityDescribes)
                if (!activeLabelList.isNullOrEmpty()) {
                    activeAdapter = ProductActiveAdapter()
                    activeRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    activeRv.adapter = activeAdapter
                    activeAdapter.setNewData(activeLabelList)
                    activeRv.visibility = View.VISIBLE
                } else {
                    activeRv.visibility = View.GONE
                }
            } else {
                activeRv.visibility = View.GONE
            }

            //买赠
            if (!productInfo.activityAbComms.isNullOrEmpty()) {
                giveRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                val giveAdapter = ProductDetailGiveAdapter()
                // Set before the data is supplied, so rows bind with the value already in place.
                giveAdapter.buyAGiveBNum = productInfo.buyAGiveBNum
                giveRv.adapter = giveAdapter
                // The adapter is passed in so the listener reads row data from this dialog's own
                // adapter.
                giveAdapter.setOnItemClickListener(giveItemClickListener(context, giveAdapter))
                giveAdapter.setNewData(productInfo.activityAbComms)
                // Visibility is toggled on the enclosing layout here. In the gift section the
                // RecyclerView itself is toggled.
                giveLl.visibility = View.VISIBLE
            } else {
                giveLl.visibility = View.GONE
            }

            //满赠
            if (!productInfo.rulesGiftComms.isNullOrEmpty()) {
                manzengRv.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                val manzengAdapter = ProductDetailManzengAdapter()
                manzengRv.adapter = manzengAdapter
                manzengAdapter.setNewData(productInfo.rulesGiftComms)
                manzengRv.visibility = View.VISIBLE
            } else {
                manzengRv.visibility = View.GONE
            }

            closeView.setOnClickListener(closeClickListener(dialog))

            //执行显示逻辑
            dialog.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击查看参加活动商品
     */
    private fun giveItemClickListener(mContext: Context, adapter: ProductDetailGiveAdapter) =
        BaseQuickAdapter.OnItemClickListener { _, _, position ->
            val itemData = adapter.data[position]
            // Not logged in: the user is sent to login, and the page is not opened afterwards.
            if (!UserInfoManager.isLogin()) {
                RouterManager.routerToLoginActivity(mContext)
            } else {
                // The page URL is built by joining the web base, the active-page path and the
                // row's activityId into a single string.
                RouterManager.routerToWebViewActivity(mContext, "参加活动商品", ApiConfig.WEB_URL + ApiParam.ACTIVE_WEB_PAGE + itemData.activityId)
            }
        }

    /**
     * 关闭弹框点击
     */
    private fun closeClickListener(dialog: BottomSheetDialog) = View.OnClickListener {
        // Dismisses only the dialog captured by this listener.
        dialog.dismiss()
    }
}
