/*
 * Shows a form that either creates a new shipping address or edits an existing one, depending on
 * whether an addressId extra was passed. init seeds the screen. A one-shot location request fills
 * the picker's starting province, city and district, and the phone field is prefilled from the
 * user's info. In edit mode the stored address is also loaded into the fields. The province, city
 * and district that get submitted come from the commit fields, which only the city picker or the
 * loaded address set. The address text field is only checked for being non-empty. On submit, four
 * fields are validated, the selected tag position is turned into a classification code, and one
 * addAddress call serves both add and edit.
 */
package com.company.xiaojiuwo.ui.address.view.activity

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.LocationManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.entity.LocationBean
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.listener.OnLocationCompleteListener
import com.company.xiaojiuwo.ui.address.adapter.AddressTagAdapter
import com.company.xiaojiuwo.ui.address.entity.request.AddAddressBean
import com.company.xiaojiuwo.ui.address.entity.request.AddressInfoBean
import com.company.xiaojiuwo.ui.address.entity.response.EditAddressEntity
import com.company.xiaojiuwo.ui.address.viewmodel.AddressViewModel
import com.company.xiaojiuwo.utils.ToastUtils
import com.lljjcoder.citypickerview.widget.CityPicker
import com.ralrotec.base.network.response.BaseResponseEntity
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.flow.FlowLayout
import com.ralrotec.base.widget.flow.TagFlowLayout
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity : BaseActivity() {

    // Each view-model call returns a LiveData that is observed with this activity as lifecycle
    // owner.
    private val viewModel by lazy {
        AddressViewModel()
    }

    // Lazy, so the adapter is built on first use in init, after tagData below has been
    // initialised. Tag positions in this adapter index directly into tagData.
    private val addressTagAdapter by lazy {
        AddressTagAdapter(tagData)
    }

    //地址标签
    private var tagData = arrayOf(
            Pair("家", 1),
            Pair("父母家", 2),
            Pair("朋友家", 3),
            Pair("公司", 4),
            Pair("学校", 5),
            Pair("其他", 6)
    )

    //性别
    private var gender = 1

    //地址id
    private var addressId = ""

    // Starting selection for the city picker, written asynchronously by the location request. If
    // the picker is opened before the location arrives, or the request fails, these are still
    // empty.
    private var defaultProvince = ""
    private var defaultCity = ""
    private var defaultDistrict = ""
    // Values actually sent on submit. They are set by a picker selection or by a loaded existing
    // address.
    private var commitProvince = ""
    private var commitCity = ""
    private var commitDistrict = ""


    override fun init() {
        // An empty id means add mode; a non-empty one switches to edit mode.
        this.addressId = intent.getStringExtra("addressId") ?: ""
        tag.adapter = addressTagAdapter
        initPositionForPicker()
        // In edit mode this prefilled phone is overwritten once the stored address arrives.
        this.et_phone.setText(UserInfoManager.getPhone())
        if (!TextUtils.isEmpty(addressId)) {
            getAddressInfo()
        }
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(this.toolbar) {
            this.finish()
        }
        this.et_address.setOnClickListener {
            showCityPicker()
        }
        this.tag.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?) {
                // Stores the chosen position, which submission later reads back, then redraws the
                // tags so the highlight moves.
                addressTagAdapter.setCurrentPosition(position)
                addressTagAdapter.notifyDataChanged()
            }

        })
        this.rg.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
                // rb1 maps to gender 1 and rb2 to gender 2. Any other id leaves gender unchanged.
                if (checkedId == R.id.rb1) {
                    gender = 1
                } else if (checkedId == R.id.rb2) {
                    gender = 2
                }
            }

        })
        this.tv_add_address.setOnClickListener {
            val name = et_receive_name.text.toString().trim()
            val phone = et_phone.text.toString().trim()
            // This text is only checked for being empty. The submitted region parts come from the
            // commit fields instead.
            val province = et_address.text.toString().trim()
            val address = et_detail_address.text.toString().trim()

            if (name.isEmpty()) {
                ToastUtils.showToast("请输入收货人姓名")
                return@setOnClickListener
            }
            if (phone.isEmpty()) {
                ToastUtils.showToast("请输入电话")
                return@setOnClickListener

            }
            if (province.isEmpty()) {
                ToastUtils.showToast("请输入地址")
                return@setOnClickListener
            }
            if (address.isEmpty()) {
                ToastUtils.showToast("请输入详细地址")
                return@setOnClickListener
            }
            // For example, position 3 gives tagData[3] = ("公司", 4), so classify is 4.
            val classify = tagData[addressTagAdapter.getCurrentPosition()].second
            addAddress(name, gender, phone, commitProvince, commitCity, commitDistrict, address, classify, this.addressId)
        }
    }


    /**
     * 为定位框初始化位置
     */
    private fun initPositionForPicker() {
        // Only a successful fix overwrites the defaults. On failure they keep their previous
        // values.
        LocationManager.startRequestSingleLocation(this, object : OnLocationCompleteListener {
            override fun onLocationComplete(success: Boolean, location: LocationBean) {
                if (success) {
                    defaultProvince = location.province
                    defaultCity = location.city
                    defaultDistrict = location.district
                }
            }
        })
    }

    /**
     * 选择省市区的组件
     */
    private fun showCityPicker() {
        // A fresh picker is built on each tap, so it starts from whatever the default fields hold
        // at that moment.
        val cityPicker = initCityPicker()
        cityPicker.show();
        cityPicker.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener() {
            override fun onSelected(vararg citySelected: String?) {
                // The selection arrives as province, city and district at indexes 0, 1 and 2.
                commitProvince = citySelected[0].toString()
                commitCity = citySelected[1].toString()
                commitDistrict = citySelected[2].toString()
                this@AddAddressActivity.et_address.setText("$commitProvince $commitCity $commitDistrict")
            }

            override fun onCancel() {

            }
        })
    }

    private fun initCityPicker(): CityPicker {

        // 0x80000000 is an ARGB colour, black at half alpha, used as the popup backdrop. The three
        // wheels are cyclic, and the district wheel stays visible.
        return CityPicker.Builder(this)
                .textSize(20)
                .title("选择地址")
                .backgroundPop(0x80000000.toInt())
                .titleTextColor("#000000")
                .textColor(Color.parseColor("#0085f6"))
                .province(defaultProvince)
                .city(defaultCity)
                .district(defaultDistrict)
                .provinceCyclic(true)
                .cityCyclic(true)
                .districtCyclic(true)
                .onlyShowProvinceAndCity(false)
                .build()
    }

    /**
     * 获取地址详情
     */
    private fun getAddressInfo() {
        // The content area shows a loading state until the response observer runs.
        loading(this.ll_content)
        viewModel.getAddressInfo(AddressInfoBean(addressId))
                .observe(this, Observer<BaseResponseEntity<EditAddressEntity>> {
                    try {
                        // Fields are filled only on a successful response. Any exception while
                        // filling them is caught and printed.
                        if (it != null && it.success()) {
                            setAddressInfo(it.data())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs after success, failure or exception alike, so the form is always
                    // revealed. On failure the fields keep their prefilled values.
                    loadingSuccess(this.ll_content)
                })
    }

    /**
     * 反显地址详情
     */
    private fun setAddressInfo(data: EditAddressEntity) {
        this.et_receive_name.setText(data.name)
        this.et_phone.setText(data.phoneNum)
        this.et_address.setText(data.address)
        this.et_detail_address.setText(data.detailAddress)

        // Restores the separate region parts, so saving without reopening the picker still sends
        // them.
        commitProvince = data.province
        commitCity = data.city
        commitDistrict = data.district

        gender = data.sex;
        // Any sex other than 1 checks rb2. Checking a button also fires the group listener, which
        // stores the matching gender again.
        if (gender == 1) {
            this.rb1.isChecked = true
        } else {
            this.rb2.isChecked = true
        }

        // If no code matches the stored classification, the adapter keeps its current position.
        tagData.forEachIndexed { index, pair ->
            if (pair.second == data.addressClassify) {
                addressTagAdapter.setCurrentPosition(index)
                addressTagAdapter.notifyDataChanged()
            }
        }
    }


    /**
     * 添加地址
     */
    private fun addAddress(name: String, sex: Int, phoneNum: String, province: String, city: String, district: String, detailAddress: String, addressClassify: Int, addressId: String) {
        loading()
        val addAddressBean = AddAddressBean(name = name, sex = sex, phoneNum = phoneNum, province = province, city = city, district = district, detailAddress = detailAddress, addressClassify = addressClassify)
        // The id is attached only when editing, so its presence tells an update apart from a new
        // address.
        if (!TextUtils.isEmpty(addressId)) {
            addAddressBean.addressId = addressId
        }
        viewModel.addAddress(addAddressBean)
                .observe(this, Observer {
                    try {
                        if (it != null && it.success()) {
                            // The success toast wording depends on whether an id was passed, and
                            // the screen closes only on success.
                            ToastUtils.showToast(if (addressId.isEmpty()) "添加地址成功" else "修改地址成功")
                            this.finish()
                        } else {
                            // On failure the server's message is shown if there is one, and the
                            // form stays open.
                            it?.message()?.let { message ->
                                ToastUtils.showToast(message)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Runs on every outcome, including after finish on success.
                    finishLoading()
                })
    }


    override fun setContentView(): Int {
        return R.layout.activity_add_address
    }
}
