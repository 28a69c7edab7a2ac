/*
 * Loads an image URL into an ImageView through Glide from one shared, lazily created instance; the
 * shorter overloads pass type 0 and, where missing, placeholder 0 to the full overload, which
 * builds the RequestOptions.
 */
package com.example.jacky.common_utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载（Glide）
 * type：0 原图，1 圆形，大于1 为圆角半径（dp）
 * placeholder：占位图和失败图，0 为不设置
 */
public class ImageLoader {

    private static ImageLoader instance;

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, imageView, 0, 0);
    }

    public void loadImage(Context context, String url, ImageView imageView, int placeholder) {
        loadImage(context, url, imageView, 0, placeholder);
    }

    public void loadImage(Context context, String url, ImageView imageView, int type, int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options = options.placeholder(placeholder).error(placeholder);
        }
        // Type 0 and negative types apply no transform; type 8 centre-crops, then rounds corners
        // by 8dp, which is 16px at density 2.
        if (type == 1) {
            options = options.circleCrop();
        } else if (type > 1) {
            // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped
            // bitmap that fills the view.
            options = options.transforms(new CenterCrop(), new RoundedCorners(DensityUtils.dp2px(context, type)));
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
