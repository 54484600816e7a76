/*
 * Starts an Alipay payment for a signed order string and hands the outcome back through the
 * caller's Handler. pay() runs PayTask.payV2 on a new thread, logs the result map, then posts it
 * as msg.obj with what set to SDK_PAY_FLAG.
 */
package com.ixravel.winemall.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付
 */
public class AlipayUtil {
    private Activity mActivity;
    private Handler mHandler;

    /**
     * The message code the caller's handler matches to recognise a payment result.
     */
    private static final int SDK_PAY_FLAG = 1;

    public AlipayUtil(Activity activity, Handler handler) {
        this.mActivity = activity;
        this.mHandler = handler;
    }

    public void pay(String orderInfo) {

        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(mActivity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
