/*
 * Banner adapter for a product's detail pages, where each BannerEntity is shown either as a
 * picture or as a video. onCreateHolder inflates one layout holding both an image view and a GSY
 * video player, and onBindView picks which one is visible from the entity's type: type 1 loads a
 * picture, type 2 sets up the player with a cover image and starts it. Any other type value leaves
 * the holder's views as they were. The stored Context is used for inflating, image loading, the
 * video cache directory and fullscreen playback.
 */
package com.company.xiaojiuwo.ui.product.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.company.xiaojiuwo.R;
import com.company.xiaojiuwo.ui.product.entity.BannerEntity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.ralrotec.base.manager.ImageLoadManager;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ProductDetailBannerAdapter extends BannerAdapter<BannerEntity,ProductDetailBannerAdapter.BannerViewHolder> {
    private Context context;
    public ProductDetailBannerAdapter(Context context, List<BannerEntity> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent gives the root no layout params of its own, which is why
        // match_parent params are set on it right after.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_product_detail_banner, null);
        //设置为match_parent
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new BannerViewHolder(rootView);
    }

    @Override
    public void onBindView(BannerViewHolder holder, BannerEntity data, int position, int size) {
        // Type 1 is a picture: the player is hidden with GONE so it takes no space in the page.
        if(data.getType()==1) {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.gsyVideoPlayer.setVisibility(View.GONE);
            // The entity's URL is relative here and is joined to a fixed host before loading.
            ImageLoadManager.INSTANCE.loadImage(context, "http://shop.example" + data.getUrl(), holder.imageView);
        }else if(data.getType()==2) {
            holder.imageView.setVisibility(View.GONE);
            holder.gsyVideoPlayer.setVisibility(View.VISIBLE);

//            加载视频
            holder.gsyVideoPlayer.setUpLazy(data.getUrl(), true, context.getCacheDir(), null, "");

            // A new thumb ImageView is made on every bind and the cover is loaded into the one the
            // player returns.
            ImageView thumbImageView = new ImageView(context);
            holder.gsyVideoPlayer.setThumbImageView(thumbImageView);
            // 加载封面图片
            ImageLoadManager.INSTANCE.loadImage(context, "http://shop.example" + data.getVideoThumbUrl(), (ImageView) holder.gsyVideoPlayer.getThumbImageView());
            // Title and back button are hidden so the banner shows only the video and its
            // controls.
            holder.gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
            holder.gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
            // 设置全屏按钮监听
            holder.gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the player in a fullscreen window using the adapter's Context.
                    holder.gsyVideoPlayer.startWindowFullscreen(context, false, true);
                }
            });

            holder.gsyVideoPlayer.setShowFullAnimation(true);
            holder.gsyVideoPlayer.setReleaseWhenLossAudio(true);
            holder.gsyVideoPlayer.setAutoFullWithSize(true);
            // Turns off the player's touch gestures, leaving only its buttons.
            holder.gsyVideoPlayer.setIsTouchWiget(false);
            // Playback begins as soon as the page is bound, not on a user tap.
            holder.gsyVideoPlayer.startPlayLogic();

        }
    }

    /**
     * Both views are looked up once per holder so each bind only toggles and fills them.
     */
    class BannerViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        StandardGSYVideoPlayer gsyVideoPlayer;
        public BannerViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_product_image);
            gsyVideoPlayer = view.findViewById(R.id.video_player);
        }
    }
}
