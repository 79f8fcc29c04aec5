/*
 * Shows the discount-card page: a paged top section of month cards and a vertical list of
 * privilege cards below it. Loading starts by checking through HomeViewModel whether the online
 * activity is open, and the card lists are fetched only when it is; otherwise the page shows an
 * empty state. Tapping open on a card submits an order and sends the user to the WeChat pay screen
 * for a result, which onActivityResult turns into a success dialog or a failure toast. Tapping
 * rules fetches the rule text and shows it in a bottom sheet, and each page change resizes the
 * pager to fit that page's coupons.
 */
package com.company.xiaojiuwo.ui.discountscard.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.ui.discountscard.adapter.DiscountsCardBottomAdapter
import com.company.xiaojiuwo.ui.discountscard.adapter.DiscountsCardTopAdapter
import com.company.xiaojiuwo.ui.discountscard.entity.request.DiscountsCardCommitOrderBean
import com.company.xiaojiuwo.ui.discountscard.entity.request.DiscountsCardRulesBean
import com.company.xiaojiuwo.ui.discountscard.viewmodel.DiscountsCardViewModel
import com.company.xiaojiuwo.ui.home.entity.request.OnlineActivityBean
import com.company.xiaojiuwo.ui.home.viewmodel.HomeViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.manager.PageStatusManager
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.utils.DensityUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import com.ralrotec.common.view.dialog.CommonDialog
import com.ralrotec.common.view.dialog.TextBottomSheetDialog
import com.zhpan.indicator.IndicatorView
import kotlinx.android.synthetic.main.activity_discounts_card.*

class DiscountsCardActivity : BaseActivity() {

    // Each view model and adapter is built by a plain constructor on first access, so it belongs
    // to this activity instance.
    private val viewModel: DiscountsCardViewModel by lazy{DiscountsCardViewModel()}

    private val homeViewModel: HomeViewModel by lazy{HomeViewModel()}
    private val discountsCardTopAdapter: DiscountsCardTopAdapter by lazy {DiscountsCardTopAdapter()}

    private val discountsCardBottomAdapter: DiscountsCardBottomAdapter by lazy {DiscountsCardBottomAdapter()}

    override fun setContentView(): Int {
        return R.layout.activity_discounts_card
    }

    override fun init() {
        // The adapters are attached before any request starts, so the responses only need to call
        // setNewData on them.
        vp.adapter = discountsCardTopAdapter
        rv_bottom.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv_bottom.adapter = discountsCardBottomAdapter
        // This request gates the whole page; the card lists are requested only from inside its
        // success branch.
        getOnlineActivity()

    }


    override fun initStatusBar() {
        StatusBarManager.setStatusBar(this, R.color.color_fb2624, false)
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }

        vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The position indexes straight into the top adapter's data, so the pager and the
                // adapter must share the same list.
                val mouthCard = discountsCardTopAdapter.data[position]
                var sizeElement = mouthCard.listCoupon.size
                var height = 0

                // Coupons are laid out two per row, so the row count is the coupon count divided
                // by 2, rounded up, with 62dp per row. For example, 5 coupons give 3 rows and 4
                // coupons give 2 rows, and 0 coupons add no row height.
                height = if (sizeElement % 2 != 0) {
                    (sizeElement / 2 + 1) * DensityUtils.dp2px(this@DiscountsCardActivity,62f)
                } else {
                    sizeElement /  2  * DensityUtils.dp2px(this@DiscountsCardActivity,62f)
                }
                // A fixed 150dp is added for the rest of the card, so 5 coupons give 3×62dp +
                // 150dp in total.
                height += DensityUtils.dp2px(this@DiscountsCardActivity,150.0f);

                // The pager gets this explicit height on every page change, so its height follows
                // the selected card rather than staying fixed.
                setViewGroupHeight(vp, height)


            }
        })

        // Both lists dispatch by the clicked view's id, and the card id comes from the item at the
        // clicked position.
        discountsCardTopAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_open -> {
                    discountsCardCommitOrder(discountsCardTopAdapter.data[position].id)
                }
                R.id.tv_rules -> {
                    getDiscountsCardRules(discountsCardTopAdapter.data[position].id)
                }
            }
        }

        discountsCardBottomAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_open -> {
                    discountsCardCommitOrder(discountsCardBottomAdapter.data[position].id)
                }
                R.id.tv_rules -> {
                    getDiscountsCardRules(discountsCardBottomAdapter.data[position].id)
                }

            }
        }

        // This listener is registered in addition to the child-click listener above. Anything the
        // adapter routes here submits an order for that position without any check of the view id.
        discountsCardBottomAdapter.setItemListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                discountsCardCommitOrder(discountsCardBottomAdapter.data[position].id)
            }

        })

    }



    // Sets the normal and checked slider colours and an 8dp size, then binds the indicator to the
    // pager. It runs each time non-empty month-card data arrives.
    private fun setIndicator(viewPager: ViewPager2, indicatorView: IndicatorView){
        indicatorView
            .setSliderColor(
                ContextCompat.getColor(
                    this,
                    R.color.red_normal_color
                ),
                ContextCompat.getColor(
                    this,
                    R.color.red_checked_color
                )
            )
            .setSliderWidth(resources.getDimension(R.dimen.dp_8))
            .setSliderHeight(resources.getDimension(R.dimen.dp_8))
            .setSlideMode(3)
            .setIndicatorStyle(0)
            .setupWithViewPager(viewPager)
    }

    // The layout params are read, changed and then assigned back. Assigning them through the
    // setter makes the view request a new layout with the new height.
    private fun setViewGroupHeight(viewGroup: ViewGroup,height: Int){
        var layoutParams = viewGroup.layoutParams;
        layoutParams.height = height;
        viewGroup.layoutParams = layoutParams;
    }

    // The loading state set here stays on through the success path until
    // getActivityInfoQueryCommList ends it. The closed-activity branch ends it with finishLoading
    // after showing the empty state. A failed response, a null response or a thrown exception each
    // end in loadingFail.
    private fun getOnlineActivity(){
        loading(content_layout)
        homeViewModel.getOnlineActivity(OnlineActivityBean()).observe(this, Observer {

            try{
                it?.let{
                    if(it.success()){
                        if(it.data().buyCouponInfoState){
                            getActivityInfoQueryCommList()
                        }else{
                            PageStatusManager.showEmpty(this,"活动暂未开启",R.mipmap.image_error,content_layout)
                            finishLoading()

                        }
                    } else loadingFail(content_layout, it.message())
                } ?: loadingFail(content_layout)
            }catch (e: Exception){
                e.printStackTrace()
                loadingFail(content_layout)
            }

        })


    }

    // Each list is handled on its own: a non-empty list fills its adapter and shows its section,
    // and a null or empty list hides that section. The page is marked loaded even when both
    // sections end up hidden.
    private fun getActivityInfoQueryCommList(){
        viewModel.getActivityInfoQueryCommList().observe(this, Observer {

            try{
                if(null != it && it.success()){
                    if(!it.data().mouthCard.isNullOrEmpty()){
                        discountsCardTopAdapter.setNewData(it.data().mouthCard)
                        // The indicator is bound only when month cards exist, so it is never set
                        // up against an empty pager.
                        setIndicator(vp,indicator_view)
                        ll_discounts_card_top.visibility = View.VISIBLE
                    }else{
                        ll_discounts_card_top.visibility = View.GONE
                    }
                    if(!it.data().privilegeCard.isNullOrEmpty()){
                        discountsCardBottomAdapter.setNewData(it.data().privilegeCard)
                        ll_discounts_card_bottom.visibility = View.VISIBLE
                    }else{
                        ll_discounts_card_bottom.visibility = View.GONE
                    }

                    loadingSuccess(content_layout)

                }else{
                    if (it?.message() != null) {
                        ToastUtils.showToast(it?.message()!!)
                    }
                    // On failure the server message is toasted when present, and the content
                    // shows the load failure.
                    loadingFail(content_layout)

                }
            }catch (e: Exception){
                e.printStackTrace()
                loadingFail(content_layout)
            }

        })

    }

    // finishLoading runs on every emission, before the response is checked, so the loading view
    // also closes on failure. A null response just ends loading, with no toast.
    private fun getDiscountsCardRules(cardId: String){

        loading()

        viewModel.getDiscountsCardRules(DiscountsCardRulesBean(cardId)).observe(this, Observer {

            finishLoading()

            try {
                it?.let {
                    if (it.success()) {
                        TextBottomSheetDialog.start(this,"活动规则",it.data().rules)
                    }else{
                        if (it?.message() != null) {
                            ToastUtils.showToast(it?.message()!!)
                        }

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        })
    }

    // A successful response passes its orderId and payData to the pay screen. onActivityResult
    // below does not check the request code, so any RESULT_OK result carrying data goes through
    // the payment branch.
    private fun discountsCardCommitOrder(cardId: String){

        loading(false)

        viewModel.discountsCardCommitOrder(DiscountsCardCommitOrderBean(productId = cardId)).observe(this,
            Observer {
                // Loading is ended before the response is read, so it also closes when the order
                // fails or a null response arrives.
                finishLoading()

                try {
                    if(null != it && it.success()){

                        RouterManager.routerToWeChatPayActivityForResult(
                            this,
                            it.data().orderId,
                            Constant.ORDER_TYPE_DISCOUNTS_CARD_ORDER_CREATE, "", -1f, it.data().payData,2
                        )
                        
                    }else{
                        if (it?.message() != null) {
                            ToastUtils.showToast(it?.message()!!)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, and its intent must be non-null because of the !! on data. A
        // missing isPaySuccess extra reads as false and shows the failure toast.
        if (resultCode == Activity.RESULT_OK ){
            when(data!!.getBooleanExtra("isPaySuccess",false)){
                true -> {
                    //支付成功
                    showSuccessDialog()
                }
                false -> {
                    //支付失败
                    ToastUtils.showToast("支付失败")

                }
            }
        }
    }

    private fun showSuccessDialog(){
        // Only the positive button gets a listener here; it opens the user's coupon list.
        CommonDialog.start(this,"开通成功","可前往“我的优惠券”查看优惠券","立即前往","再看看",View.OnClickListener {
            //跳转到优惠券列表
            RouterManager.routerToMyCouponListActivity(this)
        })
    }

}
