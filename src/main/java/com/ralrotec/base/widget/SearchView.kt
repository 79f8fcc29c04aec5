/*
 * A compound view that inflates search_view into itself and applies two optional XML attributes.
 * searchText becomes the hint of tv_search_title and bg becomes the background of root_view.
 * setText later writes the shown text, not the hint.
 */
package com.ralrotec.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralrotec.base.R

class SearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.search_view, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.searchview)
        typedArray?.let {
            // An absent attribute reads as null, so the layout's own hint and background stay as
            // they are.
            it.getString(R.styleable.searchview_searchText)?.let { text ->
                findViewById<TextView>(R.id.tv_search_title).hint = text
            }
            it.getDrawable(R.styleable.searchview_bg)?.let { drawable ->
                findViewById<RelativeLayout>(R.id.root_view).background = drawable

            }


        }
        // The TypedArray must be recycled once and not read after this line.
        typedArray.recycle()
    }

    /**
     * Sets text rather than hint, so the hint from searchText is hidden while this text is
     * non-empty.
     */
    fun setText(text: String) {
        findViewById<TextView>(R.id.tv_search_title).text = text
    }
}
