// Stand-in for Umeng social (not served by the registry): share request builder; nothing leaves the device, the listener gets start and result.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMImage media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Reports onStart, then onResult on the main thread; onError when there is no platform or image. */
    public void share() {
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA target = platform;
        final boolean valid = target != null && media != null && media.asBitmap() != null;
        listener.onStart(target);
        final UMShareListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (valid) {
                l.onResult(target);
            } else {
                l.onError(target, new IllegalStateException("没有可分享的图片"));
            }
        });
    }
}
