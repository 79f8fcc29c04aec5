/*
 * Wraps Glide to load a model into an ImageView as is, circle-cropped, or center-cropped with
 * rounded corners.
 */
package com.ralrotec.base.manager

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * 图片加载（Glide）
 */
object ImageLoadManager {

    /** model 为地址、文件或资源 id；isPlaceholder 为 false 时不显示占位色 */
    @JvmOverloads
    fun loadImage(context: Context, model: Any?, imageView: ImageView, isPlaceholder: Boolean = true) {
        // The grey placeholder is added only when isPlaceholder is true; otherwise the bare
        // request loads.
        val request = Glide.with(context).load(model)
        (if (isPlaceholder) request.placeholder(android.R.color.darker_gray) else request).into(imageView)
    }

    fun loadCircleImage(context: Context, model: Any?, imageView: ImageView) {
        Glide.with(context).load(model).apply(RequestOptions.circleCropTransform()).into(imageView)
    }

    @JvmOverloads
    fun loadRoundImage(context: Context, model: Any?, imageView: ImageView, radius: Int, placeholder: Int = android.R.color.darker_gray) {
        // CenterCrop runs before RoundedCorners, so corners are cut on the filled bounds; maxOf
        // raises radius to at least 1, so 0 or a negative value becomes 1.
        Glide.with(context).load(model).placeholder(placeholder)
            .transform(CenterCrop(), RoundedCorners(maxOf(radius, 1))).into(imageView)
    }
}
