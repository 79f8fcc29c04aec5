/*
 * Turns in-app navigation requests into Android screen launches. Most public functions build an
 * explicit Intent for one screen, add FLAG_ACTIVITY_NEW_TASK only when isNewTask is true, put
 * their arguments in as extras under fixed string keys, and call startActivity or
 * startActivityForResult. routerByConfig is the entry point for JSON link strings: it parses them
 * into BannerLinkAndroid and dispatches on name and type to these same helpers. Many helpers first
 * check UserInfoManager.isLogin() and divert to the login flow. The MainActivity tab helpers pass
 * their tab and filter values through LiveDataManager rather than as extras. Steps that involve
 * privacy consent or other apps go through PrivacyManager.checkAgree or a confirmation dialog and
 * a listener; the object itself keeps no state.
 */
package com.company.xiaojiuwo.common.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.entity.BannerLinkAndroid
import com.company.xiaojiuwo.common.manager.platform.wechat.OnAuthCompleteListener
import com.company.xiaojiuwo.common.manager.platform.wechat.entity.request.WeChatPayBean
import com.company.xiaojiuwo.common.view.activity.WebViewActivity
import com.company.xiaojiuwo.config.Constant
import com.company.xiaojiuwo.config.H5Config
import com.company.xiaojiuwo.ui.activeZone.view.activity.ActiveZoneActivity
import com.company.xiaojiuwo.ui.coupon.view.activity.CouponListActivity
import com.company.xiaojiuwo.ui.coupon.view.activity.MyCouponListActivity
import com.company.xiaojiuwo.ui.cutprice.view.activity.CutActiveActivity
import com.company.xiaojiuwo.ui.cutprice.view.activity.CutActiveChangeDetailActivity
import com.company.xiaojiuwo.ui.cutpriceorder.view.activity.CutPriceOrderListActivity
import com.company.xiaojiuwo.ui.discountscard.view.activity.DiscountsCardActivity
import com.company.xiaojiuwo.ui.find.view.activity.FindActiveListActivity
import com.company.xiaojiuwo.ui.find.view.activity.FindActivity
import com.company.xiaojiuwo.ui.flashsale.view.activity.FlashSaleActivity
import com.company.xiaojiuwo.ui.flashsale.view.activity.FlashSaleShopListActivity
import com.company.xiaojiuwo.ui.groupbuy.view.activity.GroupBuyingActivity
import com.company.xiaojiuwo.ui.groupbuyorder.view.activity.GroupOrderDetailActivity
import com.company.xiaojiuwo.ui.inventgift.view.activity.InventGiftActivity
import com.company.xiaojiuwo.ui.invite.view.activity.MyInventInfoActivity
import com.company.xiaojiuwo.ui.invite.view.activity.MyInventListActivity
import com.company.xiaojiuwo.ui.invite.view.activity.MyVipInventListActivity
import com.company.xiaojiuwo.ui.invitegetmoney.view.activity.InviteGetMoneyActivity
import com.company.xiaojiuwo.ui.login.view.activity.BindPhoneActivity
import com.company.xiaojiuwo.ui.login.view.activity.LoginActivity
import com.company.xiaojiuwo.ui.main.view.activity.MainActivity
import com.company.xiaojiuwo.ui.mine.view.activity.BalanceActivity
import com.company.xiaojiuwo.ui.mine.view.activity.FeedbackActivity
import com.company.xiaojiuwo.ui.mine.view.activity.MyCollectListActivity
import com.company.xiaojiuwo.ui.mine.view.activity.RealNameAuthActivity
import com.company.xiaojiuwo.ui.mine.view.activity.SettingActivity
import com.company.xiaojiuwo.ui.mine.view.activity.UserInfoEditActivity
import com.company.xiaojiuwo.ui.mygiftcard.view.activity.MyGiftCardDetailActivity
import com.company.xiaojiuwo.ui.mygiftcard.view.activity.MyGiftCardListActivity
import com.company.xiaojiuwo.ui.news.view.activity.NewsActivity
import com.company.xiaojiuwo.ui.newuser.view.activity.NewUserActivity
import com.company.xiaojiuwo.ui.order.view.activity.OrderDetailActivity
import com.company.xiaojiuwo.ui.order.view.activity.OrderSendTrackActivity
import com.company.xiaojiuwo.ui.order.view.activity.PickUpCodeShopListActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductDetailActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductEvaluationListActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductListActivity
import com.company.xiaojiuwo.ui.product.view.activity.ProductSearchActivity
import com.company.xiaojiuwo.ui.promotesales.entity.response.PromoteSalesListEntity
import com.company.xiaojiuwo.ui.promotesales.view.activity.PromoteSalesListActivity
import com.company.xiaojiuwo.ui.redpacketrain.view.activity.RedPacketRainActivity
import com.company.xiaojiuwo.ui.selectshop.view.activity.SelectCityOldActivity
import com.company.xiaojiuwo.ui.selectshop.view.activity.SelectShopActivity
import com.company.xiaojiuwo.ui.splash.view.activity.AdActivity
import com.company.xiaojiuwo.ui.splash.view.activity.GuideActivity
import com.company.xiaojiuwo.ui.topay.view.activity.PayActivity
import com.company.xiaojiuwo.ui.topay.view.activity.PayResultActivity
import com.company.xiaojiuwo.ui.topay.view.activity.SubmitOrderActivity
import com.company.xiaojiuwo.ui.topay.view.activity.WeChatPayActivity
import com.company.xiaojiuwo.ui.vip.entity.request.VipPayBean
import com.company.xiaojiuwo.ui.vip.entity.response.VipRightEntity
import com.company.xiaojiuwo.ui.vip.view.activity.VipActivity
import com.company.xiaojiuwo.ui.vip.view.activity.VipInterestActivity
import com.company.xiaojiuwo.ui.waitcomment.view.activity.WaitCommentActivity
import com.company.xiaojiuwo.ui.winehouse.view.activity.WineHouseDetailActivity
import com.company.xiaojiuwo.utils.ToastUtils
import com.google.gson.Gson
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.view.dialog.CommonBottomSheetDialog
import com.ralrotec.common.view.dialog.CommonDialog

import java.util.ArrayList

/**
 * Description:页面路由管理器
 */
object RouterManager {

    /**
     * H5跳转页面
     */
    fun routerByConfig(context: Context, routerConfig: String) {
        // Delegates with isNewTask false, so the target joins the caller's task. Callers holding
        // only an application or service context need the three-argument form with true, because
        // starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws.
        routerByConfig(context, routerConfig, false)
    }

    /**
     * H5跳转页面
     */
    fun routerByConfig(context: Context, routerConfig: String, isNewTask: Boolean) {
        // An empty or null config string returns here, before Gson runs, so nothing opens and
        // nothing is logged.
        if (TextUtils.isEmpty(routerConfig)) {
            return
        }
        // The try covers both parsing and dispatch. Malformed JSON and any exception thrown by a
        // target helper are caught below, for example a launch from a non-Activity context without
        // the new-task flag. A bad link therefore never propagates to the caller.
        try {
            // Gson fills the BannerLinkAndroid fields from the matching JSON keys. A JSON literal
            // null gives a null object, and reading name on it then throws a NullPointerException,
            // which the catch below absorbs.
            val bannerLinkAndroid = Gson().fromJson(routerConfig, BannerLinkAndroid::class.java)
            // Dispatch is by exact, case-sensitive name, and a name with no branch matches
            // nothing, so the call does nothing. Example:
            // {"name":"ProductDetailActivity","id":"123"} reaches
            // routerToProductDetailActivity(context, "123", isNewTask).
            when (bannerLinkAndroid.name) {
                "WebViewActivity" -> {
                    // Under the WebViewActivity name, type chooses which H5 page is opened. A type
                    // with no branch does nothing, so a link naming only WebViewActivity with an
                    // unknown type is ignored without any error.
                    when (bannerLinkAndroid.type) {
                        "activity" -> {
                            // For "activity", the id field is the H5 activity id that goes into
                            // the page URL. routerToH5Active sends users who are not logged in to
                            // the login screen instead.
                            routerToH5Active(context, bannerLinkAndroid.id, isNewTask)
                        }
                        "common" -> {
                            // "common" opens the title and url exactly as they appear in the
                            // config, with no login check and no rewriting of the URL.
                            routerToWebViewActivity(context, bannerLinkAndroid.title, bannerLinkAndroid.url, isNewTask)
                        }
                        "questionnaire" -> {
                            // The questionnaire, lottery, score mall and recommend-person pages
                            // build their URLs from the current user's id. Each of them checks
                            // login first. The help and join pages use fixed H5Config URLs and
                            // skip that check.
                            routerToQuestionnaire(context, isNewTask)
                        }
                        "help" -> {
                            routerToHelp(context, isNewTask)
                        }
                        "add_to_us" -> {
                            routerToAddToUs(context, isNewTask)
                        }
                        "lottery" -> {
                            routerToLottery(context, isNewTask)
                        }
                        "score_mall" -> {
                            routerToIntegralMall(context, isNewTask)
                        }
                        "recommend_person" -> {
                            routerToRecommendPerson(context, isNewTask)
                        }
                    }
                }
                "MyInventInfoActivity" -> {
                    routerToMyInventInfoActivity(context, isNewTask)
                }
                "InventGiftActivity" -> {
                    routerToInventGiftActivity(context, isNewTask)
                }
                "MyGiftCardListActivity" -> {
                    routerToMyGiftCardListActivity(context, isNewTask)
                }
                "NewPersonGiftActivity" -> {
                    // For this name, type is a string code, not a number. "1" opens the new-user
                    // page, while "2" and "3" both open ActiveZoneActivity with a fixed constant
                    // id. Any other code does nothing.
                    when (bannerLinkAndroid.type) {
                        "1" -> {
                            routerToNewUserActivity(context, isNewTask)
                        }
                        "2" -> {
                            routerToCraftActivity(context, isNewTask)
                        }
                        "3" -> {
                            routerToVipProductActivity(context, isNewTask)
                        }
                    }
                }
                "CategoryFragment" -> {
                    // The id field is reused here as the first-level category id. MainActivity
                    // receives it through LiveDataManager, not as an Intent extra.
                    routerToCategoryFragment(context, bannerLinkAndroid.id, isNewTask)
                }
                "DiscountsCardActivity" -> {
                    routerToDiscountsCardActivity(context, isNewTask)
                }
                "FindActivity" -> {
                    routerToFindActivity(context, isNewTask)
                }
                "VipActivity" -> {
                    routerToVipActivity(context, isNewTask);
                }
                "FlashSaleActivity" -> {
                    routerToFlashSaleActivity(context, isNewTask);
                }
                "ActiveZoneActivity" -> {
                    // The id field is passed unchanged as the activeId extra. An empty or missing
                    // id still opens the zone page.
                    routerToActiveZoneActivity(context, bannerLinkAndroid.id, isNewTask);
                }
                "CutActiveActivity" -> {
                    routerToCutActiveActivity(context, isNewTask);
                }
                "NewUserActivity" -> {
                    routerToNewUserActivity(context, isNewTask);
                }
                "FeedbackActivity" -> {
                    routerToFeedbackActivity(context, isNewTask);
                }
                "OrderDetailActivity" -> {
                    // Links from config always open the order with isFromPay false. Only
                    // routerToOrder, which is called after a purchase, passes true.
                    routerToOrderDetailActivity(context, bannerLinkAndroid.id, false, isNewTask);
                }
                "ContactServiceDialog" -> {
                    // The dialog path ignores isNewTask. It depends on the given context being
                    // able to host CommonDialog.
                    showContactServiceDialog(context)
                }
                "live" -> {//跳转微信直播小程序
                    // The live link also ignores isNewTask. It goes through the mini-program
                    // helper with a fixed page path, after a consent check.
                    routerToWeChatLiveMiniProgram(context)
                }
                "MyCouponListActivity" -> {//我的优惠券列表
                    // The Boolean overload is used here, so the coupon list opens with
                    // selectPosition 0.
                    routerToMyCouponListActivity(context, isNewTask);
                }
                "FindActiveListActivity" -> {//发现活动分类列表
                    // The id field becomes the activityId extra of the discovery activity list.
                    routerToFindActiveListActivity(context, bannerLinkAndroid.id, isNewTask);
                }
                "SettingActivity" -> {//设置
                    routerToSettingActivity(context, isNewTask);
                }
                "RedPacketRainActivity" -> {//红包雨
                    routerToRedPacketRainActivity(context, isNewTask);
                }
                "GroupBuyingActivity" -> {//拼团活动列表
                    routerToGroupBuyingActivity(context, isNewTask);
                }
                "CouponListActivity" -> {//优惠券列表
                    routerToCouponListActivity(context, isNewTask);
                }
                "ProductDetailActivity" -> {//商品详情
                    // The id field is the commodityId. This opens the plain product detail form,
                    // not the flash-sale (type 1) or promotion (type 2) forms.
                    routerToProductDetailActivity(context, bannerLinkAndroid.id, isNewTask);
                }
                "MainActivity" -> {//首页
                    routerToMainActivity(context, isNewTask);
                }
                "WineHouseDetailActivity" -> {//酒馆详情
                    // The id field is stored under the "pubsActivityId" key by
                    // routerToWineHouseDetailActivity.
                    routerToWineHouseDetailActivity(context, bannerLinkAndroid.id, isNewTask);
                }
                "ProductListActivity" -> {//商品列表
                    // Both id and content are forwarded. routerToProductListActivity leaves out
                    // whichever is null or empty, so a link can give either one or both.
                    routerToProductListActivity(context, bannerLinkAndroid.id, bannerLinkAndroid.content, isNewTask);
                }
                "InviteGetMoneyActivity" -> {//一同赚页
                    routerToInviteGetMoneyActivity(context, isNewTask);
                }
                "ProductSearchResultActivity" -> {//商品搜索结果页
                    // Only content is used, as the search keyword. The category id is passed as ""
                    // and so is left out of the Intent.
                    routerToProductSearchResultActivity(context, bannerLinkAndroid.content, isNewTask);
                }
                "PromoteSalesListActivity" -> {//促销提醒列表
                    routerToPromoteSalesListActivity(context, isNewTask);
                }
                "RealNameAuthActivity" -> {//实名认证
                    // The real-name helper checks login and then verification status, and may show
                    // a toast instead of opening anything.
                    routerToRealNameAuthActivity(context, isNewTask);
                }
                "WaitCommentActivity" -> {//待评列表
                    routerToWaitCommentActivity(context, isNewTask);
                }
            }
        } catch (e: Exception) {
            // Failures are only printed to the log. The caller gets no return value or callback,
            // so a failed navigation looks the same as a link that matched no branch.
            e.printStackTrace()
        }
    }

    /**
     * 页面跳转-引导页
     */
    fun routerToGuideActivity(context: Context, isNewTask: Boolean) {
        val intent = Intent(context, GuideActivity::class.java)
        // Assigning flags replaces the Intent's flags rather than adding to them. This is the only
        // flag the guide launch ever sets.
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // startActivity returns at once; the guide screen is created later on the main thread.
        context.startActivity(intent)
    }

    /**
     * 页面跳转-引导页
     */
    fun routerToGuideActivity(context: Context) {
        routerToGuideActivity(context, false)
    }

    /**
     * 页面跳转-广告页
     */
    fun routerToAdActivity(context: Context, isNewTask: Boolean) {
        // Same launch pattern as the guide page, with no extras and no login check.
        val intent = Intent(context, AdActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-广告页
     */
    fun routerToAdActivity(context: Context) {
        routerToAdActivity(context, false)
    }

    /**
     * 页面跳转-登录页
     */
    fun routerToLoginActivity(context: Context, source: String, type: Int, inviteCode: String, shopId: String, isNewTask: Boolean) {
        // No Intent is built here. All arguments are packed into RouterToLoginActivityListener and
        // passed with the context to PrivacyManager.checkAgree, so that call and the listener
        // decide whether and how the login screen opens.
        PrivacyManager.checkAgree(context, RouterToLoginActivityListener(context, source, type, inviteCode, shopId, isNewTask))
    }

    /**
     * 页面跳转-登录页
     */
    fun routerToLoginActivity(context: Context, source: String, type: Int, inviteCode: String, shopId: String) {
        // Fills in isNewTask false, so this login launch stays in the caller's task.
        this.routerToLoginActivity(context, source, type, inviteCode, shopId, false)
    }

    /**
     * 页面跳转-登录页
     */
    fun routerToLoginActivity(context: Context, source: String) {
        // The short overloads fill in type 0 and an empty inviteCode and shopId; the listener
        // leaves out an empty source and, unless type is 1, the invite extras.
        this.routerToLoginActivity(context, source, 0, "", "")
    }

    /**
     * 页面跳转-登录页
     */
    fun routerToLoginActivity(context: Context) {
        // The no-argument form passes an empty source. Every login-guarded helper in this object
        // uses it, except routerToCutActiveActivity, which passes its own source name. The
        // fallback also drops the helper's isNewTask.
        this.routerToLoginActivity(context, "")
    }

    /**
     * 页面跳转-登录页
     */
    fun routerToLoginActivityForResult(activity: Activity, requestCode: Int, source: String, isNewTask: Boolean) {
        // The Activity result form takes only source and requestCode, and no type, inviteCode or
        // shopId. requestCode travels inside the listener together with the activity.
        PrivacyManager.checkAgree(activity, RouterToLoginActivityForResultListener(activity, isNewTask, source, requestCode))
    }

    /**
     * 页面跳转-登录页
     */
    fun routerToLoginActivityForResult(activity: Activity, requestCode: Int) {
        // Defaults to an empty source and no new-task flag.
        this.routerToLoginActivityForResult(activity, requestCode, "", false)
    }

    /**
     * 页面跳转-登录页
     */
    fun routerToLoginActivityForResult(fragment: Fragment, requestCode: Int, source: String, type: Int, inviteCode: String, shopId: String, isNewTask: Boolean) {
        // requireActivity throws IllegalStateException if the fragment is not attached, so this
        // form must be called while the fragment is attached. The fragment itself goes to the
        // listener along with requestCode.
        PrivacyManager.checkAgree(fragment.requireActivity(),
            RouterToLoginActivityForResultFragmentListener(fragment, isNewTask, source, type, inviteCode, shopId, requestCode))
    }

    /**
     * 页面跳转-登录页
     */
    fun routerToLoginActivityForResult(fragment: Fragment, requestCode: Int, source: String, type: Int, inviteCode: String, shopId: String) {
        this.routerToLoginActivityForResult(fragment, requestCode, source, type, inviteCode, shopId, false)
    }

    /**
     * 页面跳转-登录页
     */
    fun routerToLoginActivityForResult(fragment: Fragment, requestCode: Int) {
        // Defaults are type 0 and empty source, inviteCode and shopId strings, with isNewTask
        // false from the next overload down.
        this.routerToLoginActivityForResult(fragment, requestCode, "", 0, "", "")
    }

    /**
     * 页面跳转-绑定手机号页
     */
    fun routerToBindPhoneActivityForResult(activity: Activity, requestCode: Int, session: String, source: String, isNewTask: Boolean) {
        // There is no login or consent check here; the caller already holds the session string
        // that the bind screen reads.
        val intent = Intent(activity, BindPhoneActivity::class.java)
        // session and source are always put, even when empty, so the bind screen reads a present
        // extra rather than null.
        intent.putExtra("session", session)
        intent.putExtra("source", source)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // The result comes back through the given activity's onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * 页面跳转-绑定手机号页
     */
    fun routerToBindPhoneActivityForResult(activity: Activity, requestCode: Int, session: String, source: String) {
        // Fills in isNewTask false.
        this.routerToBindPhoneActivityForResult(activity, requestCode, session, source, false)
    }

    /**
     * 页面跳转-首页
     */
    fun routerToMainActivity(context: Context, tabId: Int, isNewTask: Boolean) {
        // No tab id is put on the Intent. MainActivity learns which tab to show only from the
        // LiveDataManager post below.
        val intent = Intent(context, MainActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
        // The post runs after startActivity returns, which is before the new MainActivity is
        // created. The value therefore has to stay available until MainActivity observes
        // LiveDataManager.
        LiveDataManager.postMainTabId(tabId)
    }

    /**
     * 页面跳转-首页
     */
    fun routerToMainActivity(context: Context, isNewTask: Boolean) {
        // The two-argument Boolean form opens the home tab. The Int form below takes a tab id
        // instead, and Kotlin picks between them by argument type.
        this.routerToMainActivity(context, MainActivity.TAB_ID_HOME, isNewTask)
    }

    /**
     * 页面跳转-首页
     */
    fun routerToMainActivity(context: Context, tabId: Int) {
        this.routerToMainActivity(context, tabId, false)
    }

    /**
     * 页面跳转-首页
     */
    fun routerToMainActivity(context: Context) {
        // The one-argument form opens the home tab without a new-task flag.
        this.routerToMainActivity(context, MainActivity.TAB_ID_HOME)
    }

    /**
     * 页面跳转-首页-首页
     */
    fun routerHomeFragment(context: Context, isNewTask: Boolean) {
        // Behaves exactly like routerToMainActivity(context, isNewTask): it opens the home tab.
        this.routerToMainActivity(context, MainActivity.TAB_ID_HOME, isNewTask)
    }

    /**
     * 页面跳转-首页-首页
     */
    fun routerHomeFragment(context: Context) {
        this.routerHomeFragment(context, false)
    }

    /**
     * 页面跳转-首页-商品分类页
     */
    fun routerToCategoryFragment(context: Context, firstClassifyId: String, isNewTask: Boolean) {
        // The tab switch is posted first, inside routerToMainActivity, and the category id is
        // posted after it. The two values arrive as separate posts, in that order.
        this.routerToMainActivity(context, MainActivity.TAB_ID_CATEGORY, isNewTask)
        // The id is posted as given. An empty string is still posted; this method does not filter
        // it.
        LiveDataManager.postFirstClassifyId(firstClassifyId)
    }

    /**
     * 页面跳转-首页-商品分类页
     */
    fun routerToCategoryFragment(context: Context, firstClassifyId: String) {
        this.routerToCategoryFragment(context, firstClassifyId, false)
    }

    /**
     * 页面跳转-首页-购物车页
     */
    fun routerToShoppingCarFragment(context: Context, isNewTask: Boolean) {
        // Opens MainActivity on the shopping car tab, through the tab id post made inside
        // routerToMainActivity.
        this.routerToMainActivity(context, MainActivity.TAB_ID_SHOPPING_CAR, isNewTask)
        LiveDataManager.postMainTabId(MainActivity.TAB_ID_SHOPPING_CAR)
    }

    /**
     * 页面跳转-首页-购物车页
     */
    fun routerToShoppingCarFragment(context: Context) {
        this.routerToShoppingCarFragment(context, false)
    }

    /**
     * 页面跳转-首页-订单页
     */
    fun routerToOrderCenterFragment(context: Context, orderType: Int, isNewTask: Boolean) {
        // Selects the order center tab first; the order type that picks the list inside it is
        // posted next.
        this.routerToMainActivity(context, MainActivity.TAB_ID_ORDER_CENTER, isNewTask)
        // Example: routerToOrder passes ORDER_CENTER_TYPE_CUT_PRICE_ORDER here, so MainActivity
        // opens on the order tab with the cut-price list selected.
        LiveDataManager.postOrderType(orderType)
    }

    /**
     * 页面跳转-首页-订单页
     */
    fun routerToOrderCenterFragment(context: Context, orderType: Int) {
        this.routerToOrderCenterFragment(context, orderType, false)
    }

    /**
     * 页面跳转-首页-订单页
     */
    fun routerToOrderCenterFragment(context: Context) {
        // The shortest form selects the normal order list.
        this.routerToOrderCenterFragment(context, Constant.ORDER_CENTER_TYPE_NORMAL_ORDER, false)
    }

    /**
     * 页面跳转-商品搜索页
     */
    fun routerToProductSearchActivity(context: Context, isNewTask: Boolean) {
        // Product search needs no login and takes no extras.
        val intent = Intent(context, ProductSearchActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-商品搜索页
     */
    fun routerToProductSearchActivity(context: Context) {
        this.routerToProductSearchActivity(context, false)
    }

    /**
     * 页面跳转-消息页面
     */
    fun routerToNewsActivity(context: Context) {
        // Users who are not logged in get the login flow instead, and the news screen is not
        // opened afterwards by this call.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        // This launch has no new-task option, so it needs an Activity context.
        val intent = Intent(context, NewsActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-商品搜索结果页
     */
    fun routerToProductListActivity(context: Context, firstClassifyId: String?, content: String?, isNewTask: Boolean) {
        val intent = Intent(context, ProductListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Null and empty values are both left out, so the list screen sees a missing extra rather
        // than an empty string. Example: a search passes "" here, and only "content" is set.
        if (!firstClassifyId.isNullOrEmpty()) {
            intent.putExtra("firstClassifyId", firstClassifyId)
        }
        // content is handled the same way. When both values are empty, the list opens with no
        // extras at all.
        if (!content.isNullOrEmpty()) {
            intent.putExtra("content", content)
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-商品搜索结果页
     */
    fun routerToProductListActivity(context: Context, firstClassifyId: String?, content: String?) {
        // Fills in isNewTask false.
        this.routerToProductListActivity(context, firstClassifyId, content, false)
    }

    /**
     * 页面跳转-商品搜索结果页
     */
    fun routerToProductListActivity(context: Context, firstClassifyId: String) {
        // Category-only entry: content is "", so only firstClassifyId is put on the Intent.
        this.routerToProductListActivity(context, firstClassifyId, "")
    }

    /**
     * 页面跳转-商品搜索结果页
     */
    fun routerToProductSearchResultActivity(context: Context, content: String, isNewTask: Boolean) {
        // Search entry: the category id "" is dropped, and content becomes the only extra.
        this.routerToProductListActivity(context, "", content, isNewTask)
    }

    /**
     * 页面跳转-商品搜索结果页
     */
    fun routerToSearchResultActivity(context: Context, content: String) {
        // Does the same as the method above without a new-task option, under a different name.
        this.routerToProductListActivity(context, "", content)
    }

    /**
     * 页面跳转-商品详情页
     */
    fun routerToProductDetailActivity(context: Context, commodityId: String?, isNewTask: Boolean) {
        val intent = Intent(context, ProductDetailActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // commodityId is put even when null, as a null String extra. There is no "type" extra,
        // which sets this plain detail launch apart from the flash-sale and promotion forms.
        intent.putExtra("commodityId", commodityId)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-商品详情页
     */
    fun routerToProductDetailActivity(context: Context, commodityId: String?) {
        this.routerToProductDetailActivity(context, commodityId, false)
    }

    /**
     * 页面跳转-商品详情页-秒杀活动商品
     */
    fun routerToFlashSaleProductDetailActivity(context: Context, activityId: String, flashSaleProductImageUrl: String) {
        val intent = Intent(context, ProductDetailActivity::class.java)
        // type 1 marks the flash-sale form of the detail page. It carries activityId and an image
        // URL instead of a commodityId.
        intent.putExtra("type", 1)
        intent.putExtra("activityId", activityId)
        intent.putExtra("flashSaleProductImageUrl", flashSaleProductImageUrl)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-商品详情页-促销活动商品
     */
    fun routerToPromoteSalesProductDetailActivity(context: Context, commodityId: String?, promoteSalesInfo: PromoteSalesListEntity.Comm) {
        val intent = Intent(context, ProductDetailActivity::class.java)
        // type 2 marks the promotion form. promoteSalesInfo goes in through a Serializable or
        // Parcelable putExtra overload, which Comm must satisfy for this call to compile.
        intent.putExtra("type", 2)
        intent.putExtra("commodityId", commodityId)
        intent.putExtra("promoteSalesInfo", promoteSalesInfo)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-选择门店页
     */
    fun routerToSelectShopActivity(context: Context, isNewTask: Boolean) {
        // Like login, the shop picker is opened through a listener passed to
        // PrivacyManager.checkAgree; no Intent is built here.
        PrivacyManager.checkAgree(context, RouterToSelectShopActivityListener(context, isNewTask))
    }

    /**
     * 页面跳转-选择门店页
     */
    fun routerToSelectShopActivity(context: Context) {
        // Fills in isNewTask false.
        this.routerToSelectShopActivity(context, false)
    }

    /**
     * 页面跳转-选择门店页
     */
    fun routerToSelectShopActivityForResult(activity: Activity, requestCode: Int, isNewTask: Boolean) {
        val intent = Intent(activity, SelectShopActivity::class.java)
        // Only the result form sets type 1. The plain form above builds no Intent here, so
        // whatever the listener sends is decided elsewhere.
        intent.putExtra("type", 1)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // The chosen shop comes back through onActivityResult under requestCode.
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * 页面跳转-选择门店页
     */
    fun routerToSelectShopActivityForResult(activity: Activity, requestCode: Int) {
        routerToSelectShopActivityForResult(activity, requestCode, false)
    }

    /**
     * 页面跳转-选择城市页
     */
    fun routerToSelectCityActivityForResult(activity: Activity, requestCode: Int, isNewTask: Boolean) {
        // The city picker is started directly, with no consent check and no extras.
        val intent = Intent(activity, SelectCityOldActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * 页面跳转-选择城市页
     */
    fun routerToSelectCityActivityForResult(activity: Activity, requestCode: Int) {
        // Fills in isNewTask false.
        routerToSelectCityActivityForResult(activity, requestCode, false)
    }

    /**
     * 页面跳转-新人典藏
     */
    fun routerToNewUserActivity(context: Context, isNewTask: Boolean) {
        // Users who are not logged in are sent to login, and the new-user page is not opened
        // afterwards by this call.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, NewUserActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-新人典藏
     */
    fun routerToNewUserActivity(context: Context) {
        this.routerToNewUserActivity(context, false)
    }

    /**
     * 页面跳转-活动专区
     */
    fun routerToActiveZoneActivity(context: Context, activeId: String, isNewTask: Boolean) {
        // activeId is put as given. It is the only extra the zone page receives.
        val intent = Intent(context, ActiveZoneActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtra("activeId", activeId)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-工艺介绍
     */
    fun routerToCraftActivity(context: Context, isNewTask: Boolean) {
        // The craft page is ActiveZoneActivity opened with the fixed CRAFT_ACTIVE_ID.
        this.routerToActiveZoneActivity(context, Constant.CRAFT_ACTIVE_ID, isNewTask)
    }

    /**
     * 页面跳转-工艺介绍
     */
    fun routerToCraftActivity(context: Context) {
        this.routerToCraftActivity(context, false)
    }

    /**
     * 页面跳转-合伙人专区
     */
    fun routerToVipProductActivity(context: Context, isNewTask: Boolean) {
        // The partner zone is also ActiveZoneActivity, opened with the fixed VIP_ACTIVE_ID.
        this.routerToActiveZoneActivity(context, Constant.VIP_ACTIVE_ID, isNewTask)
    }

    /**
     * 页面跳转-合伙人专区
     */
    fun routerToVipProductActivity(context: Context) {
        this.routerToVipProductActivity(context, false)
    }

    /**
     * 页面跳转-我的邀请码
     */
    fun routerToInventGiftActivity(context: Context, isNewTask: Boolean) {
        // Login gate; on failure the invite gift screen is not opened by this call.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, InventGiftActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-我的邀请码
     */
    fun routerToInventGiftActivity(context: Context) {
        this.routerToInventGiftActivity(context, false)
    }

    /**
     * 页面跳转-砍价活动介绍
     */
    fun routerToCutActiveActivity(context: Context, isNewTask: Boolean) {
        if (!UserInfoManager.isLogin()) {
            // This is the only gate here that passes a source name into the login flow.
            routerToLoginActivity(context, "CutActiveActivity")
            return
        }
        val intent = Intent(context, CutActiveActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-砍价活动介绍
     */
    fun routerToCutActiveActivity(context: Context) {
        this.routerToCutActiveActivity(context, false)
    }

    /**
     * 页面跳转-优惠券列表页
     */
    fun routerToCouponListActivity(context: Context, isNewTask: Boolean) {
        // Login gate for the coupon list. The fallback ignores isNewTask.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, CouponListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-优惠券列表页
     */
    fun routerToCouponListActivity(context: Context) {
        this.routerToCouponListActivity(context, false)
    }

    /**
     * 页面跳转-待评列表页
     */
    fun routerToWaitCommentActivity(context: Context, isNewTask: Boolean) {
        // Login gate for the pending-review list.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, WaitCommentActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-待评列表页
     */
    fun routerToWaitCommentActivity(context: Context) {
        this.routerToWaitCommentActivity(context, false)
    }

    /**
     * 页面跳转-我的礼品卡列表页
     */
    fun routerToMyGiftCardListActivity(context: Context, isNewTask: Boolean) {
        // Login gate for the gift card list.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, MyGiftCardListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-我的礼品卡列表页
     */
    fun routerToMyGiftCardListActivity(context: Context) {
        this.routerToMyGiftCardListActivity(context, false)
    }

    /**
     * 页面跳转-我的礼品卡详情页
     */
    fun routerToMyGiftCardDetailActivity(context: Context, orderId: String, state: String, sendCardName: String, id: String, isNewTask: Boolean) {
        // None of the four strings is checked or left out. There is also no login check, unlike
        // the gift card list that usually leads here.
        val intent = Intent(context, MyGiftCardDetailActivity::class.java)
        intent.putExtra("orderId", orderId)
        intent.putExtra("state", state)
        intent.putExtra("sendCardName", sendCardName)
        intent.putExtra("id", id)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-我的礼品卡详情页
     */
    fun routerToMyGiftCardDetailActivity(context: Context, orderId: String, state: String, sendCardName: String, id: String) {
        this.routerToMyGiftCardDetailActivity(context, orderId, state, sendCardName, id, false)
    }

    /**
     * 页面跳转-砍价改价详情页
     */
    fun routerToCutActiveChangeDetailActivity(context: Context, orderId: String, activityId: String, skuId: String, userId: String, isNewTask: Boolean) {
        // The four ids are put unconditionally. The cut-price change page has no login check here.
        val intent = Intent(context, CutActiveChangeDetailActivity::class.java)
        intent.putExtra("orderId", orderId)
        intent.putExtra("activityId", activityId)
        intent.putExtra("skuId", skuId)
        intent.putExtra("userId", userId)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-砍价改价详情页
     */
    fun routerToCutActiveChangeDetailActivity(context: Context, orderId: String, activityId: String, skuId: String, userId: String) {
        this.routerToCutActiveChangeDetailActivity(context, orderId, activityId, skuId, userId, false)
    }

    /**
     * 页面跳转-砍价订单列表页
     */
    fun routerToCutPriceOrderListActivity(context: Context, isNewTask: Boolean) {
        // The cut-price order list opens without any login check.
        val intent = Intent(context, CutPriceOrderListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-砍价订单列表页
     */
    fun routerToCutPriceOrderListActivity(context: Context) {
        this.routerToCutPriceOrderListActivity(context, false)
    }

    /**
     * 页面跳转-我的收藏列表页
     */
    fun routerToMyCollectListActivity(context: Context, isNewTask: Boolean) {
        // Login gate for the favourites list.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, MyCollectListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-我的收藏列表页
     */
    fun routerToMyCollectListActivity(context: Context) {
        this.routerToMyCollectListActivity(context, false)
    }

    /**
     * 页面跳转-我的邀请码
     */
    fun routerToMyInventInfoActivity(context: Context, isNewTask: Boolean) {
        // Login gate. The same title comment is used as for InventGiftActivity, but this opens
        // MyInventInfoActivity.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, MyInventInfoActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-我的邀请码
     */
    fun routerToMyInventInfoActivity(context: Context) {
        this.routerToMyInventInfoActivity(context, false)
    }

    /**
     * 页面跳转-我的邀请列表页
     */
    fun routerToMyInventListActivity(context: Context, isNewTask: Boolean) {
        // The invite list opens without a login check.
        val intent = Intent(context, MyInventListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-我的邀请列表页
     */
    fun routerToMyInventListActivity(context: Context) {
        this.routerToMyInventListActivity(context, false)
    }

    /**
     * 页面跳转-我的合伙人列表页
     */
    fun routerToMyVipInventListActivity(context: Context, isNewTask: Boolean) {
        // The partner invite list opens without a login check.
        val intent = Intent(context, MyVipInventListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-我的合伙人列表页
     */
    fun routerToMyVipInventListActivity(context: Context) {
        this.routerToMyVipInventListActivity(context, false)
    }

    /**
     * 页面跳转-发现页
     */
    fun routerToFindActivity(context: Context, isNewTask: Boolean) {
        // The discovery page needs neither login nor extras.
        val intent = Intent(context, FindActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-发现页
     */
    fun routerToFindActivity(context: Context) {
        this.routerToFindActivity(context, false)
    }

    /**
     * 页面跳转-拼团活动列表页
     */
    fun routerToGroupBuyingActivity(context: Context, isNewTask: Boolean) {
        // Login gate for the group-buy list.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, GroupBuyingActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-拼团活动列表页
     */
    fun routerToGroupBuyingActivity(context: Context) {
        this.routerToGroupBuyingActivity(context, false)
    }

    /**
     * 页面跳转-发现活动列表页
     */
    fun routerToFindActiveListActivity(context: Context, activityId: String, isNewTask: Boolean) {
        // activityId is put as given, with no login check.
        val intent = Intent(context, FindActiveListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtra("activityId", activityId)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-发现活动列表页
     */
    fun routerToFindActiveListActivity(context: Context, activityId: String) {
        this.routerToFindActiveListActivity(context, activityId, false)
    }

    /**
     * 页面跳转-订单详情页
     */
    fun routerToOrderDetailActivity(context: Context, orderId: String, isFromPay: Boolean, isNewTask: Boolean) {
        // Login gate. On failure, both orderId and isFromPay are discarded.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, OrderDetailActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtra("orderId", orderId)
        // isFromPay tells the detail screen whether it was reached right after payment. Callers in
        // this object pass true only from routerToOrder.
        intent.putExtra("isFromPay", isFromPay)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-订单详情页
     */
    fun routerToOrderDetailActivity(context: Context, orderId: String, isFromPay: Boolean) {
        this.routerToOrderDetailActivity(context, orderId, isFromPay, false)
    }

    /**
     * 页面跳转-订单详情页
     */
    fun routerToOrderDetailActivity(context: Context, orderId: String) {
        // Plain entry: isFromPay and isNewTask are both false.
        this.routerToOrderDetailActivity(context, orderId, false, false)
    }

    /**
     * 页面跳转-拼团订单详情页
     */
    fun routerToGroupOrderDetailActivity(context: Context, orderId: String, isFromPay: Boolean, isNewTask: Boolean) {
        // Same gate and the same two extras as the normal order detail, but the target is the
        // group-buy detail screen.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, GroupOrderDetailActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtra("orderId", orderId)
        intent.putExtra("isFromPay", isFromPay)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-拼团订单详情页
     */
    fun routerToGroupOrderDetailActivity(context: Context, orderId: String, isFromPay: Boolean) {
        this.routerToGroupOrderDetailActivity(context, orderId, isFromPay, false)
    }

    /**
     * 页面跳转-我的优惠券列表页
     */
    fun routerToMyCouponListActivity(context: Context, isNewTask: Boolean, selectPosition: Int) {
        // This is the only form that takes selectPosition; the shorter ones pass 0.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, MyCouponListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // selectPosition is put as an int, so the list screen must read it as an int.
        intent.putExtra("selectPosition", selectPosition)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-我的优惠券列表页
     */
    fun routerToMyCouponListActivity(context: Context, selectPosition: Int) {
        // Kotlin chooses between the two-argument forms by type: (context, 2) reaches this form,
        // and (context, true) reaches the Boolean form below.
        this.routerToMyCouponListActivity(context, false, selectPosition)
    }

    /**
     * 页面跳转-我的优惠券列表页
     */
    fun routerToMyCouponListActivity(context: Context, isNewTask: Boolean) {
        this.routerToMyCouponListActivity(context, isNewTask, 0)
    }

    /**
     * 页面跳转-我的优惠券列表页
     */
    fun routerToMyCouponListActivity(context: Context) {
        this.routerToMyCouponListActivity(context, false, 0)
    }

    /**
     * 页面跳转-个人信息编辑页
     */
    fun routerToUserInfoEditActivity(context: Context, isNewTask: Boolean) {
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, UserInfoEditActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-个人信息编辑页
     */
    fun routerToUserInfoEditActivity(context: Context) {
        this.routerToUserInfoEditActivity(context, false)
    }

    /**
     * 页面跳转-合伙人订单支付页
     */
    fun routerToVipActivity(context: Context, type: Int, inviteCode: String, shopId: String, isNewTask: Boolean) {
        // Login gate for the partner payment page.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, VipActivity::class.java)
        // type, inviteCode and shopId are always put. The short forms send type 0 and empty
        // strings rather than leaving the extras out.
        intent.putExtra("type", type)
        intent.putExtra("inviteCode", inviteCode)
        intent.putExtra("shopId", shopId)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-合伙人订单支付页
     */
    fun routerToVipActivity(context: Context, type: Int, inviteCode: String, shopId: String) {
        this.routerToVipActivity(context, type, inviteCode, shopId, false)
    }

    /**
     * 页面跳转-合伙人订单支付页
     */
    fun routerToVipActivity(context: Context, isNewTask: Boolean) {
        // Defaults are type 0, an empty inviteCode and an empty shopId.
        this.routerToVipActivity(context, 0, "", "", isNewTask)
    }

    /**
     * 页面跳转-合伙人订单支付页
     */
    fun routerToVipActivity(context: Context) {
        this.routerToVipActivity(context, false)
    }

    /**
     * 页面跳转-合伙人专属权益页
     */
    fun routerToVipInterestActivity(context: Context, vipInterestList: List<VipRightEntity>, position: Int, isNewTask: Boolean) {
        val intent = Intent(context, VipInterestActivity::class.java)
        // The cast requires the caller's list to be a java.util.ArrayList at runtime, such as one
        // from mutableListOf or ArrayList(); other List types throw ClassCastException. The
        // ArrayList goes through the Serializable putExtra overload.
        intent.putExtra("vipInterestList", vipInterestList as ArrayList)
        // position is put as an int, with no range check against the list size.
        intent.putExtra("position", position)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-合伙人专属权益页
     */
    fun routerToVipInterestActivity(context: Context, vipInterestList: List<VipRightEntity>, position: Int) {
        this.routerToVipInterestActivity(context, vipInterestList, position, false)
    }

    /**
     * 页面跳转-秒杀活动列表页
     */
    fun routerToFlashSaleActivity(context: Context, isNewTask: Boolean) {
        // Login gate for the flash-sale list.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, FlashSaleActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-秒杀活动列表页
     */
    fun routerToFlashSaleActivity(context: Context) {
        this.routerToFlashSaleActivity(context, false)
    }

    /**
     * 页面跳转-秒杀自提门店列表页
     */
    fun routerToFlashSaleShoplistActivity(context: Context, deptId: String?) {
        // deptId may be null. It is put as a null String extra, and the launch has no login check
        // and no new-task option.
        val intent = Intent(context, FlashSaleShopListActivity::class.java)
        intent.putExtra("deptId", deptId)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-一同赚页
     */
    fun routerToInviteGetMoneyActivity(context: Context, isNewTask: Boolean) {
        // Login gate for the invite-earnings page.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, InviteGetMoneyActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-一同赚页
     */
    fun routerToInviteGetMoneyActivity(context: Context) {
        this.routerToInviteGetMoneyActivity(context, false)
    }

    /**
     * 页面跳转-促销提醒列表
     */
    fun routerToPromoteSalesListActivity(context: Context, isNewTask: Boolean) {
        // Login gate for the promotion reminder list.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, PromoteSalesListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-促销提醒列表
     */
    fun routerToPromoteSalesListActivity(context: Context) {
        this.routerToPromoteSalesListActivity(context, false)
    }

    /**
     * 页面跳转-提货码门店列表
     */
    fun routerToPickUpCodeShopListActivity(context: Context, orderId: String, isFromPay: Boolean, isNewTask: Boolean) {
        // Login gate. orderId and isFromPay are passed the same way as for order detail.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, PickUpCodeShopListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtra("orderId", orderId)
        intent.putExtra("isFromPay", isFromPay)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-提货码门店列表
     */
    fun routerToPickUpCodeShopListActivity(context: Context, orderId: String, isFromPay: Boolean) {
        this.routerToPickUpCodeShopListActivity(context, orderId, isFromPay, false)
    }

    /**
     * 页面跳转-优惠卡
     */
    fun routerToDiscountsCardActivity(context: Context, isNewTask: Boolean) {
        // Login gate for the discount card page.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, DiscountsCardActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-优惠卡
     */
    fun routerToDiscountsCardActivity(context: Context) {
        this.routerToDiscountsCardActivity(context, false)
    }

    /**
     * 页面跳转-设置页
     */
    fun routerToSettingActivity(context: Context, isNewTask: Boolean) {
        // The settings page opens without a login check.
        val intent = Intent(context, SettingActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-设置页
     */
    fun routerToSettingActivity(context: Context) {
        this.routerToSettingActivity(context, false)
    }

    /**
     * 页面跳转-反馈列表页
     */
    fun routerToFeedbackActivity(context: Context, isNewTask: Boolean) {
        // Login gate for the feedback list.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, FeedbackActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-反馈列表页
     */
    fun routerToFeedbackActivity(context: Context) {
        this.routerToFeedbackActivity(context, false)
    }

    /**
     * 页面跳转-酒馆详情页
     */
    fun routerToWineHouseDetailActivity(context: Context, id: String, isNewTask: Boolean) {
        val intent = Intent(context, WineHouseDetailActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // The id is stored under "pubsActivityId", not "id", so the receiving screen must read
        // that key.
        intent.putExtra("pubsActivityId", id)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-酒馆详情页
     */
    fun routerToWineHouseDetailActivity(context: Context, id: String) {
        this.routerToWineHouseDetailActivity(context, id, false)
    }

    /**
     * 页面跳转-红包雨页
     */
    fun routerToRedPacketRainActivity(context: Context, isNewTask: Boolean) {
        // Login gate for the red packet rain page.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, RedPacketRainActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-红包雨页
     */
    fun routerToRedPacketRainActivity(context: Context) {
        this.routerToRedPacketRainActivity(context, false)
    }

    /**
     * 页面跳转-实名认证
     */
    fun routerToRealNameAuthActivity(context: Context, isNewTask: Boolean) {
        // Two checks run in order: users who are not logged in go to login, and only then is
        // verification status consulted.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        if (UserInfoManager.isRealName()) {
            // A user who is already verified gets a toast and no screen. The caller cannot tell
            // this apart from a successful launch.
            ToastUtils.showToast("您已完成实名认证")
            return
        }
        val intent = Intent(context, RealNameAuthActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-实名认证
     */
    fun routerToRealNameAuthActivityForResult(activity: Activity, requestCode: Int, isNewTask: Boolean) {
        // Same login and verification checks as the plain form. The login fallback is started
        // without requestCode, so it does not report back to this activity.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(activity)
            return
        }
        if (UserInfoManager.isRealName()) {
            ToastUtils.showToast("您已完成实名认证")
            return
        }
        val intent = Intent(activity, RealNameAuthActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // The verification result returns to onActivityResult under requestCode.
        activity.startActivityForResult(intent , requestCode)
        // Zero enter and exit animations remove the transition. This has to come right after the
        // start call to apply to it.
        activity.overridePendingTransition(0, 0)
    }

    /**
     * 页面跳转-实名认证
     */
    fun routerToRealNameAuthActivityForResult(activity: Activity, requestCode: Int) {
        this.routerToRealNameAuthActivityForResult(activity, requestCode,  false)
    }

    /**
     * 页面跳转-物流详情页
     */
    fun routerToOrderSendTrackActivity(context: Context, orderId: String, isNewTask: Boolean) {
        // Login gate for the delivery tracking page. orderId is put only after the gate passes.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, OrderSendTrackActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtra("orderId", orderId)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-物流详情页
     */
    fun routerToOrderSendTrackActivity(context: Context, orderId: String) {
        this.routerToOrderSendTrackActivity(context, orderId, false)
    }

    /**
     * 页面跳转-确认订单页
     */
    fun routerToSubmitOrderActivity(context: Context, type: Int, isNewTask: Boolean) {
        // Login gate for order confirmation.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        val intent = Intent(context, SubmitOrderActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // type is put as an int, and the confirm screen reads it to decide which order flow it is
        // in.
        intent.putExtra("type", type)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-确认订单页
     */
    fun routerToSubmitOrderActivity(context: Context, type: Int) {
        this.routerToSubmitOrderActivity(context, type, false)
    }

    /**
     * 页面跳转-微信支付页
     */
    fun routerToWeChatPayActivity(activity: Activity, orderId: String, orderType: String, activityId: String, payAmount: Float, zeroPayEnable: Boolean) {
        // Delegates with a null weChatPayBean.
        this.routerToWeChatPayActivity(activity,orderId,orderType,activityId,payAmount,zeroPayEnable,null)
    }

    /**
     * 页面跳转-微信支付页
     */
    fun routerToWeChatPayActivity(activity: Activity, orderId: String, orderType: String, activityId: String, payAmount: Float, zeroPayEnable: Boolean, weChatPayBean: WeChatPayBean?) {
        // The payment screens have no login check. They rely on the caller having an order to pay.
        val intent = Intent(activity, WeChatPayActivity::class.java)
        intent.putExtra("orderId", orderId)
        intent.putExtra("orderType", orderType)
        intent.putExtra("activityId", activityId)
        // payAmount is put as a float, so the receiver must read it with getFloatExtra; reading it
        // as a double or int gives the default.
        intent.putExtra("payAmount", payAmount)
        intent.putExtra("zeroPayEnable", zeroPayEnable)
        // weChatPayBean may be null, and a null extra is stored under the key. The bean type must
        // fit a Serializable or Parcelable overload for this to compile.
        intent.putExtra("weChatPayBean", weChatPayBean)
        activity.startActivity(intent)
        // The transition animation is turned off for the payment screen.
        activity.overridePendingTransition(0, 0)
    }

    /**
     * 页面跳转-微信支付页
     */
    fun routerToWeChatPayActivityForResult(activity: Activity, orderId: String, orderType: String, activityId: String, payAmount: Float, weChatPayBean: WeChatPayBean?, requestCode: Int) {
        // The result form puts no zeroPayEnable extra, so WeChatPayActivity falls back to its own
        // default for it.
        val intent = Intent(activity, WeChatPayActivity::class.java)
        intent.putExtra("orderId", orderId)
        intent.putExtra("orderType", orderType)
        intent.putExtra("activityId", activityId)
        intent.putExtra("payAmount", payAmount)
        intent.putExtra("weChatPayBean", weChatPayBean)
        // The outcome returns under requestCode, and the transition animation is then turned off.
        activity.startActivityForResult(intent,requestCode)
        activity.overridePendingTransition(0, 0)
    }

    /**
     * 页面跳转-支付页
     */
    fun routerToPayActivity(activity: Activity, orderId: String, orderType: String, activityId: String, payAmount: Float, payTime: Long, zeroPayEnable: Boolean) {
        // payTime is put as a long, alongside the same order extras that the WeChat form uses.
        val intent = Intent(activity, PayActivity::class.java)
        intent.putExtra("orderId", orderId)
        intent.putExtra("orderType", orderType)
        intent.putExtra("activityId", activityId)
        intent.putExtra("payAmount", payAmount)
        intent.putExtra("payTime", payTime)
        intent.putExtra("zeroPayEnable", zeroPayEnable)
        activity.startActivity(intent)
        activity.overridePendingTransition(0, 0)
    }

    /**
     * 页面跳转-支付页
     */
    fun routerToPayActivityForResult(activity: Activity, orderType: String, vipPayBean: VipPayBean, payAmount: Float, requestCode: Int) {
        // The VIP form carries vipPayBean instead of orderId and activityId. The receiver
        // therefore has to handle both sets of extras.
        val intent = Intent(activity, PayActivity::class.java)
        intent.putExtra("orderType", orderType)
        intent.putExtra("payAmount", payAmount)
        intent.putExtra("vipPayBean", vipPayBean)
        activity.startActivityForResult(intent,requestCode)
        activity.overridePendingTransition(0, 0)
    }

    /**
     * 页面跳转-订单支付结果页
     */
    fun routerToPayResultActivity(context: Context, orderId: String, orderType: String, isPaySuccess: Boolean, payAmount: Float) {
        // The result page is started from any context, with no animation override and no new-task
        // option.
        val intent = Intent(context, PayResultActivity::class.java)
        intent.putExtra("orderId", orderId)
        intent.putExtra("orderType", orderType)
        intent.putExtra("isPaySuccess", isPaySuccess)
        intent.putExtra("payAmount", payAmount)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-WebView页面
     */
    fun routerToWebViewActivity(context: Context, title: String, url: String, isNewTask: Boolean) {
        // title and url are put exactly as given, and the WebView screen loads the url.
        val intent = Intent(context, WebViewActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtra("title", title)
        intent.putExtra("url", url)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-WebView页面
     */
    fun routerToWebViewActivity(context: Context, title: String, url: String) {
        this.routerToWebViewActivity(context, title, url, false)
    }

    /**
     * 页面跳转-用户协议
     */
    fun routerToUserAgreement(context: Context, isNewTask: Boolean) {
        // Fixed title strings paired with H5Config URL constants. This page and the policy,
        // account-destroy, join, delivery-time and help pages open without a login check.
        this.routerToWebViewActivity(context, "服务协议", H5Config.USERAGREEMENT, isNewTask)
    }

    /**
     * 页面跳转-用户协议
     */
    fun routerToUserAgreement(context: Context) {
        this.routerToUserAgreement(context, false)
    }

    /**
     * 页面跳转-隐私政策
     */
    fun routerToPolicyAgreement(context: Context, isNewTask: Boolean) {
        this.routerToWebViewActivity(context, "隐私政策", H5Config.POLICY, isNewTask)
    }

    /**
     * 页面跳转-隐私政策
     */
    fun routerToPolicyAgreement(context: Context) {
        this.routerToPolicyAgreement(context, false)
    }

    /**
     * 页面跳转-注销协议
     */
    fun routerToAccountDestroyAgreement(context: Context, isNewTask: Boolean) {
        this.routerToWebViewActivity(context, "注销协议", H5Config.ACCOUNT_DESTROY_AGREEMENT, isNewTask)
    }

    /**
     * 页面跳转-注销协议
     */
    fun routerToAccountDestroyAgreement(context: Context) {
        this.routerToAccountDestroyAgreement(context, false)
    }

    /**
     * 页面跳转-商品评价列表
     */
    fun routerToProductEvaluationListActivity(context: Context, commodityId: String, isNewTask: Boolean) {
        val intent = Intent(context, ProductEvaluationListActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.putExtra("commodityId", commodityId)
        context.startActivity(intent)
    }

    /**
     * 页面跳转-商品评价列表
     */
    fun routerToProductEvaluationListActivity(context: Context, commodityId: String) {
        this.routerToProductEvaluationListActivity(context, commodityId, false)
    }

    /**
     * 页面跳转-余额明细
     */
    fun routerToBalanceActivity(context: Context, isNewTask: Boolean) {
        // The balance page opens without a login check.
        val intent = Intent(context, BalanceActivity::class.java)
        if (isNewTask) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }

    /**
     * 页面跳转-余额明细
     */
    fun routerToBalanceActivity(context: Context) {
        this.routerToBalanceActivity(context, false)
    }

    /**
     * 页面跳转-积分商城
     */
    fun routerToIntegralMall(context: Context, isNewTask: Boolean) {
        // The mall URL is built only after the login check passes.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        // The URL is assembled at call time from the current shop id and user fields, so it
        // reflects who is logged in and which shop is selected at that moment.
        this.routerToWebViewActivity(context, "积分商城",
            H5Config.getIntegralMallH5Url(
                ShopInfoManager.getShopId(),
                UserInfoManager.getUserId(),
                UserInfoManager.getUserAvatarUrl(),
                UserInfoManager.getNickname()
            ), isNewTask)
    }

    /**
     * 页面跳转-积分商城
     */
    fun routerToIntegralMall(context: Context) {
        this.routerToIntegralMall(context, false)
    }

    /**
     * 页面跳转-加盟我们
     */
    fun routerToAddToUs(context: Context, isNewTask: Boolean) {
        this.routerToWebViewActivity(context, "加盟", H5Config.JOININCOOPERATION, isNewTask)
    }

    /**
     * 页面跳转-加盟我们
     */
    fun routerToAddToUs(context: Context) {
        this.routerToAddToUs(context, false)
    }

    /**
     * 页面跳转-配送时间
     */
    fun routerToSendTime(context: Context, isNewTask: Boolean) {
        // The delivery-time page is not reachable from routerByConfig; callers invoke it directly.
        this.routerToWebViewActivity(context, "配送时间", H5Config.TRANSTIME, isNewTask)
    }

    /**
     * 页面跳转-配送时间
     */
    fun routerToSendTime(context: Context) {
        this.routerToSendTime(context, false)
    }

    /**
     * 页面跳转-调查问卷
     */
    fun routerToQuestionnaire(context: Context, isNewTask: Boolean) {
        // The questionnaire URL carries only the user id and is built after the login check.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        this.routerToWebViewActivity(context, "调查问卷",
            H5Config.getQuestionnaireH5Url(
                UserInfoManager.getUserId()
            ), isNewTask)
    }

    /**
     * 页面跳转-调查问卷
     */
    fun routerToQuestionnaire(context: Context) {
        this.routerToQuestionnaire(context, false)
    }

    /**
     * 页面跳转-帮助
     */
    fun routerToHelp(context: Context, isNewTask: Boolean) {
        this.routerToWebViewActivity(context, "帮助", H5Config.HELP, isNewTask)
    }

    /**
     * 页面跳转-帮助
     */
    fun routerToHelp(context: Context) {
        this.routerToHelp(context, false)
    }

    /**
     * 页面跳转-推荐专家
     */
    fun routerToRecommendPerson(context: Context, isNewTask: Boolean) {
        // The recommendation URL carries the current shop id and user id.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        this.routerToWebViewActivity(context, "推荐专家",
            H5Config.getRecommendH5Url(
                ShopInfoManager.getShopId(),
                UserInfoManager.getUserId()
            ), isNewTask)
    }

    /**
     * 页面跳转-推荐专家
     */
    fun routerToRecommendPerson(context: Context) {
        this.routerToRecommendPerson(context, false)
    }

    /**
     * 页面跳转-H5活动页
     */
    fun routerToH5Active(context: Context, activityId: String, isNewTask: Boolean) {
        // Login gate. A config link of type "activity" ends up here.
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        // The page title comes from the app_name string resource, not from the link.
        this.routerToWebViewActivity(context, context.getString(R.string.app_name),
            H5Config.getActivityH5Url(
                activityId, UserInfoManager.getUserId(), ShopInfoManager.getShopId()
            ), isNewTask)
    }

    /**
     * 页面跳转-H5活动页
     */
    fun routerToH5Active(context: Context, activityId: String) {
        this.routerToH5Active(context, activityId, false)
    }

    /**
     * 页面跳转-抽奖
     */
    fun routerToLottery(context: Context, isNewTask: Boolean) {
        if (!UserInfoManager.isLogin()) {
            routerToLoginActivity(context)
            return
        }
        // The lottery URL carries the user id and then the shop id, an order that differs from the
        // recommendation URL.
        this.routerToWebViewActivity(context, "抽奖",
            H5Config.getLotteryH5Url(
                UserInfoManager.getUserId(), ShopInfoManager.getShopId()
            ),
            isNewTask)
    }

    /**
     * 页面跳转-抽奖
     */
    fun routerToLottery(context: Context) {
        this.routerToLottery(context, false)
    }

    /**
     * 跳转微信小程序
     */
    fun routerToWeChatMiniProgram(context: Context, path: String) {
        // As with login, the mini program is opened through a listener passed to
        // PrivacyManager.checkAgree together with the path.
        PrivacyManager.checkAgree(context, RouterToWeChatMiniProgramListener(context, path))
    }

    /**
     * 跳转微信直播小程序
     */
    fun routerToWeChatLiveMiniProgram(context: Context) {
        // The live list is a fixed page path inside the mini program.
        this.routerToWeChatMiniProgram(context, "pages/live-list/index")
    }

    /**
     * 拨打客服电话弹框
     */
    fun showContactServiceDialog(context: Context) {
        // The confirm label is read once, when the dialog is built: "拨打" once consent is given and
        // "确定" before that.
        val confirmStr = if (PrivacyManager.isAgree()) {
            "拨打"
        } else {
            "确定"
        }
        // On confirm, consent is checked again at click time. ShowContactServiceDialogListener
        // runs, with the clicked view, only when the callback receives true, so a refusal leaves
        // the dialog's effect at nothing.
        CommonDialog.start(context, "联系客服", "拨打客服电话4000000000,\n将为您提供全方位的购买咨询,\n1对1的贴心服务", confirmStr, "取消", View.OnClickListener { view ->
            PrivacyManager.checkAgree(context) { if (it) ShowContactServiceDialogListener(context).onClick(view) }
        })
    }

    /**
     * 微信授权
     */
    fun startWeChatAuth(activity: BaseActivity, onAuthCompleteListener: OnAuthCompleteListener) {
        // WeChat authorization needs two approvals: the bottom-sheet confirm and then consent from
        // PrivacyManager.checkAgree. The auth listener runs only when both pass.
        CommonBottomSheetDialog.start(activity, "提示", "是否允许关联启动微信app，实现微信登录功能", "允许", "取消", View.OnClickListener { view ->
            PrivacyManager.checkAgree(activity) { if (it) StartWeChatAuthListener(activity, onAuthCompleteListener).onClick(view) }
        })
    }

    /**
     * 微信支付
     */
    fun startWeChatPay(context: Context, dataBean: WeChatPayBean) {
        // Payment passes its listener straight to the dialog with no checkAgree wrapper, unlike
        // authorization and scanning.
        CommonBottomSheetDialog.start(context, "提示", "是否允许关联启动微信app，实现微信支付功能", "允许", "取消", StartWeChatPayListener(dataBean))
    }

    /**
     * 分享视图
     */
    fun shareToWeChatMiniProgram(context: Context, view: View, path: String, title: String, description: String) {
        // The three share overloads differ only in the image source: a View, a Drawable, or an
        // image URL.
        CommonBottomSheetDialog.start(context, "提示", "是否允许关联启动微信app，实现微信分享功能", "允许", "取消", ShareToWeChatMiniProgramViewListener(view, path, title, description))
    }

    /**
     * 分享图片
     */
    fun shareToWeChatMiniProgram(context: Context, drawable: Drawable, path: String, title: String, description: String) {
        CommonBottomSheetDialog.start(context, "提示", "是否允许关联启动微信app，实现微信分享功能", "允许", "取消", ShareToWeChatMiniProgramDrawableListener(drawable, path, title, description))
    }

    /**
     * 分享网络图片
     */
    fun shareToWeChatMiniProgram(context: Context, imageUrl: String, path: String, title: String, description: String) {
        // The URL overload is the only one that passes context into its listener.
        CommonBottomSheetDialog.start(context, "提示", "是否允许关联启动微信app，实现微信分享功能", "允许", "取消", ShareToWeChatMiniProgramContextListener(context, imageUrl, path, title, description))
    }

    /**
     * 扫描
     */
    fun startScan(activity: Activity) {
        // Scanning follows the same confirm-then-consent pattern as WeChat authorization, with
        // StartScanListener run only when consent is given.
        CommonBottomSheetDialog.start(activity, "提示", "是否允许关联启动HMS Core app，实现扫码功能", "允许", "取消", View.OnClickListener { view ->
            PrivacyManager.checkAgree(activity) { if (it) StartScanListener(activity).onClick(view) }
        })
    }

    /**
     * 路由跳转订单详情
     */
    fun routerToOrder(activity: Activity, orderId: String, orderType: String) {
        // 未列出跳转的订单类型不做处理
        when (orderType) {
            // After a normal order is created, its detail opens with isFromPay true. It still
            // passes the login gate in routerToOrderDetailActivity.
            Constant.ORDER_TYPE_NORMAL_ORDER_CREATE -> routerToOrderDetailActivity(activity, orderId, true)
            Constant.ORDER_TYPE_NORMAL_ORDER_LIST -> {
            }
            Constant.ORDER_TYPE_NORMAL_ORDER_DETAIL -> {
            }
            // Creating and joining a group-buy order both open the group order detail with
            // isFromPay true.
            Constant.ORDER_TYPE_GROUP_BUY_ORDER_CREATE -> routerToGroupOrderDetailActivity(activity, orderId, true)
            Constant.ORDER_TYPE_GROUP_BUY_ORDER_JOIN -> routerToGroupOrderDetailActivity(activity, orderId, true)
            Constant.ORDER_TYPE_GROUP_BUY_ORDER_LIST -> {
            }
            Constant.ORDER_TYPE_GROUP_BUY_ORDER_DETAIL -> {
            }
            // A new cut-price order does not open a detail page. MainActivity switches to the
            // order tab with the cut-price list, and orderId is not used.
            Constant.ORDER_TYPE_CUT_PRICE_ORDER_CREATE -> routerToOrderCenterFragment(activity, Constant.ORDER_CENTER_TYPE_CUT_PRICE_ORDER)
            Constant.ORDER_TYPE_CUT_PRICE_ORDER_LIST -> {
            }
            Constant.ORDER_TYPE_CUT_PRICE_ORDER_DETAIL -> {
            }
            // Flash-sale and promotion orders reuse the normal order detail screen rather than
            // having screens of their own.
            Constant.ORDER_TYPE_FLASH_SALE_ORDER_CREATE -> routerToOrderDetailActivity(activity, orderId, true)
            Constant.ORDER_TYPE_FLASH_SALE_ORDER_LIST -> {
            }
            Constant.ORDER_TYPE_FLASH_SALE_ORDER_DETAIL -> {
            }
            Constant.ORDER_TYPE_PROMOTE_SALES_ORDER_CREATE -> routerToOrderDetailActivity(activity, orderId, true)
            Constant.ORDER_TYPE_PROMOTE_SALES_ORDER_LIST -> {
            }
            Constant.ORDER_TYPE_PROMOTE_SALES_ORDER_DETAIL -> {
            }
            // VIP and discount card creation are matched explicitly but, like the list and detail
            // types, do nothing. The when takes the first branch that matches, so if two constants
            // shared a value only the upper branch would run.
            Constant.ORDER_TYPE_VIP_ORDER_CREATE -> {
            }
            Constant.ORDER_TYPE_DISCOUNTS_CARD_ORDER_CREATE -> {
            }
        }
    }

}
