/*
 * Adapts a list of VipCouponEntity items to the banner library, showing each coupon image as one
 * full-size page. onCreateHolder builds a bare ImageView per page with no layout inflated, and
 * onBindView loads the entity's coupon image into it with rounded corners and a default banner
 * image.
 */
package com.company.xiaojiuwo.ui.mine.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.company.xiaojiuwo.R;
import com.company.xiaojiuwo.ui.vip.entity.response.VipCouponEntity;
import com.ralrotec.base.manager.ImageLoadManager;
import com.ralrotec.base.utils.DensityUtils;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class VipCouponBannerAdapter extends BannerAdapter<VipCouponEntity,VipCouponBannerAdapter.BannerViewHolder> {

    public VipCouponBannerAdapter(List<VipCouponEntity> mDatas) {
        super(mDatas);
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The ImageView is the whole page, so the holder wraps it directly and nothing needs
        // looking up by id.
        ImageView imageView = new ImageView(parent.getContext());
        //设置为match_parent
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerViewHolder(imageView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, VipCouponEntity data, int position, int size) {
        // The corner radius is 5dp converted to pixels for the current screen;
        // image_default_banner is handed to the loader as the default image for the page.
        ImageLoadManager.INSTANCE.loadRoundImage(holder.itemView.getContext(),data.getCouponImage(),holder.imageView, DensityUtils.dp2px(holder.itemView.getContext(),5), R.mipmap.image_default_banner);
    }



    /**
     * Keeps a typed reference to the page's ImageView so binding needs no cast of itemView.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public BannerViewHolder(@NonNull ImageView view) {
            super(view);
            this.imageView = view;
        }
    }

}
