/*
 * Click listener that starts the HMS scanner from the given activity on every click.
 */
package com.company.xiaojiuwo.common.manager

import android.app.Activity
import android.view.View

class StartScanListener(private val activity: Activity) : View.OnClickListener {

    override fun onClick(view: View) {
        ScanManager.startScan(activity)
    }

}
