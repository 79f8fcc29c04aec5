/*
 * Builds H5 page addresses on a fixed host and relative mini program page paths. Document pages
 * are constants. Pages that need data go through url, which appends "?" and then the pairs in the
 * given order joined by "&". Only the values are encoded, with Uri.encode. For example,
 * getQuestionnaireH5Url("a b") ends in "questionnaire?userId=a%20b", and empty values stay in the
 * query as "key=".
 */
package com.company.xiaojiuwo.config

import android.net.Uri

/**
 * H5 页面与小程序页面地址
 */
object H5Config {
    /**
     * A const, unlike ApiConfig.BASE_URL, so system properties do not change these pages.
     */
    private const val H5_HOST = "http://h5.shop.example/"

    const val USERAGREEMENT = H5_HOST + "agreement/user.html"
    const val POLICY = H5_HOST + "agreement/policy.html"
    const val ACCOUNT_DESTROY_AGREEMENT = H5_HOST + "agreement/account-destroy.html"
    const val VIP_AGREEMENT = H5_HOST + "agreement/vip.html"
    const val JOININCOOPERATION = H5_HOST + "join.html"
    const val TRANSTIME = H5_HOST + "send-time.html"
    const val HELP = H5_HOST + "help.html"

    /** 地址加上参数（值经过编码） */
    private fun url(path: String, vararg params: Pair<String, String>) =
        path + "?" + params.joinToString("&") { "${it.first}=${Uri.encode(it.second)}" }

    /**
     * avatarUrl is encoded, so its own ? and & characters do not split the outer query.
     */
    fun getIntegralMallH5Url(shopId: String, userId: String, avatarUrl: String, nickname: String) =
        url(H5_HOST + "integral-mall", "shopId" to shopId, "userId" to userId, "avatarUrl" to avatarUrl, "nickname" to nickname)

    fun getQuestionnaireH5Url(userId: String) = url(H5_HOST + "questionnaire", "userId" to userId)

    fun getRecommendH5Url(shopId: String, userId: String) = url(H5_HOST + "recommend", "shopId" to shopId, "userId" to userId)

    fun getActivityH5Url(activityId: String, userId: String, shopId: String) =
        url(H5_HOST + "activity", "activityId" to activityId, "userId" to userId, "shopId" to shopId)

    fun getLotteryH5Url(userId: String, shopId: String) = url(H5_HOST + "lottery", "userId" to userId, "shopId" to shopId)

    fun getMemberCardH5Url(userId: String) = url(H5_HOST + "member-card", "userId" to userId)

    fun getWalletH5Url(userId: String, phone: String) = url(H5_HOST + "wallet", "userId" to userId, "phone" to phone)

    fun getSetPayPasswordH5Url(userId: String, phone: String) =
        url(H5_HOST + "pay-password", "userId" to userId, "phone" to phone)

    /**
     * Every value, failedCause included, is encoded, so spaces or & inside a value stay within one
     * parameter.
     */
    fun getCheckStatusH5Url(shopId: String, userId: String, nickname: String, isAudit: String, failedCause: String) =
        url(H5_HOST + "store/check-status", "shopId" to shopId, "userId" to userId, "nickname" to nickname,
            "isAudit" to isAudit, "failedCause" to failedCause)

    fun getUserStoreH5Url(shopId: String, userId: String, nickname: String, storeId: String) =
        url(H5_HOST + "store/mine", "shopId" to shopId, "userId" to userId, "nickname" to nickname, "storeId" to storeId)

    fun getRegisterH5Url(shopId: String, userId: String, nickname: String, phone: String) =
        url(H5_HOST + "store/register", "shopId" to shopId, "userId" to userId, "nickname" to nickname, "phone" to phone)

    // 小程序页面

    fun getGroupPath(userId: String, instanceId: String) = url("pages/group/index", "userId" to userId, "instanceId" to instanceId)

    /**
     * Mini program paths have no host and no leading slash.
     */
    fun getInventGiftPath(userId: String) = url("pages/invite-gift/index", "userId" to userId)

    fun getInventGetMoneyPath(userId: String, shopId: String) =
        url("pages/invite-money/index", "userId" to userId, "shopId" to shopId)

    fun getCutPricePath(userId: String, orderId: String) = url("pages/cut-price/index", "userId" to userId, "orderId" to orderId)

    /**
     * With an empty inviteCode, the path still ends in "&inviteCode=".
     */
    fun getProductDetailPath(commodityId: String, inviteCode: String) =
        url("pages/product/index", "commodityId" to commodityId, "inviteCode" to inviteCode)

    /**
     * blessing is encoded, so spaces become %20 and non-ASCII text is percent-encoded as UTF-8.
     */
    fun getGiftCardSendPath(userId: String, giftId: String, blessing: String) =
        url("pages/gift-card/index", "userId" to userId, "giftId" to giftId, "blessing" to blessing)
}
