/*
 * Shows the details of one coupon, loaded in one of two ways chosen by the "type" intent extra: 0
 * loads it by coupon code and 1 loads it by activity id. Any other value sends no request. Both
 * loaders put ll_content into its loading state and observe a LiveData from the view model. A
 * successful response goes to setCouponDetailInfo, which fills the text views and the optional
 * image. A failed or null response, or an exception thrown while binding, switches the content to
 * its failure state.
 */
package com.company.xiaojiuwo.ui.coupon.view.activity

import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.view.View

import androidx.lifecycle.Observer

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponActivityDetailBean
import com.company.xiaojiuwo.ui.coupon.entity.request.CouponDetailBean
import com.company.xiaojiuwo.ui.coupon.entity.response.CouponDetailEntity
import com.company.xiaojiuwo.ui.coupon.viewmodel.CouponViewModel
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_my_coupon_detail.*

/**
 * @desc ：我的优惠券详情
 */
class MyCouponDetailActivity : BaseActivity() {

    private val viewModel: CouponViewModel by lazy {
        CouponViewModel()
    }
    // Chooses the request that init makes. It stays 0 when the extra is absent, so loading by
    // coupon code is the default.
    private var type = 0
    //优惠券code
    private var couponCode: String = ""
    //优惠券活动id
    private var activityId: String = ""

    override fun setContentView(): Int {
        return R.layout.activity_my_coupon_detail
    }

    override fun init() {
        type = intent.getIntExtra("type", 0)
        // The string extras are copied only when present. Otherwise the fields keep their initial
        // values.
        intent.getStringExtra("couponCode")?.let {
            couponCode = it
        }
        intent.getStringExtra("activityId")?.let {
            activityId = it
        }
        when (type) {
            0 -> {
                getCouponDetail(couponCode)
            }
            1 -> {
                getCouponActivityDetail(activityId)
            }
        }
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }
    }


    /**
     * 获取优惠券详情
     */
    private fun getCouponDetail(couponCode: String) {
        loading(ll_content)
        // The observer is bound to this activity's lifecycle. The try block also covers
        // setCouponDetailInfo, so an exception from image decoding ends in the failure state
        // rather than a crash.
        viewModel.couponDetail(CouponDetailBean(couponCode)).observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    setCouponDetailInfo(it.data())
                    loadingSuccess(ll_content)
                } else {
                    // When the response itself is null, the safe call passes a null message.
                    loadingFail(ll_content, it?.message());
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loadingFail(ll_content)
            }
        })
    }

    /**
     * 获取优惠券活动详情
     */
    private fun getCouponActivityDetail(activityId: String) {
        loading(ll_content)
        // Both requests return the same entity type, so they share one binder and the same success
        // and failure handling as getCouponDetail.
        viewModel.couponActivityDetail(CouponActivityDetailBean(activityId)).observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    setCouponDetailInfo(it.data())
                    loadingSuccess(ll_content)
                } else {
                    loadingFail(ll_content, it?.message());
                }
            } catch (e: Exception) {
                e.printStackTrace()
                loadingFail(ll_content)
            }
        })
    }

    private fun setCouponDetailInfo(data: CouponDetailEntity) {
        tv_name.text = data.name
        tv_rule.text = data.use_rule
        tv_date.text = "${data.begin_date} - ${data.end_date}"
        tv_notice.text = data.remark
        // An empty image hides the view, so no space is kept for a picture.
        if (!TextUtils.isEmpty(data.image)) {
            // image is a data URI; the Base64 payload follows the comma
            val array = data.image.split(",")
            // If the string has no comma, array[1] throws and the caller's catch shows the failure
            // state.
            val decodedBytes = Base64.decode(array[1], Base64.DEFAULT)
            // decodeByteArray returns null when the bytes are not a decodable image. In that case
            // the view is still made visible, but it shows no bitmap.
            val mBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            iv_image.setImageBitmap(mBitmap)
            iv_image.visibility = View.VISIBLE
        } else {
            iv_image.visibility = View.GONE
        }
    }
}
