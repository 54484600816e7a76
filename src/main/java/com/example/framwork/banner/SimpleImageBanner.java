package com.example.framwork.banner;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.flyco.banner.widget.Banner.BaseIndicatorBanner;

/**
 * An auto-scrolling image banner with a dot indicator: each page loads getImgUrl() of its item,
 * center-cropped (with rounded corners after isRound(true)), showing the error drawable until it
 * loads or when it fails.
 */
public class SimpleImageBanner extends BaseIndicatorBanner<BannerItem, SimpleImageBanner> {
    private int errorResourceId;
    private boolean round;

    public SimpleImageBanner(Context context) {
        super(context);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setErrorResourceId(@DrawableRes int errorResourceId) {
        this.errorResourceId = errorResourceId;
    }

    /**
     * Rounds the image corners (8dp) of pages created from now on.
     */
    public void isRound(boolean round) {
        this.round = round;
    }

    @Override
    public View onCreateItemView(int position) {
        ImageView image = new ImageView(getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        RequestOptions options = new RequestOptions().placeholder(errorResourceId).error(errorResourceId)
                .fallback(errorResourceId);
        int radius = (int) (8 * getResources().getDisplayMetrics().density);
        options = round ? options.transforms(new CenterCrop(), new RoundedCorners(radius)) : options.centerCrop();
        String url = mDatas.get(position).getImgUrl();
        Glide.with(getContext()).load(url == null || url.isEmpty() ? null : url).apply(options).into(image);
        return image;
    }
}
