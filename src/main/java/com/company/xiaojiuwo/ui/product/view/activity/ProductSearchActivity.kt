/*
 * Search entry screen: a typed term, or a tapped hot or history tag, routes to the search result
 * screen and closes this one. Loading hot and history terms and showing the record section only
 * happen after privacy agreement. History section visibility and its expand toggle follow the view
 * model's data. The shared isOpen flag links the toggle click, the layout listener and the
 * clear-history path, and clearing goes through a confirmation dialog.
 */
package com.company.xiaojiuwo.ui.product.view.activity

import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.PrivacyManager
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.ui.product.adapter.SearchHotAdapter
import com.company.xiaojiuwo.ui.product.entity.response.HotAndrHistorySearchEntity
import com.company.xiaojiuwo.ui.product.viewmodel.ProductViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import com.ralrotec.common.view.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_search.*

class ProductSearchActivity : BaseActivity() {
    // Created only on first use, which is either getSearchInfo or clearHistory.
    private val viewModel: ProductViewModel by lazy{
        ProductViewModel()
    }


    override fun init() {
        // Without agreement no search info is requested and the record container is hidden, but
        // typed search still works.
        if (PrivacyManager.isAgree()){
            getSearchInfo()
            val ll_record = findViewById<LinearLayout>(R.id.ll_record)
            ll_record.visibility = View.VISIBLE
        }else{
            val ll_record = findViewById<LinearLayout>(R.id.ll_record)
            ll_record.visibility = View.GONE
        }
    }

    override fun setContentView(): Int {
        return R.layout.activity_search
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }
        search.setOnClickListener {

            // Trimming makes whitespace-only input count as empty, so it shows the prompt toast
            // instead of routing.
            val content = et.text.toString().trim()
            if (content.isEmpty()) {
                ToastUtils.showToast("请输入搜索内容")
                return@setOnClickListener
            }
            RouterManager.routerToSearchResultActivity(this, content)
            // Finishing after routing removes this screen from the back stack.
            finish()
        }

        delete_history.setOnClickListener {

            showSearchHistoryDeleteDialog()
        }
    }

    private fun showSearchHistoryDeleteDialog() {
        CommonDialog.start(
            this, "提示",
            "确定删除历史记录吗?", "确定", "取消",
            View.OnClickListener {
                // Clearing runs only from the confirm button; cancel does nothing.
                clearHistory()
            }
        )
    }

    // True while the history list is expanded; reset by clearHistory.
    private var isOpen = false
    private fun getSearchInfo() {
        // loadingSuccess runs after every emission, even on failure or exception, so the content
        // area never stays in the loading state.
        loading(ll_content)
        viewModel.searchInfo().observe(this, Observer {
            try {
                // A failed or null response leaves the hot and history views in their layout
                // defaults.
                if (it != null && it.success()) {
                    setInfo(it.data())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            loadingSuccess(ll_content)
        })
    }

    private fun setInfo(data: HotAndrHistorySearchEntity) {
        val adapter = SearchHotAdapter(data.hotList)
        hot_search.adapter = adapter
        // The !! throws if the adapter has no item at the tapped position.
        hot_search.setOnTagClickListener { view, position, parent ->
            RouterManager.routerToSearchResultActivity(this, adapter.getItem(position)!!.seekContent)
            finish()
        }

        // With no history, the toggle click and layout listener are never set up.
        if (data.historyList.isEmpty()) {
            t2.visibility = View.GONE
            delete_history.visibility = View.GONE
            history_search.visibility = View.GONE
        }else{
            t2.visibility = View.VISIBLE
            delete_history.visibility = View.VISIBLE
            history_search.visibility = View.VISIBLE
            val adapter = SearchHotAdapter(data.historyList)
            history_search.adapter = adapter
            history_search.setOnTagClickListener { view, position, parent ->
                RouterManager.routerToSearchResultActivity(
                    this, adapter.getItem(position)!!.seekContent
                )
                finish()
            }
            ll_more.setOnClickListener {
                // The flag's old value is passed before flipping: the first tap calls
                // setLimit(false) and sets isOpen true, the next calls setLimit(true) and sets it
                // false.
                history_search.setLimit(isOpen)
                isOpen = !isOpen
                adapter.notifyDataChanged()
            }
            // The expand toggle is shown while expanded, or when the limited history overflows
            history_search.viewTreeObserver.addOnGlobalLayoutListener {
                // This runs on every layout pass, so the toggle tracks the list's current limit
                // and overflow state.
                val isOverflow = history_search.isOverFlow()
                val limit = history_search.isLimit()
                if (isOpen) {
                    ll_more.visibility = View.VISIBLE
                }else{
                    // Example: collapsed, limited and overflowing shows the toggle; collapsed with
                    // every tag fitting hides it.
                    if (limit && isOverflow){
                        ll_more.visibility = View.VISIBLE
                    }else{
                        ll_more.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun clearHistory() {
        // Uses the whole-page loading state, which finishLoading ends after any result.
        loading()
        viewModel.clearHistory().observe(this, {
            try {
                if (it != null && it.success()) {
                    // Resetting isOpen and the limit means the next history shown starts from the
                    // collapsed toggle state; the hot list is left as is.
                    isOpen = false
                    history_search.setLimit(false)
                    t2.visibility = View.GONE
                    delete_history.visibility = View.GONE
                    history_search.visibility = View.GONE
                    ll_more.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            finishLoading()
        })
    }
}
