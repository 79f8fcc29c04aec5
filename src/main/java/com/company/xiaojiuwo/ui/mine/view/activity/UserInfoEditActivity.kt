/*
 * Lets the signed-in user edit their profile: gender, birthday, region, email, signature and hobby
 * tags. On init the content shows a loading state and fetches the hobby catalogue. Only after the
 * catalogue succeeds does it fetch the saved user info, so saved hobbies can be matched to
 * catalogue positions. Listeners and pickers keep the edited values in the activity's own vars.
 * The confirm button sends them through the view model and closes the screen on success.
 */
package com.company.xiaojiuwo.ui.mine.view.activity

import android.app.DatePickerDialog
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.UserInfoManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.LocationManager
import com.company.xiaojiuwo.common.manager.platform.tencentmap.location.listener.OnLocationCompleteListener
import com.company.xiaojiuwo.ui.mine.adapter.HobbyAdapter
import com.company.xiaojiuwo.ui.mine.entity.request.UserInfoEditBean
import com.company.xiaojiuwo.ui.mine.entity.response.UserInfoEntity
import com.company.xiaojiuwo.ui.mine.viewmodel.MineViewModel
import com.company.xiaojiuwo.utils.LogUtils
import com.company.xiaojiuwo.utils.ToastUtils
import com.lljjcoder.citypickerview.widget.CityPicker
import com.ralrotec.base.utils.TimeUtils
import com.ralrotec.base.view.activity.BaseActivity
import com.ralrotec.base.widget.flow.TagFlowLayout
import com.ralrotec.common.manager.TitleBarManager
import kotlinx.android.synthetic.main.activity_user_info_edit.*
import java.util.Calendar
import java.util.Date
import java.util.HashSet

class UserInfoEditActivity : BaseActivity() {
    private val TAG = "UserInfoEditActivity"
    private val viewModel: MineViewModel by lazy { MineViewModel() }
    private val hobbyAdapter: HobbyAdapter by lazy { HobbyAdapter() }
    /**
     * Starting selection for the city picker. Each pick overwrites these, so the picker reopens at
     * the last choice.
     */
    var province = "黑龙江省"
    var city = "哈尔滨市"
    var district = "南岗区"
    /**
     * Hobby catalogue in server order. Tag positions from the flow layout index into this list.
     */
    private var hobbyList = arrayListOf<String>()
    /**
     * Set by setUserInfo and true only when no birthday is saved, so a stored birthday cannot be
     * changed here.
     */
    private var isCanEditBirthday = true

    /**
     * Uses "1" for man and "0" for woman, matching the radio group mapping below.
     */
    private var gender = "1"
    private var birthday = ""
    private var area = ""
    private var email = ""
    private var signature = ""
    /**
     * Selected hobby names sent on confirm.
     */
    private var hobby = arrayListOf<String>()

    override fun setContentView(): Int {
        return R.layout.activity_user_info_edit
    }

    override fun init() {
        tag.adapter = hobbyAdapter
        // The content stays in the loading state until getUserInfo reports success or either
        // request fails.
        loading(rl_content)
        getHobbyList()
    }

    override fun setListener() {
        super.setListener()
        TitleBarManager.backListener(toolbar) {
            finish()
        }
        // Any other checked id leaves gender unchanged.
        rg_gender.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId == R.id.rb_man) {
                gender = "1"
            } else if (checkedId == R.id.rb_woman) {
                gender = "0"
            }
        }
        ll_birthday.setOnClickListener {
            if (isCanEditBirthday) {
                showDatePickerDialog()
            }
        }
        ll_address.setOnClickListener {
            showCityPicker()
        }
        // The list is cleared and rebuilt from all selected positions, so deselected tags drop
        // out. For example, positions {0, 2} over catalogue [a, b, c] give [a, c].
        tag.setOnSelectListener(TagFlowLayout.OnSelectListener { selectPosList ->
            hobby.clear()
            for (pos in selectPosList) {
                hobby.add(hobbyList[pos])
            }
            LogUtils.d(TAG, hobby.toString())
        })
        // Gender starts as "1", so its empty check only trips if the server supplied an empty
        // gender. Birthday blocks submit until it is loaded or picked. Email and signature are
        // read from the fields only at submit time, and area may still be empty.
        tv_confirm.setOnClickListener {
            if (TextUtils.isEmpty(gender)) {
                ToastUtils.showToast("请选择性别")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(birthday)) {
                ToastUtils.showToast("请选择出生日期")
                return@setOnClickListener
            }
            email = et_email.text.toString().trim()
            signature = et_signature.text.toString().trim()
            LogUtils.d(TAG, "birthday - >" + birthday)
            LogUtils.d(TAG, "area - >" + area)
            LogUtils.d(TAG, "gender - >" + gender)
            LogUtils.d(TAG, "email - >" + email)
            LogUtils.d(TAG, "hobby - >" + hobby.toString())
            LogUtils.d(TAG, "signature - >" + signature)
            userInfoEdit(birthday, area, gender, email, hobby, signature)
        }
        //数值变化监听
        et_signature.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Shows the characters remaining out of 30. For example, 12 typed characters give 18.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    tv_signature_input_count.text = (30 - it.length).toString()
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    /**
     * 初始化位置以及地址，精确到区县
     */
    private fun initPositionForPicker() {
        // Asynchronous one-shot location request. The result arrives later in the callback.
        LocationManager.startRequestSingleLocation(this, OnLocationCompleteListener { isSuccess, locationBean ->
            if (isSuccess) {
                //定位成功
                // Only a successful fix overwrites the region; on failure the previous values
                // stay.
                province = locationBean.province
                city = locationBean.city
                district = locationBean.district
            }
        })
    }

    private fun showCityPicker() {
        val cityPicker = initCityPicker()
        cityPicker.show()
        cityPicker.setOnCityItemClickListener(object : CityPicker.OnCityItemClickListener() {
            // Indices 0, 1 and 2 are province, city and district. They are joined with spaces into
            // area, e.g. "黑龙江省 哈尔滨市 南岗区".
            override fun onSelected(vararg citySelected: String?) {
                province = citySelected[0].toString()
                city = citySelected[1].toString()
                district = citySelected[2].toString()
                area = "$province $city $district"
                tv_address.text = area
            }

            override fun onCancel() {}
        })
    }

    /**
     * A new picker is built on every open, seeded from the current province, city and district.
     */
    private fun initCityPicker(): CityPicker {
        return CityPicker.Builder(this).textSize(20)
                .title("选择地址")
                .backgroundPop(80000000)
                .titleTextColor("#000000")
                .textColor(Color.parseColor("#0085f6"))
                .province(province)
                .city(city)
                .district(district)
                .provinceCyclic(true)
                .districtCyclic(true)
                .districtCyclic(true)
                .onlyShowProvinceAndCity(false)
                .build()
    }

    private fun showDatePickerDialog() {
        val c = Calendar.getInstance()
        // The dialog opens on today. The listener's month is 0-based, so 1 is added before
        // formatting: picking March gives month 2, which becomes "03" in yyyy-MM-dd.
        val datePickerDialog = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    //onDateSet方法中DatePicker参数就是设置好后的DatePicker
                    //可以用回调出来的year，month，day 进行相关操作
                    birthday = TimeUtils.getDateFormat(year, month + 1, dayOfMonth, "yyyy-MM-dd")
                    tv_birthday.text = birthday
                }, c[Calendar.YEAR], c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH])
        //获取DatePicker实例
        val dp = datePickerDialog.datePicker
        //上限限制
        dp.maxDate = Date().time
        datePickerDialog.show()
    }

    private fun getHobbyList() {
        // On success the catalogue is replaced, the adapter refreshed, and only then is
        // getUserInfo started. A failed response or any exception ends in the failed loading
        // state, showing the server message when there is one.
        viewModel.getHobbyList().observe(this, Observer { response ->
            try {
                if (response != null && response.success()) {
                    hobbyList.clear()
                    hobbyList.addAll(response.data())
                    hobbyAdapter.setData(hobbyList)
                    hobbyAdapter.notifyDataChanged()
                    getUserInfo()
                } else {
                    loadingFail(rl_content, response?.message())
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                loadingFail(rl_content)
            }
        })
    }

    private fun getUserInfo() {
        viewModel.getUserInfo().observe(this, Observer { response ->
            try {
                if (response != null && response.success()) {
                    // Filling the widgets before loadingSuccess means the content appears already
                    // populated.
                    setUserInfo(response.data())
                    loadingSuccess(rl_content)
                } else {
                    loadingFail(rl_content, response?.message())
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                loadingFail(rl_content)
            }
        })
    }

    /**
     * Copies server fields into the activity state and widgets. Any gender other than "0" checks
     * the man button. Checking a button runs the gender listener set in setListener.
     */
    private fun setUserInfo(data: UserInfoEntity) {
        gender = data.gender
        birthday = data.birthday
        area = data.area
        email = data.mail
        signature = data.info
        if (data.gender == "0") {
            rb_woman.isChecked = true
        } else {
            rb_man.isChecked = true
        }
        // Once a birthday exists, clicks on the birthday row no longer open the date picker.
        isCanEditBirthday = TextUtils.isEmpty(birthday)
        if (!TextUtils.isEmpty(birthday)) {
            tv_birthday.text = birthday
        }
        if (!TextUtils.isEmpty(area)) {
            tv_address.text = area
        }
        et_email.setText(email)
        et_signature.setText(signature)

        // Saved hobbies go into hobby as-is. Only catalogue entries whose names match are marked
        // selected. With catalogue [a, b, c] and saved [c, x], the selection is {2} and hobby is
        // [c, x].
        if (data.hobby.toString() != "") {
            val hobbis = data.hobby as ArrayList<String>
            hobby.clear()
            hobby.addAll(hobbis)
            val selectList: MutableSet<Int> = HashSet()
            for ((index, s) in hobbyList.withIndex()) {
                if (hobbis.contains(s)) {
                    selectList.add(index)
                }
            }
            hobbyAdapter.setSelectedList(selectList)
        }
    }

    /**
     * Sends the current user id with the edited fields. A loading indicator shows until the
     * response arrives. Success toasts and closes the activity. Failure toasts the server message,
     * if any, and keeps the screen open for another try.
     */
    private fun userInfoEdit(birthday: String, area: String, gender: String, mail: String, hobby: List<String?>, info: String) {
        loading()
        viewModel.userInfoEdit(UserInfoEditBean(UserInfoManager.getUserId(), birthday, area, gender, mail, hobby, info)).observe(this, Observer { response ->
            finishLoading()
            try {
                if (response != null && response.success()) {
                    ToastUtils.showToast("资料提交成功")
                    finish()
                } else {
                    response?.message()?.let { ToastUtils.showToast(it) }
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        })
    }

}
