/*
 * Lists one commodity's evaluations. Loading starts from the commodityId argument in init, and
 * setCommodityId can be called again later to load another commodity.
 */
package com.company.xiaojiuwo.ui.product.view.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.product.adapter.ProductEvaluationAdapter
import com.company.xiaojiuwo.ui.product.entity.request.ProductDetailBean
import com.company.xiaojiuwo.ui.product.viewmodel.ProductViewModel
import com.ralrotec.base.manager.RecyclerViewStatusManager
import com.ralrotec.base.view.fragment.BaseFragment
import kotlinx.android.synthetic.main.fragment_product_evaluation_list.*

/**
 * 商品评价列表
 */
class ProductEvaluationListFragment : BaseFragment() {
    private val viewModel by lazy { ProductViewModel() }
    private val adapter by lazy { ProductEvaluationAdapter() }

    override fun setContentView(): Int = R.layout.fragment_product_evaluation_list

    override fun init() {
        rc_evaluation.layoutManager = LinearLayoutManager(context)
        rc_evaluation.adapter = adapter
        arguments?.getString("commodityId")?.let { setCommodityId(it) }
    }

    /** 加载该商品的评价 */
    fun setCommodityId(commodityId: String) {
        // Skips empty ids and calls made before the view exists, because viewLifecycleOwner is
        // only available while the view does.
        if (commodityId.isEmpty() || view == null) return
        viewModel.evaluationList(ProductDetailBean(commodityId)).observe(viewLifecycleOwner) {
            // On failure the previous list stays in place.
            if (it != null && it.success()) adapter.setNewData(it.data().evaluateList)
            // Runs after every response, so the empty placeholder also appears when a failed
            // request leaves the list empty.
            if (adapter.data.isEmpty()) RecyclerViewStatusManager.showEmpty(requireActivity(), adapter, "暂无评价")
        }
    }

    companion object {
        fun newInstance(commodityId: String) = ProductEvaluationListFragment().apply {
            arguments = Bundle().apply { putString("commodityId", commodityId) }
        }
    }
}
