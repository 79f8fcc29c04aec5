/*
 * Screen that shows the red packet rain layout and closes when the toolbar back button is pressed.
 */
package com.company.xiaojiuwo.ui.redpacketrain.view.activity

import com.company.xiaojiuwo.R
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_red_packet_rain.*

/**
 * 红包雨
 */
class RedPacketRainActivity : BaseActivity() {

    override fun setContentView(): Int = R.layout.activity_red_packet_rain

    override fun init() {}

    override fun setListener() {
        super.setListener()
        // The back handler only finishes this activity and sets no result.
        TitleBarManager.backListener(toolbar) { finish() }
    }
}
