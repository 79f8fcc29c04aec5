/*
 * Screen where the user picks a shop city: init attaches the list, starts the location-permission
 * flow and loads the city list. Permission results go through EasyPermissions to the granted and
 * denied callbacks, and a grant re-runs the check so that a single location fix fills the
 * current-city label. Tapping a province header expands or collapses it. Tapping a city saves it
 * in CityInfoManager and returns its id and name as the activity result.
 */
package com.company.xiaojiuwo.ui.selectshop.view.activity

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CityInfoManager
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.LocationManager
import com.company.xiaojiuwo.ui.selectshop.adapter.CityAdapter
import com.company.xiaojiuwo.ui.selectshop.adapter.CitySubAdapter
import com.company.xiaojiuwo.ui.selectshop.entity.request.CityInfoBean
import com.company.xiaojiuwo.ui.selectshop.entity.response.ProvinceEntity
import com.company.xiaojiuwo.ui.selectshop.viewmodel.SelectShopViewModel
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_select_city.*
import pub.devrel.easypermissions.EasyPermissions

class SelectCityActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    private val viewModel: SelectShopViewModel by lazy { SelectShopViewModel() }
    private val adapter: CityAdapter by lazy { CityAdapter() }
    override fun init() {
        rc_city.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rc_city.adapter = adapter
        //权限检查
        checkLocationPermission()
        //获取门店城市列表
        getShopCityList()
    }

    override fun setListener() {
        TitleBarManager.backListener(toolbar) { finish() }
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.rl_province) {
                adapter.data[position].isOpen =
                    !adapter.data[position].isOpen
                adapter.notifyDataSetChanged()
            }
        }
        adapter.setOnSubItemClickListener { adapter, _, position ->
            val subAdapter = adapter as CitySubAdapter
            selectCity(
                subAdapter.data[position].cityId,
                subAdapter.data[position].cityName
            )
        }
    }

    /**
     * 检查定位权限
     */
    private fun checkLocationPermission() {
        // On the first pass without permission a request is made, and a grant later calls this
        // method again, which then takes this branch.
        if (PermisionManager.hasLocationPermissions(this)) {
            //请求定位
            requestLocation()
        } else {
            //请求定位权限
            PermisionManager.requestLocationPermissions(this, "获取当前位置", false)
        }
    }

    /**
     * 请求定位
     */
    private fun requestLocation() {
        LocationManager.startRequestSingleLocation(this) { isSuccess, locationBean ->
            if (isSuccess) {
                // A failed fix leaves the label's existing text as it is.
                tv_current_city.text = locationBean.city
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied here.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        checkLocationPermission()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // After a denial no location is requested, so the current-city label is never filled.
        PermisionManager.saveLocationPermissionDenied()
    }

    /**
     * 获取门店城市列表
     */
    private fun getShopCityList() {
        loading(ll_content)
        viewModel.shopCity().observe(this) { it ->
            try {
                it?.let {
                    if (it.success()) {
                        val provinceList = mutableListOf<ProvinceEntity>()
                        val list = it.data()
                        val cityList = list.cityList
                        // Every city is placed under one "全部" group, so a response with 3 cities
                        // gives a single group holding those 3.
                        provinceList.add(ProvinceEntity("全部", cityList))
                        adapter.setNewData(provinceList)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This runs after the try block, so the loading state ends even when the response is
            // null, unsuccessful, or throws.
            loadingSuccess(ll_content)
        }
    }

    /**
     * 选择城市
     */
    private fun selectCity(cityId: String, cityName: String) {
        // The choice is stored before finishing, and the caller reads it back from the "cityId"
        // and "city" extras.
        CityInfoManager.saveCity(CityInfoBean(cityId, cityName))
        val intent = Intent()
        intent.putExtra("cityId", cityId)
        intent.putExtra("city", cityName)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun setContentView(): Int {
        return R.layout.activity_select_city
    }
}
