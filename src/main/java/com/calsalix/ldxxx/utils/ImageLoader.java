/*
 * Three forms of one Glide request that differ only in the transform applied before the picture
 * reaches the view; Glide.with ties each request to the context's lifecycle.
 */
package com.calsalix.ldxxx.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.calsalix.drawad.adUtils.DensityUtils;

/**
 * Loads network images into views through Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String url, ImageView view) {
        Glide.with(context).load(url).into(view);
    }

    /**
     * Cropped to fill the view, with corners rounded by radiusDp.
     */
    public static void loadRoundedImage(Context context, int radiusDp, String url, ImageView view) {
        // Cropping first puts the rounded corners on the view's edges; rounding first would leave
        // them cut off by the crop.
        Glide.with(context).load(url).transform(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(context, radiusDp))).into(view);
    }

    /**
     * A round icon, such as a user's avatar.
     */
    public static void loadIcon(Context context, String url, ImageView view) {
        Glide.with(context).load(url).circleCrop().into(view);
    }
}
