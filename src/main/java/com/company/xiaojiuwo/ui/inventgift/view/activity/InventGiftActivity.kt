/*
 * Drives the invite-gift campaign screen. init attaches three lists and starts two view-model
 * requests whose LiveData results fill the screen: the ranking list (vertical), invited users'
 * heads (horizontal) and the campaign content (vertical). getInviteActivity shows a loading state
 * on ll_content and fills the counters, stage, next goal, coupon total and date range. It picks
 * the header image by comparing endTime with the current time. getInvitedUsersRankingList only
 * feeds the ranking adapter. The share button sends a mini-program path built from the current
 * user id.
 */
package com.company.xiaojiuwo.ui.inventgift.view.activity

import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.config.H5Config
import com.company.xiaojiuwo.ui.inventgift.adapter.InventGiftContentAdapter
import com.company.xiaojiuwo.ui.inventgift.adapter.InventGiftHasInventAdapter
import com.company.xiaojiuwo.ui.inventgift.adapter.InventGiftListAdapter
import com.company.xiaojiuwo.ui.inventgift.entity.request.InventGiftBean
import com.company.xiaojiuwo.ui.inventgift.entity.response.InventGiftEntity
import com.company.xiaojiuwo.ui.inventgift.entity.response.InvitedUsersRankingListEntity
import com.company.xiaojiuwo.ui.inventgift.viewmodel.InventGiftViewModel
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.common.manager.TitleBarManager

import kotlinx.android.synthetic.main.activity_invent_gift.*

import java.text.SimpleDateFormat
import java.util.Date

class InventGiftActivity : com.ralrotec.base.view.activity.BaseActivity() {

    private val viewModel: InventGiftViewModel by lazy { InventGiftViewModel() }
    private val contentAdapter: InventGiftContentAdapter by lazy { InventGiftContentAdapter() }
    private val hasInventAdapter : InventGiftHasInventAdapter by lazy { InventGiftHasInventAdapter() }
    private val inventListAdapter : InventGiftListAdapter by lazy { InventGiftListAdapter() }
    /**
     * The pattern must match the server's startTime/endTime strings. A string that fails to parse
     * makes the header fall back to the ongoing-campaign image.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(this,R.color.color_2AC3E2,true)
    }

    override fun init() {
        initGiftDesc()
        rc_invent_list.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        rc_invent_list.adapter = inventListAdapter
        rc_has_invent.layoutManager = LinearLayoutManager(this,RecyclerView.HORIZONTAL,false)
        rc_has_invent.adapter = hasInventAdapter
        rc_content.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        rc_content.adapter = contentAdapter
        // The two requests run independently, and only the first one drives the loading and
        // success state of ll_content.
        getInviteActivity()
        getInvitedUsersRankingList()
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
        tv_share_invent.setOnClickListener {
            RouterManager.shareToWeChatMiniProgram(this,nest_scroll, H5Config.getInventGiftPath(UserInfoManager.getUserId()),"您的好友已送您299元优惠券,请即刻领取","")
        }
    }

    private fun initGiftDesc() {
        val spannableString =
            SpannableString("如果您未在小酒喔快喝下过单，您将无法享受此活动带来的优惠，但可以参加新人礼哟")
        val underlineSpan = UnderlineSpan()
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this,R.color.color_FF1A1A))
        val clickableSpan = object : ClickableSpan(){
            override fun onClick(widget: View) {
                RouterManager.routerToNewUserActivity(this@InventGiftActivity)
            }

        }
        // The span offsets are counted back from the end of the text. Last-4 to last-1 covers the
        // three characters before the final "哟", so any edit to the sentence moves the link.
        spannableString.setSpan(underlineSpan,spannableString.length - 4,spannableString.length - 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(clickableSpan,spannableString.length - 4,spannableString.length - 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(colorSpan,spannableString.length - 4,spannableString.length - 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        tv_attention_desc.text = spannableString
        // Without LinkMovementMethod, the ClickableSpan receives no taps and the new-user link
        // does nothing.
        tv_attention_desc.movementMethod = LinkMovementMethod.getInstance()

    }

    private fun getInviteActivity() {
        loading(ll_content)
        viewModel.inviteActivity(InventGiftBean()).observe(
                this,
                Observer<BaseResponse<InventGiftEntity>> {
                    try {
                        if (it != null){
                            if (it.success()){
                                contentAdapter.setNewData(it.data().avtivityContent)
                                // An empty or null ranking omits the rank part. For example,
                                // userNum 3 with ranking "2" reads "已邀请3人 当前排名第2名", while a null
                                // ranking gives just "已邀请3人".
                                if (it.data().ranking.isNullOrEmpty()){
                                    tv_invent_count.text = "已邀请"+it.data().userNum+"人"
                                }else{
                                    tv_invent_count.text = "已邀请"+it.data().userNum+"人 当前排名第"+it.data().ranking+"名"
                                }
                                tv_jieduan.text = it.data().stageNum + "阶段-"
                                tv_next_invent.text = "再邀请"+it.data().userNumNext+"人得"+it.data().couponNum+"元优惠券"
                                hasInventAdapter.setNewData(it.data().userList)
                                tv_user_coupon.text = "x"+it.data().userHaveCoupon+"元"
                                tv_1_2.text = it.data().startTime+"~"+it.data().endTime
                                try {
                                    // The header is the ongoing image when endTime is still in the
                                    // future, and the finished image once it has passed. A parse
                                    // failure keeps the ongoing image.
                                    val endDate = simpleDateFormat.parse(it.data().endTime)
                                    if (endDate.time > Date().time){
                                        iv_invent_top.setImageResource(R.mipmap.invent_gift_iv)
                                    }else{
                                        iv_invent_top.setImageResource(R.mipmap.new_person_finish)
                                    }
                                }catch (e : Exception){
                                    iv_invent_top.setImageResource(R.mipmap.invent_gift_iv)
                                }

                            }else{
                                // A failed or null response still sets the default ongoing header,
                                // so the top image is never left empty.
                                iv_invent_top.setImageResource(R.mipmap.invent_gift_iv)
                            }
                        }else{
                            iv_invent_top.setImageResource(R.mipmap.invent_gift_iv)
                        }
                    }catch (e : Exception){
                        e.printStackTrace()
                    }
                    // This runs after every outcome (success, failure, null or exception), so the
                    // loading state on ll_content is always cleared.
                    loadingSuccess(ll_content)
                }
        )
    }

    private fun getInvitedUsersRankingList() {
        viewModel.invitedUsersRankingList().observe(this,
            Observer<BaseResponse<InvitedUsersRankingListEntity>> {
                if (it != null){
                        // A null or unsuccessful response leaves the ranking list as it was, and
                        // no error is shown.
                        if (it.success()) inventListAdapter.setNewData(it.data().list)
                }
            })
    }

    override fun setContentView(): Int { return R.layout.activity_invent_gift }
}
