/*
 * Shows live tracking for one delivery order, with a route list and a Tencent map marking the
 * courier, the station and the receiver. init reads the order id from the intent, binds the
 * RecyclerView to the adapter and sends the first request. The refresh button repeats the request
 * with a lighter loading state. Each response ends the loading state that matches its request,
 * then fills the estimated time, the route list and the map markers. The lifecycle overrides pass
 * each Activity callback on to the MapView.
 */
package com.company.xiaojiuwo.ui.order.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.platform.tencentmap.map.MapManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.map.marker.MarkerInfo
import com.company.xiaojiuwo.common.manager.platform.tencentmap.map.marker.MarkerManager
import com.company.xiaojiuwo.ui.order.adapter.OrderSendTrackAdapter
import com.company.xiaojiuwo.ui.order.entity.request.OrderIdBean
import com.company.xiaojiuwo.ui.order.viewmodel.OrderViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.ralrotec.base.utils.TimeUtils
import com.ralrotec.base.view.activity.BaseActivity

class OrderSendTrackActivity : BaseActivity() {

    private val viewModel by lazy { OrderViewModel() }
    private val adapter by lazy { OrderSendTrackAdapter() }

    /**
     * Stays empty when the intent has no orderId extra, and every request is still sent with it.
     */
    private var orderId = ""

    override fun setContentView(): Int {
        return R.layout.activity_order_send_track
    }

    override fun init() {
        val id = intent.getStringExtra("orderId")
        if(id != null){
            orderId = id
        }

        findViewById<RecyclerView>(R.id.rc_order_send_track).apply {
            layoutManager = LinearLayoutManager(this@OrderSendTrackActivity)
            adapter = this@OrderSendTrackActivity.adapter
        }

        // The first load covers the content area, so the user sees a loading screen in place of a
        // blank map and list.
        getOrderTrackInfo(orderId, true)

    }

    override fun setListener() {
        super.setListener()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_refresh).setOnClickListener {
            // A refresh passes false, so it shows the general loading indicator and leaves the
            // content visible.
            getOrderTrackInfo(orderId, false)
        }
    }

    /**
     * This and the callbacks below pass the Activity lifecycle to the MapView, which the map SDK
     * expects for rendering and releasing the map.
     */
    override fun onStart() {
        super.onStart()
        findViewById<MapView>(R.id.mapview).onStart()
    }

    override fun onResume() {
        super.onResume()
        findViewById<MapView>(R.id.mapview).onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<MapView>(R.id.mapview).onPause()
    }

    override fun onStop() {
        super.onStop()
        findViewById<MapView>(R.id.mapview).onStop()
    }

    override fun onRestart() {
        super.onRestart()
        findViewById<MapView>(R.id.mapview).onRestart()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<MapView>(R.id.mapview).onDestroy()
    }

    /**
     * isFirstLoading chooses which loading indicator to show, and the observer closes that same
     * kind, so content loading and general loading never mix.
     */
    private fun getOrderTrackInfo(orderId: String, isFirstLoading: Boolean){
        if (isFirstLoading){
            loading(findViewById(R.id.rl_content))

        }else{
            loading()
        }
        viewModel.getOrderTrack(OrderIdBean(orderId))
            .observe(this, { entity ->
                if (isFirstLoading){
                    // Loading ends before the response is parsed, so a failed or throwing response
                    // does not leave a spinner on screen.
                    loadingSuccess(findViewById(R.id.rl_content))

                }else{
                    finishLoading()
                }
                try {
                    if (entity != null && entity.success()){
                        val time = entity.data().predictTime
                        if (!time.isNullOrEmpty()){
                            // Cuts the full timestamp down to hours and minutes, so a time part of
                            // 14:30:00 shows as 14:30.
                            findViewById<TextView>(R.id.tv_delivery_time).text = TimeUtils.format(time, "yyyy-MM-dd HH:mm:ss", "HH:mm")
                            findViewById<LinearLayout>(R.id.ll_delivery_time).visibility = View.VISIBLE
                        }else{
                            findViewById<LinearLayout>(R.id.ll_delivery_time).visibility = View.GONE
                        }
                        // Replaces the whole route list instead of appending, so a refresh does
                        // not duplicate entries.
                        adapter.setNewData(entity.data().carrierRouteList)

                        // Clears the old markers before the new ones are added. Without this, each
                        // refresh would stack another set of markers.
                        findViewById<MapView>(R.id.mapview).map.clearAllOverlays()


                        // Center on the courier when his position is known, otherwise on the station
                        val carrierLatitude = entity.data().latitude
                        // The courier marker is drawn only when both latitude and longitude are
                        // non-empty.
                        if (!carrierLatitude.isNullOrEmpty()){
                            if (!entity.data().longitude.isNullOrEmpty()){
                                MapManager.moveCamera(findViewById<MapView>(R.id.mapview).map, carrierLatitude.toDouble(), entity.data().longitude!!.toDouble())
                                MarkerManager.addMarker(findViewById<MapView>(R.id.mapview).map, MarkerInfo(carrierLatitude.toDouble(), entity.data().longitude!!.toDouble(), R.mipmap.icon_deliveryman, 1f))
                            }else{
                                // A latitude with no longitude is treated like a missing position.
                                MapManager.moveCamera(findViewById<MapView>(R.id.mapview).map, entity.data().stationLatitude.toDouble(), entity.data().stationLongitude.toDouble())
                            }
                        }else{
                            MapManager.moveCamera(findViewById<MapView>(R.id.mapview).map, entity.data().stationLatitude.toDouble(), entity.data().stationLongitude.toDouble())
                        }
                        // The station and receiver markers are added on every successful response,
                        // whether or not the courier's position is known.
                        MarkerManager.addMarker(findViewById<MapView>(R.id.mapview).map, MarkerInfo(entity.data().stationLatitude.toDouble(), entity.data().stationLongitude.toDouble(), R.mipmap.icon_order_track_shop, 1f))
                        MarkerManager.addMarker(findViewById<MapView>(R.id.mapview).map, MarkerInfo(entity.data().consigneeLatitude.toDouble(), entity.data().consigneeLongitude.toDouble(), R.mipmap.icon_order_track_receive, 1f))
                    }else{
                        // A null entity or a missing message fails silently, and the previous
                        // screen content stays.
                        entity?.message()?.let { ToastUtils.showToast(it) }
                    }

                }catch (e: Exception){
                    e.printStackTrace()
                }
            })
    }

}
