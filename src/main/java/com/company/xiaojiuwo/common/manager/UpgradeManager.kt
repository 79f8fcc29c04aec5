package com.company.xiaojiuwo.common.manager

import android.app.Activity
import android.app.Application

/**
 * 版本更新：没有更新服务，不做检查
 */
object UpgradeManager {
    fun init(application: Application) {}

    fun checkUpgrade(activity: Activity) {}
}
