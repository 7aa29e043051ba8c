/*
 * Wraps Glide loading of a URL into an ImageView behind one shared guard: nothing is loaded when
 * the URL is null or empty, or when the context, the view or the view's context is null. The
 * variants differ only in Glide options: an optional placeholder resource, an override size, and
 * whether DiskCacheStrategy.ALL is set. A dp-to-pixel helper is also included.
 */
package com.app.tpdd.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {


    public static void LoaderNet(Context context, int placeImage, String imageUrl, ImageView imageView) {
        // If the guard fails, the view keeps whatever it showed before, with no placeholder and no
        // error.
        if (!TextUtils.isEmpty(imageUrl) && context != null && imageView != null && imageView.getContext() != null) {
            // The placeholder drawable shows until the download finishes. DiskCacheStrategy.ALL
            // stores both the original and the transformed image on disk, and
            // skipMemoryCache(false) keeps the memory cache in use.
            Glide.with(context).load(imageUrl).placeholder(placeImage).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    public static void LoaderNet(Context context, String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && context != null && imageView != null && imageView.getContext() != null) {
            Glide.with(context).load(imageUrl).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }

    @SuppressLint("CheckResult")
    public static void LoaderNetn(Context context, String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && context != null && imageView != null && imageView.getContext() != null) {
            Glide.with(context).load(imageUrl).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        }

    }


    /**
     * 描述：加载默认占位样式图片
     */
    public static void LoaderNetn(Context context, int placeImage, String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && context != null && imageView != null && imageView.getContext() != null) {
            Glide.with(context).load(imageUrl).placeholder(placeImage).skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        }
    }
    /**
     * Multiplies by screen density and adds 0.5 so the int cast rounds to nearest, e.g. 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28.0, so 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static void LoaderNetbd(Context context, String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && context != null && imageView != null && imageView.getContext() != null) {
            // Sets no cache or placeholder options, so Glide's defaults apply.
            Glide.with(context).load(imageUrl).into(imageView);
        }
    }

    public static void LoaderNet360(Context context, String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && context != null && imageView != null && imageView.getContext() != null) {
            Glide.with(context).load(imageUrl).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        }

    }


    /**
     * 指定宽高加载网络图片
     */
    public static void LoaderNet(Context context, String imageUrl, ImageView imageView, int width, int height) {
        if (!TextUtils.isEmpty(imageUrl) && context != null && imageView != null && imageView.getContext() != null) {
            // Decodes the image at width by height pixels instead of sizing it from the target
            // view.
            Glide.with(context).load(imageUrl).override(width, height).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

        }

    }

    public static void LoaderNet2(Context context, String imageUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imageUrl) && context != null && imageView != null && imageView.getContext() != null) {

            if (!TextUtils.isEmpty(imageUrl) && context != null && imageView != null && imageView.getContext() != null) {
                Glide.with(context).load(imageUrl).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);

            }

        }

    }

}
