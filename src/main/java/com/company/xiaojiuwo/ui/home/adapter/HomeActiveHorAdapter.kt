/*
 * Binds home-page activity rows, each a list of banners drawn as two images side by side. The
 * first row can also show a flipper that cycles through the cut-banner entries in cutList.
 * setCutInfo replaces that list and rebinds every row. When the list is empty, and on rows past
 * the first, the flipper is hidden and the two banner areas are registered for child clicks
 * instead.
 */
package com.company.xiaojiuwo.ui.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ViewFlipper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.ui.home.entity.response.BannerEntity
import com.company.xiaojiuwo.ui.home.entity.response.HomeCutBannerEntity
import com.ralrotec.base.utils.DensityUtils

class HomeActiveHorAdapter :
    BaseQuickAdapter<ArrayList<BannerEntity>, BaseViewHolder>(R.layout.item_home_active_hor) {
    var cutList: ArrayList<HomeCutBannerEntity.CutData> = arrayListOf()
    override fun convert(helper: BaseViewHolder?, item: ArrayList<BannerEntity>?) {
        // A quarter of the screen width plus 2 dp, in pixels, with integer division; at 1080 px
        // and density 3 that is (1080 + 6) / 4 = 271, so the container is 542 wide and 210 * 271 /
        // 188 = 302 high.
        val itemOuterLi =
            (DensityUtils.screenWidth(mContext) + DensityUtils.dp2px(mContext, 2f)) / 4
        val flContainer = helper?.getView<FrameLayout>(R.id.fl_container)
        val params = flContainer?.layoutParams
        params?.width = (2 * itemOuterLi)
        params?.height = ((210 * itemOuterLi) / 188)
        flContainer?.layoutParams = params
        // item must hold at least two banners, since get(0) and get(1) index it directly.
        Glide.with(mContext)
            .load("http://img.shop.example${item?.get(0)?.bannerPicture}")
            .override(itemOuterLi,  (210 * itemOuterLi) / 188)
            .fitCenter()
            .into(helper?.getView<ImageView>(R.id.iv_left)!!)
        Glide.with(mContext)
            .load("http://img.shop.example${item?.get(1)?.bannerPicture}")
            .override(itemOuterLi,  (210 * itemOuterLi) / 188)
            .fitCenter()
            .into(helper.getView<ImageView>(R.id.iv_right)!!)
        val vf = helper.getView<ViewFlipper>(R.id.vf)
        val fl = helper.getView<FrameLayout>(R.id.fl_cut)!!
        if (cutList.size == 0) {
            fl.visibility = View.GONE
            helper.addOnClickListener(R.id.fl1)
            helper.addOnClickListener(R.id.fl2)
        } else {
            // Only the row at adapter position 0 carries the flipper, and its two banner areas get
            // no click registration in this branch.
            if (helper.adapterPosition == 0) {
                fl.visibility = View.VISIBLE
                // One options object, applied to every cut image loaded in the loop below.
                val option = RequestOptions()
                option.circleCrop()
                option.transforms(RoundedCorners(6))
                // Each cut entry gets its own inflated view added to the flipper, replacing an
                // earlier bind's views.
                vf!!.removeAllViews()
                cutList.forEach {
                    val cutView = LayoutInflater.from(mContext)
                        .inflate(R.layout.item_home_cut_banner, null)
                    val cutImage = cutView.findViewById<ImageView>(R.id.iv)
                    Glide.with(mContext)
                        .load("http://img.shop.example${it.commActivityPhoto}")
                        .apply(option)
                        .into(cutImage)
                    vf!!.addView(cutView)
                }
                vf!!.startFlipping()
            } else {
                fl.visibility = View.GONE
                helper.addOnClickListener(R.id.fl1)
                helper.addOnClickListener(R.id.fl2)
            }
        }
    }

    /**
     * The adapter keeps its own copy of the caller's list.
     */
    fun setCutInfo(list: List<HomeCutBannerEntity.CutData>) {
        // Empties the adapter's previous copy, which no caller shares.
        cutList.clear()
        cutList = ArrayList(list)
        // Rebinds all rows, so position 0 rebuilds its flipper from the new list, or hides it when
        // the list is empty.
        notifyDataSetChanged()
    }
}
