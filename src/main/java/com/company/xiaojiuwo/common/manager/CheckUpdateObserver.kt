/*
 * Shows a toast when the server's versionCode is above the installed one. Otherwise it stays
 * silent unless manual is true, which UpgradeManager sets before each request; then it reports up
 * to date or the failure message.
 */
package com.company.xiaojiuwo.common.manager

import androidx.lifecycle.Observer
import com.company.xiaojiuwo.App
import com.company.xiaojiuwo.ui.mine.entity.response.CheckUpdateEntity
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.utils.PackageUtils

/**
 * 检查更新：有新版本时提示
 */
object CheckUpdateObserver : Observer<BaseResponse<CheckUpdateEntity>> {
    /** 手动检查（设置页）：没有新版本也告知 */
    var manual = false

    override fun onChanged(value: BaseResponse<CheckUpdateEntity>) {
        // App.context must be set, or the !! throws; an equal versionCode counts as not newer.
        if (value.success() && value.data().versionCode > PackageUtils.getVersionCode(App.context!!)) {
            ToastUtils.showToast("发现新版本 ${value.data().versionName}")
        } else if (manual) {
            ToastUtils.showToast(if (value.success()) "已是最新版本" else value.message())
        }
    }
}
