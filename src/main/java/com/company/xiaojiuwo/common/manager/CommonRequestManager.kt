/*
 * Starts common requests from any BaseActivity: each method calls one of three shared view models
 * and observes the result with the activity as lifecycle owner, handing responses to observer
 * types. Short overloads fill in defaults and forward to the full versions.
 */
package com.company.xiaojiuwo.common.manager

import com.company.xiaojiuwo.ui.mine.viewmodel.MineViewModel
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.AddShoppingCarBean
import com.company.xiaojiuwo.ui.shoppingcar.entity.request.ShoppingCarCountBean
import com.company.xiaojiuwo.ui.shoppingcar.viewmodel.ShoppingCarViewModel
import com.company.xiaojiuwo.ui.vip.entity.request.VipInfoBean
import com.company.xiaojiuwo.ui.vip.viewmodel.VipViewModel
import com.ralrotec.base.network.listener.RequestCompleteListener
import com.ralrotec.base.view.activity.BaseActivity

object CommonRequestManager {

    /**
     * Created on first use, then shared by every call and activity.
     */
    private val vipViewModel: VipViewModel by lazy {
        VipViewModel()
    }
    private val shoppingCarViewModel: ShoppingCarViewModel by lazy {
        ShoppingCarViewModel()
    }
    private val mineViewModel: MineViewModel by lazy {
        MineViewModel()
    }

    fun getRealAuthState(activity: BaseActivity) {
        // Forwards with no listener, so completion is not reported back.
        getRealAuthState(activity, null)
    }


    fun getRealAuthState(
        activity: BaseActivity,
        requestCompleteListener: RequestCompleteListener?
    ) {
        // A new observer is built per call, carrying this call's listener.
        mineViewModel.getRealAuthState()
            .observe(activity, RealAuthStateObserver(requestCompleteListener))
    }

    fun getShoppingCarTotalCount(activity: BaseActivity) {
        // The observer is referenced, not constructed, so one instance handles every call.
        shoppingCarViewModel.getShoppingCarTotalCount(ShoppingCarCountBean()).observe(
            activity,
            ShoppingCarTotalCountObserver
        )
    }

    fun addToShoppingCar(activity: BaseActivity, commodityId: String) {
        // Defaults: quantity 1, frozenCount 0, no listener.
        addToShoppingCar(activity, commodityId, 1, 0, null)
    }

    fun addToShoppingCar(
        activity: BaseActivity,
        commodityId: String,
        amount: Int,
        frozenCount: Int,
        requestCompleteListener: RequestCompleteListener?
    ) {
        // Loading is shown before the request starts.
        activity.loading(false)
        shoppingCarViewModel.addToShoppingCar(
            AddShoppingCarBean(
                commodityId = commodityId,
                commodityQuantity = amount,
                rentType = frozenCount
            )
        ).observe(
            activity, AddToShoppingCarObserver(activity, requestCompleteListener)
        )
    }

    fun checkUpdate(activity: BaseActivity) {
        mineViewModel.checkUpdate("ralrotec").observe(activity, CheckUpdateObserver)
    }


    fun getVipInfo(activity: BaseActivity) {
        // Default vipType is "0".
        getVipInfo(activity, "0")
    }

    fun getVipInfo(activity: BaseActivity, vipType: String) {
        vipViewModel.getVipInfo(VipInfoBean(vipType = vipType)).observe(
            activity,
            VipInfoObserver(vipType, activity)
        )
    }
}
