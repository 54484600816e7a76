/*
 * Invite screen that shows the user's QR code and puts a share icon in the action bar. The icon
 * opens a bottom dialog with two share targets. Each target takes a bitmap snapshot of rlRoot at
 * click time, wraps it in a UMImage and passes it to ShareUtil. The dialog is built lazily and its
 * reference is dropped on dismiss, so the next show builds a new one.
 */
package com.ixravel.winemall.ui.Mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.example.framwork.glide.ImageLoaderUtils;
import com.example.framwork.utils.BitmapTool;
import com.example.framwork.utils.DialogUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.util.ShareUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.umeng.socialize.media.UMImage;

public class InviteFriendsJoinActivity extends BaseTitleActivity {


    @BindView(R.id.image_code)
    RoundedImageView imageCode;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    public static void forward(Context mCtx) {
        Intent intent = new Intent(mCtx, InviteFriendsJoinActivity.class);
        mCtx.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Gets the ShareUtil instance here so the share dialog's click handlers can use it.
        shareUtil = ShareUtil.getInstance(mActivity);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_invite_friends_join;
    }

    @Override
    protected void initViewsAndEvents() {
        // The QR code image comes from the inherited userInfo's qrcode_url.
        ImageLoaderUtils.display(mActivity, imageCode, userInfo.qrcode_url);
    }

    @Override
    protected String initActionBarTitle() {
        // Besides giving the title, this hook installs the right-most share icon and points its
        // click at showShareDialog.
        actionBar.setRightMostRes(R.drawable.ic_share);
        actionBar.getRightResMost().setOnClickListener(v -> {
            showShareDialog();
        });
        return "邀请好友";
    }

    private ShareUtil shareUtil;

    @Override
    protected void onDestroy() {
        // Dismisses any open share dialog before the activity is destroyed, so the dialog is not
        // left showing on a finished activity.
        dismissShareDialog();
        super.onDestroy();
    }

    private Dialog shareDialog;

    public void showShareDialog() {
        // Builds the dialog and binds its two targets only when no dialog is held. After a dismiss
        // the field is null, so this runs again.
        if (shareDialog == null) {
            shareDialog = DialogUtils.getInstance().getBottomDialog(mActivity, R.layout.dialog_share);
            shareDialog.findViewById(R.id.iv_wx).setOnClickListener(v -> {
                // The snapshot is taken at click time, so it captures rlRoot as it is drawn at
                // that moment, including the QR code if it has loaded.
                UMImage umImage = new UMImage(mActivity, BitmapTool.loadBitmapFromView(rlRoot));
                shareUtil.shareImageToWX(umImage);
                dismissShareDialog();
            });
            shareDialog.findViewById(R.id.iv_pyq).setOnClickListener(v -> {
                // Same snapshot as the WeChat target, sent through the moments share method
                // instead.
                UMImage umImage = new UMImage(mActivity, BitmapTool.loadBitmapFromView(rlRoot));
                shareUtil.shareImageToPYQ(umImage);
                dismissShareDialog();
            });
        }
        shareDialog.show();
    }

    private Bitmap getBitmapByView() {
        // 累加各子布局的高度，并将其背景设为白色
        int h = 0;
        for (int i = 0; i < rlRoot.getChildCount(); i++) {
            h += rlRoot.getChildAt(i).getHeight();
            rlRoot.getChildAt(i).setBackgroundColor(
                    Color.parseColor("#ffffff"));
        }
        // 按根布局宽度和子布局总高度绘制位图


        Bitmap bitmap = Bitmap.createBitmap(rlRoot.getWidth(), h,
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        rlRoot.draw(canvas);
        return bitmap;
    }

    public void dismissShareDialog() {
        // The reference is cleared only when the dialog was showing; a dialog that exists but is
        // hidden is kept and reused by showShareDialog.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }
}
