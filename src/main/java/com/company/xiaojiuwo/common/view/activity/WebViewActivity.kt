/*
 * Hosts a bridge-enabled WebView that loads the url extra under a toolbar titled by the title
 * extra. Pages talk to it through named bridge handlers that open native screens, share to WeChat,
 * or save a poster image. A poster request stores its data and checks storage permission. The save
 * dialog then appears at once, after EasyPermissions reports a grant, or after the user returns
 * from app settings. A tel: link either calls directly or parks its intent until permission
 * request 1 is granted, and onActivityResult also answers the page's file chooser and reloads the
 * page after login.
 */
package com.company.xiaojiuwo.common.view.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import androidx.core.app.ActivityCompat

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.entity.ShareInfoEntity
import com.company.xiaojiuwo.common.entity.web.SaveImageDataEntity
import com.company.xiaojiuwo.common.manager.PermisionManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.common.view.dialog.ImageSaveDialog
import com.company.xiaojiuwo.utils.LogUtils
import com.company.xiaojiuwo.utils.ToastUtils
import com.github.lzyzsd.jsbridge.BridgeHandler
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.github.lzyzsd.jsbridge.BridgeWebViewClient
import com.github.lzyzsd.jsbridge.DefaultHandler
import com.google.gson.Gson
import com.ralrotec.base.utils.UrlUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager

import kotlinx.android.synthetic.main.activity_web_view.*

import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class WebViewActivity : BaseActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Created in init() before any page loads; ShareLuckDrawConfirmListener reads it through the
     * activity.
     */
    lateinit var webview: BridgeWebView
    /**
     * Also used as the log tag by ShareLuckDrawHandler.
     */
    val TAG = "WebViewActivity"
    /**
     * Toolbar title, replaced by the title extra when one is present.
     */
    private var title = "小酒喔"
    /**
     * Page to load; stays empty when no url extra is given, and gains a userId parameter after a
     * login result.
     */
    private var url = ""
    /**
     * Request code for the page's file chooser, matched in onActivityResult.
     */
    private val REQUEST_SELECT_FILE = 6
    /**
     * Results with this request code reload url, adding userId first when the user is logged in.
     */
    val REQUEST_CODE_LOGIN = 8
    /**
     * Pending file-chooser callback, held from onShowFileChooser until onActivityResult delivers
     * the chosen Uri or null.
     */
    private var mfilePathCallback: ValueCallback<Array<Uri?>?>? = null
    lateinit var shareInfo: ShareInfoEntity
    /**
     * Last poster request from the page; showImageSaveDialog reads it once storage permission is
     * available.
     */
    private var saveImageDataEntity: SaveImageDataEntity? = null
    /** 等待拨打电话权限的电话链接 */
    private var callIntent: Intent? = null

    override fun setContentView(): Int {
        return R.layout.activity_web_view
    }

    override fun init() {
        // The web view is built and configured before it is added to the emptied container, so all
        // handlers exist before any page loads.
        webview = BridgeWebView(this)
        fl.removeAllViews()
        setWebview()
        fl.addView(webview)
        intent.getStringExtra("title")?.let {
            this.title = it
        }
        intent.getStringExtra("url")?.let {
            this.url = it
        }
        LogUtils.d(TAG, "title->$title")
        LogUtils.d(TAG, "url->$url")
        toolbar.setTitle(title)
        // Clearing history makes the loaded URL the start of the history that onBackPressed walks
        // back through.
        webview.clearHistory()
        webview.loadUrl(this.url)
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the web view from the container before destroying it.
        fl.removeAllViews()
        webview.destroy()
    }

    override fun onBackPressed() {
        // Back walks the page's own history first and only leaves the activity when there is none.
        if (webview.canGoBack()) {
            webview.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setWebview() {
        webview.overScrollMode = View.OVER_SCROLL_NEVER
        webview.webChromeClient = WebChromeClient()
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        // Only above API 21, lets pages loaded over HTTPS also fetch HTTP resources.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
        webview.settings.blockNetworkImage = false


        webview.webViewClient = object : BridgeWebViewClient(webview) {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Any URL containing tel: is handled natively. With CALL_PHONE granted the call
                // starts at once; otherwise the intent is parked in callIntent and permission is
                // requested with code 1, which onPermissionsGranted checks. Returning true keeps
                // the WebView from navigating.
                if (url!!.contains("tel:")) {
                    val intent = Intent(Intent.ACTION_CALL)
                    intent.data = Uri.parse(url)
                    if (ActivityCompat.checkSelfPermission(
                            this@WebViewActivity,
                            android.Manifest.permission.CALL_PHONE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        startActivity(intent)
                    } else {
                        callIntent = intent
                        ActivityCompat.requestPermissions(
                            this@WebViewActivity,
                            arrayOf(android.Manifest.permission.CALL_PHONE),
                            1
                        )
                    }
                    return true
                }
                // Every other URL goes through BridgeWebViewClient's own handling.
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Each page start calls loading() and the matching finish calls finishLoading().
                loading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                finishLoading()
            }
        }
        // Handles bridge messages that name no registered handler.
        webview.setDefaultHandler(DefaultHandler())

        webview.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri?>?>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Returning true promises the WebView a later onReceiveValue call from
                // onActivityResult; false is returned when no activity can handle the chooser
                // intent.
                mfilePathCallback = filePathCallback
                val intent = fileChooserParams!!.createIntent()
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE)
                } catch (e: ActivityNotFoundException) {
                    return false
                }
                return true
            }
        }
        // Handler names are the keys the page calls through the bridge; each receives the page's
        // raw string payload as data.
        webview.registerHandler("returnApp", ReturnAppHandler(this))
        webview.registerHandler(
            "goApp",
            BridgeHandler { data, _ ->
                LogUtils.d(TAG, "goApp - >$data")
                // RouterManager decides the destination from the raw data string.
                RouterManager.routerByConfig(this@WebViewActivity, data)
            })
        webview.registerHandler("shareLuckDraw", ShareLuckDrawHandler(this))

        webview.registerHandler(
            "goPlus",
            BridgeHandler { data, _ ->
                LogUtils.d(TAG, "goPlus - >$data")
                // The payload is only logged; the VIP screen opens regardless of its content.
                RouterManager.routerToVipActivity(this)
            })

        webview.registerHandler(
            "poster",
            BridgeHandler { data, _ ->
                LogUtils.d(TAG, "poster - >$data")
                // Stored first because the dialog may only be shown later, after a permission
                // grant or a return from app settings.
                saveImageDataEntity =
                    Gson().fromJson(
                        data, SaveImageDataEntity::class.java
                    )
                checkStoragePermission()
            })

        webview.registerHandler(
            "goCoupon",
            BridgeHandler { data, _ ->
                LogUtils.d(TAG, "goCoupon - >$data")
                RouterManager.routerToMyCouponListActivity(this)
            })
    }

    private fun showImageSaveDialog() {
        // Does nothing until a poster request has stored its data.
        saveImageDataEntity?.let {
            ImageSaveDialog.start(this, it.codeUrl)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var results: Uri? = null
        // A Uri is taken only from a successful result that carries data; a cancelled chooser
        // leaves results null.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            val dataUri = data?.data
            if (dataUri != null) {
                results = dataUri
            }
        }
        if (requestCode == REQUEST_SELECT_FILE) {
            // With no pending chooser there is nothing to answer.
            if (mfilePathCallback == null) return
            if (results != null) {
                // The WebView expects an array, so the single picked Uri goes into a one-element
                // array; passing null instead tells it the choice was cancelled.
                val uris = arrayOfNulls<Uri>(1)
                for (i in uris.indices) {
                    uris[i] = results
                }
                mfilePathCallback!!.onReceiveValue(uris)
            } else {
                mfilePathCallback!!.onReceiveValue(null)
            }
            // Cleared so that each chooser request is answered exactly once.
            mfilePathCallback = null
        } else if (requestCode == REQUEST_CODE_LOGIN) {
            if (UserInfoManager.isLogin()) {
                // The reassigned url keeps the userId parameter for any later reload.
                url = UrlUtils.appendParams(url, "userId", UserInfoManager.getUserId())
            }
            webview.loadUrl(url)
        } else if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            // Returning from the app settings screen opened by the permission request
            if (PermisionManager.hasWriteExternalStoragePermission(this)) {
                showImageSaveDialog()
            }
        }
    }

    private fun checkStoragePermission() {
        // Shows the dialog at once when access is already granted. Otherwise the outcome arrives
        // later through onPermissionsGranted or onPermissionsDenied, or through onActivityResult
        // after the settings screen.
        if (PermisionManager.hasWriteExternalStoragePermission(this)) {
            showImageSaveDialog()
        } else {
            PermisionManager.requestWriteExternalStoragePermission(this, "保存图片")
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //然后回调给EasyPermission框架，剩下的设置交给它来管理。
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        // Code 1 is the CALL_PHONE request from a tel: link and starts the parked call. Any other
        // grant is treated as the storage request and shows the dialog if write access is now
        // held.
        if (requestCode == 1) {
            callIntent?.let { startActivity(it) }
        } else if (PermisionManager.hasWriteExternalStoragePermission(this)) {
            showImageSaveDialog()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A refused call is ignored. Other refusals are recorded as storage denials, and a toast
        // says storage permission was refused so this feature cannot work.
        if (requestCode == 1) return
        PermisionManager.saveStoragePermissionDenied()
        ToastUtils.showToast("存储权限被拒绝，此功能无法正常使用")
    }
}
