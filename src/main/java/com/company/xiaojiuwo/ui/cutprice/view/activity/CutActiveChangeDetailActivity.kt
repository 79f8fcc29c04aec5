/*
 * Shows one price-cut activity or order and drives its two action buttons from the server state.
 * init reads the ids from the intent and loads either the activity detail (when there is no
 * orderId) or the order detail. Each load fills the shared fields activityId, skuId, orderId,
 * realTimePrice and the flags _isSignUp, _isMySelf and isEndActive, then calls buttonState to set
 * labels, backgrounds, clickability and leftTag/rightTag. The left button's click handler
 * dispatches on leftTag to joining, sharing or helping cut; joining and helping both dispose the
 * running countdowns and reload through getCutOrderDetail, so buttonState runs again on fresh
 * data. Countdowns run as one-second Rx intervals held in subscribe and cutsubscribe, and
 * onDestroy disposes both.
 */
package com.company.xiaojiuwo.ui.cutprice.view.activity

import android.text.Html
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.config.H5Config
import com.company.xiaojiuwo.ui.cutprice.adapter.CutDetailPicAdapter
import com.company.xiaojiuwo.ui.cutprice.adapter.CutPriceMoneyAdapter
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutDetailBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutForFriendBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutJustAttentionBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutOrderDetailBean
import com.company.xiaojiuwo.ui.cutprice.entity.request.CutPayNowBean
import com.company.xiaojiuwo.ui.cutprice.entity.response.CommModel
import com.company.xiaojiuwo.ui.cutprice.viewmodel.CutPriceViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.utils.TimeUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_cut_active_detail.*

private const val IMAGE_BASE_URL = "http://mall.shop.example"

/**
 * Holds the ids of the activity or order being shown and reuses the same views for three cases: an
 * activity the user has not joined, the user's own order, and someone else's order.
 */
class CutActiveChangeDetailActivity : BaseActivity() {

    /**
     * True when the loaded order's userMobile equals the logged-in user's phone; buttonState uses
     * it to choose between the own-order and the other-user button layouts.
     */
    var _isMySelf: Boolean = false
    /**
     * Set to true by both detail loaders just before they call buttonState, and never reset in
     * this class.
     */
    var _isSignUp: Boolean = false
    /**
     * Disposable of the activity-expiry countdown started by timeCount.
     */
    var subscribe: Disposable? = null
    /**
     * Disposable of the payment countdown started by cuttimeCount; it writes to the same hour,
     * minute and second views as subscribe.
     */
    var cutsubscribe: Disposable? = null
    /**
     * Help order id from the last order-detail response; it is stored here as well as being passed
     * to buttonState.
     */
    var helpOrderIdString: String? = null
    /**
     * True once the current time is past the order's expirationTime. For example, an
     * expirationTime one second in the past gives a positive difference, so the value is true.
     */
    var isEndActive = false
    /**
     * Created on first use; every network call in this class goes through it and is observed with
     * this activity as the lifecycle owner.
     */
    private val viewModel: CutPriceViewModel by lazy { CutPriceViewModel() }
    /**
     * Feeds rc_pic with the full image URLs built from the detailsPhoto fields.
     */
    private val adapter: CutDetailPicAdapter by lazy {
        CutDetailPicAdapter()
    }
    /**
     * Feeds rc_cut with activityHelpRecordList.
     */
    private val cutAdapter: CutPriceMoneyAdapter by lazy {
        CutPriceMoneyAdapter()
    }
    /**
     * Stays at -1 until a detail response's realTimePrice parses as a float, and keeps the last
     * parsed value if a later parse fails. toPay passes it on to the payment screen.
     */
    private var realTimePrice: Float = -1F

    /**
     * Formats createTime and expirationTime as year-month-day for the activity period line; the
     * time of day is dropped.
     */
    var dateFormat = SimpleDateFormat("yyyy-MM-dd")
    override fun initStatusBar() {
        StatusBarManager.setStatusBar(this, R.color.app_theme, false)
    }

    /**
     * These start as empty strings and are overwritten from the intent in init and then from each
     * detail response.
     */
    private var activityId: String = ""
    private var skuId: String = ""
    private var orderId: String = ""
    /**
     * Optional extra. It is sent with the order-detail request only when non-empty.
     */
    var userId = ""
    /**
     * Copied from the response state on each load and cleared by cutPayNow on success.
     */
    var currentState = ""
    //左按钮：0是立即参与，1是邀请好友，3是帮好友砍一刀
    var leftTag = 1
    /**
     * Set to 2 for the user's own order, 4 when helping with no help order id and 5 when one
     * exists.
     */
    var rightTag = 2


    /**
     * The pic list's layout manager refuses scrolling in both directions, so the images lay out at
     * full height inside the page rather than scrolling on their own.
     */
    override fun init() {
        rc_cut.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rc_cut.adapter = cutAdapter

        rc_pic.layoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
        rc_pic.adapter = adapter
        // A missing extra becomes an empty string, so the later isEmpty checks never meet null.
        activityId = intent.getStringExtra("activityId") ?: ""
        skuId = intent.getStringExtra("skuId") ?: ""
        orderId = intent.getStringExtra("orderId") ?: ""
        userId = intent.getStringExtra("userId") ?: ""

        // With no orderId the screen shows the activity itself, whether or not the user has joined
        // it; with an orderId it shows that order.
        if (orderId.isEmpty()) {
            getCutActiveDetail()
        } else {
            getCutOrderDetail()
        }

    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }
        // Dispatches on leftTag: 0 joins the activity, 1 shares a mini-program path built from the
        // current user's id and orderId, and 3 cuts for the order's owner. Any other value does
        // nothing.
        tv_invent_or_cut.setOnClickListener {

            if (leftTag == 0) {
                justAttention()
            } else if (leftTag == 1) {
                RouterManager.shareToWeChatMiniProgram(
                    this,
                    top_info,
                    H5Config.getCutPricePath(UserInfoManager.getUserId(), orderId),
                    "邀请好友",
                    ""
                )
            } else if (leftTag == 3) {
                cutPriceForFriend()
            }

        }

        // The pay button's behaviour is delegated to ToPayClickListener, which receives this
        // activity.
        tv_to_pay.setOnClickListener(ToPayClickListener(this))
        tv_to_new_user.setOnClickListener {
            RouterManager.routerToNewUserActivity(this)
        }
    }

    /**
     * Loads the activity detail. The response carries a commModel only when an order already
     * exists for this activity; otherwise the page is filled from activity-level fields as a
     * preview.
     */
    private fun getCutActiveDetail() {
        //进入砍价
        //进入邀战
        loading(ll_content)
        // The ranking section is hidden until a non-empty help record list arrives.
        ll_cut_ranking.visibility = View.GONE
        viewModel.cutDetailInfo(
            CutDetailBean(activityId = activityId, goodsId = skuId)
        ).observe(this, androidx.lifecycle.Observer {
            // Any parse failure inside (toFloat, toInt, index) is printed and the rest of the
            // filling is skipped. loadingSuccess sits outside the try, so the loading state still
            // ends.
            try {
                if (it != null && it.success()) {
                    // An existing order: the ids held in the fields are replaced by those from the
                    // order, so a later share or cut uses the order's orderId.
                    if (it.data().commModel != null) {
                        tv_no_attention_info.setVisibility(View.GONE)
                        val commModel = it.data().commModel
                        activityId = commModel.activityId
                        skuId = commModel.skuId
                        orderId = commModel.orderId
                        currentState = commModel.state
                        // The product image path is relative and gets the base URL prefix; the
                        // avatar URL is loaded as given.
                        Glide.with(this).load(IMAGE_BASE_URL + commModel.imageUrl).into(iv_product)
                        Glide.with(this).load(commModel.wxAvatarUrl).into(iv_user_head)
                        tv_active_info.text = commModel.column2
                        tv_name.text = commModel.userName
                        tv_help_num.text = "帮助人数:" + commModel.helpTimes + "人"
                        tv_original_price.text = "原价:" + commModel.unitPrice + "元"
                        tv_now_price.text = "现价:" + commModel.realTimePrice + "元"
                        tv_floor_price.text = "底价:" + commModel.floorPrice + "元"
                        try {
                            // Parsed separately so that a bad price leaves realTimePrice unchanged
                            // instead of aborting the whole fill.
                            realTimePrice = commModel.realTimePrice.toFloat()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Percent of the possible cut already done. For example, unit 100, real 70
                        // and floor 50 give (30 / 50) * 100 = 60.
                        progress.progress =
                            (((commModel.unitPrice.toFloat() - commModel.realTimePrice.toFloat()) / (commModel.unitPrice.toFloat() - commModel.floorPrice.toFloat())) * 100).toInt()
                        tv_score_count.text =
                            Html.fromHtml("<span>库存<span style='color:#FF1A1A;'>" + commModel.powerFrequency + "</span>件</span>")
                        tv_last.text =
                            Html.fromHtml("<span>剩余<span style='color:#FF1A1A;'>" + commModel.commNum + "</span>件</span>")
                        tv_time.text =
                            "活动期限:" + dateFormat.format(commModel.createTime) + "至" + dateFormat.format(commModel.expirationTime)

                        cutAdapter.setNewData(commModel.activityHelpRecordList)
                        // A null list counts as empty, which hides the ranking section.
                        val isEmpty = commModel.activityHelpRecordList?.isEmpty() ?: true
                        ll_cut_ranking.visibility = if (isEmpty) View.GONE else View.VISIBLE
                        val mList = arrayListOf<String>()
                        // Only non-empty photo fields are kept, so the list holds zero to five
                        // URLs in field order.
                        if (commModel.detailsPhoto1 != "") {
                            mList.add("${IMAGE_BASE_URL}${commModel.detailsPhoto1}")
                        }
                        if (commModel.detailsPhoto2 != "") {
                            mList.add("${IMAGE_BASE_URL}${commModel.detailsPhoto2}")
                        }
                        if (commModel.detailsPhoto3 != "") {
                            mList.add("${IMAGE_BASE_URL}${commModel.detailsPhoto3}")
                        }
                        if (commModel.detailsPhoto4 != "") {
                            mList.add("${IMAGE_BASE_URL}${commModel.detailsPhoto4}")
                        }
                        if (commModel.detailsPhoto5 != "") {
                            mList.add("${IMAGE_BASE_URL}${commModel.detailsPhoto5}")
                        }
                        adapter.setNewData(mList)
                        _isSignUp = true
                        _isMySelf = commModel.userMobile == UserInfoManager.getPhone()
                        isEndActive = System.currentTimeMillis() - commModel.expirationTime > 0
                        // The activity path passes an empty help order id, so for someone else's
                        // order the right button becomes the "我也来一单" variant with rightTag 4.
                        buttonState(commModel, it.data().isUserId,"")
                    } else {
                        // No order yet: a preview built from the activity data, with the left
                        // button set to join (leftTag 0) and the pay button hidden.
                        tv_invent_or_cut.visibility = View.VISIBLE
                        tv_invent_or_cut.text = "立即参与"
                        tv_to_pay.visibility = View.GONE
                        leftTag = 0
                        val data = it.data()
                        tv_no_attention_info.setVisibility(View.VISIBLE)
                        tv_no_attention_info.text =
                            data.endTime.split(" ")[0] + "后活动结束"


                        activityId = data.activityId
                        skuId = data.skuId
                        Glide.with(this).load(IMAGE_BASE_URL + data.commActivityPhoto)
                            .into(iv_product)
                        // The preview shows the logged-in user's own avatar and nickname, since
                        // there is no order owner yet.
                        Glide.with(this).load(UserInfoManager.getUserAvatarUrl()).into(iv_user_head)
                        tv_active_info.text = data.commActivityName
                        tv_name.text = UserInfoManager.getNickname()
                        tv_help_num.text = "帮助人数:0人"
                        tv_original_price.text = "原价:" + data.unitPrice + "元"
                        tv_now_price.text = "现价:" + data.unitPrice + "元"
                        tv_floor_price.text = "底价:" + data.floorPrice + "元"

                        // The numerator here is unitPrice minus itself, so the bar always
                        // evaluates to 0, and a NaN from a zero denominator also converts to 0.
                        progress.progress =
                            (((data.unitPrice.toFloat() - data.unitPrice.toFloat()) / (data.unitPrice.toFloat() - data.floorPrice.toFloat())) * 100).toInt()
                        tv_score_count.text =
                            Html.fromHtml("<span>库存<span style='color:#FF1A1A;'>" + data.powerFrequency + "</span>件</span>")
                        tv_last.text =
                            Html.fromHtml("<span>剩余<span style='color:#FF1A1A;'>" + data.commNum + "</span>件</span>")
                        // With zero stock the join button is greyed out and made unclickable.
                        if (data.commNum.toInt() == 0) {
                            tv_invent_or_cut.setBackgroundResource(R.mipmap.canot_cut)
                            tv_invent_or_cut.isClickable = false
                        }
                        tv_time.text =
                            "活动期限:" + data.beginTime.split(" ")[0] + "至" + data.endTime.split(
                                " "
                            )[0]

                        val mList = arrayListOf<String>()
                        if (data.detailsPhoto1 != "") {
                            mList.add("${IMAGE_BASE_URL}${data.detailsPhoto1}")
                        }
                        if (data.detailsPhoto2 != "") {
                            mList.add("${IMAGE_BASE_URL}${data.detailsPhoto2}")
                        }
                        if (data.detailsPhoto3 != "") {
                            mList.add("${IMAGE_BASE_URL}${data.detailsPhoto3}")
                        }
                        if (data.detailsPhoto4 != "") {
                            mList.add("${IMAGE_BASE_URL}${data.detailsPhoto4}")
                        }
                        if (data.detailsPhoto5 != "") {
                            mList.add("${IMAGE_BASE_URL}${data.detailsPhoto5}")
                        }
                        adapter.setNewData(mList)
                    }


                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            loadingSuccess(ll_content)
        })
    }

    /**
     * Disposing both countdowns stops their interval callbacks from writing to views after the
     * activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (subscribe != null) {
            subscribe?.dispose()
        }
        if (cutsubscribe != null) {
            cutsubscribe?.dispose()
        }

    }

    /**
     * Counts down to the activity's expiry. The first tick comes one second after the call and
     * already subtracts 1000, so 90,500 ms first shows as 89,500 ms.
     */
    private fun timeCount(data: Long) {
        var timeLimit = data
        subscribe = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                timeLimit -= 1000
                // At zero or below the interval is disposed and nothing more is written, so the
                // views keep the last positive value shown.
                if (timeLimit <= 0) {
                    if (subscribe != null) {
                        subscribe!!.dispose()
                    }
                    return@subscribe
                }
                // The result is read as days, hours, minutes and seconds at indexes 0 to 3.
                val time =
                    TimeUtils.timeLimitHasDay(timeLimit)
                tv_day.text = time[0].toString()
                // Values below 10 get a leading zero, so 7 shows as "07"; the day count is not
                // padded.
                tv_hour.text = if (time[1] < 10) "0${time[1]}" else time[1].toString()
                tv_minute.text = if (time[2] < 10) "0${time[2]}" else time[2].toString()
                tv_second.text = if (time[3] < 10) "0${time[3]}" else time[3].toString()
            }
    }

    /**
     * Counts down the payment window. Each tick it also hides the day views and changes the
     * caption, so it takes over the countdown views that timeCount uses.
     */
    private fun cuttimeCount(data: Long) {
        var timeLimit = data
        cutsubscribe = Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                timeLimit -= 1000
                if (timeLimit <= 0) {
                    if (cutsubscribe != null) {
                        cutsubscribe!!.dispose()
                    }
                    return@subscribe
                }
                // The result is read as hours, minutes and seconds at indexes 0 to 2.
                val time =
                    TimeUtils.cutTimeLimit(timeLimit)
                ll_last_time.visibility = View.VISIBLE
                tv_day_info.visibility = View.GONE
                tv_day.visibility = View.GONE
                val hour = if (time[0] < 10) "0${time[0]}" else time[0].toString()
                tv_hour.text = hour

                val minute = if (time[1] < 10) "0${time[1]}" else time[1].toString()
                tv_minute.text = minute

                val second = if (time[2] < 10) "0${time[2]}" else time[2].toString()
                tv_second.text = second
                tv_desc_info.text = "后支付超时"
            }
    }

    /**
     * Loads one order by orderId and refills every section from its commModel. It is also used to
     * refresh the page after joining or helping cut.
     */
    fun getCutOrderDetail() {
        loading(ll_content)
        tv_no_attention_info.visibility = View.GONE
        val cutOrderDetail = CutOrderDetailBean(orderId)
        // Without a userId the bean keeps whatever default CutOrderDetailBean gives it.
        if (userId.isNotEmpty()) {
            cutOrderDetail.userId = userId
        }
        viewModel.cutOrderDetail(
            cutOrderDetail
        ).observe(this, androidx.lifecycle.Observer {
            // A null result only ends the loading state and leaves the views as they were.
            if (it == null) {
                loadingSuccess(ll_content)
                return@Observer
            }
            try {
                // An unsuccessful response changes nothing on screen, apart from loadingSuccess
                // below.
                if (it.success()) {
                    val commModel = it.data().commModel
                    activityId = commModel.activityId
                    skuId = commModel.skuId
                    orderId = commModel.orderId
                    currentState = commModel.state
                    try {
                        realTimePrice = commModel.realTimePrice.toFloat()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }


                    Glide.with(this).load(IMAGE_BASE_URL + commModel.imageUrl).into(iv_product)
                    // Falls back to the app logo when the avatar fails to load.
                    Glide.with(this).load(commModel.wxAvatarUrl).error(R.mipmap.app_logo)
                        .into(iv_user_head)
                    tv_active_info.text = commModel.column2
                    tv_name.text = commModel.userName
                    tv_help_num.text = "帮助人数:" + commModel.helpTimes + "人"
                    tv_original_price.text = "原价:" + commModel.unitPrice + "元"
                    tv_now_price.text = "现价:" + commModel.realTimePrice + "元"
                    tv_floor_price.text = "底价:" + commModel.floorPrice + "元"

                    progress.progress =
                        (((commModel.unitPrice.toFloat() - commModel.realTimePrice.toFloat()) / (commModel.unitPrice.toFloat() - commModel.floorPrice.toFloat())) * 100).toInt()
                    tv_score_count.text =
                        Html.fromHtml("<span>库存<span style='color:#FF1A1A;'>" + commModel.powerFrequency + "</span>件</span>")
                    tv_last.text =
                        Html.fromHtml("<span>剩余<span style='color:#FF1A1A;'>" + commModel.commNum + "</span>件</span>")
                    tv_time.text =
                        "活动期限:" + dateFormat.format(commModel.createTime) + "至" + dateFormat.format(
                            commModel.expirationTime
                        )

                    cutAdapter.setNewData(commModel.activityHelpRecordList)
                    // Checks the adapter's data after setNewData, so a null or empty record list
                    // hides the ranking section.
                    ll_cut_ranking.visibility =
                        if (cutAdapter.data.size > 0) View.VISIBLE else View.GONE
                    val mList = ArrayList<String>()
                    if (commModel.detailsPhoto1 != "") {
                        mList.add("${IMAGE_BASE_URL}${commModel.detailsPhoto1}")
                    }
                    if (commModel.detailsPhoto2 != "") {
                        mList.add("${IMAGE_BASE_URL}${commModel.detailsPhoto2}")
                    }
                    if (commModel.detailsPhoto3 != "") {
                        mList.add("${IMAGE_BASE_URL}${commModel.detailsPhoto3}")
                    }
                    if (commModel.detailsPhoto4 != "") {
                        mList.add("${IMAGE_BASE_URL}${commModel.detailsPhoto4}")
                    }
                    if (commModel.detailsPhoto5 != "") {
                        mList.add("${IMAGE_BASE_URL}${commModel.detailsPhoto5}")
                    }
                    adapter.setNewData(mList)
                    _isSignUp = true
                    _isMySelf = commModel.userMobile == UserInfoManager.getPhone()
                    isEndActive = System.currentTimeMillis() - commModel.expirationTime > 0
                    // Passed to buttonState as well. A non-empty value switches the right button
                    // to "我的砍价" when the order belongs to someone else.
                    helpOrderIdString = it.data().helpOrderId
                    buttonState(commModel, it.data().isUserId, it.data().helpOrderId)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            loadingSuccess(ll_content)
        })
    }

    /**
     * Applies a series of independent checks in order, and later blocks overwrite what earlier
     * ones set, so reordering them changes the final buttons. state and column1 are numeric
     * strings; a non-number throws, and the callers catch it.
     */
    private fun buttonState(
        commModel: CommModel,
        isUserId: String,
        helpOrderIdStr: String?
    ) {
        // Both callers set _isSignUp first, so this fires whenever the activity has expired.
        if (_isSignUp && isEndActive) {
            tv_invent_or_cut.text = "喊好友砍一刀"
            tv_invent_or_cut.isClickable = false
            tv_invent_or_cut.setBackgroundResource(R.mipmap.canot_cut)
        }
        // Pay is disabled when column1 is 3 or state is one of 3, 4, 7, 60, 61, 62, 63 or 64.
        if ((commModel.column1.toInt() == 3 || commModel.state.toInt() == 3) ||
            (commModel.state.toInt() == 4 || commModel.state.toInt() == 7 || commModel.state.toInt() == 60
                    || commModel.state.toInt() == 63 || commModel.state.toInt() == 61 || commModel.state.toInt() == 62
                    || commModel.state.toInt() == 64)
        ) {
            tv_to_pay.text = "立即支付"
            tv_to_pay.isClickable = false
            tv_to_pay.setBackgroundResource(R.mipmap.canot_cut)
        }

        // The callers always set _isSignUp before calling, so from them the else branch runs and
        // hides the notice.
        if (!_isSignUp && !isEndActive && commModel.commNum.toInt() > 0) {
            tv_invent_or_cut.text = "立即参与"
            tv_no_attention_info.setVisibility(View.VISIBLE)
            tv_no_attention_info.text =
                commModel.expiration_time + "后活动结束"
            leftTag = 0
            tv_to_pay.visibility = View.GONE
            tv_invent_or_cut.setBackgroundResource(R.mipmap.canot_cut)
        } else {
            tv_no_attention_info.setVisibility(View.GONE)
        }
        // An expired activity or zero stock overrides the earlier left-button text and hides the
        // pay button.
        if (isEndActive || commModel.commNum.toInt() == 0) {
            tv_invent_or_cut.text = "活动已结束"
            tv_invent_or_cut.isClickable = false
            tv_invent_or_cut.setBackgroundResource(R.mipmap.canot_cut)
            tv_invent_or_cut.visibility = View.VISIBLE
            tv_to_pay.visibility = View.GONE
        }

        // The user's own order with stock left shows the invite and pay buttons and sets leftTag
        // 1, rightTag 2.
        if (_isSignUp && _isMySelf && commModel.commNum.toInt() != 0) {
            tv_invent_or_cut.text = "喊好友砍一刀"
            tv_invent_or_cut.setBackgroundResource(R.mipmap.cut_attend)
            tv_invent_or_cut.visibility = View.VISIBLE
            tv_to_pay.text = "立即支付"
            tv_to_pay.setBackgroundResource(R.mipmap.cut_pay)
            tv_to_pay.visibility = View.VISIBLE
            leftTag = 1
            rightTag = 2
            // Inviting stays enabled only while the price is still above the floor, state is 1 and
            // column1 is 1.
            if (commModel.realTimePrice.toFloat() != commModel.floorPrice.toFloat() &&
                commModel.state.toInt() == 1 && commModel.column1.toInt() == 1
            ) {
                //可以喊好友砍一刀 并且可以支付
                tv_invent_or_cut.isClickable = true
                tv_invent_or_cut.setBackgroundResource(R.mipmap.cut_attend)
                tv_to_pay.text = "立即支付"
                tv_to_pay.setBackgroundResource(R.mipmap.cut_pay)
            } else {
                tv_invent_or_cut.isClickable = false
                tv_invent_or_cut.visibility = View.VISIBLE
                tv_invent_or_cut.setBackgroundResource(R.mipmap.canot_cut)
            }
            // The same states that disabled pay above are checked again, because this block has
            // just made the pay button visible.
            if ((commModel.column1.toInt() == 3 || commModel.state.toInt() == 3)
                || (commModel.state.toInt() == 4 || commModel.state.toInt() == 7 ||
                        commModel.state.toInt() == 60 || commModel.state.toInt() == 63
                        || commModel.state.toInt() == 61 || commModel.state.toInt() == 62 ||
                        commModel.state.toInt() == 64)
            ) {
                tv_to_pay.text = "立即支付"
                tv_to_pay.visibility = View.VISIBLE
                tv_to_pay.setBackgroundResource(R.mipmap.canot_cut)
                tv_to_pay.isClickable = false
            } else {
                tv_to_pay.text = "立即支付"
                tv_to_pay.isClickable = true
                tv_to_pay.setBackgroundResource(R.mipmap.cut_pay)
            }
        }


        // Someone else's order with stock left: the left button helps cut (left tag 3). The right
        // button is always clickable and switches on whether a help order id came back.
        if (_isSignUp && !_isMySelf && commModel.commNum.toInt() != 0) {
            // The pay button and the cut button start out clickable here; the checks below decide
            // the final state of the cut button.
            tv_to_pay.visibility = View.VISIBLE
            tv_invent_or_cut.text = "帮Ta砍一刀"
            tv_invent_or_cut.visibility = View.VISIBLE
            tv_to_pay.text = "立即支付"
            tv_to_pay.setBackgroundResource(R.mipmap.cut_pay)

            tv_invent_or_cut.setBackgroundResource(R.mipmap.cut_attend)
            tv_to_pay.isClickable = true
            tv_invent_or_cut.isClickable = true
            leftTag = 3
            // Because state must be 1, the inner clause reduces to column1 == 1. For example,
            // isUserId "0", real 80, floor 50, state 1 and column1 1 enable the cut; isUserId "1"
            // disables it.
            if (isUserId.toInt() != 1 && commModel.realTimePrice.toFloat() != commModel.floorPrice.toFloat()
                && commModel.state.toInt() == 1
                && (commModel.state.toInt() != 1 || commModel.column1.toInt() == 1)
            ) {
                tv_invent_or_cut.isClickable = true
                tv_invent_or_cut.setBackgroundResource(R.mipmap.cut_attend)
            } else {
                tv_invent_or_cut.isClickable = false
                tv_invent_or_cut.setBackgroundResource(R.mipmap.canot_cut)
            }

            // A help order id that is neither null nor empty selects the "我的砍价" variant.
            if (!helpOrderIdStr.isNullOrEmpty()) {
                tv_to_pay.text = "我的砍价"
                tv_to_pay.setBackgroundResource(R.mipmap.cut_pay)

                rightTag = 5
                tv_to_pay.isClickable = true
            } else {
                tv_to_pay.text = "我也来一单"
                tv_to_pay.setBackgroundResource(R.mipmap.cut_pay)
                tv_to_pay.isClickable = true

                rightTag = 4
            }

        }
        // These status labels are set after the button logic and do not depend on whose order it
        // is.
        if (commModel.state.toInt() == 3) {
            tv_out_date_pay.text = "已支付"
            tv_out_date_pay.setVisibility(View.VISIBLE)
        }
        if (commModel.state.toInt() == 4) {
            tv_out_date_pay.text = "已完成"
            tv_out_date_pay.setVisibility(View.VISIBLE)

        }
        // State 1 or 2 with column1 other than 1 shows "砍价结束" when column1 is 2 and "支付超时" for any
        // other value.
        if (((commModel.state.toInt() == 1 || commModel.state.toInt() == 2) && (commModel.column1.toInt() != 1))) {
            if (commModel.column1.toInt() == 2) {
                tv_out_date_pay.text = "砍价结束"
                tv_out_date_pay.setVisibility(View.VISIBLE)
            } else {
                tv_out_date_pay.text = "支付超时"
                tv_out_date_pay.setVisibility(View.VISIBLE)
            }

        }
        // The expiry countdown runs only for a live order (state 1, column1 1) with stock left,
        // and only if the expiration time is still ahead.
        if (commModel.state.toInt() == 1 && commModel.column1.toInt() == 1 && commModel.commNum.toInt() != 0) {
            val remainTime = (commModel.expirationTime - System.currentTimeMillis())
            if (remainTime > 0) {
                ll_last_time.visibility = View.VISIBLE
                timeCount(remainTime)
            }
        }

        if (commModel.state.toInt() == 2 && commModel.column1.toInt() == 1 &&
            commModel.userMobile == UserInfoManager.getPhone() && commModel.commNum.toInt() != 0
        ) {
            // The payment window is 30 minutes from changeTime: 30 * 60 * 1000 = 1,800,000 ms. A
            // changeTime 10 minutes ago leaves 1,200,000 ms.
            val remainTime = commModel.changeTime + 30 * 60 * 1000 - Date().time
            if (remainTime > 0) {
                ll_last_time.visibility = View.VISIBLE
                cuttimeCount(remainTime)
            }
        }
    }

    /**
     * Any message in the response is shown as a toast before success is checked, so errors reach
     * the user as well.
     */
    fun cutPayNow() {
        viewModel.cutPayNow(CutPayNowBean(orderId)).observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                val message = it.message()
                if (message != null) {
                    ToastUtils.showToast(message)
                }
            }
            try {
                if (it == null) {
                    return@Observer
                }
                if (it.success()) {
                    // currentState is cleared before going to payment.
                    currentState = ""
                    // Opens the payment screen only after the server accepts the pay-now request.
                    toPay()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Joins the activity. On success the new orderId replaces the field, and the page reloads as
     * an order view.
     */
    fun justAttention() {
        viewModel.justAttention(
            CutJustAttentionBean(activityId = activityId, goodsId = skuId)
        ).observe(this, androidx.lifecycle.Observer {
            try {
                if (it == null) {
                    return@Observer
                }
                if (it.success()) {
                    orderId = it.data().orderId
                    //开始化所有的数据
                    if (subscribe != null) {
                        subscribe?.dispose()
                    }
                    if (cutsubscribe != null) {
                        cutsubscribe?.dispose()
                    }
                    getCutOrderDetail()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Cuts once for the order's owner and shows the server message as a toast, as cutPayNow does.
     */
    private fun cutPriceForFriend() {
        viewModel.cutPriceForFriend(CutForFriendBean(orderId))
            .observe(this, androidx.lifecycle.Observer {
                if (it != null) {
                    val message = it.message()
                    if (message != null) {
                        ToastUtils.showToast(message)
                    }
                }
                try {
                    if (it == null) {
                        return@Observer
                    }
                    if (it.success()) {
                        //更新数据
                        tv_invent_or_cut.isClickable = false
                        tv_invent_or_cut.setBackgroundResource(R.mipmap.canot_cut)
                        if (subscribe != null) {
                            subscribe?.dispose()
                        }
                        if (cutsubscribe != null) {
                            cutsubscribe?.dispose()
                        }
                        getCutOrderDetail()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
    }


    /**
     * Layout whose views the synthetic imports expose by id.
     */
    override fun setContentView(): Int {
        return R.layout.activity_cut_active_detail
    }

    /**
     * Hands the current orderId and realTimePrice to the payment route; realTimePrice is -1 if no
     * price ever parsed.
     */
    fun toPay(){
        RouterManager.routerToPayActivity(
            this,
            orderId,
            "20",
            "",
            realTimePrice,
            90000L,true
        )
    }

}
