/*
 * Shows the pickup code for one order: the order id as text, a code image decoded from base64 and
 * the pickup address. A single request runs under a content loading state that ends in success or
 * failure. Buttons open the order detail or return home.
 */
package com.company.xiaojiuwo.ui.order.view.activity

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.ralrotec.base.utils.ImageUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.TitleBar
import com.ralrotec.common.manager.TitleBarManager

class PickUpCodeActivity : BaseActivity() {

    private val viewModel by lazy { OrderViewModel() }

    private var orderId = ""

    override fun setContentView(): Int {
        return R.layout.activity_pick_up_code
    }

    override fun init() {
        val id = intent.getStringExtra("orderId")
        if(id != null){
            orderId = id
        }
        // The id is shown at once, before the request finishes or even if it fails.
        findViewById<TextView>(R.id.tv_code).text = orderId
        getOrderPickupCode(orderId)
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(findViewById<TitleBar>(R.id.toolbar)){
            finish()
        }
        findViewById<TextView>(R.id.tv_check_order).setOnClickListener {
            RouterManager.routerToOrderDetailActivity(this, orderId)
        }
        findViewById<TextView>(R.id.tv_go_home).setOnClickListener {
            // Finishing after routing home keeps this screen off the back stack.
            RouterManager.routerHomeFragment(this)
            finish()
        }
    }

    private fun getOrderPickupCode(orderId: String){
        loading(findViewById<LinearLayout>(R.id.ll_content))
        viewModel.orderPickupCode(OrderIdBean(orderId))
            .observe(this, Observer {entity->
                try {
                    if (entity != null && entity.success()){
                        // The code arrives as a base64 string and is decoded into a bitmap here.
                        // If decoding throws, control passes to the catch block.
                        findViewById<ImageView>(R.id.iv_code).setImageBitmap(ImageUtils.base64ToBitmap(entity.data().code))
                        findViewById<TextView>(R.id.tv_address).text = entity.data().address
                        // Success is marked only after both views are filled, so an exception
                        // above shows the failure state.
                        loadingSuccess(findViewById<LinearLayout>(R.id.ll_content))
                    }else{
                        // Passes the server message to the failure view. The message is null when
                        // the entity itself is null.
                        loadingFail(findViewById<LinearLayout>(R.id.ll_content), entity?.message())
                    }
                }catch (e: Exception){
                    e.printStackTrace()
                    // An exception shows the failure view without a message.
                    loadingFail(findViewById<LinearLayout>(R.id.ll_content))
                }
            })
    }

}
