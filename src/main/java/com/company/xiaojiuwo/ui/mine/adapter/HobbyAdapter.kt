/*
 * Tag adapter for hobbies; it inflates one TextView per hobby string, and the text colour follows
 * the view's selected state.
 */
package com.company.xiaojiuwo.ui.mine.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.company.xiaojiuwo.R
import com.ralrotec.base.widget.flow.FlowLayout
import com.ralrotec.base.widget.flow.TagAdapter

/**
 * 兴趣爱好标签（多选），选中的标签用主题色显示
 */
class HobbyAdapter : TagAdapter<String>() {

    /**
     * Called from Java as setHobbies; it replaces the base class's data with the given list.
     */
    @JvmName("setHobbies")
    fun setData(list: List<String>) {
        data = list
    }

    override fun getView(parent: FlowLayout, position: Int, t: String): View {
        // The cast requires item_hobby to have a TextView as its root.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hobby, parent, false) as TextView
        view.text = t
        // Selected tags use app_theme and all others use color_333333. The empty state array
        // matches any state, so it must stay last.
        view.setTextColor(ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(ContextCompat.getColor(parent.context, R.color.app_theme), ContextCompat.getColor(parent.context, R.color.color_333333))))
        return view
    }
}
