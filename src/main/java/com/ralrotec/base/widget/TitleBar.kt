/*
 * A compound view that inflates view_title_bar and reads the toolbar attributes once, during
 * construction. Those attributes set the title text, size and colour, the left icon, the
 * background, and whether the back icon and bottom divider are visible. Clicks on the left and
 * right icons go to two nullable lambdas. Each lambda is read at click time, so it can be set or
 * replaced at any point. The public setters change the title, colours and icons after inflation.
 */
package com.ralrotec.base.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralrotec.base.R

class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Null means a click on the icon does nothing; setOnLeftClickListener writes the same field.
     */
    var leftClickListener: (() -> Unit)? = null
    var rightClickListener: (() -> Unit)? = null

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.toolbar)
        typedArray?.run {
            getString(R.styleable.toolbar_toolbarTitle)?.let {
                findViewById<TextView>(R.id.toolbar_title).text = it
            }
            getDrawable(R.styleable.toolbar_toolbarIcon)?.let {
                findViewById<ImageView>(R.id.iv_left).setImageDrawable(it)
            }
            getDrawable(R.styleable.toolbar_toolbarBg)?.let {
                findViewById<RelativeLayout>(R.id.root_view).background = it
            }
            // The attribute comes back in pixels; with no toolbarTextSize the title gets 14sp.
            getDimension(R.styleable.toolbar_toolbarTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14F, resources.displayMetrics)).let {
                // The size is passed as PX because it is already converted. For example, 14sp at a
                // scaledDensity of 2.0 is 28px and is applied as 28px, not scaled again.
                findViewById<TextView>(R.id.toolbar_title).setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
            getColor(R.styleable.toolbar_toolbarTextColor, context.resources.getColor(R.color.color_333333)).let {
                findViewById<TextView>(R.id.toolbar_title).setTextColor(it)
            }

            // Defaults to true, so the back icon is hidden only when toolbarShowBack is explicitly
            // false.
            getBoolean(R.styleable.toolbar_toolbarShowBack, true).let {
                findViewById<ImageView>(R.id.iv_left).visibility = if (it) View.VISIBLE else View.GONE
            }
            // Also defaults to true, so the divider shows unless the attribute turns it off.
            getBoolean(R.styleable.toolbar_show_bottom_divider, true).let {
                findViewById<View>(R.id.view_bottom_divider).visibility = if (it) View.VISIBLE else View.GONE
            }

        }
        // Recycled only after every attribute above is read; the TypedArray is unusable
        // afterwards.
        typedArray.recycle()
        // The click handlers are installed regardless of the attributes. A hidden icon gets no
        // clicks, but once setLeftImageDrawable makes it visible the handler works.
        findViewById<ImageView>(R.id.iv_left).setOnClickListener {
            leftClickListener?.invoke()
        }
        findViewById<ImageView>(R.id.iv_right).setOnClickListener {
            rightClickListener?.invoke()
        }
    }

    /**
     * Passing null removes the background, including one set from toolbarBg.
     */
    fun setTitleBarBackground(backgroundColor: Drawable?) {
        findViewById<RelativeLayout>(R.id.root_view).background = backgroundColor
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_title).text = title
    }

    fun setTitleColour(color: Int) {
        findViewById<TextView>(R.id.toolbar_title).setTextColor(color)
    }

    /**
     * Always makes the left icon visible, overriding toolbarShowBack=false, even when drawable is null.
     */
    fun setLeftImageDrawable(drawable: Drawable?) {
        findViewById<ImageView>(R.id.iv_left).setImageDrawable(drawable)
        findViewById<ImageView>(R.id.iv_left).visibility = VISIBLE
    }

    /**
     * Always makes the right icon visible, even when drawable is null.
     */
    fun setRightImageDrawable(drawable: Drawable?) {
        findViewById<ImageView>(R.id.iv_right).setImageDrawable(drawable)
        findViewById<ImageView>(R.id.iv_right).visibility = VISIBLE
    }

    fun setOnLeftClickListener(listener: (() -> Unit)) {
        leftClickListener = listener
    }

    /**
     * Same as assigning rightClickListener; the right icon still needs setRightImageDrawable to
     * become visible.
     */
    fun setOnRightClickListener(listener: (() -> Unit)) {
        rightClickListener = listener
    }

}
