package com.example.framwork.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * An SMS-code button. Its own click (after the click handlers from ButterKnife or android:onClick
 * have run) starts a 60-second countdown: disabled, "Ns后重发"; at the end it is enabled again
 * with "发送验证码".
 */
public class TimeButton extends AppCompatButton {
    private static final long LENGTH = 60 * 1000;
    private static final String IDLE_TEXT = "发送验证码";
    /**
     * True while the countdown runs.
     */
    public boolean isRun;
    private CountDownTimer timer;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!isRun) {
            start();
        }
        return handled;
    }

    private void start() {
        isRun = true;
        setEnabled(false);
        setText(LENGTH / 1000 + "s后重发");
        timer = new CountDownTimer(LENGTH, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setText((millisUntilFinished + 999) / 1000 + "s后重发");
            }

            @Override
            public void onFinish() {
                timer = null;
                isRun = false;
                setText(IDLE_TEXT);
                setEnabled(true);
            }
        };
        timer.start();
    }

    /**
     * Stops the countdown, if any, and restores the idle label. Leaves enabled as it is.
     */
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        isRun = false;
        setText(IDLE_TEXT);
    }
}
