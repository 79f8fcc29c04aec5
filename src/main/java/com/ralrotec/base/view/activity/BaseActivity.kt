/*
 * onCreate runs resetTheme, inflates the layout id from setContentView(), sets the status bar,
 * then calls init and setListener in that order. Also manages a single spinner dialog and, for
 * each content view, a status view inserted beside it for loading and failure states.
 */
package com.ralrotec.base.view.activity

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ralrotec.base.R
import com.ralrotec.base.manager.StatusBarManager

/**
 * 页面基类：setContentView() 给出布局，init() 初始化，setListener() 设置监听
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Only one dialog exists at a time; finishLoading sets this to null, so the next loading()
     * builds a new dialog.
     */
    private var loadingDialog: Dialog? = null

    /** 内容区 → 其状态视图 */
    private val pageStatusViews = HashMap<View, LinearLayout>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout is set, since window features must be requested before content
        // exists.
        resetTheme()
        setContentView(setContentView())
        initStatusBar()
        init()
        setListener()
    }

    /** 在设置布局之前调整窗口主题 */
    open fun resetTheme() {}

    abstract fun setContentView(): Int

    abstract fun init()

    open fun setListener() {}

    open fun initStatusBar() {
        // By default the bar is white with dark icons and content is fitted below it; override to
        // change this.
        StatusBarManager.setStatusBar(this, R.color.white, true)
    }

    /** 显示加载框（可取消） */
    fun loading() = loading(true)

    /** 显示加载框 */
    fun loading(cancelable: Boolean) {
        // Skips when a dialog is already showing or the activity is finishing.
        if (loadingDialog?.isShowing == true || isFinishing) return
        loadingDialog = Dialog(this).apply {
            setContentView(ProgressBar(this@BaseActivity))
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            setCancelable(cancelable)
            show()
        }
    }

    /** 关闭加载框 */
    fun finishLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    /** 内容区显示加载状态 */
    fun loading(content: View) {
        pageStatus(content, null)
    }

    /** 加载成功，显示内容区 */
    fun loadingSuccess(content: View) {
        // Removes and detaches the status view, so a later loading(content) builds a fresh one.
        pageStatusViews.remove(content)?.let { (it.parent as? ViewGroup)?.removeView(it) }
        content.visibility = View.VISIBLE
    }

    /** 加载失败，内容区显示失败信息 */
    @JvmOverloads
    fun loadingFail(content: View, message: String? = null) {
        pageStatus(content, if (message.isNullOrEmpty()) "加载失败" else message)
    }

    /** message 为空时显示加载中 */
    private fun pageStatus(content: View, message: String?) {
        val parent = content.parent as? ViewGroup ?: return
        // Created once per content view and reused; it is inserted at content's index with its
        // layout params.
        val status = pageStatusViews[content] ?: LinearLayout(this).also {
            it.orientation = LinearLayout.VERTICAL
            it.gravity = Gravity.CENTER
            it.addView(ProgressBar(this))
            it.addView(TextView(this))
            parent.addView(it, parent.indexOfChild(content), content.layoutParams)
            pageStatusViews[content] = it
        }
        // A null message means loading: the spinner shows with loading text; otherwise the spinner
        // hides and the message shows.
        status.getChildAt(0).visibility = if (message == null) View.VISIBLE else View.GONE
        (status.getChildAt(1) as TextView).text = message ?: "加载中..."
        content.visibility = View.INVISIBLE
    }

    override fun onDestroy() {
        // Dismisses the dialog before the window goes away.
        finishLoading()
        super.onDestroy()
    }
}
