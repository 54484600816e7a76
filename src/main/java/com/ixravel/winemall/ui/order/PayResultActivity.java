/*
 * Shows the outcome of a payment from the PayResultInfo in its intent. On success it posts
 * EB_PAY_SUCCESS, finishes the pay, confirm and detail screens, and shows the paid amount. On
 * failure it shows the error text and leaves those screens open. The two buttons change label and
 * meaning with the result.
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.baseapp.AppManager;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.MainActivity;
import com.ixravel.winemall.ui.order.model.PayResultInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付结果
 * 入口：{@link PayResultActivity#forward(Context, PayResultInfo)}
 */

public class PayResultActivity extends BaseTitleActivity {

    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.btn_again)
    Button btnAgain;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    private PayResultInfo resultInfo;

    public static void forward(Context context, PayResultInfo resultInfo) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("info", resultInfo);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        // Every later step reads resultInfo, so the "info" extra must be present.
        resultInfo = (PayResultInfo) intent.getSerializableExtra("info");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initViewsAndEvents() {
        Drawable drawable;
        if (resultInfo.is_success) {
            EventBus.getDefault().post(FusionType.EBKey.EB_PAY_SUCCESS);
            // Finishing these three means back navigation cannot return to the pay, confirm or
            // detail screen of a paid order.
            AppManager.getAppManager().finishActivity(OrderPayActivity.class);
            AppManager.getAppManager().finishActivity(OrderConfirmActivity.class);
            AppManager.getAppManager().finishActivity(OrderDetailActivity.class);
            drawable = getResources().getDrawable(R.drawable.ic_pay_s);
            btnAgain.setText("返回首页");
            btnCancel.setText("查看订单");
            tvStatus.setText(Html.fromHtml(String.format(getString(R.string.str_html_pay_success), resultInfo.price)));
        } else {
            btnAgain.setText("取消");
            btnCancel.setText("重新提交");
            drawable = getResources().getDrawable(R.drawable.ic_pay_e);
            // Failure text comes from error_str; price is not used on this branch.
            tvStatus.setText(Html.fromHtml(String.format(getString(R.string.str_html_pay_fail), resultInfo.error_str)));
        }

        // setCompoundDrawables draws with the drawable's own bounds, so they are set from its
        // minimum size first; without bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvStatus.setCompoundDrawables(null, drawable, null, null);

    }

    @Override
    protected String initActionBarTitle() {
        return "支付";
    }

    @OnClick({R.id.btn_again, R.id.btn_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_again:
                // Same call for both results, though its label is "返回首页" on success and "取消" on
                // failure.
                AppManager.getAppManager().finishAllActivity(MainActivity.class);
                break;
            case R.id.btn_cancel:
                // On success this opens the order detail for order_id. On failure it finishes
                // through AppManager, with OrderPayActivity still open because only the success
                // branch finished it.
                if (resultInfo.is_success) {
                    OrderDetailActivity.forward(mActivity, resultInfo.order_id, null, 1, 0);
                } else {
                    AppManager.getAppManager().finishActivity();
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
