/*
 * Wires a TitleBar's left button to a back action and its right button to sharing; the share calls
 * return the object so that calls can be chained.
 */
package com.ralrotec.common.manager

import android.app.Activity
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.ralrotec.base.widget.TitleBar

/**
 * 标题栏：返回与分享按钮
 */
object TitleBarManager {

    fun backListener(titleBar: TitleBar, listener: () -> Unit) {
        titleBar.setOnLeftClickListener(listener)
    }

    /** 右侧显示分享图标 */
    fun share(titleBar: TitleBar, drawable: Drawable?): TitleBarManager {
        titleBar.setRightImageDrawable(drawable)
        return this
    }

    /**
     * Uses the platform's built-in share icon.
     */
    fun share(activity: Activity, titleBar: TitleBar): TitleBarManager =
        share(titleBar, ContextCompat.getDrawable(activity, android.R.drawable.ic_menu_share))

    fun shareListener(titleBar: TitleBar, listener: () -> Unit) {
        titleBar.setOnRightClickListener(listener)
    }
}
