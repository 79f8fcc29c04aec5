/*
 * Shows the user's saved delivery addresses and, when started with isSelect true, returns the
 * tapped address as the activity result. The list is fetched in onResume, so it reloads on first
 * display and again after returning from AddAddressActivity. Row buttons dispatch on the clicked
 * view id. Set-default and delete go through the view model and, on a successful response, reload
 * the list via afterChange. Edit opens AddAddressActivity with the row's addressId.
 */
package com.company.xiaojiuwo.ui.address.view.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.address.adapter.AddressListAdapter
import com.company.xiaojiuwo.ui.address.entity.request.AddressInfoBean
import com.company.xiaojiuwo.ui.address.entity.request.AddressListBean
import com.company.xiaojiuwo.ui.address.viewmodel.AddressViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.ralrotec.base.manager.RecyclerViewStatusManager
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.common.manager.TitleBarManager
import com.ralrotec.common.view.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_address_list.*

/**
 * 收货地址列表；isSelect 为 true 时点击地址即带 selectedAddress 返回
 */
class AddressListActivity : BaseActivity() {
    // Built directly on first use. Each view model call returns its own LiveData, observed with
    // this activity as owner.
    private val viewModel by lazy { AddressViewModel() }
    private val adapter by lazy { AddressListAdapter() }

    override fun setContentView(): Int = R.layout.activity_address_list

    override fun init() {
        rc_address.layoutManager = LinearLayoutManager(this)
        rc_address.adapter = adapter
    }

    // 新增或编辑返回后刷新
    override fun onResume() {
        super.onResume()
        getAddressList()
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) { finish() }
        tv_add_address.setOnClickListener { startActivity(Intent(this, AddAddressActivity::class.java)) }
        // Acts only in selection mode. Otherwise a row tap does nothing and only the row buttons
        // react. putExtra with the list item requires its type to be Serializable or Parcelable.
        adapter.setOnItemClickListener { _, _, position ->
            if (intent.getBooleanExtra("isSelect", false)) {
                setResult(Activity.RESULT_OK, Intent().putExtra("selectedAddress", adapter.data[position]))
                finish()
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = AddressInfoBean(adapter.data[position].addressId)
            when (view.id) {
                // Each click observes a fresh LiveData, so repeated taps each trigger their own
                // reload.
                R.id.ll_default -> viewModel.setDefaultAddress(bean).observe(this) { afterChange(it) }
                R.id.ll_edit -> startActivity(Intent(this, AddAddressActivity::class.java).putExtra("addressId", bean.addressId))
                // Deletion runs only from the listener handed to CommonDialog, not directly from
                // the tap.
                R.id.ll_delete -> CommonDialog.start(this, "提示", "确定删除该地址吗?", "确定", "取消", View.OnClickListener {
                    viewModel.deleteAddress(bean).observe(this) { afterChange(it) }
                })
            }
        }
    }

    // On success it reloads the whole list from the server rather than editing adapter rows
    // locally. On failure it toasts the server message if there is one. A null response does
    // nothing.
    private fun afterChange(response: BaseResponse<Any>?) {
        if (response != null && response.success()) getAddressList() else response?.message()?.let { ToastUtils.showToast(it) }
    }

    // Replaces the rows only on success. The empty check runs after any response, so a failed
    // first load shows the empty state while a failed reload keeps the old rows.
    private fun getAddressList() {
        viewModel.addressList(AddressListBean()).observe(this) {
            if (it != null && it.success()) adapter.setNewData(it.data().addressList)
            if (adapter.data.isEmpty()) RecyclerViewStatusManager.showEmpty(this, adapter, "暂无收货地址")
        }
    }
}
