package com.example.framwork.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Glide-backed image loading of URLs or local paths. A null or empty URL shows the placeholder.
 */
public class ImageLoaderUtils {

    public static void display(Context context, ImageView imageView, String url) {
        load(context, imageView, url, 0, false);
    }

    public static void display(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        load(context, imageView, url, placeholder, false);
    }

    /**
     * Center-crops to the view's bounds.
     */
    public static void displayfit(Context context, ImageView imageView, String url) {
        load(context, imageView, url, 0, true);
    }

    public static void displayfit(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        load(context, imageView, url, placeholder, true);
    }

    private static void load(Context context, ImageView imageView, String url, int placeholder, boolean fit) {
        // Glide refuses loads for a destroyed activity, e.g. when a reply arrives after it closed.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder)
                .fallback(placeholder);
        if (fit) {
            options = options.centerCrop();
        }
        Glide.with(context).load(TextUtils.isEmpty(url) ? null : url).apply(options).into(imageView);
    }
}
