/*
 * Shows a list of cities from the server, lets the user pick one, and returns the choice to the
 * calling screen. On init, the list is wired up, the location-permission check runs, and the city
 * list request starts; the location and list requests do not wait on each other. With permission,
 * one location request fills the current-city label; without it, permission is requested, and the
 * EasyPermissions callbacks either re-run the check or record the denial. Tapping a row saves the
 * city and finishes with RESULT_OK.
 */
package com.company.xiaojiuwo.ui.selectshop.view.activity

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CityInfoManager
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.LocationManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.listener.OnLocationCompleteListener
import com.company.xiaojiuwo.ui.selectshop.adapter.CityOldAdapter
import com.company.xiaojiuwo.ui.selectshop.entity.request.CityInfoBean
import com.company.xiaojiuwo.ui.selectshop.viewmodel.SelectShopViewModel
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_select_city_old.*
import pub.devrel.easypermissions.EasyPermissions

class SelectCityOldActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    private val viewModel by lazy { SelectShopViewModel() }

    private val adapter by lazy { CityOldAdapter() }

    override fun init() {
        // The layout manager and adapter are attached before any data arrives, so the list can be
        // filled later with setNewData.
        rc_city.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rc_city.adapter = adapter

        checkLocationPermission()

        getShopCityList()

    }

    override fun setListener() {
        TitleBarManager.backListener(toolbar) { finish() }
        // The tapped position indexes into the adapter's current data, so the chosen row is
        // whatever list setNewData last installed.
        adapter.setOnItemClickListener { _, _, position ->
            selectCity(
                adapter.data[position].cityId,
                adapter.data[position].cityName
            )
        }
    }

    override fun setContentView(): Int = R.layout.activity_select_city_old

    private fun checkLocationPermission() {
        if (PermisionManager.hasLocationPermissions(this)) {
            requestLocation()
        } else {
            PermisionManager.requestLocationPermissions(this, "获取当前位置", false)
        }
    }

    /**
     * 请求定位
     */
    private fun requestLocation() {
        LocationManager.startRequestSingleLocation(
            this@SelectCityOldActivity,
            OnLocationCompleteListener { isSuccess, location ->
                if (isSuccess) {
                    // On failure the label keeps its layout text, and no retry is made.
                    tv_current_city.text = location.city
                }
            })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Calling super first keeps the base class handling, and the result is then forwarded so
        // EasyPermissions calls onPermissionsGranted or onPermissionsDenied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 把回调交回EasyPermissions处理
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Once permission is granted, the check passes and goes straight on to requestLocation.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // 再次执行请求权限操作
        checkLocationPermission()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // 权限被拒
        PermisionManager.saveLocationPermissionDenied()
    }

    private fun getShopCityList() {
        // The loading state is cleared at the end of the observer whether the response succeeded,
        // failed, was null or threw.
        loading(ll_content)
        viewModel.shopCity().observe(this, Observer {
            try {
                if (it != null && it.success()) {
                    // A parse error from data() is caught below, so a failed response leaves the
                    // list empty instead of crashing.
                    adapter.setNewData(it.data().cityList)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            loadingSuccess(ll_content)
        })
    }

    private fun selectCity(cityId: String, cityName: String) {
        // The city is stored before the result is set, so the caller can read it from either the
        // manager or the intent extras "cityId" and "city".
        CityInfoManager.saveCity(CityInfoBean(cityId, cityName))
        val intent = Intent()
        intent.putExtra("cityId", cityId)
        intent.putExtra("city", cityName)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
