/*
 * Shows a two-column grid of activity products with category tabs, a banner image and a
 * shopping-cart badge. init sets up the list, copies the activityId extra into the request bean,
 * starts observing the cart count and makes the first product request. Selecting a tab changes the
 * bean's classify id and requests the list again. Each successful response refills the adapter,
 * but only the first one builds the tabs. Tapping an item opens its product detail, and the
 * add-to-cart icon either adds the item or routes to login.
 */
package com.company.xiaojiuwo.ui.find.view.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.CommonRequestManager
import com.company.xiaojiuwo.common.manager.LiveDataManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.find.adapter.ActivityProductAdapter
import com.company.xiaojiuwo.ui.find.viewmodel.FindViewModel
import com.company.xiaojiuwo.ui.home.entity.request.HomeLifeBean
import com.company.xiaojiuwo.ui.home.entity.response.HomeJpEntity
import com.company.xiaojiuwo.utils.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.ralrotec.base.listener.TabLayoutListener
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.TitleBar
import com.ralrotec.common.manager.TitleBarManager
import java.util.ArrayList

class FindActiveListActivity :BaseActivity(){
    /**
     * Index of the selected tab. It starts at 0 so that the initially shown tab does not fetch
     * again when reselected.
     */
    private var currentPosition=0
    private val viewModel by lazy { FindViewModel() }
    private val adapter by lazy { ActivityProductAdapter() }
    /**
     * Request bean shared by every getCommodityList call. Its activityId and activityClassifyId
     * fields decide which list is fetched.
     */
    private var data=HomeLifeBean(ShopInfoManager.getShopId(),"")
    /**
     * Categories from the latest successful response. Tab index n maps to element n, whose id
     * becomes the classify id.
     */
    private var activityListInfo= arrayListOf<HomeJpEntity.Activity.ActivityX>()
    /**
     * True until the first successful response has built the tabs.
     */
    private var isFirst=true
    private var isAddCar=false
    override fun setContentView(): Int =R.layout.activity_find_active_list

    override fun init() {
        findViewById<RecyclerView>(R.id.rc_find_active).layoutManager=GridLayoutManager(this,2)
        findViewById<RecyclerView>(R.id.rc_find_active).adapter=adapter
        // The first request goes out with an empty classify id; a tab selection sets it later.
        data.activityClassifyId=""
        intent.getStringExtra("activityId")?.let {  data.activityId=it}
        shoppingCarCountObserve()
        // Shows the loading state over the content layout. The observer in getCommodityList clears
        // it after each response.
        loading(findViewById<RelativeLayout>(R.id.rl_content))
        getCommodityList()
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(findViewById<TitleBar>(R.id.toolbar)){
            finish()
        }
        TitleBarManager.share(this,findViewById<TitleBar>(R.id.toolbar)).shareListener (findViewById<TitleBar>(R.id.toolbar)){
        }
        findViewById<TabLayout>(R.id.tab).addOnTabSelectedListener (object :TabLayoutListener(){
            override fun onTabSelected(tab: TabLayout.Tab?) {
                super.onTabSelected(tab)
                // Selecting the tab that is already shown does nothing, for example tab 0 on first
                // display.
                if (currentPosition==tab?.position){
                    return
                }
                currentPosition=tab?.position!!
                data.activityClassifyId=activityListInfo[tab?.position!!].id
                // Empties the old list before the new request so the previous category's products
                // don't stay under the new tab.
                adapter.data.clear()
                adapter.notifyDataSetChanged()
                getCommodityList()
            }

        })
        adapter.setOnItemClickListener { adapter, view, position ->
            RouterManager.routerToProductDetailActivity(this,this.adapter.data[position].commodityId)
        }
        // Only the add-to-cart icon acts; other child clicks are ignored.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id==R.id.iv_add_shopping_car){
                if (UserInfoManager.isLogin()){
                    CommonRequestManager.addToShoppingCar(this,this.adapter.data[position].commodityId)
                }else{
                    RouterManager.routerToLoginActivity(this)
                }
            }
        }
        findViewById<ImageView>(R.id.iv_go_to_shopping_car).setOnClickListener {
            RouterManager.routerToShoppingCarFragment(this)
            // Closes this screen after routing to the cart.
            finish()
        }
    }
    private fun getCommodityList(){
        // Observes the LiveData returned for the bean's current ids. The loading state ends after
        // every emission, whether it succeeded or not.
        viewModel.commodityList(data).observe(this, Observer {
            try {
                if (it!=null&&it.success()){
                    // Replaced on each successful response, so tab indices line up with the latest
                    // categories.
                    activityListInfo=it.data().activity.activityList as ArrayList<HomeJpEntity.Activity.ActivityX>
                    // Tabs are built only from the first response
                    if (isFirst){
                        findViewById<TabLayout>(R.id.tab).removeAllTabs()
                        activityListInfo.forEach {
                            findViewById<TabLayout>(R.id.tab).addTab(findViewById<TabLayout>(R.id.tab).newTab().setText(it.name))
                        }
                        isFirst=false
                    }
                    // The banner's image path from the response is appended to a fixed host.
                    Glide.with(this).load("http://mall.example"+it.data().activity.activityPhoto).into(findViewById<ImageView>(R.id.iv_icon))
                    adapter.setNewData(it.data().activity.commodityList)
                }else{
                    // On a null or failed response the adapter keeps its current data, which is
                    // empty right after a tab change.
                    adapter.notifyDataSetChanged()
                    ToastUtils.showToast("暂无数据")
                }
            }catch (e:Exception){
                // Exceptions while reading the response are only printed, and the loading state
                // below still ends.
                e.printStackTrace()
            }
            loadingSuccess(findViewById<RelativeLayout>(R.id.rl_content))
        })
    }
    private fun shoppingCarCountObserve(){
        LiveDataManager.getShoppingCarCount().observe(this, Observer {
            // The badge is hidden for a null, empty or "0" count. A count of "3" shows it with the
            // text 3.
            if (it.isNullOrEmpty() || it == "0") {
                findViewById<TextView>(R.id.tv_shop_num).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_shop_num).visibility = View.VISIBLE
            }
            findViewById<TextView>(R.id.tv_shop_num).text = it
        })
    }
}
