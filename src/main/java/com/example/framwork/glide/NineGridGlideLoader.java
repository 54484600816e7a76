/*
 * Implements the nine-grid view's image hook: each call starts one Glide load of the cell's URL
 * into the given ImageView.
 */
package com.example.framwork.glide;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.framwork.widget.ninegrid.NineGridView;

/**
 * Loads nine-grid cells with Glide, center-cropped, grey until loaded.
 */
public class NineGridGlideLoader implements NineGridView.ImageLoader {

    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        // One drawable serves as both placeholder and error image, so a failed cell stays the same
        // grey.
        ColorDrawable grey = new ColorDrawable(0xFFEEEEEE);
        Glide.with(context).load(url)
                .apply(new RequestOptions().centerCrop().placeholder(grey).error(grey))
                .into(imageView);
    }
}
