package com.ixravel.winemall.wxpay;

import android.app.Activity;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import es.dmoral.toasty.Toasty;

/**
 * Hands an order's WeChat Pay parameters to the WeChat app. The result comes back through
 * wxapi.WXPayEntryActivity.
 */
public class WXPayUtils {
    private final Activity activity;

    public WXPayUtils(Activity activity) {
        this.activity = activity;
    }

    public void weixinPay(WXPayInfo info) {
        // The app id comes with each payment, so it is read here and not when this was built.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, info.appid);
        api.registerApp(info.appid);
        PayReq req = new PayReq();
        req.appId = info.appid;
        req.partnerId = info.partnerid;
        req.prepayId = info.prepayid;
        req.packageValue = info.packageValue;
        req.nonceStr = info.noncestr;
        req.timeStamp = info.timestamp;
        req.sign = info.sign;
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            Toasty.warning(activity, "未能打开微信支付，请安装微信或选择其他支付方式").show();
        }
    }
}
