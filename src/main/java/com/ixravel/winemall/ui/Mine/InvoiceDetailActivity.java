/*
 * Read-only view of a saved invoice qualification. It takes an optional InvoiceInfo from the
 * "info" extra and copies its six fields into text views. Modify opens InvoiceEditActivity with
 * the same object and closes this screen. Delete asks for confirmation and then calls
 * InvoicePresenter.delInvoice.
 */
package com.ixravel.winemall.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.base.QuickActivity;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.ui.Mine.model.InvoiceInfo;
import com.ixravel.winemall.ui.Mine.presenter.InvoicePresenter;

/**
 * 增票资质
 */
public class InvoiceDetailActivity extends BaseTitleActivity {

    @BindView(R.id.et_company)
    TextView etCompany;
    @BindView(R.id.et_number)
    TextView etNumber;
    @BindView(R.id.et_address)
    TextView etAddress;
    @BindView(R.id.et_mobile)
    TextView etMobile;
    @BindView(R.id.et_bank)
    TextView etBank;
    @BindView(R.id.et_bank_account)
    TextView etBankAccount;
    private InvoiceInfo invoiceInfo;
    private InvoicePresenter delP;

    /**
     * The extra is added only when an object is given; without it, invoiceInfo stays null in the
     * new activity.
     */
    public static void forward(Context mCtx, InvoiceInfo invoiceInfo) {
        Intent intent = new Intent(mCtx, InvoiceDetailActivity.class);
        if (invoiceInfo != null) {
            intent.putExtra("info", invoiceInfo);
        }
        mCtx.startActivity(intent);
    }

    @Override
    protected String initActionBarTitle() {
        return "增票资质";
    }

    @Override
    protected void getIntentData(Intent intent) {
        if (intent.hasExtra("info")) {
            // The "info" key has to match the one used by forward here and in InvoiceEditActivity.
            invoiceInfo = (InvoiceInfo) intent.getSerializableExtra("info");
        }
        // Used only by the delete confirmation below.
        delP = new InvoicePresenter(mActivity, null, 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_invoice_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // Without the extra, the text views keep whatever the layout defines.
        if (invoiceInfo != null) {
            etAddress.setText(invoiceInfo.register_address);
            etBank.setText(invoiceInfo.deposit_bank);
            etBankAccount.setText(invoiceInfo.deposit_account);
            etCompany.setText(invoiceInfo.title);
            etMobile.setText(invoiceInfo.register_tel);
            etNumber.setText(invoiceInfo.tax_number);
        }
    }

    @OnClick({R.id.btn_modify, R.id.btn_del})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_modify:
                // Passes the object on (possibly null, in which case the edit form starts empty).
                // Finishing here works with InvoiceEditActivity, which opens a fresh detail screen
                // after a successful save.
                InvoiceEditActivity.forward(mActivity, invoiceInfo);
                finish();
                break;
            case R.id.btn_del:
                // Delete runs only on the right button; both buttons close the dialog first.
                showTwoBtnDialog("是否确认删除？", "取消", "删除", new QuickActivity.IDialogListener() {
                    @Override
                    public void rightClick() {
                        dismissQuickDialog();
                        delP.delInvoice();
                    }

                    @Override
                    public void leftClick() {
                        dismissQuickDialog();
                    }
                });
                break;
            default:
                break;
        }
    }
}
