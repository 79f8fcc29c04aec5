/*
 * Loads one commodity's detail for the current shop, fills the banner, price, size row, activity
 * strip and detail image, and passes the result to ProductDetailActivity through
 * productDetailInfo. Every load goes through refreshData: init starts it with the commodityId
 * argument, a size tap restarts it with that size's id, and a flash sale first fetches its
 * activity and then calls itself. The arguments from newInstance must be present, since init and
 * refreshData read them with requireArguments.
 */
package com.company.xiaojiuwo.ui.product.view.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.flashsale.entity.response.FlashSaleActivityDetailEntity
import com.company.xiaojiuwo.ui.flashsale.viewmodel.FlashSaleViewModel
import com.company.xiaojiuwo.ui.product.adapter.ProductDetailBannerAdapter
import com.company.xiaojiuwo.ui.product.adapter.ProductDetailPicAdapter
import com.company.xiaojiuwo.ui.product.adapter.ProductDetailSizeAdapter
import com.company.xiaojiuwo.ui.product.entity.BannerEntity
import com.company.xiaojiuwo.ui.product.entity.request.ProductDetailBean
import com.company.xiaojiuwo.ui.product.entity.response.ProductDetailEntity
import com.company.xiaojiuwo.ui.product.helper.ProductDataHelper
import com.company.xiaojiuwo.ui.product.view.activity.ProductDetailActivity
import com.company.xiaojiuwo.ui.product.view.dialog.ProductDetailActiveDialog
import com.company.xiaojiuwo.ui.product.view.dialog.ProductCouponListDialog
import com.company.xiaojiuwo.ui.product.viewmodel.ProductViewModel
import com.company.xiaojiuwo.ui.promotesales.entity.response.PromoteSalesListEntity
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_product_detail.*

/**
 * 商品详情：轮播、价格、规格、活动与详情图；加载完成后交给 ProductDetailActivity
 */
class ProductDetailFragment : BaseFragment() {
    private val viewModel by lazy { ProductViewModel() }
    private val sizeAdapter by lazy { ProductDetailSizeAdapter() }
    private val picAdapter by lazy { ProductDetailPicAdapter() }
    // The commodity on screen; a size tap or the flash sale lookup replaces it, and the coupon
    // query reads the latest value.
    private var commodityId = ""
    // Null until the first successful load, so tapping the activity row does nothing before then.
    private var detail: ProductDetailEntity? = null
    // Once set, refreshData skips the activity lookup and takes its price from here.
    private var flashSale: FlashSaleActivityDetailEntity? = null

    override fun setContentView(): Int = R.layout.fragment_product_detail

    override fun init() {
        commodityId = requireArguments().getString("commodityId", "")
        rv_size.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv_size.adapter = sizeAdapter
        rc_pic.layoutManager = LinearLayoutManager(context)
        rc_pic.adapter = picAdapter
        refreshData()
    }

    override fun setListener() {
        super.setListener()
        // 选择其他规格即切换到该规格的商品
        sizeAdapter.setOnItemClickListener { _, _, position ->
            commodityId = sizeAdapter.data[position].commodityId
            refreshData()
        }
        ll_active.setOnClickListener { detail?.let { ProductDetailActiveDialog.start(requireActivity(), it.commodityInfo1) } }
        // 领券：打开时重新查询，领取数量为最新
        ll_coupon.setOnClickListener {
            // Each tap sends a new query and adds an observer; the dialog opens only on success.
            viewModel.productCouponList(ProductDetailBean(commodityId)).observe(viewLifecycleOwner) {
                if (it != null && it.success()) ProductCouponListDialog.start(requireActivity(), it.data().productCouponList, commodityId, it.data().commonCouponList)
            }
        }
        ll_evaluation.setOnClickListener { (activity as ProductDetailActivity).switchEvaluation() }
    }

    /** 按当前门店重新加载商品；秒杀商品先取活动（其商品与活动价） */
    fun refreshData() {
        // Type 1 is a flash sale; its activity is fetched only once, and the flash sale's
        // commodity then replaces the argument id.
        if (requireArguments().getInt("type") == 1 && flashSale == null) {
            FlashSaleViewModel().flashSaleDetail(requireArguments().getString("activityId", "")).observe(viewLifecycleOwner) {
                if (it != null && it.success()) {
                    flashSale = it.data()
                    commodityId = it.data().commodityId
                    refreshData()
                } else {
                    it?.message()?.let { message -> ToastUtils.showToast(message) }
                    finishLoading()
                }
            }
            // The detail load waits for the recursive call made after the activity arrives.
            return
        }
        viewModel.productDetail(ProductDetailBean(commodityId)).observe(viewLifecycleOwner) {
            if (it == null || !it.success()) {
                it?.message()?.let { message -> ToastUtils.showToast(message) }
                finishLoading()
                return@observe
            }
            val data = it.data()
            val info = data.commodityInfo1
            detail = data
            val promo = requireArguments().getSerializable("promoteSalesInfo") as PromoteSalesListEntity.Comm?
            banner.setAdapter(ProductDetailBannerAdapter(requireActivity(), listOf(BannerEntity(info.carouselPhoto1))))
            tv_product_name.text = info.commodityName
            // Price order: a type 2 promotion's activityPrice, else a loaded flash sale's
            // activityPrice to two decimals, else the commodity price; a flash price of 9.5 shows
            // as ¥9.50.
            tv_price.text = "¥" + (if (requireArguments().getInt("type") == 2 && promo != null) promo.activityPrice else flashSale?.let { f -> "%.2f".format(f.activityPrice) } ?: info.price)
            // Left blank when empty or equal to price, so an item priced 20 with originalPrice1 20
            // shows no original price.
            tv_original_price.text = if (info.originalPrice1.isEmpty() || info.originalPrice1 == info.price) "" else "¥" + info.originalPrice1
            // indexOfFirst gives -1 when no size matches, so no size is highlighted; it is set
            // before setNewData so that rebinding uses it.
            sizeAdapter.currentPosition = data.sizeList.indexOfFirst { size -> size.commodityId == info.commodityId }
            sizeAdapter.setNewData(data.sizeList)
            val labels = ProductDataHelper.getActiveLabelList(info.activityDescribes)
            tv_active.text = labels?.joinToString("，")
            // Hidden only when the labels, the buy-and-gift items and the spend-threshold gifts
            // are all null or empty.
            ll_active.visibility = if (labels.isNullOrEmpty() && info.activityAbComms.isNullOrEmpty() && info.rulesGiftComms.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Prefixed with the image base URL because ProductDetailPicAdapter loads its items as
            // full URLs.
            picAdapter.setNewData(listOf(AppConfig.imageBaseUrl + info.detailsPhoto1))
            (activity as ProductDetailActivity).productDetailInfo(data, info, flashSale)
        }
    }

    companion object {
        /**
         * Stores everything that init and refreshData read; promoteSalesInfo may be null.
         */
        fun newInstance(commodityId: String, type: Int, activityId: String, promoteSalesInfo: PromoteSalesListEntity.Comm?) =
            ProductDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("commodityId", commodityId)
                    putInt("type", type)
                    putString("activityId", activityId)
                    putSerializable("promoteSalesInfo", promoteSalesInfo)
                }
            }
    }
}
