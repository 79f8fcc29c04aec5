/*
 * Keeps the logged-in user's profile, real-name status and VIP statuses in DataSaveManager under
 * fixed string keys, and derives login and membership checks from them. A user counts as logged in
 * only when the stored userId is non-empty, so loginComplete writes the profile and logout empties
 * every field. Both also update customer service identity, the cart count and push binding.
 * versionLogout forces at most one logout per app version code.
 */
package com.company.xiaojiuwo.common.manager

import android.content.Context

import com.company.xiaojiuwo.ui.login.entity.response.UserEntity
import com.ralrotec.base.event.LocalEvent
import com.ralrotec.base.utils.PackageUtils
import com.ralrotec.base.view.activity.BaseActivity

import org.greenrobot.eventbus.EventBus

object UserInfoManager {

    /**
     * 用户信息保存
     */
    private fun saveUserInfo(userInfo: UserEntity) {
        saveUserId(userInfo.userId)
        // Falls back to mobile when nickname is null or empty, so the stored nickname is blank
        // only if mobile is blank too.
        saveNickname(
                if (userInfo.nickname.isNullOrEmpty()) {
                    userInfo.mobile
                } else {
                    userInfo.nickname
                }
        )
        savePhone(userInfo.mobile)
        saveAvatarUrl(userInfo.avatarUrl)
        saveUserCode(userInfo.userCode)
        saveRealNameStatus(userInfo.authState!!)
    }

    /**
     * 清除用户信息
     */
    private fun clearUserInfo() {
        // Fields are overwritten with empty strings rather than removed: isLogin then sees no
        // user, and the status checks compare against "1" or "2", so "" reads as not verified and
        // no VIP.
        saveUserId("")
        saveNickname("")
        savePhone("")
        saveAvatarUrl("")
        saveUserCode("")
        saveRealNameStatus("")
        // VIP statuses are cleared here even though saveUserInfo never writes them; they are set
        // through the public savers.
        saveYearVipStatus("")
        saveMonthVipStatus("")
    }

    /**
     * 是否登录
     */
    fun isLogin(): Boolean {
        // The login state rests on this key alone; the other stored fields do not affect it.
        return DataSaveManager.getString("userId")!!.isNotEmpty()
    }

    /**
     * 登录成功处理
     */
    fun loginComplete(activity: BaseActivity, userInfo: UserEntity) {
        // 用户信息保存
        saveUserInfo(userInfo)
        // 客服身份信息设置
        CustomerServiceManager.setUserInfo(userInfo.userId, userInfo.nickname, userInfo.mobile, userInfo.avatarUrl)
        // 获取购物车商品数量
        CommonRequestManager.getShoppingCarTotalCount(activity)
        // 获取会员信息
        CommonRequestManager.getVipInfo(activity)
        // 推送通道绑定
        EventBus.getDefault().postSticky(LocalEvent("event_push_device_bind"))
    }

    /**
     * 注销
     */
    fun logout() {
        // 清除用户信息
        clearUserInfo()
        // 发送购物车改变事件
        LiveDataManager.postShoppingCarCount("0")
        // 客服账户注销
        CustomerServiceManager.logout()
    }

    /**
     * 保存用户ID
     */
    private fun saveUserId(userId: String) {
        DataSaveManager.put("userId", userId)
    }

    /**
     * 获取用户ID
     */
    fun getUserId(): String {
        // If getString yields null, toString returns the text "null" rather than an empty string;
        // the other getters behave the same way.
        return DataSaveManager.getString("userId").toString()
    }

    /**
     * 保存用户昵称
     */
    private fun saveNickname(nickname: String) {
        DataSaveManager.put("username", nickname)
    }

    /**
     * 获取用户昵称
     */
    fun getNickname(): String {
        // An empty or missing nickname falls back to the stored phone number, so the result
        // matches getPhone in that case.
        return if (DataSaveManager.getString("username").isNullOrEmpty()) {
            getPhone()
        } else {
            DataSaveManager.getString("username").toString()
        }
    }

    /**
     * 保存手机号
     */
    private fun savePhone(phone: String) {
        DataSaveManager.put("USERMOBILE", phone)
    }

    /**
     * 获取手机号
     */
    fun getPhone(): String {
        return DataSaveManager.getString("USERMOBILE").toString()
    }

    /**
     * 保存用户头像
     */
    private fun saveAvatarUrl(avatarUrl: String) {
        DataSaveManager.put("useravatarurl", avatarUrl)
    }

    /**
     * 获取用户头像
     */
    fun getUserAvatarUrl(): String {
        return DataSaveManager.getString("useravatarurl").toString()
    }

    /**
     * 保存用户Code
     */
    private fun saveUserCode(userCode: String) {
        DataSaveManager.put("user_Code", userCode)
    }

    /**
     * 获取用户Code
     */
    fun getUserCode(): String {
        return DataSaveManager.getString("user_Code").toString()
    }

    /**
     * 保存实名认证状态
     */
    fun saveRealNameStatus(realNameStatus: String) {
        DataSaveManager.put("user_real_name_status", realNameStatus)
    }

    /**
     * 获取实名认证状态
     */
    fun getRealNameStatus(): String {
        return DataSaveManager.getString("user_real_name_status").toString()
    }

    /**
     * 是否实名验证
     */
    fun isRealName(): Boolean {
        // Only "1" counts as verified; any other value, including "" after logout, does not.
        return getRealNameStatus() == "1"
    }

    /**
     * 保存年费会员状态
     */
    fun saveYearVipStatus(vipStatus: String) {
        DataSaveManager.put("user_vip_status", vipStatus)
    }

    /**
     * 获取年费会员状态
     */
    fun getYearVipStatus(): String {
        return DataSaveManager.getString("user_vip_status").toString()
    }

    /**
     * 是否年费会员
     */
    fun isYearVip(): Boolean {
        // Status "1" means active and "2" expired (see isYearVipOutDate); any other value is
        // neither.
        return getYearVipStatus() == "1"
    }

    /**
     * 是否年费会员过期
     */
    fun isYearVipOutDate(): Boolean {
        return getYearVipStatus() == "2"
    }

    /**
     * 保存月费会员状态
     */
    fun saveMonthVipStatus(vipStatus: String) {
        DataSaveManager.put("user_month_vip_status", vipStatus)
    }

    /**
     * 获取月费会员状态
     */
    fun getMonthVipStatus(): String {
        return DataSaveManager.getString("user_month_vip_status").toString()
    }

    /**
     * 是否月费会员
     */
    fun isMonthVip(): Boolean {
        return getMonthVipStatus() == "1"
    }

    /**
     * 是否月费会员过期
     */
    fun isMonthVipOutDate(): Boolean {
        return getMonthVipStatus() == "2"
    }

    /**
     * 是否会员
     */
    fun isVip(): Boolean {
        // True if either membership is active ("1"); an expired ("2") membership does not count.
        return isYearVip() || isMonthVip()
    }

    /**
     * 是否享受会员价
     */
    fun isEnjoyVipPrice(): Boolean {
        // Both conditions are required: a VIP member whose current shop is not direct-sale does
        // not get the VIP price.
        return isVip() && ShopInfoManager.isDirectSaleShop()
    }

    /**
     * 获取登录来源
     */
    fun getLoginSource(source: String): String {
        // Only "home_invite_get_money_code" maps to "1"; every other source, including an empty
        // one, yields "".
        return when (source) {
            "home_invite_get_money_code" -> {
                "1"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * 是否允许被推荐
     */
    fun isRecommendEnable(): Boolean {
        // Defaults to true when never saved, so recommendation stays on until
        // saveRecommendEnable(false) is called.
        return DataSaveManager.getBoolean("user_recommend_enable", true)
    }

    /**
     * 保存允许被推荐
     */
    fun saveRecommendEnable(enable: Boolean) {
        DataSaveManager.put("user_recommend_enable", enable)
    }

    /**
     * 版本目标需要登出
     */
    fun versionLogout(context: Context, isLogout: Boolean) {
        // When isLogout is false, this version needs no forced logout, so nothing is read or
        // written.
        if (!isLogout) {
            return
        }
        val versionCode = PackageUtils.getVersionCode(context).toString()
        // The key is tied to the version code; for example, version 120 gives
        // "version_logout_120", so each new version can force one logout.
        val ver = "version_logout_${versionCode}"
        // A logged-out user is marked as done right away, so logging in later on the same version
        // does not trigger a logout.
        if (!isLogin()) {
            DataSaveManager.put(ver, true)
            return
        }
        // Once the flag is set for this version, later calls do nothing. Otherwise, push unbinding
        // is posted before logout clears the user data, and the flag is written last.
        if (!DataSaveManager.getBoolean(ver, false)) {
            // 推送通道解绑
            EventBus.getDefault().postSticky(LocalEvent("event_push_device_unbind"))
            // 注销
            logout()
            // 设置登出标记
            DataSaveManager.put(ver, true)
        }
    }

}
