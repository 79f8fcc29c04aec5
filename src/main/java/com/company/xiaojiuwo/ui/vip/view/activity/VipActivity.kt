/*
 * Shows the membership screen: the year and month card offers or status, benefit icons,
 * promotional activities, a paged product grid, coupon and birthday-gift prompts, and a
 * post-payment reward list. On launch, init picks the shop and invite code and then calls refresh,
 * which sends one request per section; each answer is observed on its own and updates only its
 * section. The year card answer is handled before the month card request is sent, because the
 * month section reads the saved year status. Payment opens another screen for a result, and a
 * successful payment or coupon claim calls refresh again.
 */
package com.company.xiaojiuwo.ui.vip.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.config.H5Config
import com.company.xiaojiuwo.ui.activeZone.entity.request.ActiveZoneBean
import com.company.xiaojiuwo.ui.activeZone.viewmodel.ActiveZoneViewModel
import com.company.xiaojiuwo.ui.mine.adapter.VipCouponBannerAdapter
import com.company.xiaojiuwo.ui.vip.adapter.VipActivityAdapter
import com.company.xiaojiuwo.ui.vip.adapter.VipInterestAdapter
import com.company.xiaojiuwo.ui.vip.adapter.VipProductAdapter
import com.company.xiaojiuwo.ui.vip.entity.request.PaySuccessAcquireBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipActivityBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipBirthdayCouponAcquireBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipBirthdayCouponCheckBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipCouponAcquireBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipInfoBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipPayBean
import com.company.xiaojiuwo.ui.vip.entity.request.VipRightBean
import com.company.xiaojiuwo.ui.vip.entity.response.VipCouponEntity
import com.company.xiaojiuwo.ui.vip.entity.response.VipInfoEntity
import com.company.xiaojiuwo.ui.vip.entity.response.VipPaySuccessActivityEntity
import com.company.xiaojiuwo.ui.vip.view.dialog.VipPaySuccessActivityListDialog
import com.company.xiaojiuwo.ui.vip.viewmodel.VipViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.listener.OnConfirmClickListener
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.network.listener.RequestCompleteListener
import com.ralrotec.base.utils.DataUtils
import com.ralrotec.base.utils.DensityUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import com.ralrotec.common.view.dialog.CommonDialog
import com.ralrotec.common.view.dialog.TextDialog
import com.youth.banner.indicator.RectangleIndicator
import kotlinx.android.synthetic.main.activity_vip.*

class VipActivity : BaseActivity() {
    companion object {
        private const val TAG = "VipActivity"

        /**
         * Tags the pay screen launch so onActivityResult can tell its result apart from other
         * returns.
         */
        private const val REQUEST_CODE_VIP_PAY = 1//支付请求码

        /**
         * Used only when starting real-name verification; onActivityResult returns early for this
         * code, so that result is never read.
         */
        private const val REQUEST_CODE_REAL_NAME_AUTH = 3//实名认证请求码
    }

    private val viewModel: VipViewModel by lazy {
        VipViewModel()
    }

    private val activeZoneViewModel: ActiveZoneViewModel by lazy {
        ActiveZoneViewModel()
    }

    // Total page count from the last product-list answer; load-more stops once page reaches it. It
    // stays 0 until the first answer arrives.
    private var totalPage = 0

    private val vipInterestAdapter: VipInterestAdapter by lazy {
        VipInterestAdapter()
    }

    private val vipActivityAdapter: VipActivityAdapter by lazy {
        VipActivityAdapter()
    }

    private val vipProductAdapter: VipProductAdapter by lazy {
        VipProductAdapter()
    }

    // Year card id from the "0" info answer. It stays empty until that answer arrives, and the
    // open and renew buttons do nothing while it is empty.
    private var vipId = ""

    // Month card id from the "1" info answer, with the same empty-until-loaded rule for the month
    // open button.
    private var monthVipId = ""

    // Last product page requested, starting at 1. It is reset to 1 on every full refresh so the
    // next answer replaces the list instead of adding to it.
    private var page = 1

    // Sent with every payment request. It is only filled when the screen is opened with type 1;
    // otherwise it stays empty.
    private var inviteCode = ""

    // Shop the membership is bought through: the caller's extra when type is 1, otherwise the
    // current shop from ShopInfoManager.
    private var shopId = ""

    override fun setContentView(): Int {
        return R.layout.activity_vip
    }

    override fun init() {
        // Type 1 means the caller supplies both the shop and an invite code. A missing extra
        // becomes an empty string rather than null.
        if (intent.getIntExtra("type", 0) == 1) {
            shopId = intent.getStringExtra("shopId") ?: ""
            inviteCode = intent.getStringExtra("inviteCode") ?: ""
        } else {
            shopId = ShopInfoManager.getShopId()
        }

        rv_interest.layoutManager = GridLayoutManager(this, 3)
        rv_interest.adapter = vipInterestAdapter

        rv_activity.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        rv_activity.adapter = vipActivityAdapter

        rc_product.layoutManager = GridLayoutManager(this, 2)
        rc_product.adapter = vipProductAdapter

        // Pull-to-refresh is turned off here, so only load-more can fire from the refresh layout.
        // The refresh listener set in setListener only runs if refresh is enabled again.
        refresh.run {
            setEnableRefresh(false)
        }

        refresh()
    }

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(this, R.color.vip_theme, true)
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }

        // The open and renew buttons both buy the year card with the same arguments.
        tv_vip_open.setOnClickListener {
            if (vipId.isEmpty()) {
                return@setOnClickListener
            }
            vipPay(vipId, shopId, inviteCode)
        }

        tv_vip_continue.setOnClickListener {
            if (vipId.isEmpty()) {
                return@setOnClickListener
            }
            vipPay(vipId, shopId, inviteCode)
        }

        tv_month_vip_open.setOnClickListener {
            if (monthVipId.isEmpty()) {
                return@setOnClickListener
            }
            vipPay(monthVipId, shopId, inviteCode)
        }

        iv_month_vip_question.setOnClickListener {
            TextDialog.start(
                this,
                getString(R.string.vip_month_explain_title),
                getString(R.string.vip_month_explain_content)
            )
        }

        tv_vip_agreement.setOnClickListener {
            RouterManager.routerToWebViewActivity(
                this,
                getString(R.string.vip_agreement_title),
                H5Config.VIP_AGREEMENT
            )
        }

        // Passes the whole benefit list and the tapped index, so the detail screen can show every
        // benefit starting at the tapped one.
        vipInterestAdapter.setOnItemClickListener { adapter, view, position ->
            val list = vipInterestAdapter.data
            RouterManager.routerToVipInterestActivity(this, list, position)
        }

        refresh.setOnRefreshListener {
            page = 1
            getVipProductList(page)
        }

        // Example: with totalPage 3 and page 2, page becomes 3 and page 3 is requested. On the
        // next pull, 3 <= 3, so the footer shows no more data and no request is sent.
        refresh.setOnLoadMoreListener {
            if (totalPage <= page) {
                refresh.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }

            page++
            getVipProductList(page)
        }

        iv_vip_birthday_close.setOnClickListener {
            rl_vip_birthday_hint.visibility = View.GONE
        }

        tv_vip_birthday_get.setOnClickListener {
            vipBirthdayCouponAcquire()
        }

        // Each activity row carries its own route string, which RouterManager resolves into a
        // destination.
        vipActivityAdapter.setOnItemClickListener { adapter, view, position ->
            RouterManager.routerByConfig(this, vipActivityAdapter.data[position].androidUrl)
        }

        vipProductAdapter.setOnItemClickListener { adapter, view, position ->
            RouterManager.routerToProductDetailActivity(
                this,
                vipProductAdapter.data[position].commodityId
            )
        }
    }

    // Reloads every section. The requests run in parallel and may finish in any order, because no
    // section's display depends on another section's answer. The one exception is the month card,
    // which is chained inside getVipInfo.
    private fun refresh() {
        getVipInfo()
        vipCouponCheck()
        vipBirthdayCouponCheck()
        getVipRightList()
        getVipActivityList()
        page = 1
        getVipProductList(page)
        getVipPaySuccessSummary()
    }

    private fun getVipInfo() {
        getVipInfo("0")
    }

    // vipType "0" is the year card and "1" the month card. Only the year request shows the
    // full-content loading, success and failure states. The month request is sent only after the
    // year answer succeeds, so a failed month request leaves the page usable.
    private fun getVipInfo(vipType: String) {
        if (vipType == "0") {
            loading(rl_content)
        }
        viewModel.getVipInfo(VipInfoBean(vipType = vipType)).observe(this, {
            try {
                if (it != null && it.success()) {
                    setVipInfo(it.data(), vipType)
                    if (vipType == "0") {
                        loadingSuccess(rl_content)
                        // Must run after setVipInfo has saved the year status. The month branch
                        // reads isYearVip and isYearVipOutDate to decide whether to show the month
                        // section.
                        getVipInfo("1")
                    }
                } else {
                    if (vipType == "0") {
                        loadingFail(rl_content, it?.message())
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                if (vipType == "0") {
                    loadingFail(rl_content)
                }
            }
        })
    }

    // vipType: "0" 年卡, "1" 月卡
    private fun setVipInfo(vipInfo: VipInfoEntity, vipType: String) {
        when (vipType) {
            "0" -> {
                // The status is saved before isYearVip is read, so the branch below reflects this
                // answer and not an earlier one.
                UserInfoManager.saveYearVipStatus(vipInfo.vipState)
                vipId = vipInfo.vipId
                // Members get a dark title bar with light icons and a profile header. Non-members
                // get the light theme and a price banner. Both theme paths are set in full, so a
                // refresh after payment can switch from one to the other.
                if (UserInfoManager.isYearVip()) {//年卡已开通
                    StatusBarManager.setStatusBar(this, R.color.vip_opened_theme, false)
                    toolbar.run {
                        setTitleBarBackground(ContextCompat.getDrawable(
                            this@VipActivity,
                            R.color.vip_opened_theme
                        ))
                        setLeftImageDrawable(ContextCompat.getDrawable(
                            this@VipActivity,
                            R.mipmap.back_trans
                        ))
                        setTitleColour(ContextCompat.getColor(this@VipActivity, R.color.white))
                    }
                    Glide.with(this)
                        .load(vipInfo.userImage)
                        .apply(RequestOptions.bitmapTransform(CircleCrop()))
                        .into(iv_head_image)
                    tv_nickname.text = vipInfo.userNickname
                    // Example: vipName "Year Card" and vipEndDate "2025-01-01" show as the card
                    // name, two spaces, then the date followed by the expiry suffix.
                    tv_vip_date.text = vipInfo.vipName + "  " + vipInfo.vipEndDate + " 到期"
                    rl_vip_top.visibility = View.GONE
                    rl_vip_top_opened.visibility = View.VISIBLE
                } else {
                    StatusBarManager.setStatusBar(this, R.color.vip_theme, true)
                    toolbar.run {
                        setTitleBarBackground(
                            ContextCompat.getDrawable(
                                this@VipActivity,
                                R.color.vip_theme
                            )
                        )
                        setLeftImageDrawable(ContextCompat.getDrawable(
                            this@VipActivity,
                            R.mipmap.back
                        ))
                        setTitleColour(ContextCompat.getColor(
                            this@VipActivity,
                            R.color.color_333333
                        ))
                    }
                    tv_vip_price.text = "年卡仅${DataUtils.formatDouble(vipInfo.vipPrice)}元"
                    rl_vip_top.visibility = View.VISIBLE
                    rl_vip_top_opened.visibility = View.GONE
                }
            }

            "1" -> {
                UserInfoManager.saveMonthVipStatus(vipInfo.vipState)
                // monthVipId is set before the early return below. This means it can hold an id
                // even while the month section is hidden.
                monthVipId = vipInfo.vipId
                tv_month_vip_name.text = vipInfo.vipName

                // The month offer is hidden for current year members and for anyone whose year or
                // month card has expired. Only users with no expired card and no active year card
                // see it.
                if (UserInfoManager.isYearVip() || UserInfoManager.isYearVipOutDate() || UserInfoManager.isMonthVipOutDate()) {
                    rl_month_vip.visibility = View.GONE
                    return
                }

                // An active month card shows its end date in place of the open button. Otherwise
                // the price and the open button are shown.
                if (UserInfoManager.isMonthVip()) {//月卡已开通
                    tv_month_vip_end_date.text = vipInfo.vipEndDate + "到期"
                    tv_month_vip_open.visibility = View.GONE
                    tv_month_vip_end_date.visibility = View.VISIBLE
                    rl_month_vip.visibility = View.VISIBLE
                } else {//月卡未开通
                    tv_month_vip_price.text =
                        "特惠${DataUtils.formatDouble(vipInfo.vipPrice)}元，月享喔PLUS价格权益"
                    tv_month_vip_open.visibility = View.VISIBLE
                    tv_month_vip_end_date.visibility = View.GONE
                    rl_month_vip.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun getVipRightList() {
        // The "0" passed here and to the activity list selects the same card type as the year-card
        // requests in this screen.
        viewModel.getVipRightList(VipRightBean("0")).observe(this, {
            try {
                if (it != null && it.success()) {
                    vipInterestAdapter.setNewData(it.data())
                } else {
                    it?.message()?.let { it1 -> ToastUtils.showToast(it1) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun getVipActivityList() {
        viewModel.getVipActivityList(VipActivityBean("0")).observe(this, {
            try {
                if (it != null && it.success()) {
                    vipActivityAdapter.setNewData(it.data())
                } else {
                    it?.message()?.let { it1 -> ToastUtils.showToast(it1) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun vipBirthdayCouponCheck() {
        viewModel.vipBirthdayCouponCheck(VipBirthdayCouponCheckBean(vipType = "0"))
            .observe(this, {
                try {
                    if (it != null && it.success()) {
                        // The hint is shown or hidden only from this flag. Closing it with the
                        // close icon hides it until the next refresh checks again.
                        rl_vip_birthday_hint.visibility =
                            if (it.data().birthdayCoupon) View.VISIBLE else View.GONE
                    } else {
                        it?.message()?.let { it1 -> ToastUtils.showToast(it1) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    private fun vipBirthdayCouponAcquire() {
        // finishLoading runs first in the observer, so the loading indicator is cleared on
        // success, failure, a null answer or an exception.
        loading(false)
        viewModel.vipBirthdayCouponAcquire(VipBirthdayCouponAcquireBean(vipType = "0"))
            .observe(this, {
                finishLoading()
                try {
                    if (it != null && it.success()) {
                        // A claim changes the coupon and birthday state, so the whole page is
                        // reloaded before the dialog is shown.
                        refresh()
                        showVipCouponAcquireSuccessDialog()
                    } else {
                        it?.message()?.let { it1 -> ToastUtils.showToast(it1) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }

    private fun showVipCouponAcquireSuccessDialog() {
        // Confirming opens the coupon list and closes this screen. The other button only dismisses
        // the dialog.
        CommonDialog.start(
            this,
            "领取成功",
            "可前往“优惠券”查看优惠券",
            "立即前往",
            "再看看"
        ) {
            RouterManager.routerToMyCouponListActivity(this)
            finish()
        }
    }

    private fun getVipProductList(page: Int) {
        activeZoneViewModel.activeZone(ActiveZoneBean(currentPage = page, activityId = Constant.VIP_ACTIVE_ID)).observe(
            this, {
                // A null answer skips the data update, but the two finish calls below still run.
                // This keeps the load-more footer from spinning forever.
                it?.run {
                    try {
                        if (success()) {
                            // count is read as the total number of pages, and load-more compares
                            // page against it.
                            totalPage = it.data().count
                            // Page 1 replaces the list and hides the whole product block when it
                            // is empty. Later pages only append, so the block's visibility stays
                            // as page 1 set it.
                            if (page == 1) {
                                vipProductAdapter.setNewData(data().commodityList)
                                ll_product.visibility = if (data().commodityList.isNullOrEmpty()) View.GONE else View.VISIBLE
                            } else {
                                vipProductAdapter.addData(data().commodityList)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                refresh.finishLoadMore()
                refresh.finishRefresh()
            }
        )
    }

    // All three pay buttons come through here. The pay screen's result returns to onActivityResult
    // under REQUEST_CODE_VIP_PAY.
    private fun vipPay(vipId: String, shopId: String, inviteCode: String) {
        RouterManager.routerToPayActivityForResult(
            this,
            Constant.ORDER_TYPE_VIP_ORDER_CREATE,
            VipPayBean(vipId = vipId, shopId = shopId, inviteCode = inviteCode),
            -1f,
            REQUEST_CODE_VIP_PAY
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the pay screen's result is read as a payment outcome. A cancelled result shows no
        // toast.
        if (requestCode != REQUEST_CODE_VIP_PAY) return
        when (resultCode) {
            Activity.RESULT_OK -> {
                // A missing intent or a missing flag counts as failure. Only an explicit true
                // extra triggers the success toast and the reload.
                if (data?.getBooleanExtra("isPaySuccess", false) == true) {
                    ToastUtils.showToast("支付成功")
                    refresh()
                } else {
                    ToastUtils.showToast("支付失败")
                }
            }
        }
    }

    private fun getVipPaySuccessSummary() {
        viewModel.getVipPaySuccessSummary().observe(this, {
            try {
                if (it != null && it.success()) {
                    // An unparsable quantity is treated as 0. For example, "3" fetches the reward
                    // list, while "" or "abc" fetch nothing.
                    val num = try {
                        Integer.parseInt(it.data().availableQuantity)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        0
                    }
                    if (num > 0) {
                        getVipPaySuccessActivityList()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun getVipPaySuccessActivityList() {
        viewModel.getVipPaySuccessActivityList().observe(this, {
            try {
                if (it != null && it.success()) {
                    // An empty or null list opens no dialog, even if the summary reported a
                    // quantity above zero.
                    if (it.data().isNullOrEmpty()) {
                        return@observe
                    }
                    showVipPaySuccessActivityListNewDialog(it.data())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun showVipPaySuccessActivityListNewDialog(list: List<VipPaySuccessActivityEntity>) {
        // The dialog hands back the chosen activity's id as a String, which becomes activityId in
        // the claim request.
        VipPaySuccessActivityListDialog.start(this, list, OnConfirmClickListener<String> {
            vipPaySuccessAcquire(it)
        })
    }

    // Unlike the coupon claims, a successful claim here only shows a toast and does not refresh
    // the page.
    private fun vipPaySuccessAcquire(activityId: String) {
        loading(false)
        viewModel.vipPaySuccessAcquire(
            PaySuccessAcquireBean(
                activityId = activityId
            )
        ).observe(this, {
            finishLoading()
            try {
                if (it != null && it.success()) {
                    ToastUtils.showToast("领取成功")
                } else {
                    it?.message()?.let { it1 -> ToastUtils.showToast(it1) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun getRealAuthState() {
        // The verification status is fetched first, and isRealName is read only in the completion
        // callback, after it has been updated.
        CommonRequestManager.getRealAuthState(this, RequestCompleteListener {
            if (!UserInfoManager.isRealName()) {
                showRealNameAuthDialog()
            }
        })
    }

    private fun showRealNameAuthDialog() {
        CommonDialog.start(
            this,
            "提示",
            "您还未进行实名认证，避免影响您生日礼的领取，请前往认证",
            "确定",
            "取消"
        ) {
            // The result comes back under REQUEST_CODE_REAL_NAME_AUTH, which onActivityResult
            // leaves alone.
            RouterManager.routerToRealNameAuthActivityForResult(this, REQUEST_CODE_REAL_NAME_AUTH)
        }
    }

    private fun vipCouponCheck() {
        viewModel.vipCouponCheck().observe(this, {
            try {
                // The banner is shown only for a successful answer with at least one coupon.
                // Failures, empty lists and exceptions all hide it.
                if (it != null && it.success() && !it.data().isNullOrEmpty()) {
                    setVipCouponBannerInfo(it.data())
                    vip_coupon_banner.visibility = View.VISIBLE
                } else {
                    vip_coupon_banner.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                vip_coupon_banner.visibility = View.GONE
            }
        })
    }

    private fun setVipCouponBannerInfo(bannerList: List<VipCouponEntity>) {

        // A new adapter is built each time coupons are checked, so a refresh replaces the banner
        // pages instead of adding to them.
        val adapter = VipCouponBannerAdapter(bannerList)

        vip_coupon_banner.setAdapter(adapter)
        vip_coupon_banner.setIndicator(RectangleIndicator(this))
        vip_coupon_banner.setIndicatorNormalColor(ContextCompat.getColor(this, R.color.color_42000000))
        vip_coupon_banner.setIndicatorSelectedColor(ContextCompat.getColor(this, R.color.white))
        vip_coupon_banner.setIndicatorWidth(
            DensityUtils.dp2px(this, 10F),
            DensityUtils.dp2px(this, 10F)
        )
        vip_coupon_banner.setIndicatorRadius(6)
        vip_coupon_banner.start()

        // The click index is used against the list the adapter was built from, so the claimed
        // couponType matches the page that was tapped.
        adapter.setOnBannerListener { data, position ->
            vipCouponAcquire(bannerList[position].couponType)
        }
    }

    // Follows the same claim pattern as the birthday coupon: loading ends on any answer, and
    // success reloads the page and offers to open the coupon list.
    private fun vipCouponAcquire(couponType: String) {
        loading(false)
        viewModel.vipCouponAcquire(VipCouponAcquireBean(couponType = couponType))
            .observe(this, {
                finishLoading()
                try {
                    if (it != null && it.success()) {
                        refresh()
                        showVipCouponAcquireSuccessDialog()
                    } else {
                        it?.message()?.let { it1 -> ToastUtils.showToast(it1) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }
}
