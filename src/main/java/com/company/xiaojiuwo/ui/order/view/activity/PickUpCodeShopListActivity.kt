/*
 * Shows an order's pickup code as an image and lists the shops where the order can be picked up,
 * based on the device's current location. init reads orderId and isFromPay from the intent,
 * attaches the adapter, requests the pickup code, and then checks location permission. Once
 * permission is held, a single location fix is requested, and its coordinates plus orderId fetch
 * the shop list into the adapter. That can happen right away, after the user grants it, or after
 * returning from the settings screen. Closing the screen goes through finish, which first routes
 * to the order center when isFromPay is set.
 */
package com.company.xiaojiuwo.ui.order.view.activity

import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.LocationManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.entity.LocationBean
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.listener.OnLocationCompleteListener
import com.company.xiaojiuwo.ui.mygiftcard.entity.request.MyGiftCardCodeBean
import com.company.xiaojiuwo.ui.mygiftcard.entity.response.MyGiftCodeDetailEntity
import com.company.xiaojiuwo.ui.mygiftcard.viewmodel.MyGiftCardViewModel
import com.company.xiaojiuwo.ui.order.adapter.PickUpCodeShopAdapter
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.entity.response.OrderPickUpEntity
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.utils.ImageUtils
import com.ralrotec.base.utils.SystemUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_pick_up_code_shop_list.*
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements PermissionCallbacks so that EasyPermissions can report grant or deny results back
 * here, through the forwarding in onRequestPermissionsResult.
 */
class PickUpCodeShopListActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    override fun setContentView() = R.layout.activity_pick_up_code_shop_list

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(this, R.color.color_0085f6, false)
    }

    /**
     * Both view models are created lazily on first use. Each request method observes the LiveData
     * that its call returns.
     */
    private val viewModel by lazy { OrderViewModel() }
    private val myGiftCardViewModel by lazy { MyGiftCardViewModel() }
    /**
     * Filled in by init before either request runs. shopGiftCardList reads this field, not a
     * parameter, when the location callback fires.
     */
    private var orderId = ""

    /**
     * One lazy adapter instance is shared by the RecyclerView and the phone click handler, so
     * click positions index the list that shopGiftCardList last set.
     */
    private val adapter by lazy { PickUpCodeShopAdapter() }

    override fun init() {
        // A missing extra becomes "", and that empty id is still sent to both requests.
        orderId = intent.getStringExtra("orderId") ?: ""
        isFromPay = intent.getBooleanExtra("isFromPay",false)
        rc_address_list.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rc_address_list.adapter = adapter
        // The pickup code request and the location flow below run independently. Either can finish
        // first, and neither waits on the other.
        getOrderPickupCode(orderId)

        checkLocationPermission()
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar){
            finish()
        }
        // Only taps on iv_phone are handled. The tel of the tapped shop is passed to the phone
        // page.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.iv_phone->{
                    SystemUtils.callPhonePage(this,adapter.getData()[position].tel)
                }
            }
        }
    }

    /**
     * 请求定位
     */
    private fun startRequestLocation() {
        // Requests one fix. On failure only a toast is shown, and no retry is made until
        // permission is checked again.
        LocationManager.startRequestSingleLocation(this, object : OnLocationCompleteListener {
            override fun onLocationComplete(isSuccess: Boolean, locationBean: LocationBean) {
                if (isSuccess) {
                    //获取当前位置成功
                    shopGiftCardList(locationBean.latitude,locationBean.longitude, orderId)
                } else {
                    ToastUtils.showToast("获取位置失败，请重试")
                }
            }
        })
    }

    /**
     * Defaults to false, so finish just closes the screen unless the launching intent set the
     * flag.
     */
    private var isFromPay = false

    /**
     *  获取订单-[orderId]取货码
     */
    private fun getOrderPickupCode(orderId: String) {
        // Shows the loading state on rl_content. Every path below moves it to success or failure,
        // including exceptions.
        loading(rl_content)
        viewModel.orderPickupCode(OrderIdBean(orderId))
            .observe(this, Observer<BaseResponse<OrderPickUpEntity>> { baseResponse ->
                run {
                    try {
                        if (baseResponse != null && baseResponse.success()) {
                            // The code field is decoded from base64 into a bitmap. A decoding or
                            // null-data exception falls into the catch and shows the failure
                            // state.
                            iv_code.setImageBitmap(ImageUtils.base64ToBitmap(baseResponse.data().code))
                            loadingSuccess(rl_content)
                        } else {
                            // For a null response, the message passed is null.
                            loadingFail(rl_content,baseResponse?.message())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        loadingFail(rl_content)
                    }

                }
            })
    }

    /**
     *  按当前位置获取可取货门店列表
     */
    private fun shopGiftCardList(lat : Double ,lng : Double ,orderId : String) {
        // MyGiftCardCodeBean takes longitude before latitude, so lat 30.5 and lng 114.3 become
        // ("114.3", "30.5", orderId).
        myGiftCardViewModel.shopGiftCardList(MyGiftCardCodeBean(lng.toString() ,lat.toString() , orderId)).observe(
            this,
            Observer<BaseResponse<MyGiftCodeDetailEntity>> { baseResponse ->
                run {
                    try {
                        // On failure or an exception, the list keeps its current contents and no
                        // message is shown.
                        if (baseResponse != null && baseResponse.success()) {
                            adapter.setNewData(baseResponse.data().shopList)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            })
    }

    /**
     * 检查定位权限
     */
    private fun checkLocationPermission() {
        if (PermisionManager.hasLocationPermissions(this)) {
            //有定位权限
            startRequestLocation()
        } else {
            //没有定位权限
            PermisionManager.requestLocationPermissions(this, "获取最近取货门店", false)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, EasyPermissions would never call onPermissionsGranted or
        // onPermissionsDenied for this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * EasyPermissions 接口
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Re-checks the full location permission set, because the callback can fire when only part
        // of the requested permissions was granted.
        if (PermisionManager.hasLocationPermissions(this)) {
            startRequestLocation()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Records the denial through PermisionManager before telling the user.
        PermisionManager.saveLocationPermissionDenied()
        ToastUtils.showToast("定位权限被拒绝，此功能无法正常使用")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning from the system settings screen re-checks the permission; that screen comes
        // back without RESULT_OK.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            //由设置页面回到应用，检测权限设置
            if (PermisionManager.hasLocationPermissions(this)) {
                startRequestLocation()
            }
        }
    }

    override fun finish() {
        // The toolbar back button also ends here, so leaving a screen opened after payment lands
        // on the order center.
        if(isFromPay){
            RouterManager.routerToOrderCenterFragment(this)
        }
        super.finish()
    }
}
