/*
 * Feedback form. The confirm button rejects empty input, then sends the text and closes the screen
 * on success.
 */
package com.company.xiaojiuwo.ui.mine.view.activity

import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.mine.viewmodel.MineViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_feedback.*

/**
 * 意见反馈
 */
class FeedbackActivity : BaseActivity() {
    // Created on the first submit.
    private val viewModel by lazy { MineViewModel() }

    override fun setContentView(): Int = R.layout.activity_feedback

    override fun init() {}

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
        tv_confirm.setOnClickListener {
            // Trimming means input made only of whitespace counts as empty.
            val content = et_feedback.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showToast("请输入反馈内容")
                return@setOnClickListener
            }
            loading(false)
            // Each valid tap sends its own request; on success the screen closes.
            viewModel.feedback(content).observe(this, Observer {
                finishLoading()
                if (it != null && it.success()) {
                    ToastUtils.showToast("感谢您的反馈")
                    finish()
                } else {
                    // A failure without a message shows no toast, and the screen stays open.
                    it?.message()?.let { message -> ToastUtils.showToast(message) }
                }
            })
        }
    }
}
