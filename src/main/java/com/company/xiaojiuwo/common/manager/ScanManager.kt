/*
 * Launches the HMS scan kit scanner from an activity, with error checking enabled. Request code 1
 * lets the activity match the scan result in onActivityResult.
 */
package com.company.xiaojiuwo.common.manager

import android.app.Activity

import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

/**
 * 扫码管理类
 */
object ScanManager {

    /**
     * 开始扫码
     */
    fun startScan(activity: Activity) {
        ScanUtil.startScan(activity,
                1,
                HmsScanAnalyzerOptions.Creator()
                        .setHmsScanTypes(8191)
                        .setErrorCheck(true)
                        .create())
    }

}
