/*
 * Shows one VipRightEntity that newInstance puts into the fragment arguments and init reads back.
 * For the title, the description and the image, init shows the view when the matching field is
 * non-empty and hides it otherwise. All three views are hidden when there is no entity.
 */
package com.company.xiaojiuwo.ui.vip.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.company.xiaojiuwo.R
import com.company.xiaojiuwo.config.AppConfig
import com.company.xiaojiuwo.ui.vip.entity.response.VipRightEntity
import com.ralrotec.base.manager.StatusBarManager
import com.ralrotec.base.view.fragment.BaseFragment

class VipInterestFragment : BaseFragment() {

    private var vipInterest: VipRightEntity? = null

    override fun setContentView(): Int = R.layout.fragment_vip_interest

    /**
     * The requireView calls throw if the fragment has no view yet, so this must run after the view
     * is created.
     */
    override fun init() {
        arguments?.let {
            // If the arguments lack this key, the lookup returns null and the cast to non-null
            // VipRightEntity throws.
            vipInterest = it.getSerializable("vipInterest") as VipRightEntity
        }

        vipInterest?.let {

            // isNullOrEmpty hides the title for both null and "", so no blank title is shown.
            if (!it.name.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_vip_interest_title).apply {
                    text = it.name
                    this.visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_vip_interest_title).visibility =
                    View.GONE
            }

            if (!it.info.isNullOrEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_vip_interest).apply {
                    text = it.info
                    this.visibility = View.VISIBLE
                }
            } else {
                requireView().findViewById<TextView>(R.id.tv_vip_interest).visibility = View.GONE
            }

            if (!it.image3.isNullOrEmpty()) {
                // The URL is imageBaseUrl followed by image3, and both caches are skipped, so each
                // call loads the image from its source.
                Glide.with(requireActivity())
                    .load(AppConfig.imageBaseUrl + it.image3)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(requireView().findViewById(R.id.iv_image))
                requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.VISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
            }
        } ?: kotlin.run {
            // Reached only when arguments is null, since vipInterest is then never assigned.
            requireView().findViewById<TextView>(R.id.tv_vip_interest_title).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_vip_interest).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_image).visibility = View.GONE
        }
    }

    override fun initStatusBar() {
        StatusBarManager.setStatusBar(
            requireActivity(),
            R.color.vip_interest_theme,
            false
        )
    }

    companion object {

        @JvmStatic
        fun newInstance(vipInterest: VipRightEntity) = VipInterestFragment().apply {
            val bundle = Bundle()
            // The key must match the one read in init.
            bundle.putSerializable("vipInterest", vipInterest)
            arguments = bundle
        }
    }
}
