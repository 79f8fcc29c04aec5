/*
 * Renders one cell of a paged function menu on the home screen. initView finds the icon and label
 * and sets the row height from the screen width. bindView then fills the cell from a Function and
 * attaches a click handler that routes through RouterManager using the entry's androidUrl. Entries
 * whose URL contains "DiscountsCardActivity" are routed only when the host fragment reports an
 * online coupon-buying activity.
 */
package com.company.xiaojiuwo.ui.home.view.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.common.manager.RouterManager
import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.home.entity.response.HomeThemeEntity.FunctionEntity.App.Photo.Function
import com.company.xiaojiuwo.utils.ToastUtils
import com.stx.xhb.pagemenulibrary.holder.AbstractHolder
import com.ralrotec.base.manager.ImageLoadManager
import com.ralrotec.base.utils.DensityUtils

class TopFunctionEntranceHolder(
    private val fragment: HomeFragment,
    private val capturedItemView: View,
    itemView: View
) : AbstractHolder<Function>(itemView) {

    private var entranceIconImageView: ImageView? = null
    private var entranceNameTextView: TextView? = null

    override fun initView(itemView: View) {
        entranceIconImageView = itemView.findViewById(R.id.entranceIconImageView)
        entranceNameTextView = itemView.findViewById(R.id.tv_name)

        // The height is a fifth of the screen width, so on a 1080 px wide screen each row is 216
        // px tall. The width fills the parent.
        itemView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            DensityUtils.screenWidth(fragment.requireActivity()) / 5
        )
    }

    override fun bindView(
        holder: RecyclerView.ViewHolder,
        data: Function,
        pos: Int
    ) {
        entranceNameTextView?.text = data.word1
        // The icon URL is AppConfig.imageBaseUrl followed by the relative photoUrl. The non-null
        // assertion depends on initView having run before bindView.
        ImageLoadManager.loadImage(fragment.requireActivity(), AppConfig.imageBaseUrl + data.photoUrl, entranceIconImageView!!,false)

        holder.itemView.setOnClickListener {
            // 优惠卡入口只有在有上线活动时才跳转
            data.androidUrl.let { androidUrl ->
                if (androidUrl.contains("DiscountsCardActivity")) {
                    val onlineActivityData = fragment.onlineActivityData
                    // The route opens only if onlineActivityData is loaded and buyCouponInfoState
                    // is true. When the data has not arrived yet or the flag is false, a toast is
                    // shown instead.
                    if (onlineActivityData != null && onlineActivityData.buyCouponInfoState)
                        RouterManager.routerByConfig(fragment.requireActivity(), androidUrl) else
                        ToastUtils.showToast("暂无上线活动")
                } else {
                    RouterManager.routerByConfig(fragment.requireActivity(), androidUrl)
                }
            }

        }
    }

}
