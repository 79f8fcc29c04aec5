/*
 * Shows a map and a list of shops, and picks them around the device location or a chosen city.
 * Startup either opens the city picker for a result (type 1) or checks location permission; a
 * location fix moves the camera, sets the city label and asks the view model whether the city is
 * open, whose city id then triggers a shop load. Every shop load reads the shared fields latitude,
 * longitude, shopCityId, merchantName and locationType, so searches, map flings, marker taps and
 * city choices change those fields before calling getShopList. Each successful load replaces the
 * adapter data and the map markers held in markerList, and each activity lifecycle callback is
 * forwarded to the map view.
 */
package com.company.xiaojiuwo.ui.selectshop.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CityInfoManager
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.LocationManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.entity.LocationBean
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.listener.OnLocationCompleteListener
import com.company.xiaojiuwo.common.manager.platform.tencentmap.map.MapGestureListener
import com.company.xiaojiuwo.common.manager.platform.tencentmap.map.MapManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.map.marker.MarkerInfo
import com.company.xiaojiuwo.common.manager.platform.tencentmap.map.marker.MarkerManager
import com.company.xiaojiuwo.ui.selectshop.adapter.ShopAdapter
import com.company.xiaojiuwo.ui.selectshop.entity.request.CityInfoBean
import com.company.xiaojiuwo.ui.selectshop.entity.request.IsCityOpenBean
import com.company.xiaojiuwo.ui.selectshop.entity.request.ShopListBean
import com.company.xiaojiuwo.ui.selectshop.entity.response.IsYourCityOpenEntity
import com.company.xiaojiuwo.ui.selectshop.entity.response.ShopListEntity
import com.company.xiaojiuwo.ui.selectshop.viewmodel.SelectShopViewModel
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.ralrotec.base.manager.RecyclerViewStatusManager
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager

import kotlinx.android.synthetic.main.activity_select_shop.*

import pub.devrel.easypermissions.EasyPermissions

class SelectShopActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Read from the "type" extra; 1 opens the city picker first, and any other value, including
     * the default 0, starts with the location permission check.
     */
    private var type = 0

    private val viewModel: SelectShopViewModel by lazy { SelectShopViewModel() }
    private val adapter: ShopAdapter by lazy { ShopAdapter() }

    private lateinit var mTencentMap: TencentMap

    /**
     * Point whose shops are loaded; both stay 0.0 until a fix, fling or marker tap sets them, so a
     * load after a failed fix sends 0.0, 0.0.
     */
    private var latitude = 0.0
    private var longitude = 0.0

    /**
     * Centre of iv_center, set in onWindowFocusChanged and turned into map coordinates after a
     * fling; it stays (0, 0) until the window first gains focus.
     */
    private var centerImagePosition: Point = Point()

    /**
     * City of the last location fix, compared with the shown city in setCityInfo.
     */
    private var locationCity = ""
    /**
     * Empty until an isCityOpen response or a city picker result sets it.
     */
    private var shopCityId = ""
    private var merchantName = ""
    /**
     * "1" when the shown city equals the located city, "2" otherwise.
     */
    private var locationType = "1"

    /**
     * Markers drawn for the last successful shop list, removed before the next list is drawn.
     */
    private var markerList = arrayListOf<Marker>()

    private val REQUEST_CODE_SELECT_CITY = 1

    override fun setContentView(): Int {
        return R.layout.activity_select_shop
    }

    override fun init() {

        type = intent.getIntExtra("type", 0)
        rc_shop.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        rc_shop.adapter = adapter

        // Runs before either startup path because later loads and camera moves use the lateinit
        // mTencentMap, which throws if read before this assignment.
        setMap()
        if (type == 1)
            RouterManager.routerToSelectCityActivityForResult(this, REQUEST_CODE_SELECT_CITY)
        else
            checkLocationPermission()

    }

    override fun setListener() {
        super.setListener()

        TitleBarManager.backListener(
            toolbar
        ) { finish() }

        // Search action hides the keyboard, keeps the query for all later loads and loads with
        // type 1, so the camera jumps to the first result; other actions return false and are left
        // to the system.
        et_search.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(et_search?.windowToken, 0)

                    merchantName = et_search.text.toString()
                    getShopList(1)
                    return@setOnEditorActionListener true
                }
                else -> false
            }
        }

        // Repeats the whole location flow, including loading state and the city check.
        iv_reLocation.setOnClickListener {
            requestLocation()
        }

        adapter.setOnItemClickListener(
            ShopItemClickListener(this)
        )

        // The picked city comes back through onActivityResult.
        tv_current_city.setOnClickListener {
            RouterManager.routerToSelectCityActivityForResult(this,REQUEST_CODE_SELECT_CITY)
        }

    }


    private fun setMap() {
        mTencentMap = mapview.map
        // Captured once and reused by the fling listener below.
        val projection = mTencentMap.projection

        // Rotation and tilt are turned off, and the scale view is hidden.
        mTencentMap.uiSettings.isRotateGesturesEnabled = false
        mTencentMap.uiSettings.isTiltGesturesEnabled = false
        mTencentMap.uiSettings.isScaleViewEnabled = false

        // After a fling, the map point under the centre image becomes the search point and shops
        // load with type 2, so the camera stays where the user left it.
        mTencentMap.addTencentMapGestureListener(object : MapGestureListener() {
            override fun onFling(p0: Float, p1: Float): Boolean {
                projection.fromScreenLocation(centerImagePosition).apply {
                    this@SelectShopActivity.latitude = this.latitude
                    this@SelectShopActivity.longitude = this.longitude
                    getShopList(2)
                }
                return true
            }
        })

        // A tapped marker's position becomes the search point; type 2 keeps the camera in place,
        // and the listener returns true.
        mTencentMap.setOnMarkerClickListener {
            it.position.apply {
                this@SelectShopActivity.longitude = this.longitude
                this@SelectShopActivity.latitude = this.latitude

                getShopList(2)
            }
            true
        }
    }

    /**
     * View bounds exist only after layout, so the centre is taken here; bounds are relative to the
     * parent, e.g. left 100 and right 160 give x = 130.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        if (hasFocus) {
            val location: IntArray = IntArray(2)
            iv_center.getLocationInWindow(location)

            centerImagePosition.x = iv_center.left + (iv_center.right-iv_center.left) / 2
            centerImagePosition.y = iv_center.top + (iv_center.bottom-iv_center.top) / 2
        }
    }

    /**
     * With permission the fix is requested; without it, the rationale dialog is used only if
     * PermisionManager allows asking, else state 3 loads shops without a fix.
     */
    private fun checkLocationPermission(){
        if (PermisionManager.hasLocationPermissions(this)){
            requestLocation()
        }else{
            if (PermisionManager.isCanRequestLocationPermission(false)){
                PermisionManager.requestLocationPermissions(this, "获取您与门店的距离", false)
            }else{
                switchLocationStatus(3)
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions turns the result into onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Re-entering the check now finds the permission and requests the location.
        checkLocationPermission()
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // The denial is recorded through PermisionManager, then shops load without a fix.
        PermisionManager.saveLocationPermissionDenied()
        switchLocationStatus(3)
    }

    //请求定位
    private fun requestLocation() {
        // State 1 shows loading until the callback reports success (state 2) or failure (state 3).
        switchLocationStatus(1)
        LocationManager.startRequestSingleLocation(
            this,
            OnLocationCompleteListener { success, locationBean ->
                adapter.isRequestLocationSuccess = success
                if (success) {
                    setLocationInfo(locationBean)
                    switchLocationStatus(2)
                } else
                    switchLocationStatus(3)

            }
        )
    }

    /**
     * Coordinates and locationCity are stored before setCityInfo because it compares locationCity
     * with the name; here they match, so locationType becomes "1".
     */
    private fun setLocationInfo(locationInfo: LocationBean) {
        latitude = locationInfo.latitude
        longitude = locationInfo.longitude
        locationCity = locationInfo.city

        MapManager.moveCamera(mTencentMap, locationInfo.latitude, locationInfo.longitude)

        setCityInfo(locationInfo.city)
    }

    private fun setCityInfo(cityName:String){
        tv_current_city.text = cityName
        isCityOpen(cityName)
        // E.g. located city A with city B picked gives "2".
        locationType = if (locationCity == cityName) "1" else "2"
    }

    /**
     * 切换定位状态
     * type 状态 1 请求中 2 成功 3 失败
     */
    private fun switchLocationStatus(type: Int) {
        // State 2 only hides loading, since the shop load then comes from the isCityOpen response;
        // state 3 loads at once with the current fields.
        when (type) {
            1 -> {
                loading()
            }
            2 -> {
                finishLoading()
            }
            3 -> {
                finishLoading()

                getShopList(1)
            }
        }
    }

    private fun isCityOpen(cityName:String) {
        // On success with a non-empty cityId the city is saved, shopCityId set and shops loaded
        // with type 1; a failed response or empty id loads nothing, and exceptions are only
        // printed.
        viewModel.isCityOpen(IsCityOpenBean(cityName)).observe(this, Observer { response: BaseResponse<IsYourCityOpenEntity>? ->
            try {
                if (response != null && response.success()) {
                    if (response.data().cityId.isNotEmpty()) {

                        CityInfoManager.saveCity(
                            CityInfoBean(
                                response.data().cityId,
                                cityName
                            )
                        )
                        shopCityId = response.data().cityId
                        getShopList(1)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //选择城市
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SELECT_CITY) {
            // Both extras must be non-empty, else the result is ignored.
            val cityId = data?.getStringExtra("cityId")
            val cityName = data?.getStringExtra("city")
            if (!cityId.isNullOrEmpty() && !cityName.isNullOrEmpty()) {
                // Set before setCityInfo, whose isCityOpen response may replace it and load the
                // list.
                shopCityId = cityId
                setCityInfo(cityName)
            }
        }
    }

    /**
     * The parameter hides the type field: 1 moves the camera to the first shop after loading, 2
     * leaves the camera where it is.
     */
    private fun getShopList(type: Int) {
        // Loading shows here and finishLoading runs on every response, success or not.
        loading()

        viewModel.shopList(ShopListBean(shopCityId, longitude, latitude, merchantName, locationType))
            .observe(
                this,
                Observer { response: BaseResponse<ShopListEntity>? ->
                    finishLoading()
                    try {
                        if (response != null && response.success()) {
                            // Old markers are removed before new ones are added, so the map
                            // shows only the current list, and none for an empty one.
                            MarkerManager.removeMarkers(markerList)
                            markerList.clear()

                            // An empty or null list shows the empty state and returns with no
                            // markers, as old ones were already removed.
                            if (response.data().shopList.isNullOrEmpty()){
                                RecyclerViewStatusManager.showEmpty(this,adapter,"暂无门店")
                                return@Observer
                            } else {
                                adapter.setNewData(response.data().shopList)

                                val markerInfoList = arrayListOf<MarkerInfo>()
                                response.data().shopList.forEach {
                                    markerInfoList.add(MarkerInfo(it.latitude.toDouble(),it.longitude.toDouble()))
                                }
                                markerList.addAll(MarkerManager.addMarkers(mTencentMap,markerInfoList))

                                // adapter.data[0] exists here because an empty list returned
                                // above.
                                if (type == 1)
                                    MapManager.moveCamera(
                                        mTencentMap,
                                        adapter.data[0].latitude.toDouble(),
                                        adapter.data[0].longitude.toDouble()
                                    )
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                })
    }


    /**
     * The map view needs each activity lifecycle call forwarded in the same order as the
     * activity's.
     */
    override fun onStart() {
        super.onStart()
        mapview.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapview.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapview.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapview.onStop()
    }

    override fun onRestart() {
        super.onRestart()
        mapview.onRestart()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapview.onDestroy()
    }

}
