// Stand-in for the Alipay SDK (not served by the registry): billing that cannot pay, so every order answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** "4000" for an empty order string, otherwise "6001" (not paid). */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息为空");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "支付宝不可用（替身）");
        }
        result.put("result", "");
        return result;
    }
}
