/*
 * Shares an image to the WEIXIN or WEIXIN_CIRCLE platform through Umeng's ShareAction, from one
 * process-wide instance. getInstance must be called before each share: it creates the instance
 * once, then rebinds it to the given activity and a fresh ShareAction, so the share and its toasts
 * use the activity of the latest call.
 */
package com.ixravel.winemall.util;

import android.app.Activity;
import android.widget.Toast;

import com.ixravel.winemall.common.AccountManger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareUtil {
    private Activity activity;
    private ShareAction shareAction;
    private static ShareUtil instance = null;

    public static ShareUtil getInstance(Activity activity) {
        if (instance == null) {
            // Double-checked creation: the second null test stops two threads that both passed the
            // first from building two instances.
            synchronized (AccountManger.class) {
                if (instance == null) {
                    instance = new ShareUtil();
                }
            }
        }
        // Runs on every call, not only the first, so the stored activity and ShareAction belong to
        // this caller.
        instance.activity = activity;
        instance.shareAction = new ShareAction(activity);
        return instance;
    }


    private ShareUtil() {
    }

    public void shareImageToWX(UMImage umImage) {
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umImage)
                .setCallback(shareListener)
                .share();
    }

    public void shareImageToPYQ(UMImage umImage) {
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withMedia(umImage)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Only failures and cancellations are reported, as long toasts on the current activity; start
     * and result callbacks do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(activity,"分享失败"+throwable.getMessage(),Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(activity,"分享取消",Toast.LENGTH_LONG).show();
        }
    };
}
