/*
 * Inflates the layout id from setContentView(), then runs initStatusBar, init and setListener once
 * the view exists; loading calls go to the host only when it is a BaseActivity.
 */
package com.ralrotec.base.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralrotec.base.view.activity.BaseActivity

/**
 * Fragment 基类，与 BaseActivity 同样的结构
 */
abstract class BaseFragment : Fragment() {

    /**
     * attachToRoot is false because the fragment manager attaches the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setContentView(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initStatusBar()
        init()
        setListener()
    }

    abstract fun setContentView(): Int

    abstract fun init()

    open fun setListener() {}

    open fun initStatusBar() {}

    fun loading(cancelable: Boolean) {
        (activity as? BaseActivity)?.loading(cancelable)
    }

    fun finishLoading() {
        (activity as? BaseActivity)?.finishLoading()
    }
}
