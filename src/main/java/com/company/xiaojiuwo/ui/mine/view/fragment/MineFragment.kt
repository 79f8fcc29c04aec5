/*
 * Builds the account page: a header with avatar, name and phone, asset counters, a VIP row with a
 * birthday hint, two function grids and two banners, each filled from LiveData returned by three
 * view models. Lifecycle hooks drive the page: init sets up the grids once, while onResume and
 * onHiddenChanged call refresh, which picks the logged-in or logged-out layout and starts one
 * request per section. Each observer is tied to this fragment, catches and prints exceptions, and
 * writes either to views or to the cached walletInfo and findUserShopInfo fields. The wallet and
 * recommend click handlers later read those cached fields. A successful coupon claim calls refresh
 * again so the counters and banners reload.
 */
package com.company.xiaojiuwo.ui.mine.view.fragment

import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.config.H5Config
import com.company.xiaojiuwo.ui.home.adapter.HomeBannerAdapter
import com.company.xiaojiuwo.ui.home.entity.request.BannerBean
import com.company.xiaojiuwo.ui.home.entity.response.BannerEntity
import com.company.xiaojiuwo.ui.home.viewmodel.HomeViewModel
import com.company.xiaojiuwo.ui.mine.adapter.MineFunctionAdapter
import com.company.xiaojiuwo.ui.mine.adapter.VipCouponBannerAdapter
import com.company.xiaojiuwo.ui.mine.entity.request.FindUserShopBean
import com.company.xiaojiuwo.ui.mine.entity.request.UserAssetInfoBean
import com.company.xiaojiuwo.ui.mine.entity.response.FindUserShopEntity
import com.company.xiaojiuwo.ui.mine.entity.response.WalletInfoEntity
import com.company.xiaojiuwo.ui.mine.viewmodel.MineViewModel
import com.company.xiaojiuwo.ui.vip.entity.request.VipBirthdayCouponAcquireBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipBirthdayCouponCheckBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipCouponAcquireBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipInfoBean
import com.company.xiaojiuwo.ui.vip.entity.response.VipCouponEntity
import com.company.xiaojiuwo.ui.vip.viewmodel.VipViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.utils.DensityUtils
import com.ralrotec.base.view.fragment.BaseFragment
import com.ralrotec.common.view.dialog.CommonDialog
import com.youth.banner.indicator.RectangleIndicator
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment: BaseFragment() {

    // Cached result of the wallet status request. It stays null until that request succeeds, and
    // while it is null a wallet tap does nothing.
    private var walletInfo: WalletInfoEntity? = null
    // Cached shop membership result read by startRecommend. It is null until findUserShop
    // succeeds, so an early tap on the recommend item is ignored.
    private var findUserShopInfo: FindUserShopEntity? = null
    // Each view model is built on first use by direct construction, so it lives as long as this
    // fragment instance. Every call made on these view models returns LiveData that is observed
    // with the fragment as owner.
    private val viewModel: MineViewModel by lazy { MineViewModel() }
    private val vipViewModel: VipViewModel by lazy { VipViewModel() }
    private val homeViewModel: HomeViewModel by lazy { HomeViewModel() }
    // Top grid. Its click handler intercepts the item whose link is recommend and sends every
    // other link to the config router.
    private val topAdapter: MineFunctionAdapter by lazy { MineFunctionAdapter() }
    // Bottom grid. Every item link goes straight to the config router.
    private val bottomAdapter: MineFunctionAdapter by lazy { MineFunctionAdapter() }

    override fun setContentView(): Int {
        return R.layout.fragment_mine
    }

    // Colors the status bar with the page's top theme color. The three boolean flags are passed to
    // StatusBarManager as they stand.
    override fun initStatusBar() {
        StatusBarManager.setStatusBar(requireActivity(), R.color.mine_top_theme, false, false, true)
    }

    // Runs during view setup. Both grids get four columns and their static item lists;
    // account-dependent data is loaded later by refresh.
    override fun init() {
        rc_mine.layoutManager = GridLayoutManager(context, 4)
        rc_mine.adapter = topAdapter
        rc_more.layoutManager = GridLayoutManager(context, 4)
        rc_more.adapter = bottomAdapter
        getFunctionList()
    }

    // Reloads each time the fragment resumes, so login or asset changes made on other screens show
    // up here.
    override fun onResume() {
        super.onResume()
        refresh()
    }

    // Fragments switched with show and hide get this callback instead of onResume. Becoming
    // visible again therefore reloads the page, and becoming hidden does nothing.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden.not()) {
            refresh()
        }
    }

    // Switches the header between the logged-in and logged-out states and starts the requests for
    // each section. The requests finish in any order, and each observer touches only its own views
    // or cached field.
    fun refresh() {
        if (UserInfoManager.isLogin()) {
            // Loads the saved avatar URL and falls back to the app icon if loading fails.
            Glide.with(this)
                .load(UserInfoManager.getUserAvatarUrl())
                .error(R.mipmap.app_icon)
                .into(iv_user_head)
            tv_phone.text = UserInfoManager.getPhone()
            tv_user_name.text = UserInfoManager.getNickname()
            tv_no_login.visibility = View.GONE
            tv_user_name.visibility = View.VISIBLE
            tv_phone.visibility = View.VISIBLE
            ll_asset_info.visibility = View.VISIBLE

            walletInfo()
            findUserShop()
            // VIP info is fetched only for a direct-sale shop; otherwise both the label and the
            // VIP row are hidden. The VIP row is made visible later, inside getVipTipInfo.
            if (ShopInfoManager.isDirectSaleShop) {
                getVipInfo("0")
            } else {
                iv_vip_label.visibility = View.GONE
                ll_vip.visibility = View.GONE
            }
            // The coupon and birthday checks run for every logged-in user, whatever the shop type.
            vipCouponCheck()
            vipBirthdayCouponCheck()
            getUserAssetInfo()
            balanceInfo()
        } else {
            // Logged out: the app icon replaces the avatar and the account-only views are hidden.
            // This includes the coupon banner, which only vipCouponCheck can show again.
            Glide.with(this)
                .load(R.mipmap.app_icon)
                .into(iv_user_head)
            tv_no_login.visibility = View.VISIBLE
            tv_user_name.visibility = View.GONE
            tv_phone.visibility = View.GONE
            iv_vip_label.visibility = View.GONE
            vip_coupon_banner.visibility = View.GONE
            ll_asset_info.visibility = View.GONE
            // A logged-out user of a direct-sale shop still gets the VIP row. getVipTipInfo then
            // shows the non-member text, because it picks vipText only when the user is logged in.
            if (ShopInfoManager.isDirectSaleShop) {
                getVipTipInfo()
            } else {
                ll_vip.visibility = View.GONE
            }
        }

        // The banner request runs in both login states.
        getBannerInfo()

    }

    // Handlers that need an account check isLogin at tap time and send a logged-out user to login
    // instead. The VIP, coupon, points mall, collection and agreement entries route without that
    // check.
    override fun setListener() {
        super.setListener()
        tv_no_login.setOnClickListener {
            RouterManager.routerToLoginActivity(requireActivity())
        }

        iv_user_head.setOnClickListener {
            RouterManager.routerToUserInfoEditActivity(requireActivity())
        }

        // Opens the member card web page built from the user id, or the login screen when logged
        // out.
        ll_member_card.setOnClickListener {
            if (UserInfoManager.isLogin()) {
                RouterManager.routerToWebViewActivity(
                    requireActivity(),
                    "会员卡",
                    H5Config.getMemberCardH5Url(UserInfoManager.getUserId())
                )
            } else {
                RouterManager.routerToLoginActivity(requireActivity())
            }
        }

        ll_vip.setOnClickListener {
            RouterManager.routerToVipActivity(requireActivity())
        }

        iv_vip_label.setOnClickListener {
            RouterManager.routerToVipActivity(requireActivity())
        }

        // 隐藏生日特权弹窗1
        iv_vip_birthday_close.setOnClickListener {
            rl_vip_birthday_hint.visibility = View.GONE
        }

        // Claiming needs a login. After a successful claim the page refreshes and a success dialog
        // appears.
        tv_vip_birthday_get.setOnClickListener {
            if (UserInfoManager.isLogin()) {
                vipBirthdayCouponAcquire()
            } else {
                RouterManager.routerToLoginActivity(requireActivity())
            }
        }

        tv_user_agreement.setOnClickListener {
            RouterManager.routerToUserAgreement(requireActivity())
        }

        tv_user_policy.setOnClickListener {
            RouterManager.routerToPolicyAgreement(requireActivity())
        }

        // A wallet tap goes through startWallet, which depends on walletInfo having been cached by
        // an earlier refresh.
        ll_wallet.setOnClickListener {
            if (UserInfoManager.isLogin()) {
                startWallet()
            } else {
                RouterManager.routerToLoginActivity(requireActivity())
            }
        }

        ll_balance.setOnClickListener {
            if (UserInfoManager.isLogin()) {
                RouterManager.routerToBalanceActivity(requireActivity())
            } else {
                RouterManager.routerToLoginActivity(requireActivity())
            }
        }

        ll_coupon.setOnClickListener {
            RouterManager.routerToMyCouponListActivity(requireActivity())
        }

        ll_integral_store.setOnClickListener {
            RouterManager.routerToIntegralMall(requireActivity())
        }

        ll_collect.setOnClickListener {
            RouterManager.routerToMyCollectListActivity(requireActivity())
        }

        // The recommend item needs both a login and the cached shop data, so it is handled here.
        // Any other link value, including an unknown one, is passed to routerByConfig.
        topAdapter.setOnItemClickListener { _, _, position ->
            when (topAdapter.data[position].link) {
                "recommend" -> {
                    if (UserInfoManager.isLogin()) {
                        startRecommend()
                    } else {
                        RouterManager.routerToLoginActivity(requireActivity())
                    }
                }
                else -> {
                    RouterManager.routerByConfig(requireActivity(), topAdapter.data[position].link)
                }
            }
        }
        bottomAdapter.setOnItemClickListener { _, _, position ->
            RouterManager.routerByConfig(requireActivity(), bottomAdapter.data[position].link)
        }
    }

    /**
     * 获取我的功能列表
     */
    private fun getFunctionList() {
        // Both lists come from the view model synchronously and are set once from init. They do
        // not depend on login state.
        topAdapter.setNewData(viewModel.getTopFunctionList(requireActivity()))
        bottomAdapter.setNewData(viewModel.getBottomFunctionList(requireActivity()))
    }

    /**
     * 查询钱包开通状态
     */
    private fun walletInfo() {
        // Only caches the wallet state; nothing on screen changes. A null or failed response keeps
        // whatever value an earlier refresh stored.
        viewModel.walletInfo().observe(this, Observer { baseResponseEntity ->
            try {
                if (baseResponseEntity != null && baseResponseEntity.success()) {
                    walletInfo = baseResponseEntity.data()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 点击 钱包 图标，判断用户是否开通钱包
     */
    private fun startWallet() {
        // With no cached wallet data the tap is ignored without any message.
        if (walletInfo == null) {
            return
        }
        // There are three outcomes. State 1 with passwordState 1 opens the wallet page. State 1
        // with any other password state opens the set-password page. Any other state starts the
        // open-wallet request.
        walletInfo?.let {
            if (it.state == 1) { // 已开通
                if (it.passwordState == 1) { // 已设置密码
                    RouterManager.routerToWebViewActivity(
                        requireActivity(),
                        "钱包",
                        H5Config.getWalletH5Url(UserInfoManager.getUserId(), UserInfoManager.getPhone())
                    )
                } else {
                    RouterManager.routerToWebViewActivity(
                        requireActivity(),
                        "设置支付密码",
                        H5Config.getSetPayPasswordH5Url(UserInfoManager.getUserId(), UserInfoManager.getPhone())
                    )
                }
            } else { // 未开通钱包,立即开通
                walletOpen()
            }
        }
    }

    /**
     * 开通钱包
     */
    private fun walletOpen() {
        // On success the cached state is set to 1 locally and the set-password page opens at once.
        // A second tap before the next refresh then takes the set-password branch instead of
        // opening the wallet again.
        viewModel.walletOpen().observe(this, Observer { baseResponseEntity ->
            try {
                if (baseResponseEntity != null && baseResponseEntity.success()) {
                    walletInfo!!.state = 1
                    ToastUtils.showToast("钱包开通成功")
                    RouterManager.routerToWebViewActivity(
                        requireActivity(),
                        "设置支付密码",
                        H5Config.getSetPayPasswordH5Url(UserInfoManager.getUserId(), UserInfoManager.getPhone())
                    )
                } else {
                    // On failure the server message is shown if there is one. A null response
                    // shows nothing.
                    baseResponseEntity?.message()?.let {
                        ToastUtils.showToast(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 查询用户店铺信息
     */
    private fun findUserShop() {
        // Caches the shop membership result for startRecommend. Failures leave the previous value
        // in place.
        viewModel.findUserShop(FindUserShopBean()).observe(this, Observer { baseResponse ->
            try {
                if (baseResponse != null && baseResponse.success()) {
                    findUserShopInfo = baseResponse.data()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 点击 推荐赚钱 图标
     */
    private fun startRecommend() {
        // Ignored until findUserShop has succeeded at least once.
        if (findUserShopInfo == null) {
            return
        }
        when {
            findUserShopInfo!!.resultShopUser.isAudit() == "1" || findUserShopInfo!!.resultShopUser.isAudit() == "3" -> {
                when (findUserShopInfo!!.resultShopUser.isValid()) {
                    "1" -> {
                        RouterManager.routerToWebViewActivity(
                            requireActivity(),
                            "审核结果",
                            H5Config.getCheckStatusH5Url(
                                ShopInfoManager.getShopId(),
                                UserInfoManager.getUserId(),
                                UserInfoManager.getNickname(),
                                findUserShopInfo!!.resultShopUser.isAudit(),
                                findUserShopInfo!!.resultShopUser.failedCause
                            )
                        )
                    }
                    "2" -> {
                        ToastUtils.showToast("您的账号在黑名单中")
                    }
                }
            }
            findUserShopInfo!!.resultShopUser.isAudit() == "2" -> {
                when (findUserShopInfo!!.resultShopUser.isValid()) {
                    "1" -> {
                        // The store page is given an empty string as its last argument.
                        RouterManager.routerToWebViewActivity(
                            requireActivity(),
                            "我的小店",
                            H5Config.getUserStoreH5Url(
                                ShopInfoManager.getShopId(),
                                UserInfoManager.getUserId(),
                                UserInfoManager.getNickname(),
                                ""
                            )
                        )
                    }
                    "2" -> {
                        ToastUtils.showToast("您的账号在黑名单中")
                    }
                }
            }
            findUserShopInfo!!.resultShopUser.isAudit() == "4" -> {
                // This branch does not check isValid.
                RouterManager.routerToWebViewActivity(
                    requireActivity(),
                    "申请开通",
                    H5Config.getRegisterH5Url(
                        ShopInfoManager.getShopId(),
                        UserInfoManager.getUserId(),
                        UserInfoManager.getNickname(),
                        UserInfoManager.getPhone()
                    )
                )
            }
        }
    }

    /**
     * 获取用户VIP信息
     */
    private fun getVipInfo(vipType: String) {
        // Saves the returned vipState through UserInfoManager first, so isYearVip, both below and
        // later in getVipTipInfo, reads the new value.
        vipViewModel.getVipInfo(vipInfoBean = VipInfoBean(vipType = vipType)).observe(this, Observer { baseResponseEntity ->
            try {
                if (baseResponseEntity != null && baseResponseEntity.success()) {
                    UserInfoManager.saveYearVipStatus(baseResponseEntity.data().vipState)
                    iv_vip_label.setImageDrawable(
                        if (UserInfoManager.isYearVip())
                            ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_mine_vip_opened)
                        else
                            ContextCompat.getDrawable(requireActivity(), R.mipmap.icon_mine_vip_no_open)
                    )
                    iv_vip_label.visibility = View.VISIBLE
                    // Chained here so the hint text is chosen after the VIP state is saved. If the
                    // VIP request fails, this path does not call getVipTipInfo, and the row keeps
                    // whatever visibility it already had.
                    getVipTipInfo()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 生日特权弹框1查询
     */
    private fun vipBirthdayCouponCheck() {
        // Shows the birthday hint only when the server reports birthdayCoupon as true. On failure
        // the message is toasted and the hint keeps its current visibility.
        vipViewModel.vipBirthdayCouponCheck(VipBirthdayCouponCheckBean(vipType = "0")).observe(this, Observer { baseResponseEntity ->
            try {
                if (baseResponseEntity != null && baseResponseEntity.success()) {
                    rl_vip_birthday_hint.visibility =
                        if (baseResponseEntity.data().birthdayCoupon) View.VISIBLE else View.GONE
                } else {
                    baseResponseEntity?.message()?.let {
                        ToastUtils.showToast(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun getUserAssetInfo() {
        // Fills the four asset counters. Balance and credit use two decimals: a balance of 12.5
        // shows ￥12.50 and a credit of 3.0 shows 3.00. Coupon and favorite counts are printed as
        // they come. A failure leaves the old texts.
        viewModel.getUserAssetInfo(UserAssetInfoBean()).observe(this, Observer { baseResponseEntity ->
            try {
                if (baseResponseEntity != null && baseResponseEntity.success()) {
                    tv_money_amount.text = "￥${String.format("%.2f", baseResponseEntity.data().balance)}"
                    tv_coupon_count.text = "${baseResponseEntity.data().coupon}"
                    tv_integral_amount.text = String.format("%.2f", baseResponseEntity.data().credit)
                    tv_collect_count.text = "${baseResponseEntity.data().favorite}"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 生日特权
     */
    private fun vipBirthdayCouponAcquire() {
        // The loading indicator starts before the request. The observer closes it as its first
        // step, before the success check, so it closes on any response.
        loading(false)
        vipViewModel.vipBirthdayCouponAcquire(VipBirthdayCouponAcquireBean(UserInfoManager.getUserId(), "0")).observe(this, Observer { baseResponseEntity ->
            finishLoading()
            try {
                if (baseResponseEntity != null && baseResponseEntity.success()) {
                    // refresh reloads the counters and reruns the coupon checks, which may hide
                    // the birthday hint or the coupon banner after the claim.
                    refresh()
                    showVipCouponAcquireSuccessDialog()
                } else {
                    baseResponseEntity?.message()?.let {
                        ToastUtils.showToast(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun showVipCouponAcquireSuccessDialog() {
        // Only the confirm button gets a handler, which opens the coupon list. No cancel handler
        // is passed.
        CommonDialog.start(activity = requireActivity(),
            title = "领取成功",
            hint = "可前往“我的优惠券”查看优惠券",
            okText = "立即前往",
            cancelText = "再看看",
            okClick = View.OnClickListener {
                RouterManager.routerToMyCouponListActivity(requireActivity())
        })
    }

    /**
     * 获取会员提示语，非会员文案
     */
    private fun getVipTipInfo() {
        // Scans the key/value list for vip_true and vip_false. If a key appears more than once the
        // last one wins, and a missing key leaves its text empty. The text shown depends on login
        // and year-VIP state when the response arrives. Only a successful response reaches the one
        // line that makes the VIP row visible.
        viewModel.getVipTipInfo().observe(this, Observer { baseResponseEntity ->
            try {
                if (baseResponseEntity != null && baseResponseEntity.success()) {
                    var noVipText = ""
                    var vipText = ""
                    baseResponseEntity.data().forEach {
                        if (it.key == "vip_true") {
                            vipText = it.value
                        } else if (it.key == "vip_false") {
                            noVipText = it.value
                        }
                    }
                    tv_vip_hint.text = if (UserInfoManager.isLogin() && UserInfoManager.isYearVip()) vipText else noVipText
                    ll_vip.visibility = View.VISIBLE
                } else {
                    baseResponseEntity?.message()?.let {
                        ToastUtils.showToast(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 获取Banner
     */
    private fun getBannerInfo() {
        // Requests banners with a fixed type value. The banner is shown only for a successful,
        // non-empty list; an empty list, a failure or an exception hides it.
        homeViewModel.bannerList(BannerBean("11")).observe(this, Observer { baseResponse ->
            try {
                if (baseResponse != null && baseResponse.success()) {
                    if (baseResponse.data().bannerList.isNotEmpty()) {
                        setBannerInfo(baseResponse.data().bannerList)
                        banner.visibility = View.VISIBLE
                    } else {
                        banner.visibility = View.GONE
                    }
                } else {
                    banner.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                banner.visibility = View.GONE
            }
        })
    }

    // Builds a new adapter and indicator on every successful load, so each refresh restarts the
    // banner from fresh data.
    private fun setBannerInfo(bannerList: List<BannerEntity>) {
        val bannerAdapter = HomeBannerAdapter(bannerList)
        banner.setAdapter(bannerAdapter)
        banner.setIndicator(RectangleIndicator(requireActivity()))
        banner.setIndicatorNormalColor(ContextCompat.getColor(requireActivity(), R.color.color_42000000))
        banner.setIndicatorSelectedColor(ContextCompat.getColor(requireActivity(), R.color.white))
        // Both width arguments are 10dp, converted to pixels for the current screen density.
        banner.setIndicatorWidth(DensityUtils.dp2px(requireActivity(), 10f), DensityUtils.dp2px(requireActivity(), 10f))
        banner.setIndicatorRadius(6)
        banner.start()
        // The click uses the position to index the list passed in, not the data argument, and
        // routes by that entry's linkUrlAnd.
        bannerAdapter.setOnBannerListener { data: Any?, position: Int ->
            RouterManager.routerByConfig(requireActivity(), bannerList[position].linkUrlAnd)
        }
    }

    /**
     * 获取余额
     */
    private fun balanceInfo() {
        // Shows the balance with two decimals, so 8.0 becomes 8.00. A failure leaves the previous
        // text.
        viewModel.balanceInfo().observe(this, Observer { baseResponse ->
            try {
                if (baseResponse != null && baseResponse.success()) {
                    tv_balance.text = String.format("%.2f", baseResponse.data().balance)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * 查询领取优惠券状态
     */
    private fun vipCouponCheck() {
        // Shows the coupon banner only for a successful list that is neither null nor empty. Any
        // other response, or an exception, hides it.
        vipViewModel.vipCouponCheck().observe(this, Observer { baseResponseEntity ->
            try {
                if (baseResponseEntity != null && baseResponseEntity.success()) {
                    if (baseResponseEntity.data().isNullOrEmpty().not()) {
                        setVipCouponBannerInfo(baseResponseEntity.data())
                        vip_coupon_banner.visibility = View.VISIBLE
                    } else {
                        vip_coupon_banner.visibility = View.GONE
                    }
                } else {
                    vip_coupon_banner.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                vip_coupon_banner.visibility = View.GONE
            }
        })
    }

    // Uses the same indicator setup as the top banner. Tapping an item claims the coupon type at
    // that position.
    private fun setVipCouponBannerInfo(bannerList: List<VipCouponEntity>) {
        val bannerAdapter = VipCouponBannerAdapter(bannerList)
        vip_coupon_banner.setAdapter(bannerAdapter)
        vip_coupon_banner.setIndicator(RectangleIndicator(requireActivity()))
        vip_coupon_banner.setIndicatorNormalColor(ContextCompat.getColor(requireActivity(), R.color.color_42000000))
        vip_coupon_banner.setIndicatorSelectedColor(ContextCompat.getColor(requireActivity(), R.color.white))
        vip_coupon_banner.setIndicatorWidth(DensityUtils.dp2px(requireActivity(), 10f), DensityUtils.dp2px(requireActivity(), 10f))
        vip_coupon_banner.setIndicatorRadius(6)
        vip_coupon_banner.start()
        bannerAdapter.setOnBannerListener { data: Any?, position: Int ->
            vipCouponAcquire(bannerList[position].couponType)
        }
    }

    // Claims the tapped coupon type with the same loading, refresh and dialog flow as the birthday
    // claim.
    private fun vipCouponAcquire(couponType: String) {
        loading(false)
        vipViewModel.vipCouponAcquire(VipCouponAcquireBean(couponType = couponType)).observe(this, Observer { baseResponseEntity ->
            finishLoading()
            try {
                if (baseResponseEntity != null && baseResponseEntity.success()) {
                    // Refreshing after the claim reruns vipCouponCheck, which rebuilds or hides
                    // this banner from the new server list.
                    refresh()
                    showVipCouponAcquireSuccessDialog()
                } else {
                    baseResponseEntity?.message()?.let {
                        ToastUtils.showToast(it)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }


}
