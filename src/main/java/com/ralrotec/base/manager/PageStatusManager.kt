/*
 * Puts an image-and-text empty view in the content view's place and hides the content.
 */
package com.ralrotec.base.manager

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 页面状态：用空页面替换内容区
 */
object PageStatusManager {

    fun showEmpty(activity: Activity, text: String, imageRes: Int, content: View) {
        // Without a ViewGroup parent there is nowhere to insert the empty view, so the call does
        // nothing.
        val parent = content.parent as? ViewGroup ?: return
        val empty = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(ImageView(activity).apply { setImageResource(imageRes) })
            addView(TextView(activity).apply { this.text = text })
        }
        // Inserting at content's index with its layout params gives the empty view content's slot;
        // GONE then removes content from layout.
        parent.addView(empty, parent.indexOfChild(content), content.layoutParams)
        content.visibility = View.GONE
    }
}
