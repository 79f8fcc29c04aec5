/*
 * Shows a product's evaluation list inside a layout-declared fragment, handing it the commodity id
 * from the launching intent, with a toolbar back button that closes the screen.
 */
package com.company.xiaojiuwo.ui.product.view.activity

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.product.view.fragment.ProductEvaluationListFragment
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_product_evaluation_list.*

class ProductEvaluationListActivity : BaseActivity() {
    override fun init() {
        // A missing "commodityId" extra becomes an empty string; the cast throws if the fragment
        // at R.id.fragment is not a ProductEvaluationListFragment.
        val commId = intent.getStringExtra("commodityId") ?: ""
        (supportFragmentManager.findFragmentById(R.id.fragment) as ProductEvaluationListFragment).setCommodityId(commId)
    }

    override fun setContentView(): Int {
        return R.layout.activity_product_evaluation_list
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }
    }
}
