/*
 * Fetches VIP states as a chain: a successful year-card ("0") reply stores its state and then
 * requests the month card ("1"), whose reply stores the month state.
 */
package com.company.xiaojiuwo.common.manager

import androidx.lifecycle.Observer
import com.company.xiaojiuwo.ui.vip.entity.response.VipInfoEntity
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.view.activity.BaseActivity

/**
 * 会员状态：vipType "0" 年卡，"1" 月卡
 */
class VipInfoObserver(private val vipType: String, private val activity: BaseActivity) :
    Observer<BaseResponse<VipInfoEntity>> {
    override fun onChanged(value: BaseResponse<VipInfoEntity>) {
        // A failed reply stops the chain, so a failed year request never asks for the month state.
        if (!value.success()) return
        if (vipType == "0") {
            UserInfoManager.saveYearVipStatus(value.data().vipState)
            // 年卡之后再取月卡状态
            CommonRequestManager.getVipInfo(activity, "1")
        } else {
            UserInfoManager.saveMonthVipStatus(value.data().vipState)
        }
    }
}
