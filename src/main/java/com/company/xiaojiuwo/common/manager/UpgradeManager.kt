/*
 * init does nothing. checkUpgrade sets CheckUpdateObserver.manual before the request, so the
 * observer reads it when the reply arrives; the activity must be a BaseActivity, or the cast
 * throws.
 */
package com.company.xiaojiuwo.common.manager

import android.app.Activity
import android.app.Application
import com.company.xiaojiuwo.ui.mine.view.activity.SettingActivity
import com.ralrotec.base.view.activity.BaseActivity

/**
 * 版本更新：向服务端查询本渠道的最新版本，由 CheckUpdateObserver 提示；设置页的手动检查在已是最新版本时也告知
 */
object UpgradeManager {
    fun init(application: Application) {}

    fun checkUpgrade(activity: Activity) {
        CheckUpdateObserver.manual = activity is SettingActivity
        CommonRequestManager.checkUpdate(activity as BaseActivity)
    }
}
