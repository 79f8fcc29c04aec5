/*
 * Builds the invite-for-reward screen: on start it requests invited friends, new-user products and
 * finished-reward notices in parallel through view models, observing each result with this
 * activity as lifecycle owner. Sharing opens a WeChat mini program page built from the user and
 * shop ids. Saving the poster needs storage permission and then runs a chain: an OkHttp POST
 * fetches a scene string off the main thread, hops back to the UI thread, asks the view model for
 * the mini program code image, and finally opens the save dialog. The page and totalPage fields
 * are shared between the load-more listener and the invite list callback.
 */
package com.company.xiaojiuwo.ui.invitegetmoney.view.activity

import android.content.Intent
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.entity.QRCodeInfoEntity
import com.company.xiaojiuwo.common.entity.request.WeChatMiniProgramCodeBean
import com.company.xiaojiuwo.common.entity.request.WeChatMiniProgramCodeEncryptBean
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.ShopInfoManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.common.viewmodel.CommonViewModel
import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.config.H5Config
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.invitegetmoney.adapter.InventGetMoneyNewAdapter
import com.company.xiaojiuwo.ui.invitegetmoney.adapter.NewUserProductNewAdapter
import com.company.xiaojiuwo.ui.invitegetmoney.entity.request.FinishListBean
import com.company.xiaojiuwo.ui.invitegetmoney.entity.request.OrderActivityRecordListBean
import com.company.xiaojiuwo.ui.invitegetmoney.entity.response.FinishListEntity
import com.company.xiaojiuwo.ui.invitegetmoney.view.dialog.InviteImageSaveDialog
import com.company.xiaojiuwo.ui.invitegetmoney.view.dialog.InviteQrCodeImageDialog
import com.company.xiaojiuwo.ui.invitegetmoney.viewmodel.InviteGetMoneyViewModel
import com.company.xiaojiuwo.ui.newuser.entity.request.NewUserCommodityListBean
import com.company.xiaojiuwo.ui.newuser.viewmodel.NewUserViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.google.gson.Gson
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.utils.AssetsReadUtils
import com.ralrotec.base.utils.Base64Utils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.EmptyView
import com.ralrotec.base.widget.decoration.HorizontalItemDecoration
import com.ralrotec.common.manager.TitleBarManager
import com.ralrotec.common.view.dialog.TextBottomSheetDialog
import kotlinx.android.synthetic.main.activity_invite_get_money.*
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import java.io.IOException

class InviteGetMoneyActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * View models are built with their constructors on first access, not through a provider.
     */
    private val viewModel by lazy { InviteGetMoneyViewModel() }
    private val newUserViewModel by lazy { NewUserViewModel() }
    private val commonViewModel by lazy { CommonViewModel() }

    private val adapter by lazy { InventGetMoneyNewAdapter() }
    private val newUserProductAdapter by lazy { NewUserProductNewAdapter() }

    /**
     * One-based page counter: refresh resets it to 1 and load-more increments it. The invite list
     * callback uses it only to choose between replacing the rows (page 1) and appending them.
     */
    private var page = 1

    /**
     * Load-more stops once page >= totalPage. Every successful invite list response sets this to
     * 0, so at page 1 the check 1 >= 0 already holds.
     */
    private var totalPage = 0

    override fun setContentView(): Int {
        return R.layout.activity_invite_get_money
    }

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(this, R.color.color_FE3736, false)
    }

    override fun init() {
        rv_invite_get_money.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_invite_get_money.adapter = adapter

        rv_new_user_product.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_new_user_product.adapter = newUserProductAdapter
        rv_new_user_product.addItemDecoration(HorizontalItemDecoration(10, this))
        hIndicator.bindRecyclerView(rv_new_user_product)

        //加载图片
        Glide.with(this).load(R.mipmap.bg_invite_get_money_share).into(iv_share_wechat_friend)
        Glide.with(this).load(R.mipmap.icon_logo_wechat).apply(RequestOptions.bitmapTransform(CircleCrop())).into(iv_logo)

        // Pull-to-refresh and load-more both start switched off, and the listeners registered in
        // setListener depend on these flags.
        refresh.setEnableRefresh(false)
        refresh.setEnableLoadMore(false)

        // The loading state covers ll_content while three requests run. Only the invite list
        // callback calls loadingSuccess, so the content appears when that request returns,
        // whatever the other two do.
        loading(ll_content)
        getInviteGetMoneyList(page)
        getNewUserProductList()
        getFinishList()
    }

    override fun setListener() {
        super.setListener()
        //返回
        TitleBarManager.backListener(toolbar) { finish() }

        //查看活动规则
        tv_rule.setOnClickListener {
            // The rule text is read from an asset file on each click and parsed as HTML before it
            // is shown in the bottom sheet.
            TextBottomSheetDialog.start(this, "活动规则", Html.fromHtml(AssetsReadUtils.getText(this, "invite_get_money_rule.txt")))
        }

        //分享给微信好友
        iv_share_wechat_friend.setOnClickListener {
            share()
        }

        //保存图片
        iv_save_image.setOnClickListener {
            checkStoragePermission()
        }

        //查看我的邀请码
        iv_invite_code.setOnClickListener {
            // The QR payload JSON is rebuilt from the current user and shop ids on every click.
            InviteQrCodeImageDialog.start(this, getInviteGetMoneyQrInfo())
        }

        //如何关注公众号
        tv_attention.setOnClickListener {
            RouterManager.routerToWebViewActivity(this, "关注公众号", "https://mp.weixin.qq.com/s/O0b4lotCWwvsUC01SHWa3A")
        }

        //跳转到商品详情
        newUserProductAdapter.setOnItemClickListener { adapter, view, position ->
            RouterManager.routerToProductDetailActivity(this, newUserProductAdapter.data[position].commodityId)
        }

        //分享给微信好友
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_right_operate -> {
                    share()
                }
            }
        }

        //刷新数据
        refresh.setOnRefreshListener {
            page = 1
            getInviteGetMoneyList(page)
        }
        //加载更多
        refresh.setOnLoadMoreListener {
            // Example: with page 3 and totalPage 3, no request is sent and the footer shows that
            // there is no more data. With totalPage 5, page becomes 4 and that page is requested.
            if (page >= totalPage) {
                refresh.finishLoadMoreWithNoMoreData()
                return@setOnLoadMoreListener
            }
            page++
            getInviteGetMoneyList(page)
        }
    }

    private fun share() {
        // The share path is built from the current user and shop ids. The !! throws if the
        // drawable cannot be loaded.
        RouterManager.shareToWeChatMiniProgram(this, ContextCompat.getDrawable(this, R.mipmap.image_invite_get_money_share)!!,
                H5Config.getInventGetMoneyPath(UserInfoManager.getUserId(), ShopInfoManager.getShopId()), "点击查收：我给你送了一份新人好礼", "")
    }

    //获取邀请有礼好友列表
    private fun getInviteGetMoneyList(page: Int) {
        // The request bean is sent empty. The page argument only decides whether the result
        // replaces or extends the adapter data.
        viewModel.getOrderActivityRecordList(OrderActivityRecordListBean()).observe(this, Observer { response ->
            try {
                if (response != null && response.success()) {
                    totalPage = 0
                    if (response.data().list.isNullOrEmpty()) {
                        if (page == 1) {
                            // The empty view is set only for page 1, so an empty later page leaves
                            // the rows already loaded untouched.
                            adapter.setEmptyView(EmptyView(this).setImage(R.mipmap.image_empty).setEmptyText("暂未邀请好友"))
                        }
                    } else {
                        //添加数据
                        if (page == 1) {
                            adapter.setNewData(response.data().list)
                        } else {
                            adapter.addData(response.data().list)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // These calls sit after the try/catch, so the spinners stop and the loading state
            // clears even when the response failed or parsing threw.
            refresh.finishRefresh()
            refresh.finishLoadMore()

            loadingSuccess(ll_content)
        })
    }

    //获取新人产品
    private fun getNewUserProductList() {
        // Asks for at most 20 products from page 1. A failed response leaves the section's
        // visibility as the layout set it.
        newUserViewModel.newUserCommodityList(NewUserCommodityListBean(page = 1, pageSize = 20)).observe(this, Observer { response ->
            try {
                if (response != null && response.success()) {
                    if (response.data().commodityList.isNullOrEmpty()) {
                        ll_new_user_product.visibility = View.GONE
                    } else {
                        ll_new_user_product.visibility = View.VISIBLE
                        newUserProductAdapter.setNewData(response.data().commodityList)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun getFinishList() {
        // Asks for at most 100 finished records. INVISIBLE hides the flipper but keeps its space
        // in the layout.
        viewModel.getFinishList(FinishListBean(page = 1, pageSize = 100)).observe(this, Observer { response ->
            try {
                if (response != null && response.success()) {
                    if (response.data().list.isNullOrEmpty()) {
                        vf_notice.visibility = View.INVISIBLE
                    } else {
                        vf_notice.visibility = View.VISIBLE
                        setNotice(response.data().list)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Inflates one row per record and appends it to whatever the flipper already holds, then
     * starts cycling through the rows.
     */
    private fun setNotice(noticeList: List<FinishListEntity.ListBean>) {
        noticeList.forEach {
            val view = LayoutInflater.from(this).inflate(R.layout.item_notice, null)
            // Example: mobile "1234" and money "20" give "尾号1234的用户成功推荐一人，共获得20元现金".
            view.findViewById<TextView>(R.id.tv_notice).text = "尾号" + it.mobile + "的用户成功推荐一人，共获得" + it.money + "元现金"
            vf_notice.addView(view)
        }
        vf_notice.startFlipping()
    }

    //获取我要赚钱二维码参数
    private fun getInviteGetMoneyQrInfo(): String {
        // Serialises the QR info with type "3" and the user and shop ids, each encoded with
        // Base64Utils. The invite code dialog and the poster dialog receive the same string.
        return Gson().toJson(QRCodeInfoEntity(QRCodeInfoEntity.Data(
                type = "3",
                userId = Base64Utils.encodeToString(UserInfoManager.getUserId()),
                shopId = Base64Utils.encodeToString(ShopInfoManager.getShopId())
        )))
    }

    /**
     * The dialog does not open here. It opens only after the scene request and the code request
     * both succeed.
     */
    private fun showInviteImageSaveDialog() {
        getWeChatMiniProgramCodeEncryptByOkHttp()
    }

    //检查存储权限
    private fun checkStoragePermission() {
        // This is one of three paths to showInviteImageSaveDialog. The other two are
        // onPermissionsGranted and the return from the system settings screen in onActivityResult.
        if (PermisionManager.hasWriteExternalStoragePermission(this)) {
            //已经申请过权限，做想做的事
            showInviteImageSaveDialog()
        } else {
            //没有申请过权限，现在去申请
            PermisionManager.requestWriteExternalStoragePermission(this, "保存图片")
        }
    }

    //申请权限回调
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Re-checks the write permission, because the callback can report a grant when other
        // permissions in the request were refused.
        if (PermisionManager.hasWriteExternalStoragePermission(this)) {
            showInviteImageSaveDialog()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Records the denial through PermisionManager before telling the user that the feature
        // cannot work.
        PermisionManager.saveStoragePermissionDenied()
        ToastUtils.showToast("存储权限被拒绝，此功能无法正常使用")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is acted on, and RESULT_CANCELED, which the system settings screen
        // (16061) comes back with.
        when (resultCode) {
            RESULT_OK, RESULT_CANCELED -> {
                when (requestCode) {
                    //用户从设置页面返回
                    AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE -> {
                        if (PermisionManager.hasWriteExternalStoragePermission(this)) {
                            showInviteImageSaveDialog()
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Sends the same "userId,shopId,1" scene through the view model. A non-empty result goes on to
     * getWeChatMiniProgramCode, and an empty one shows an error toast.
     */
    private fun getWeChatMiniProgramCodeEncrypt() {
        commonViewModel.getWeChatMiniProgramCodeEncrypt(WeChatMiniProgramCodeEncryptBean("${UserInfoManager.getUserId()},${ShopInfoManager.getShopId()},1")).observe(this, Observer {
            try {
                if (!TextUtils.isEmpty(it)) {
                    getWeChatMiniProgramCode(it)
                } else {
                    ToastUtils.showToast("参数获取错误")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }

    private fun getWeChatMiniProgramCodeEncryptByOkHttp() {
        // The form body is "scene=" followed by the ids, with no URL encoding. Example: user 42
        // and shop 7 give "scene=42,7,1".
        val mediaType = "application/x-www-form-urlencoded".toMediaTypeOrNull()
        val body = "scene=" + UserInfoManager.getUserId() + "," + ShopInfoManager.getShopId() + ",1"
        val request: Request = Request.Builder()
                .post(RequestBody.create(mediaType, body))
                .url(AppConfig.weChatMiniProgramCodeUrl)
                .build()
        // OkHttp runs both callbacks on its own worker thread, so the UI step is posted with
        // runOnUiThread. onFailure only logs the error and shows the user nothing.
        RetrofitClient.okHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                // The body can be read only once. It is null when the response has none or is an
                // HTTP error, and the empty check below then shows the error toast.
                val scene = response.body?.string()?.takeIf { response.isSuccessful }
                runOnUiThread {
                    if (!TextUtils.isEmpty(scene)) {
                        getWeChatMiniProgramCode(scene!!)
                    } else {
                        ToastUtils.showToast("参数获取错误")
                    }
                }
            }
        })
    }

    /**
     * Requests a 400-wide code for the fixed mini program page with the given scene. On success it
     * opens the save dialog with the QR info JSON and the returned image url. On failure it shows
     * the server message, if there is one.
     */
    fun getWeChatMiniProgramCode(scene: String) {
        commonViewModel.getWeChatMiniProgramCode(WeChatMiniProgramCodeBean(
                scene = scene,
                page = "activityPages/pages/present/receive/index",
                width = 400
        )).observe(this, Observer { response ->
            try {
                if (response != null && response.success()) {
                    //显示邀请图片钱，保存海报
                    InviteImageSaveDialog.start(this, getInviteGetMoneyQrInfo(), response.data().url)
                } else {
                    response?.message()?.let { ToastUtils.showToast(it) }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })
    }
}
