/*
 * Sets the status bar color and icon tint through window and decor-view flags, and whether the
 * root content view leaves room for the bar.
 */
package com.ralrotec.base.manager

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

/**
 * 状态栏设置
 */
object StatusBarManager {

    /** 沉浸式：内容延伸到透明状态栏下 */
    fun setImmersionStatusBar(activity: Activity) {
        activity.window.statusBarColor = Color.TRANSPARENT
        // LAYOUT_FULLSCREEN lets content draw under the transparent bar; LAYOUT_STABLE keeps the
        // insets steady.
        activity.window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * 状态栏颜色与字体颜色；isFitsSystemWindows 内容是否让出状态栏，isAddFits 是否延伸到状态栏下
     */
    @JvmOverloads
    fun setStatusBar(
        activity: Activity, colorRes: Int, isUseBlackFontColor: Boolean,
        isFitsSystemWindows: Boolean = true, isAddFits: Boolean = false
    ) {
        val window = activity.window
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (isAddFits) flags = flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (isUseBlackFontColor) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // Assignment replaces all earlier flags, so flags from setImmersionStatusBar are dropped
        // unless isAddFits sets them again.
        window.decorView.systemUiVisibility = flags
        // Only the layout's root view changes; with no child present, nothing changes.
        activity.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)?.fitsSystemWindows = isFitsSystemWindows
    }
}
