/*
 * Collects a withdrawal amount, payout method, real name and account, then passes them on to
 * WithdrawPresenter. Two menu views act as a pair of radio choices tracked by isSelectAli and
 * isSelectBank, with Ali selected at start. withdraw maps the choice to a type code, builds a
 * WithdrawRequest, then calls postWithdrawInfo. The request is exposed through getRequestInfo as
 * part of IWithdrawView.
 */
package com.ixravel.winemall.ui.joinin;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.ui.joinin.model.WithdrawRequest;
import com.ixravel.winemall.ui.joinin.presenter.WithdrawPresenter;
import com.ixravel.winemall.util.CashierInputFilter;

import es.dmoral.toasty.Toasty;

import java.math.BigDecimal;

public class WithdrawActivity extends BaseTitleActivity implements WithdrawPresenter.IWithdrawView {
    @BindView(R.id.edit_amount)
    EditText editAmount;
    /**
     * selectBankPay and selectAliPay always set these two flags as an opposite pair. The defaults
     * match the Ali menu being marked selected in initViewsAndEvents.
     */
    private boolean isSelectBank = false;
    private boolean isSelectAli = true;
    private int type;
    private WithdrawRequest request;
    private WithdrawPresenter presenter;

    @Override
    protected void getIntentData(Intent intent) {
        // Nothing is read from the intent. This step only creates the presenter.
        presenter = new WithdrawPresenter(mActivity, this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initViewsAndEvents() {
        InputFilter[] filters = {new CashierInputFilter()};
        editAmount.setFilters(filters);
        TextView aliMenu = findViewById(R.id.menu1);
        aliMenu.setSelected(isSelectAli);
    }

    @Override
    protected String initActionBarTitle() {
        return "立即提现";
    }

    /**
     * Each selector sets both flags and both menu views, so the flags and the highlighted menu
     * stay in step.
     */
    public void selectBankPay(View view) {
        isSelectBank = true;
        isSelectAli = false;
        TextView aliMenu = findViewById(R.id.menu1);
        aliMenu.setSelected(isSelectAli);
        findViewById(R.id.menu2).setSelected(isSelectBank);
    }

    public void selectAliPay(View view) {
        isSelectAli = true;
        isSelectBank = false;
        TextView aliMenu = findViewById(R.id.menu1);
        aliMenu.setSelected(isSelectAli);
        findViewById(R.id.menu2).setSelected(isSelectBank);
    }

    public void withdraw(View view) {
        // Ali maps to type 1 and bank to type 3. The warning branch runs only if both flags end up
        // equal.
        if (isSelectAli && !isSelectBank) {
            type = 1;
        } else if (isSelectBank && !isSelectAli) {
            type = 3;
        } else {
            Toasty.warning(mActivity, "请选择提现方式").show();
            return;
        }
        // The request is rebuilt on every tap before the post, so getRequestInfo returns this
        // tap's values.
        request = new WithdrawRequest(type, getAmount(), getRealname(), getAccount());
        presenter.postWithdrawInfo();

    }

    private String getAccount() {
        EditText editText = findViewById(R.id.edit_account);
        return editText.getText().toString();
    }

    private String getRealname() {
        EditText editText = findViewById(R.id.edit_realname);
        return editText.getText().toString();
    }

    /**
     * BigDecimal multiplies the typed amount by 100 exactly, with no floating-point rounding. For
     * example, "12.5" gives "1250.0" and "3" gives "300". Empty input returns an empty string
     * instead of a number.
     */
    private String getAmount() {
        String amount = editAmount.getText().toString();
        if (!TextUtils.isEmpty(amount)) {
            return new BigDecimal(amount).multiply(new BigDecimal(100)).toPlainString();
        }
        return "";
    }

    public static void forward(Context context) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        context.startActivity(intent);
    }

    @Override
    public WithdrawRequest getRequestInfo() {
        return request;
    }
}
