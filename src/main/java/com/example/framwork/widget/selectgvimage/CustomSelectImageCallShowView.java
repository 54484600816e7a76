/*
 * Turns a list of URLs into image cells, replacing any earlier cells and skipping empty entries.
 * Each image is shown through the app-wide NineGridView loader when one is set, and through
 * ImageLoaderUtils otherwise.
 */
package com.example.framwork.widget.selectgvimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.framwork.glide.ImageLoaderUtils;
import com.example.framwork.widget.ninegrid.NineGridView;

import java.util.List;

/**
 * A read-only grid of image URLs (up to nine).
 */
public class CustomSelectImageCallShowView extends NineGridView {

    public CustomSelectImageCallShowView(Context context) {
        super(context);
    }

    public CustomSelectImageCallShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStringList(List<String> urls) {
        removeAllViews();
        // A null list leaves the grid empty.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // Once nine images are added, every later URL is skipped rather than treated as an
            // error.
            if (TextUtils.isEmpty(url) || getChildCount() >= 9) {
                continue;
            }
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (getImageLoader() != null) {
                getImageLoader().onDisplayImage(getContext(), image, url.trim());
            } else {
                ImageLoaderUtils.displayfit(getContext(), image, url.trim());
            }
            addView(image);
        }
    }
}
