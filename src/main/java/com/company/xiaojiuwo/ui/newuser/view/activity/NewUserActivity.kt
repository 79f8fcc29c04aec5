/*
 * Shows the new-user offer page: a two-column grid of commodities loaded page by page, a cart
 * badge fed by shared LiveData, and a check of the user's paid orders that can switch the grid to
 * regular prices. init wires the adapter, shows the loading state and starts both requests, while
 * setListener handles refresh, load-more, item clicks and add-to-cart. page and totalPage are
 * shared between the load-more listener and the list callback, which rolls page back when a later
 * page fails.
 */
package com.company.xiaojiuwo.ui.newuser.view.activity

import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.newuser.adapter.NewUserCommodityAdapter
import com.company.xiaojiuwo.ui.newuser.entity.request.NewUserCommodityListBean
import com.company.xiaojiuwo.ui.newuser.viewmodel.NewUserViewModel
import com.ralrotec.base.manager.ImageLoadManager
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import com.ralrotec.common.view.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_new_user.*

class NewUserActivity : BaseActivity() {
    private val viewModel: NewUserViewModel by lazy { NewUserViewModel() }
    private val adapter: NewUserCommodityAdapter by lazy { NewUserCommodityAdapter() }
    // Current page, 1-based; load-more raises it before requesting, and a failed later page lowers
    // it again.
    private var page = 1
    // Taken from the response's count and compared with page; it is 0 until the first page
    // arrives, so a load-more before then reports no more data.
    private var totalPage = 0

    override fun setContentView(): Int {
        return R.layout.activity_new_user
    }

    override fun init() {
        rv_new_user_commodity.layoutManager = GridLayoutManager(this, 2)
        rv_new_user_commodity.adapter = adapter
        shoppingCarCountObserve()
        loading(ll_content)
        getNewUserCommodityList(page)
        getUserPayOrderCount()
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
        iv_go_to_shopping_car.setOnClickListener {
            RouterManager.routerToShoppingCarFragment(this@NewUserActivity)
            finish()
        }
        refresh.setOnRefreshListener {
            page = 1
            getNewUserCommodityList(page)
        }
        refresh.setOnLoadMoreListener {
            // With a count of 3, once page 3 has loaded 3 <= 3 ends loading; at page 2 the next
            // call asks for page 3.
            if (totalPage <= page) {
                refresh.finishLoadMoreWithNoMoreData()
            } else {
                page++
                getNewUserCommodityList(page)
            }
        }
        // this.adapter names the activity's adapter, since the lambda's own adapter parameter
        // shadows it.
        adapter.setOnItemClickListener { adapter, view, position ->
            RouterManager.routerToProductDetailActivity(
                this,
                this.adapter.data[position].commodityId
            )
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_add_to_shopping_car) {
                // Guests are sent to login instead of adding the item.
                if (UserInfoManager.isLogin()) {
                    CommonRequestManager.addToShoppingCar(
                        this,
                        this.adapter.data[position].commodityId
                    )
                } else {
                    RouterManager.routerToLoginActivity(this)
                }
            }
        }
    }


    /**
     * 购物车数量，购物车角标
     */
    private fun shoppingCarCountObserve() {
        LiveDataManager.shoppingCarCount.observe(this, Observer {
            // The badge is hidden for null, empty or "0" counts.
            if (!it.isNullOrEmpty() && it != "0") {
                tv_shop_num.text = it
                tv_shop_num.visibility = View.VISIBLE
            } else {
                tv_shop_num.visibility = View.GONE
            }

        })
    }

    private fun getUserPayOrderCount() {
        viewModel.queryUserPayOrderCount().observe(this, Observer {
            try {
                // Only a true flag acts here: the rows switch to regular prices and the dialog
                // about past orders is shown; otherwise the default new-user pricing stays.
                if (it != null && it.success() && it.data().data) {
                    adapter.isNewUser = !it.data().data
                    adapter.notifyDataSetChanged()
                    showNewPersonDialog()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun showNewPersonDialog() {
        CommonDialog.start(
            this,
            "温馨提示",
            "您已在商城下过单,无法享受新人优惠,可以升级专享【邀新礼】特惠",
            "去邀新礼",
            "留在这里",
            View.OnClickListener {
                RouterManager.routerToInventGiftActivity(this@NewUserActivity)
            })
    }

    private fun getNewUserCommodityList(pageNumber: Int) {
        viewModel.newUserCommodityList(
            NewUserCommodityListBean(
                page = pageNumber
            )
        ).observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    // column2 is parsed as a color; if parseColor throws, the catch skips the
                    // image and list update, while the refresh and loading states below are still
                    // ended.
                    ll_content.setBackgroundColor(Color.parseColor(it.data()?.column2))
                    ImageLoadManager.loadImage(
                        this,
                        AppConfig.imageBaseUrl + it.data()?.activityPhoto,
                        iv_top_image
                    )
                    totalPage = it.data().count
                    // Page 1 replaces the rows, which covers both the first load and
                    // pull-to-refresh; later pages append.
                    if (pageNumber == 1) {
                        adapter.setNewData(it.data().commodityList)
                    } else {
                        adapter.addData(it.data().commodityList)
                    }
                } else if (pageNumber > 1) {
                    // A failed later page is asked for again by the next load-more.
                    page--
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // These run after success, failure or a caught exception alike, so the refresh
            // spinners and the loading view are ended in each case.
            refresh.finishLoadMore()
            refresh.finishRefresh()
            loadingSuccess(ll_content)
        })
    }
}
