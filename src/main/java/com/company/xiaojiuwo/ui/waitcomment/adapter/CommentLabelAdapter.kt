/*
 * Draws each comment label as a TextView in a FlowLayout, with its colours taken from the entity's
 * isSelected flag.
 */
package com.company.xiaojiuwo.ui.waitcomment.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.waitcomment.entity.response.CommentLabelEntity
import com.ralrotec.base.widget.flow.FlowLayout
import com.ralrotec.base.widget.flow.TagAdapter

/**
 * 评价标签：选中的标签为主题色
 */
class CommentLabelAdapter(list: ArrayList<CommentLabelEntity>) : TagAdapter<CommentLabelEntity>(list) {
    override fun getView(parent: FlowLayout, position: Int, t: CommentLabelEntity): View {
        // The layout's root must be a TextView or this cast throws; a new view is inflated on
        // every call.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_label, parent, false) as TextView
        view.text = t.label
        // Selected labels get white text on the app_theme background, and the others get gray text
        // on a transparent one. This adapter only reads the flag, so a change shows once the views
        // are built again.
        view.setTextColor(ContextCompat.getColor(parent.context, if (t.isSelected) R.color.white else R.color.color_666666))
        view.setBackgroundColor(ContextCompat.getColor(parent.context, if (t.isSelected) R.color.app_theme else android.R.color.transparent))
        return view
    }
}
