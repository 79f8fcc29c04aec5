/*
 * Shows one gift card's details, fetched by the id passed in the intent, and lets the user either
 * generate a pickup code or send the card to a friend with a blessing. init sets up the grid and
 * starts the detail request. The response fills orderId and state, which choose one of three
 * status containers and size the grid. setListener wires the buttons: the code button routes using
 * the orderId from that response, and the send button posts the trimmed blessing and then shares a
 * mini program path. Both actions finish the activity on success.
 */
package com.company.xiaojiuwo.ui.mygiftcard.view.activity

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.config.H5Config
import com.company.xiaojiuwo.ui.mygiftcard.adapter.MyGiftDetailAdapter
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardBlessingBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardCheckCodeBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardDetailBean
import com.company.xiaojiuwo.ui.mygiftcard.viewmodel.MyGiftCardViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_my_gift_detail.*

/**
 * 礼品卡详情
 */
class MyGiftCardDetailActivity : BaseActivity() {

    private val viewModel by lazy { MyGiftCardViewModel() }
    private val adapter by lazy { MyGiftDetailAdapter() }

    // Stays empty until the detail response succeeds, so a code created before then routes with an
    // empty orderId.
    private var orderId = ""
    // Only "1", "2" and "3" switch containers; any other value leaves their visibility as the
    // layout set it.
    private var state = ""
    private var giftId = ""

    override fun init() {
        rc_gift_card.layoutManager = GridLayoutManager(this, 3)
        rc_gift_card.adapter = adapter

        // A missing extra becomes an empty id, which is still sent with every request.
        giftId = intent.getStringExtra("id") ?: ""
        // Shows the sender name from the intent at once; the server's sendCardName replaces it
        // once the detail loads.
        tv_trans_info.text = intent.getStringExtra("sendCardName") ?: ""
        getGiftCardDetail(giftId)
    }

    /**
     * 设置Listener
     */
    override fun setListener() {
        super.setListener()
        //返回事件
        TitleBarManager.backListener(toolbar) {
            finish()
        }

        tv_check_code.setOnClickListener {
            createCode(giftId)
        }

        tv_check_num_2.setOnClickListener {
            // Forwards the tap so both labels run the same createCode handler.
            tv_check_code.performClick()
        }

        tv_to_friend.setOnClickListener {
            var blessing = et_blessing.text.toString()
            // Only surrounding whitespace is removed; an empty blessing is still sent.
            blessing = blessing.trim()
            createBlessing(giftId, blessing)

        }
    }


    /**
     * 获取礼品卡详情
     */
    private fun getGiftCardDetail(giftId: String) {
        loading(ll_content)

        viewModel.giftCardDetail(MyGiftCardDetailBean(giftId))
            .observe(this, Observer {
                try {
                    if (it != null && it.success()) {
                        val data = it.data().data
                        orderId = data.orderId
                        tv_trans_info.text = data.sendCardName
                        state = data.state

                        if (state == "1") {
                            co_state_1.visibility = View.VISIBLE
                            co_state_2.visibility = View.GONE
                            co_state_3.visibility = View.GONE
                        } else if (state == "2") {
                            co_state_2.visibility = View.VISIBLE
                            co_state_1.visibility = View.GONE
                            co_state_3.visibility = View.GONE
                        } else if (state == "3") {
                            co_state_3.visibility = View.VISIBLE
                            co_state_2.visibility = View.GONE
                            co_state_1.visibility = View.GONE
                        }
                        // Fewer than three items means one column per item, with at least one: 2
                        // items give 2 columns, 0 items give 1; three or more give 3.
                        if (data.orderList.orderDetail.size < 3) {
                            rc_gift_card.layoutManager = GridLayoutManager(this, data.orderList.orderDetail.size.coerceAtLeast(1))
                        } else {
                            rc_gift_card.layoutManager = GridLayoutManager(this, 3)
                        }
                        adapter.setNewData(data.orderList.orderDetail)
                        loadingSuccess(ll_content)
                    } else {
                        loadingFail(ll_content, it?.message())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    loadingFail(ll_content)
                }
            })
    }

    /**
     * 生成提货码，成功后跳转提货门店列表
     */
    fun createCode(giftId: String) {
        loading()
        viewModel.isCreateCode(MyGiftCardCheckCodeBean(giftId)).observe(this, Observer {
            finishLoading()
            // The server message is toasted on success and failure alike.
            it?.message()?.let { message ->
                ToastUtils.showToast(message)
            }

            if (it != null && it.success()) {
                RouterManager.routerToPickUpCodeShopListActivity(this, orderId, true)
                // Closing here means back from the store list skips this screen.
                finish()
            }
        })
    }

    /**
     * 创建赠送赠言
     */
    private fun createBlessing(giftId: String, blessing: String) {

        viewModel.createBlessing(MyGiftCardBlessingBean(giftId, blessing))
            .observe(this, Observer {
                try {
                    it?.message()?.let { message ->
                        ToastUtils.showToast(message)
                    }

                    if (it != null && it.success()) {
                        // The shared path is built from the current user id, the gift id and the
                        // blessing.
                        RouterManager.shareToWeChatMiniProgram(
                            this,
                            co_desc_share,
                            H5Config.getGiftCardSendPath(UserInfoManager.getUserId(), giftId, blessing),
                            "您的好友已赠送您一张礼品卡请注意查收!",
                            ""
                        )
                        finish()
                    }
                } catch (e: Exception) {
                    // Errors are only logged; this request shows no loading or failure state.
                    e.printStackTrace()
                }
            })
    }

    override fun setContentView(): Int {
        return R.layout.activity_my_gift_detail
    }
}
