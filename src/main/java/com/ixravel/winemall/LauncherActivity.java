/*
 * Runs the launch screen. On a first install it shows two agreement dialogs before anything loads;
 * otherwise it asks MainPresenter for the startup config right away. When the config arrives
 * through showConfigInfo, it shows the startup picture, fades it in and starts a once-per-second
 * countdown that opens MainActivity and finishes. The skip button does the same jump early, but
 * only once the config has arrived. The canJump flag, the timer and its task, and the two lazily
 * built dialogs are shared across these steps, and onDestroy tears them down.
 */
package com.ixravel.winemall;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.glide.ImageLoaderUtils;
import com.example.framwork.utils.DialogUtils;
import com.example.framwork.utils.SPUtils;
import com.ixravel.winemall.common.BaseActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.common.Goto;
import com.ixravel.winemall.model.CommonInfo;
import com.ixravel.winemall.ui.MainActivity;
import com.ixravel.winemall.ui.home.presenter.MainPresenter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity implements MainPresenter.IConfigView {

    @BindView(R.id.iv_launcher)
    ImageView ivLauncher;
    @BindView(R.id.btn_jump)
    Button btnJump;

    /**
     * Stays false until showConfigInfo runs, so taps on the skip button before the config arrives
     * do nothing.
     */
    private boolean canJump = false;
    private MainPresenter configP;

    private Dialog hitOne;
    private Dialog hitTwo;

    @Override
    protected void getIntentData(Intent intent) {
        // The presenter reports back through showConfigInfo. Both initViewsAndEvents and the
        // second dialog's submit call getConfig on it, so it must exist before either runs.
        configP = new MainPresenter(mActivity, this);
    }

    @Override
    public void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViewsAndEvents() {
        //保证当前Activity为栈底的Activity
        if (!isTaskRoot()) {
            // When this activity is not the task root and was started by a launcher main intent,
            // it finishes here, so the open task is shown rather than a second splash run.
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }


        // The first-run flag defaults to true when absent, so a fresh install sees the dialogs; it
        // becomes false only when the second dialog's submit is tapped.
        boolean isFristHint = (boolean) SPUtils.getInstance().get(this, FusionType.SPKey.IS_FIRST_HINT, true);
        if (isFristHint) {
            //第一次进入请求用户协议，隐私政策
            showOneDialog();
        } else {
            configP.getConfig();
        }
    }

    @Override
    protected boolean setStatusBarTrans() {
        return true;
    }

    @OnClick(R.id.btn_jump)
    public void onViewClicked() {
        if (canJump) {
            // Cancelling the task keeps the countdown from also calling forward after this manual
            // jump.
            task.cancel();
            MainActivity.forward(mActivity);
            finish();
        }
    }

    @Override
    public void showConfigInfo(CommonInfo commonInfo) {
        canJump = true;
        ImageLoaderUtils.display(mActivity, ivLauncher, commonInfo.startup_pic, R.drawable.ic_screen);
        startJump();
    }

    //隐私协议提示弹窗
    private void showOneDialog() {
        // Each dialog is built once and reused, so its listeners are attached only on the first
        // show.
        if (hitOne == null) {
            hitOne = DialogUtils.getInstance().getCenterDialog(mActivity, R.layout.dialog_hint_one);

            hitOne.findViewById(R.id.tv_agreement).setOnClickListener(v ->
                    Goto.toWebView(mActivity, "用户协议", "http://h5.shop.example/user_protocol.html",
                            R.color.white, R.drawable.ic_black_back, true)
            );

            hitOne.findViewById(R.id.tv_privacy).setOnClickListener(v ->
                    Goto.toWebView(mActivity, "隐私政策", "http://h5.shop.example/privacy.html",
                            R.color.white, R.drawable.ic_black_back, true)
            );

            // Both buttons only dismiss; the dismiss listener set below is what moves on to the
            // second dialog, whichever way the first one closed.
            hitOne.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissOne());
            hitOne.findViewById(R.id.tv_dialog_submit).setOnClickListener(v -> dismissOne());

            hitOne.setOnDismissListener(dialog -> showTwoDialog());
        }
        hitOne.show();
    }

    //二次隐私协议提示弹窗
    private void showTwoDialog() {
        if (hitTwo == null) {
            hitTwo = DialogUtils.getInstance().getCenterNoCancelDialog(mActivity, R.layout.dialog_hint_two);

            hitTwo.findViewById(R.id.tv_agreement).setOnClickListener(v ->
                    Goto.toWebView(mActivity, "用户协议", "http://h5.shop.example/user_protocol.html",
                            R.color.white, R.drawable.ic_black_back, true)
            );

            hitTwo.findViewById(R.id.tv_privacy).setOnClickListener(v ->
                    Goto.toWebView(mActivity, "隐私政策", "http://h5.shop.example/privacy.html",
                            R.color.white, R.drawable.ic_black_back, true)
            );

            // Declining here closes the launcher without loading the config, so MainActivity is
            // never reached.
            hitTwo.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
                dismissTwo();
                finish();
            });

            hitTwo.findViewById(R.id.tv_dialog_submit).setOnClickListener(v -> {
                // The flag is saved before loading, so later launches skip both dialogs and call
                // getConfig directly.
                SPUtils.getInstance().put(mActivity, FusionType.SPKey.IS_FIRST_HINT, false);
                configP.getConfig();
                dismissTwo();
            });
        }
        hitTwo.show();
    }

    //3s跳过计时器
    int recLen = 3;
    Timer timer = new Timer();
    /**
     * Timer calls this on its own background thread, so view changes are posted to the UI thread.
     * Trace with recLen 3: the ticks at 1 s, 2 s and 3 s show 2, 1 and 0. The fourth tick makes it
     * -1, stops the timer and opens MainActivity, about 4 s after startJump.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(() -> {
                recLen--;
                btnJump.setText(recLen + " 跳过");
                if (recLen < 0) {
                    timer.cancel();
                    btnJump.setVisibility(View.GONE);
                    MainActivity.forward(mActivity);
                    finish();
                }
            });
        }
    };

    //开屏动画
    private void initSplash() {
        // Fades the image from 30% to full opacity over 3000 ms.
        AlphaAnimation anima = new AlphaAnimation(0.3f, 1.0f);
        anima.setDuration(3000);// 设置动画显示时间
        ivLauncher.startAnimation(anima);
    }

    private void startJump() {
        initSplash();//开屏动画
        btnJump.setVisibility(View.VISIBLE);
        // The task first runs after 1000 ms and then every 1000 ms. A TimerTask can be scheduled
        // only once, so startJump must not run twice.
        timer.schedule(task, 1000, 1000);
    }

    private void dismissOne() {
        if (hitOne != null && hitOne.isShowing()) {
            hitOne.dismiss();
        }
    }

    private void dismissTwo() {
        if (hitTwo != null && hitTwo.isShowing()) {
            hitTwo.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any pending tick so the countdown cannot open MainActivity after the activity is
        // gone.
        timer.cancel();
        // No second dialog for a closing screen.
        if (hitOne != null) hitOne.setOnDismissListener(null);
        dismissOne();
        dismissTwo();
        super.onDestroy();
    }
}
