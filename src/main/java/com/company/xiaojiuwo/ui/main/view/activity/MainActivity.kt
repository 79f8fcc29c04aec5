/*
 * Hosts five tab fragments under a bottom navigation bar, and before their shop-based content is
 * usable it settles which shop to serve. The steps are privacy consent, location permission, one
 * location fix, a city check and a nearest-shop query, with the default shop used whenever one of
 * them fails. Tab changes flow from the bar's listener (or from LiveData and login results that
 * set its selected item) into navigationSelect, which updates the icons, the status bar and the
 * visible fragment. The overlay views ll_page_status, ll_load_fail and ll_location_fail are driven
 * through switchPageStatus. init must fill mFragments before its first navigationSelect, since
 * tabs are looked up by index.
 */
package com.company.xiaojiuwo.ui.main.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CityInfoManager
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UpgradeManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.LocationManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.entity.LocationBean
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.listener.OnLocationCompleteListener
import com.company.xiaojiuwo.ui.category.view.fragment.CategoryFragment
import com.company.xiaojiuwo.ui.home.view.fragment.HomeFragment
import com.company.xiaojiuwo.ui.mine.view.fragment.MineFragment
import com.company.xiaojiuwo.ui.order.view.fragment.OrderCenterFragment
import com.company.xiaojiuwo.ui.selectshop.entity.request.CityInfoBean
import com.company.xiaojiuwo.ui.selectshop.entity.request.IsCityOpenBean
import com.company.xiaojiuwo.ui.selectshop.entity.request.ShopListBean
import com.company.xiaojiuwo.ui.selectshop.viewmodel.SelectShopViewModel
import com.company.xiaojiuwo.ui.shoppingcar.view.fragment.ShoppingCarFragment
import com.company.xiaojiuwo.utils.ToastUtils
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.huawei.hms.ml.scan.HmsScan
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.utils.DensityUtils
import com.ralrotec.base.utils.NetworkUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.view.fragment.BaseFragment
import com.ralrotec.common.view.dialog.CommonDialog

import kotlinx.android.synthetic.main.activity_main.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements the EasyPermissions callbacks, so runtime permission answers forwarded from
 * onRequestPermissionsResult arrive in onPermissionsGranted and onPermissionsDenied.
 */
class MainActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Tab fragments in TAB_ID order, with index 0 for home and 4 for mine. The list is filled once
     * in init and never reordered, since every tab id is used directly as an index into it.
     */
    private var mFragments: ArrayList<BaseFragment> = ArrayList()
    /**
     * Index in mFragments of the fragment currently shown; setContentFragment hides this one
     * before showing the next. It starts at 0 to match the first home selection.
     */
    private var lastIndex = 0
    /**
     * Kept separately so that scan results in onActivityResult can be handed to the home tab. It
     * is set in init, before any result can arrive.
     */
    private var homeFragment: HomeFragment? = null

    //第一次点击返回键的时间，用于判断2s内是否连续点击退出
    private var mExitTime: Long = 0
    /**
     * Created on first use, which is the city check in isCityOpen.
     */
    private val selectShopViewModel by lazy { SelectShopViewModel() }

    /**
     * Menu item id of the selected tab, which the bar listener uses to ignore a repeat tap on the
     * same item. It starts as home because init shows home before the listener exists.
     */
    private var currentId = R.id.navigation_home
    /**
     * Item the user tapped while logged out, reselected after a successful login. It stays as the
     * order center until a gated tap overwrites it.
     */
    private var loginCurrentId = R.id.navigation_order

    override fun setContentView(): Int {
        return R.layout.activity_main
    }

    /**
     * Registers the fragments, shows home, subscribes to the cart count and to external tab
     * requests, then runs the privacy check that starts the shop lookup.
     */
    override fun init() {
        // A null tint keeps the menu icons as drawn, so the selected and normal mipmap icons set
        // in setNavigation keep their own colors.
        nav_view.itemIconTintList = null
        this.homeFragment = HomeFragment()
        mFragments.add(this.homeFragment!!)
        mFragments.add(CategoryFragment())
        mFragments.add(ShoppingCarFragment())
        mFragments.add(OrderCenterFragment())
        mFragments.add(MineFragment())
        navigationSelect(TAB_ID_HOME)

        // 设置购物车数量
        LiveDataManager.getShoppingCarCount().observe(this) {
            // Null or empty counts are ignored and leave any current badge in place; "0" still
            // reaches initUnReadMessageViews and removes the badge.
            if (!it.isNullOrEmpty())
                initUnReadMessageViews(it)
        }
        // Requests from elsewhere set the bar's selected item instead of calling navigationSelect,
        // so they pass through the same privacy and login gating as a tap.
        LiveDataManager.getMainTabId().observe(this) {
            when (it) {
                TAB_ID_HOME -> nav_view.selectedItemId = R.id.navigation_home
                TAB_ID_CATEGORY -> nav_view.selectedItemId = R.id.navigation_category
                TAB_ID_SHOPPING_CAR -> nav_view.selectedItemId = R.id.navigation_shopping_car
                TAB_ID_ORDER_CENTER -> nav_view.selectedItemId = R.id.navigation_order
                TAB_ID_MINE -> nav_view.selectedItemId = R.id.navigation_mine
            }
        }
        // Agreement starts the upgrade check and location. Refusal goes to status 5, which posts
        // the default shop and shows the permission-denied toast, because the one-argument
        // switchPageStatus passes an empty message.
        PrivacyManager.checkAgree(this, { state ->
            if (state) {
                UpgradeManager.checkUpgrade(this)
                checkLocationPermission()
            } else {
                switchPageStatus(5)
            }
        })
    }

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(
            this,
            R.color.transparent,
            isUseBlackFontColor = false,
            isFitsSystemWindows = false,
            isAddFits = true
        )
    }

    /**
     * Each return to the foreground refreshes membership and real-name state for logged-in users
     * and reapplies the current tab's status bar style.
     */
    override fun onResume() {
        super.onResume()
        if (UserInfoManager.isLogin()) {
            CommonRequestManager.getVipInfo(this)
            CommonRequestManager.getRealAuthState(this)
        }
        setStatusBar(currentTabId)
    }

    /**
     * TAB_ID of the shown tab; navigationSelect writes it last and onResume reads it.
     */
    private var currentTabId: Int = 0

    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun setListener() {
        super.setListener()
        // Returning false leaves the previously checked item highlighted, while returning true
        // lets the bar check the tapped item.
        nav_view.setOnNavigationItemSelectedListener {
            if ((it.itemId == R.id.navigation_shopping_car || it.itemId == R.id.navigation_order) && !PrivacyManager.isAgree()) {
                // 点击购物车或订单中心前，若未同意过协议，则弹出协议
                PrivacyManager.checkAgree(this, {})
                return@setOnNavigationItemSelectedListener false
            } else if ((it.itemId == R.id.navigation_shopping_car || it.itemId == R.id.navigation_order) && !UserInfoManager.isLogin()) {
                // Remembered so onActivityResult can reselect this item after a successful login.
                // That reselection re-enters this listener and then passes both checks.
                loginCurrentId = it.itemId
                //未登录，先跳转登录
                RouterManager.routerToLoginActivityForResult(
                    this,
                    REQUEST_CODE_LOGIN
                )
                return@setOnNavigationItemSelectedListener false
            }
            // A tap on the item that is already current does nothing and returns false.
            if (it.itemId != currentId) {
                currentId = it.itemId
                when (it.itemId) {
                    R.id.navigation_home -> {

                        navigationSelect(TAB_ID_HOME)
                    }
                    R.id.navigation_category -> {
                        navigationSelect(TAB_ID_CATEGORY)
                    }
                    R.id.navigation_shopping_car -> {
                        navigationSelect(TAB_ID_SHOPPING_CAR)
                    }
                    R.id.navigation_order -> {
                        navigationSelect(TAB_ID_ORDER_CENTER)
                    }
                    R.id.navigation_mine -> {
                        navigationSelect(TAB_ID_MINE)
                    }
                }
                return@setOnNavigationItemSelectedListener true
            } else {
                return@setOnNavigationItemSelectedListener false
            }
        }
        // The chosen shop comes back as REQUEST_CODE_SELECT_SHOP in onActivityResult.
        tv_select_shop.setOnClickListener {
            RouterManager.routerToSelectShopActivityForResult(this, REQUEST_CODE_SELECT_SHOP)
        }
        // Retry from the location failure view restarts the whole permission and location flow.
        tv_request_location.setOnClickListener {
            checkLocationPermission()
        }
        // Retry on the network error view reruns the startup sequence from init together with the
        // login-only refresh from onResume.
        tv_load.setOnClickListener {
            PrivacyManager.checkAgree(this, { state ->
                if (state) {
                    UpgradeManager.checkUpgrade(this)
                    checkLocationPermission()
                } else {
                    switchPageStatus(5)
                }
            })

            if (UserInfoManager.isLogin()) {
                CommonRequestManager.getVipInfo(this)
                CommonRequestManager.getRealAuthState(this)
            }
        }
    }


    @SuppressLint("RtlHardcoded")
    private fun initUnReadMessageViews(count: String) {
        var bottomNavigationMenuView: BottomNavigationMenuView? = null
        // The menu view is found by its type among the bar's children; if none is found, nothing
        // changes.
        for (i in 0 until nav_view.childCount) {
            val view = nav_view.getChildAt(i)
            if (view is BottomNavigationMenuView) {
                bottomNavigationMenuView = view
                break
            }
        }
        if (bottomNavigationMenuView != null) {
            val textMargin = DensityUtils.dp2px(this, 10f)
            val params = FrameLayout.LayoutParams(40, 40)
            params.gravity = Gravity.RIGHT
            params.rightMargin = textMargin * 2
            params.topMargin = textMargin / 2
            val bottomNavigationItemView: BottomNavigationItemView =
                bottomNavigationMenuView.getChildAt(2) as BottomNavigationItemView
            val childCount = bottomNavigationItemView.childCount
            if (childCount > 2) {
                // Removal runs from the last index down to 2, so the lower indices stay valid
                // while views are taken out.
                for (it in childCount - 1 downTo 2) {
                    bottomNavigationItemView.removeViewAt(it)
                }
            }
            val textView = TextView(this)
            if (!TextUtils.isEmpty(count) && count.toInt() > 0) {
                textView.text = count
                textView.setBackgroundResource(R.drawable.shopping_car_count)
                textView.setTextColor(Color.WHITE)
                textView.gravity = Gravity.CENTER
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                bottomNavigationItemView.addView(textView, params)
            } else {
                val childCount = bottomNavigationItemView.childCount
                if (childCount > 2) {
                    for (it in childCount - 1 downTo 2) {
                        bottomNavigationItemView.removeViewAt(it)
                    }
                }
            }
        }

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

    }

    /**
     * 切换fragment
     *
     * @param position 第i个item
     */
    private fun navigationSelect(position: Int) {
        setNavigation(position)
        setStatusBar(position)
        setContentFragment(position)
        currentTabId = position
    }

    /**
     * Hides the previous fragment and shows the new one in one transaction, adding the new one to
     * fl_content on first use, so each fragment is created once and kept. On the first call both
     * indices are 0, so home is hidden, added and shown in the same transaction and ends up
     * visible.
     */
    private fun setContentFragment(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        val to = mFragments[position]
        val from = mFragments[lastIndex]
        // Updated before the commit so that the next call hides this fragment.
        lastIndex = position

        transaction.hide(from)

        if (!to.isAdded) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.remove(to).commit()
            transaction.add(R.id.fl_content, to)
        }
        transaction.show(to)
        // Allows the commit even after the activity's state has been saved, where a plain commit
        // would throw; such a change may not survive a restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Marks one item checked and gives it the selected icon, while the other four get their normal
     * icons. An id outside the five TAB_ID values changes nothing.
     */
    private fun setNavigation(navigationId: Int) {
        val navItemHome = nav_view.menu.findItem(R.id.navigation_home)
        val navItemCategory = nav_view.menu.findItem(R.id.navigation_category)
        val navItemShoppingCar = nav_view.menu.findItem(R.id.navigation_shopping_car)
        val navItemOrder = nav_view.menu.findItem(R.id.navigation_order)
        val navItemMine = nav_view.menu.findItem(R.id.navigation_mine)

        if (navigationId == TAB_ID_HOME) {
            navItemHome.isChecked = true
            navItemHome.setIcon(R.mipmap.icon_navigation_home_selected)
            navItemCategory.setIcon(R.mipmap.icon_navigation_category_normal)
            navItemShoppingCar.setIcon(R.mipmap.icon_navigation_shopping_car_normal)
            navItemOrder.setIcon(R.mipmap.icon_navigation_order_normal)
            navItemMine.setIcon(R.mipmap.icon_navigation_mine_normal)
        } else if (navigationId == TAB_ID_CATEGORY) {
            navItemCategory.isChecked = true
            navItemHome.setIcon(R.mipmap.icon_navigation_home_normal)
            navItemCategory.setIcon(R.mipmap.icon_navigation_category_selected)
            navItemShoppingCar.setIcon(R.mipmap.icon_navigation_shopping_car_normal)
            navItemOrder.setIcon(R.mipmap.icon_navigation_order_normal)
            navItemMine.setIcon(R.mipmap.icon_navigation_mine_normal)
        } else if (navigationId == TAB_ID_SHOPPING_CAR) {
            navItemShoppingCar.isChecked = true
            navItemHome.setIcon(R.mipmap.icon_navigation_home_normal)
            navItemCategory.setIcon(R.mipmap.icon_navigation_category_normal)
            navItemShoppingCar.setIcon(R.mipmap.icon_navigation_shopping_car_selected)
            navItemOrder.setIcon(R.mipmap.icon_navigation_order_normal)
            navItemMine.setIcon(R.mipmap.icon_navigation_mine_normal)
        } else if (navigationId == TAB_ID_ORDER_CENTER) {
            navItemOrder.isChecked = true
            navItemHome.setIcon(R.mipmap.icon_navigation_home_normal)
            navItemCategory.setIcon(R.mipmap.icon_navigation_category_normal)
            navItemShoppingCar.setIcon(R.mipmap.icon_navigation_shopping_car_normal)
            navItemOrder.setIcon(R.mipmap.icon_navigation_order_selected)
            navItemMine.setIcon(R.mipmap.icon_navigation_mine_normal)
        } else if (navigationId == TAB_ID_MINE) {
            navItemMine.isChecked = true
            navItemHome.setIcon(R.mipmap.icon_navigation_home_normal)
            navItemCategory.setIcon(R.mipmap.icon_navigation_category_normal)
            navItemShoppingCar.setIcon(R.mipmap.icon_navigation_shopping_car_normal)
            navItemOrder.setIcon(R.mipmap.icon_navigation_order_normal)
            navItemMine.setIcon(R.mipmap.icon_navigation_mine_selected)
        }
    }

    /**
     * Home and mine use a transparent bar with light text, while category, cart and orders use a
     * white bar with dark text. The positional arguments follow the named ones in initStatusBar:
     * color, black font, fits system windows, add fits. Unknown ids leave the bar as it is.
     */
    private fun setStatusBar(navigationId: Int) {

        if (navigationId == TAB_ID_HOME) {
            StatusBarManager.setStatusBar(
                this,
                R.color.transparent,
                false,
                false,
                true
            )
        } else if (navigationId == TAB_ID_CATEGORY) {
            StatusBarManager.setStatusBar(
                this,
                R.color.white,
                true
            )
        } else if (navigationId == TAB_ID_SHOPPING_CAR) {
            StatusBarManager.setStatusBar(
                this,
                R.color.white,
                true
            )
        } else if (navigationId == TAB_ID_ORDER_CENTER) {
            StatusBarManager.setStatusBar(
                this,
                R.color.white,
                true
            )
        } else if (navigationId == TAB_ID_MINE) {
            StatusBarManager.setStatusBar(
                this,
                R.color.transparent,
                false,
                false,
                true
            )
        }
    }

    /**
     * Exits only on a second press within 2000 ms of the first. Example: presses at 0 ms and 1500
     * ms exit, but with presses at 0 ms and 2500 ms the second only restarts the window and shows
     * the toast again.
     */
    override fun onBackPressed() {
        //判断时间间隔
        if (System.currentTimeMillis() - mExitTime < 2000) {
            super.onBackPressed()
            System.exit(0)
        } else {
            mExitTime = System.currentTimeMillis()
            ToastUtils.showToast("再按一次返回键退出应用")
        }
    }

    /**
     * Only RESULT_OK results act on login, settings, scan and shop choice; any other result code
     * matters only for shop choice.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Selected through the bottom bar, so that its highlight and the current tab follow
                REQUEST_CODE_LOGIN -> nav_view.selectedItemId = loginCurrentId
                // Returning from the app settings screen rechecks the permission, which then
                // either locates or falls back.
                AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE -> checkLocationPermission()
                // Code 1 carries a scan result in the SCAN_RESULT extra. A missing extra goes
                // through the storage check with type 1: with permission held it reports bad data,
                // otherwise permission is requested and a later grant opens the scanner.
                1 -> {
                    if (data == null) {
                        ToastUtils.showToast("二维码数据错误")
                        return
                    }

                    try {
                        val scanResult = data.getParcelableExtra<Parcelable>("SCAN_RESULT")

                        if (scanResult == null) {
                            checkReadExternalStoragePermission(1)
                            return
                        }
                        // A parcel of any other type is ignored without a message.
                        if (scanResult is HmsScan) {
                            if (!TextUtils.isEmpty(scanResult.originalValue)) {
                                // Non-empty raw text is handed to the home fragment.
                                homeFragment!!.scanDataHandle(scanResult.originalValue!!)
                            } else {
                                ToastUtils.showToast("二维码数据错误")
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtils.showToast("二维码数据错误")
                    }
                }
                REQUEST_CODE_SELECT_SHOP -> {
                    // A shop was chosen, so the overlay is hidden without posting the default
                    // shop.
                    switchPageStatus(4)
                }
            }
        } else {
            when (requestCode) {
                REQUEST_CODE_SELECT_SHOP -> {
                    // A cancelled shop choice falls back to the default shop with the
                    // permission-denied toast.
                    switchPageStatus(3)
                }
            }
        }
    }


    /**
     * 申请定位权限
     */
    fun checkLocationPermission() {
        switchPageStatus(1)
        if (PermisionManager.hasLocationPermissions(this)) {
            requestLocation()
        } else {
            if (PermisionManager.isCanRequestLocationPermission(false)) {
                // A null message skips the toast, so the default shop is in place while the dialog
                // is open.
                switchPageStatus(3, null)
                CommonDialog.start(this,
                    "提示",
                    "是否选择离您最近的门店",
                    "确定",
                    "取消",
                    true,
                    false,
                    View.OnClickListener {
                        PermisionManager.requestLocationPermissions(
                            this,
                            "选择最近的门店",
                            "取消",
                            false,
                            View.OnClickListener {
                                switchPageStatus(
                                    3,
                                    "已为您切换到默认门店：" + ShopInfoManager.getDefaultShop().shopName
                                )
                            })
                    },
                    View.OnClickListener {
                        switchPageStatus(
                            3,
                            "已为您切换到默认门店：" + ShopInfoManager.getDefaultShop().shopName
                        )
                    })
            } else {
                // A Handler built without arguments posts to this thread's looper, which is the
                // main thread here.
                Handler().postDelayed({
                    switchPageStatus(3)
                }, 500)
            }
        }
    }

    /**
     * Forwards results to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults,
            this
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            // Only the location and storage requests are handled. A grant of the storage request
            // goes straight on to start the scanner (type 2).
            PermisionManager.REQUEST_CODE_PERMISSION_LOCATION ->
                if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    // A location grant reruns checkLocationPermission, which now finds the
                    // permission and locates.
                    checkLocationPermission()
                }
            PermisionManager.REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE -> {
                checkReadExternalStoragePermission(2)
            }
        }
    }

    /**
     * A location denial is recorded through PermisionManager before falling back to the default
     * shop with the permission-denied toast. A storage denial only explains that scanning local
     * images will not work.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        when (requestCode) {
            PermisionManager.REQUEST_CODE_PERMISSION_LOCATION ->
                if (perms.contains(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    PermisionManager.saveLocationPermissionDenied()
                    switchPageStatus(3)
                }
            PermisionManager.REQUEST_CODE_PERMISSION_READ_EXTERNAL_STORAGE -> {
                ToastUtils.showToast("文件读取权限被拒绝，扫描本地二维码功能无法正常使用")
            }
        }
    }


    /**
     * 开始定位
     */
    private fun requestLocation() {
        LocationManager.startRequestSingleLocation(
            this,
            object : OnLocationCompleteListener {

                override fun onLocationComplete(success: Boolean, locationBean: LocationBean) {
                    // On success the city check starts, and the loading overlay replaces the
                    // locating one while the requests run.
                    if (success) {
                        isCityOpen(locationBean)
                        switchPageStatus(2)
                    } else {
                        // Permission is granted here; only the position is missing.
                        switchPageStatus(3, "已为您切换到默认门店：" + ShopInfoManager.getDefaultShop().shopName)
                    }
                }
            })
    }

    /**
     * The empty message makes statuses 3 and 5 show their built-in default-shop toast, and makes
     * statuses 1 and 2 use their default labels.
     */
    internal fun switchPageStatus(status: Int) {
        switchPageStatus(status, "")
    }

    /**
     * Status 1 (locating) and status 2 (loading) show the spinner overlay; 3 is handled as 5; 4
     * hides the overlay. Status 5 posts the default shop and hides the overlay when online, or
     * shows the network error view with retry when offline. In 5 a null message shows no toast, an
     * empty one shows the permission-denied text, and any other text is shown as given. Other
     * codes do nothing.
     */
    internal fun switchPageStatus(status: Int, message: String?) {
        when (status) {
            1 -> {
                // A null message sets null text; the label is hidden in this state anyway.
                tv_page_status.text = message?.let { if (it.isEmpty()) "定位中..." else it }
                Glide.with(this).load(R.mipmap.loading).into(iv_page_status)
                tv_page_status.visibility = View.GONE
                ll_location_fail.visibility = View.GONE
                ll_load_fail.visibility = View.GONE
                ll_page_status.visibility = View.VISIBLE
            }
            2 -> {
                tv_page_status.text = message?.let { if (it.isEmpty()) "加载中..." else it }
                Glide.with(this).load(R.mipmap.loading).into(iv_page_status)
                tv_page_status.visibility = View.GONE
                ll_location_fail.visibility = View.GONE
                ll_load_fail.visibility = View.GONE
                ll_page_status.visibility = View.VISIBLE
            }
            3 -> {
                switchPageStatus(5, message)
            }
            4 -> {
                ll_page_status.visibility = View.GONE
            }
            5 -> {
                // Offline, the default shop is not posted, and the error view with tv_load stays
                // until a retry.
                if (NetworkUtils.isConnected(this)) {
                    LiveDataManager.postShopInfo(ShopInfoManager.getDefaultShop())
                    ll_page_status.visibility = View.GONE
                    if (message != null)
                        ToastUtils.showLong(
                            if (message.isEmpty()) "获取位置权限被拒绝，为您切换到默认门店：" + ShopInfoManager.getDefaultShop().shopName else message
                        )
                } else {
                    tv_page_status.text = "网络错误，请检查网络连接"
                    Glide.with(this).load(R.mipmap.icon_notification_empty).into(iv_page_status)
                    tv_page_status.visibility = View.VISIBLE
                    ll_location_fail.visibility = View.GONE
                    ll_load_fail.visibility = View.VISIBLE
                    ll_page_status.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Asks whether the located city is served. A failed or unreadable response, or an empty
     * cityId, falls back through status 5; otherwise the city is saved before the shop query
     * starts.
     */
    private fun isCityOpen(locationBean: LocationBean) {
        selectShopViewModel.isCityOpen(IsCityOpenBean(locationBean.city))
            .observe(this) { response ->
                try {
                    if (response == null || !response.success()) {
                        switchPageStatus(5)
                        return@observe
                    }
                    val entity = response.data()
                    if (entity.cityId.isEmpty()) {
                        switchPageStatus(5)
                        return@observe
                    }
                    CityInfoManager.saveCity(CityInfoBean(entity.cityId, locationBean.city))
                    getShopList(
                        entity.cityId,
                        locationBean.latitude,
                        locationBean.longitude
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    switchPageStatus(5)
                }
            }
    }

    /**
     * Takes the first shop of the list returned for the city and position, posts it and hides the
     * overlay; an empty list falls back to the default shop.
     */
    private fun getShopList(shopCityId: String, latitude: Double, longitude: Double) {
        // ShopListBean takes longitude before latitude, the reverse of this method's parameters.
        selectShopViewModel.shopList(ShopListBean(shopCityId, longitude, latitude))
            .observe(this) { response ->
                try {
                    if (response == null || !response.success()) {
                        switchPageStatus(5)
                        return@observe
                    }

                    val shopList = response.data().shopList
                    if (shopList.isNotEmpty()) {
                        val shop = shopList[0]
                        LiveDataManager.postShopInfo(shop)
                        switchPageStatus(4)
                    } else {
                        switchPageStatus(5)
                    }

                    // The cart total is refreshed after any successful response, whether the first
                    // shop or the default was posted.
                    CommonRequestManager.getShoppingCarTotalCount(this)
                } catch (e: Exception) {
                    // As in isCityOpen, an unreadable answer falls back to the default shop.
                    e.printStackTrace()
                    switchPageStatus(5)
                }
            }
    }

    /**
     * Offers manual shop selection; confirming leads into the REQUEST_CODE_SELECT_SHOP result
     * path.
     */
    private fun showSelectCityDialog() {
        CommonDialog.start(
            this,
            "提示",
            "定位失败，请手动选择城市和门店",
            "确定",
            "取消",
            View.OnClickListener {
                RouterManager.routerToSelectShopActivityForResult(
                    this,
                    REQUEST_CODE_SELECT_SHOP
                )
            })
    }

    /**
     * Type 1 reports bad scan data and type 2 opens the scanner, each only when storage permission
     * is held. Without it, permission is requested, and a grant later arrives in
     * onPermissionsGranted, which continues with type 2.
     */
    private fun checkReadExternalStoragePermission(type: Int) {
        if (PermisionManager.hasReadExternalStoragePermission(this)) {
            when (type) {
                1 -> ToastUtils.showToast("二维码数据错误")
                2 -> RouterManager.startScan(this)
            }
        } else {
            PermisionManager.requestReadExternalStoragePermission(this, "识别本地二维码")
        }
    }

    companion object {
        /**
         * Tab ids double as indices into mFragments and are the values that getMainTabId may
         * carry.
         */
        const val TAB_ID_HOME = 0
        const val TAB_ID_CATEGORY = 1
        const val TAB_ID_SHOPPING_CAR = 2
        const val TAB_ID_ORDER_CENTER = 3
        const val TAB_ID_MINE = 4

        /**
         * Result code for shop selection, used by the select-shop button and by
         * showSelectCityDialog.
         */
        const val REQUEST_CODE_SELECT_SHOP = 10
        /**
         * Request codes are compared only inside onActivityResult. Each must stay distinct from
         * the literal code 1 and AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE handled there.
         */
        const val REQUEST_CODE_LOGIN = 0
    }
}
