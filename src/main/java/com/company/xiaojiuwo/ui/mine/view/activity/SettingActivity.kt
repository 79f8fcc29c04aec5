/*
 * Settings screen that shows the version and cache size, toggles the recommendation flag and
 * offers the address list, an upgrade check, account deletion and logout. init fills the views
 * from PackageUtils, CacheUtils and UserInfoManager and hides the three account rows when no user
 * is logged in. setListener wires each row to its action. Logout first shows a confirm dialog,
 * then clears the user through UserInfoManager and closes the screen.
 */
package com.company.xiaojiuwo.ui.mine.view.activity

import android.content.Intent
import android.view.View
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.common.manager.UpgradeManager
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.ui.address.view.activity.AddressListActivity
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.utils.CacheUtils
import com.ralrotec.base.utils.PackageUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import com.ralrotec.common.view.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseActivity() {

    override fun setContentView(): Int {
        return R.layout.activity_setting
    }

    override fun init() {
        //版本号
        tv_version_name.text = "v${PackageUtils.getVersionName(this)}"
        //缓存
        tv_cache_size.text = CacheUtils.getTotalCacheSize(this)
        //推荐
        switch_recommend.isChecked = UserInfoManager.isRecommendEnable()
        // Login state is read only once here, so the rows keep this visibility until the activity
        // is recreated.
        if (UserInfoManager.isLogin()) {
            rl_address.visibility = View.VISIBLE
            rl_account_destroy.visibility = View.VISIBLE
            rl_logout.visibility = View.VISIBLE
        } else {
            rl_address.visibility = View.GONE
            rl_account_destroy.visibility = View.GONE
            rl_logout.visibility = View.GONE
        }
    }

    override fun setListener() {
        TitleBarManager.backListener(toolbar) {
            finish()
        }
        rl_address.setOnClickListener {
            // Checks login again when tapped and sends guests to the login screen instead of the
            // address list.
            if (!UserInfoManager.isLogin()) {
                RouterManager.routerToLoginActivity(this)
                return@setOnClickListener
            }
            startActivity(Intent(this, AddressListActivity::class.java))
        }
        // Saves on every change, so the stored flag always follows the switch and needs no
        // separate save step.
        switch_recommend.setOnCheckedChangeListener { buttonView, isChecked ->
            UserInfoManager.saveRecommendEnable(isChecked)
        }

        rl_clear_cache.setOnClickListener {
            clearCache()
        }
        //检查更新
        rl_version.setOnClickListener {
            UpgradeManager.checkUpgrade(this)
        }
        rl_account_destroy.setOnClickListener {
            startActivity(Intent(this,AccountDestroyActivity::class.java))
        }
        rl_logout.setOnClickListener {
            showLogoutDialog()
        }

    }

    private fun clearCache() {
        loading()
        // Both outcomes show the same toast and reset the label to "0M". When clearAllCache
        // returns false, the result is shown 500 ms later through the row's postDelayed instead of
        // at once.
        if (CacheUtils.clearAllCache(this)) {
            ToastUtils.showToast("清理完成")
            tv_cache_size.text = "0M"
            finishLoading()
            return
        }
        rl_clear_cache.postDelayed({
            ToastUtils.showToast("清理完成")
            tv_cache_size.text = "0M"
            finishLoading()
        }, 500L)
    }

    /**
     * 退出登录dialog
     */
    private fun showLogoutDialog() {
        CommonDialog.start(this, "退出登录？", "确定", "取消", View.OnClickListener { logout() })
    }

    /**
     * 退出登录
     */
    private fun logout() {
        UserInfoManager.logout()
        finish()
    }
}
