/*
 * Gathers the requests behind the "mine" pages. Two methods read local JSON menus from assets.
 * Each of the rest builds one call on a freshly created MineApi and hands it to
 * RetrofitClient.request, returning the LiveData it yields. No state is kept between calls, so
 * every call issues its own request with its own LiveData. Callers observe that LiveData and check
 * success() before reading data(). Results come back typed as either BaseResponse or
 * BaseResponseEntity, depending on the endpoint.
 */
package com.company.xiaojiuwo.ui.mine.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.company.xiaojiuwo.common.entity.FunctionEntity
import com.company.xiaojiuwo.net.MineApi
import com.company.xiaojiuwo.net.RetrofitClient
import com.company.xiaojiuwo.ui.mine.entity.request.FindUserShopBean
import com.company.xiaojiuwo.ui.mine.entity.request.RealNameAuthNewBean
import com.company.xiaojiuwo.ui.mine.entity.request.UserAssetInfoBean
import com.company.xiaojiuwo.ui.mine.entity.request.UserInfoEditBean
import com.company.xiaojiuwo.ui.mine.entity.response.BalanceInfoEntity
import com.company.xiaojiuwo.ui.mine.entity.response.BalanceRecordListEntity
import com.company.xiaojiuwo.ui.mine.entity.response.CheckUpdateEntity
import com.company.xiaojiuwo.ui.mine.entity.response.FindUserShopEntity
import com.company.xiaojiuwo.ui.mine.entity.response.MyCollectListEntity
import com.company.xiaojiuwo.ui.mine.entity.response.UserAssetInfoEntity
import com.company.xiaojiuwo.ui.mine.entity.response.UserInfoEntity
import com.company.xiaojiuwo.ui.mine.entity.response.VipTipEntity
import com.company.xiaojiuwo.ui.mine.entity.response.WalletInfoEntity
import com.google.gson.Gson
import com.ralrotec.base.network.response.BaseResponse
import com.ralrotec.base.network.response.BaseResponseEntity

/**
 * Holds no fields besides the api getter. MyCollectListActivity creates one directly in a lazy
 * field, so that activity instance owns it.
 */
class MineViewModel : ViewModel() {
    /** 每次取当前服务地址的接口（单例持有的实例也跟随地址变化） */
    private val api get() = RetrofitClient.create(MineApi::class.java)

    /** 我的页上方功能列表（assets/mine_top_function.json） */
    fun getTopFunctionList(activity: Activity): List<FunctionEntity.Data.Function> = functionList(activity, "mine_top_function.json")

    /** 我的页下方功能列表（assets/mine_bottom_function.json） */
    fun getBottomFunctionList(activity: Activity): List<FunctionEntity.Data.Function> = functionList(activity, "mine_bottom_function.json")

    /**
     * Opens the named asset and reads it whole as text; use closes the reader even if reading
     * throws. It then parses the text with Gson into FunctionEntity and returns data.functionList.
     * A missing asset makes assets.open throw. The read and parse run on the calling thread with
     * no caching, so getTopFunctionList, for example, reads mine_top_function.json again on every
     * call.
     */
    private fun functionList(activity: Activity, file: String): List<FunctionEntity.Data.Function> =
        Gson().fromJson(activity.assets.open(file).reader().use { it.readText() }, FunctionEntity::class.java).data.functionList

    /** 实名认证状态："1" 已认证 */
    fun getRealAuthState(): LiveData<BaseResponse<String>> = RetrofitClient.request(api.getRealAuthState())

    /** 检查渠道的新版本 */
    fun checkUpdate(channel: String): LiveData<BaseResponse<CheckUpdateEntity>> = RetrofitClient.request(api.checkUpdate(channel))

    /** 钱包开通状态 */
    fun walletInfo(): LiveData<BaseResponseEntity<WalletInfoEntity>> = RetrofitClient.request(api.walletInfo())

    /** 开通钱包 */
    fun walletOpen(): LiveData<BaseResponseEntity<Any>> = RetrofitClient.request(api.walletOpen())

    /** 用户小店申请状态 */
    fun findUserShop(bean: FindUserShopBean): LiveData<BaseResponse<FindUserShopEntity>> = RetrofitClient.request(api.findUserShop(bean))

    /** 用户资产 */
    fun getUserAssetInfo(bean: UserAssetInfoBean): LiveData<BaseResponseEntity<UserAssetInfoEntity>> =
        RetrofitClient.request(api.getUserAssetInfo(bean))

    /** 会员提示语 */
    fun getVipTipInfo(): LiveData<BaseResponseEntity<List<VipTipEntity>>> = RetrofitClient.request(api.getVipTipInfo())

    /** 余额 */
    fun balanceInfo(): LiveData<BaseResponse<BalanceInfoEntity>> = RetrofitClient.request(api.balanceInfo())

    /** 提交实名认证 */
    fun realAuthAuthNew(bean: RealNameAuthNewBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.realAuthAuthNew(bean))

    /** 兴趣爱好列表 */
    fun getHobbyList(): LiveData<BaseResponse<List<String>>> = RetrofitClient.request(api.getHobbyList())

    /** 用户资料 */
    fun getUserInfo(): LiveData<BaseResponse<UserInfoEntity>> = RetrofitClient.request(api.getUserInfo())

    /** 编辑用户资料 */
    fun userInfoEdit(bean: UserInfoEditBean): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.userInfoEdit(bean))

    /** 余额明细：type "0" 充值，"1" 消费 */
    fun balanceRecordList(type: String): LiveData<BaseResponse<BalanceRecordListEntity>> = RetrofitClient.request(api.balanceRecordList(type))

    /** 我的收藏 */
    fun collectList(): LiveData<BaseResponse<MyCollectListEntity>> = RetrofitClient.request(api.collectList())

    /** 意见反馈 */
    fun feedback(content: String): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.feedback(content))

    /** 注销账号 */
    fun accountDestroy(): LiveData<BaseResponse<Any>> = RetrofitClient.request(api.accountDestroy())
}
