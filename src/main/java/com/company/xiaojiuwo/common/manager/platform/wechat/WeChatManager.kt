/*
 * Sends login, payment, mini program launch and mini program share requests to WeChat. One IWXAPI
 * is created lazily by init and then reused. send wraps every request and shows a toast when
 * nothing was sent. weChatAuth waits for its reply on isAuthSuccess with a one-shot observer.
 * Shares turn a view, drawable or downloaded image into a bitmap first.
 */
package com.company.xiaojiuwo.common.manager.platform.wechat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.drawToBitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.company.xiaojiuwo.App
import com.company.xiaojiuwo.common.manager.platform.wechat.entity.request.WeChatPayBean
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.io.ByteArrayOutputStream

/**
 * 微信：登录授权、支付、打开与分享小程序；未安装微信时提示用户
 */
object WeChatManager {
    /**
     * Used both to create the API and to register the app with WeChat in init.
     */
    private const val APP_ID = "YOUR_WECHAT_APP_ID"
    private const val MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID"

    var api: IWXAPI? = null

    /** 微信回调结果（WXEntryActivity 发送） */
    val isAuthSuccess = MutableLiveData<BaseResp?>()

    /**
     * Creates the API only once and uses the application context, so a passed activity is not kept
     * alive by the stored object.
     */
    fun init(context: Context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.applicationContext, APP_ID, true).apply { registerApp(APP_ID) }
        }
    }

    /** 发送请求；微信不可用时提示并返回 false */
    private fun send(request: BaseReq, wxApi: IWXAPI? = api): Boolean {
        // A null API and a false sendReq both count as not sent.
        val sent = wxApi?.sendReq(request) == true
        if (!sent) ToastUtils.showToast("您还未安装微信客户端")
        return sent
    }

    /** 微信授权，成功后回调授权 code */
    fun weChatAuth(activity: BaseActivity, onAuthCompleteListener: OnAuthCompleteListener) {
        init(activity)
        // Cleared first because LiveData hands its current value to a new observer, which would
        // otherwise see an earlier reply.
        isAuthSuccess.value = null
        if (!send(SendAuth.Req().apply { scope = "snsapi_userinfo"; state = "xiaojiuwo" })) return
        // Bound to the activity's lifecycle, so the observer is dropped when the activity is
        // destroyed.
        isAuthSuccess.observe(activity, object : Observer<BaseResp?> {
            override fun onChanged(value: BaseResp?) {
                // Null replies and replies that are not auth replies, such as share results, are
                // skipped while waiting.
                if (value !is SendAuth.Resp) return
                // Removed on the first auth reply, so a cancel or error ends the wait without
                // calling the listener.
                isAuthSuccess.removeObserver(this)
                if (value.errCode == BaseResp.ErrCode.ERR_OK) onAuthCompleteListener.onAuthComplete(value.code)
            }
        })
    }

    /** 微信支付，结果由 WXPayEntryActivity 通知 */
    fun startWeChatPay(dataBean: WeChatPayBean) {
        send(PayReq().apply {
            appId = dataBean.appId
            partnerId = dataBean.partnerId
            prepayId = dataBean.prepayId
            packageValue = dataBean.packageValue
            nonceStr = dataBean.nonceStr
            timeStamp = dataBean.timeStamp
            sign = dataBean.sign
        })
    }

    /**
     * Uses a fresh API created for appId rather than the shared one, and registerApp is not called
     * on it.
     */
    fun startWeChatMiniProgram(context: Context, appId: String, miniProgramId: String, path: String, type: Int) {
        send(WXLaunchMiniProgram.Req().apply {
            userName = miniProgramId
            this.path = path
            miniprogramType = type
        }, WXAPIFactory.createWXAPI(context, appId))
    }

    /** 分享视图截图 */
    fun shareToWeChatMiniProgram(view: View, path: String, title: String, description: String) =
        share(view.drawToBitmap(), path, title, description)

    fun shareToWeChatMiniProgram(drawable: Drawable, path: String, title: String, description: String) =
        share(drawable.toBitmap(), path, title, description)

    /** 分享网络图片 */
    fun shareToWeChatMiniProgram(context: Context, imageUrl: String, path: String, title: String, description: String) {
        // Glide ties the load to the context's lifecycle, so share runs only if the image loads
        // while that context is alive.
        Glide.with(context).asBitmap().load(imageUrl).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) =
                share(resource, path, title, description)

            override fun onLoadFailed(errorDrawable: Drawable?) = ToastUtils.showToast("分享图片加载失败")

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    private fun share(bitmap: Bitmap, path: String, title: String, description: String) {
        // Makes sure the shared API exists even when a share is the first WeChat call.
        App.context?.let { init(it) }
        val message = WXMediaMessage(WXMiniProgramObject().apply {
            userName = MINI_PROGRAM_ID
            this.path = path
        })
        message.title = title
        message.description = description
        // Always scaled to 500 by 400 whatever the source ratio, then compressed as JPEG at
        // quality 80 into the thumbnail bytes.
        message.thumbData = ByteArrayOutputStream().also {
            Bitmap.createScaledBitmap(bitmap, 500, 400, true).compress(Bitmap.CompressFormat.JPEG, 80, it)
        }.toByteArray()
        send(SendMessageToWX.Req().apply {
            transaction = "miniProgram${System.currentTimeMillis()}"
            this.message = message
            // Sends the card to a WeChat chat rather than to Moments.
            scene = SendMessageToWX.Req.WXSceneSession
        })
    }
}
