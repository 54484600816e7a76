package com.example.framwork.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.framwork.utils.BitmapTool;

/**
 * A round avatar. A tap opens the system image picker through the host Activity; the host passes
 * its onActivityResult in, and the picked image is copied to the cache dir, shown, and its path
 * handed to the listener.
 */
public class CustomHeaderView extends AppCompatImageView {
    public static final int REQUEST_CODE = 9001;
    private OnSelectHeaderListener selectHeaderListener;

    public interface OnSelectHeaderListener {
        void onSelectHeader(String path);
    }

    public CustomHeaderView(Context context) {
        this(context, null);
    }

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(v -> BitmapTool.startPickImage(this, REQUEST_CODE));
    }

    public void setSelectHeaderListener(OnSelectHeaderListener listener) {
        this.selectHeaderListener = listener;
    }

    /**
     * Shows a URL or a local path, circle-cropped; grey when empty.
     */
    public void setUrlImage(String url) {
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }
        GradientDrawable grey = new GradientDrawable();
        grey.setShape(GradientDrawable.OVAL);
        grey.setColor(0xFFDDDDDD);
        Glide.with(getContext()).load(TextUtils.isEmpty(url) ? null : url)
                .apply(RequestOptions.circleCropTransform().placeholder(grey).error(grey).fallback(grey))
                .into(this);
    }

    /**
     * Ignores results of requests it did not start.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = BitmapTool.copyUriToCache(getContext(), data.getData());
        if (path == null) {
            return;
        }
        setUrlImage(path);
        if (selectHeaderListener != null) {
            selectHeaderListener.onSelectHeader(path);
        }
    }
}
