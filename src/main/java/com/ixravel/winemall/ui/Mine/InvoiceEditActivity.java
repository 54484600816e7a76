/*
 * Form for creating or updating an invoice qualification. An optional InvoiceInfo from the "info"
 * extra prefills the six fields. Submit is allowed only with the agreement box ticked: the field
 * text is then copied into the InvoiceInfo (a new one if none was passed) and editInvoice is
 * called. The presenter reads the data through getRequest, and on success the screen opens
 * InvoiceDetailActivity with the same object and closes.
 */
package com.ixravel.winemall.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.widget.ContainsEmojiEditText;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.Goto;
import com.ixravel.winemall.ui.Mine.model.InvoiceInfo;
import com.ixravel.winemall.ui.Mine.presenter.InvoicePresenter;

/**
 * 增票资质
 */
public class InvoiceEditActivity extends BaseTitleActivity implements InvoicePresenter.IEditInvoiceView {


    @BindView(R.id.et_company)
    ContainsEmojiEditText etCompany;
    @BindView(R.id.et_number)
    ContainsEmojiEditText etNumber;
    @BindView(R.id.et_address)
    ContainsEmojiEditText etAddress;
    @BindView(R.id.et_mobile)
    ContainsEmojiEditText etMobile;
    @BindView(R.id.et_bank)
    ContainsEmojiEditText etBank;
    @BindView(R.id.et_bank_account)
    ContainsEmojiEditText etBankAccount;
    @BindView(R.id.cb_agree)
    CheckBox cbAgree;
    private InvoicePresenter editP;
    private InvoiceInfo invoiceInfo;

    public static void forward(Context mCtx, InvoiceInfo invoiceInfo) {
        Intent intent = new Intent(mCtx, InvoiceEditActivity.class);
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
        // The presenter takes this activity as its IEditInvoiceView so it can call getRequest and
        // editInvoiceSuccess.
        editP = new InvoicePresenter(mActivity, this);
        if (intent.hasExtra("info")) {
            invoiceInfo = (InvoiceInfo) intent.getSerializableExtra("info");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_invoice_edit;
    }

    @Override
    protected void initViewsAndEvents() {
        if (invoiceInfo != null) {
            etAddress.setText(invoiceInfo.register_address);
            etBank.setText(invoiceInfo.deposit_bank);
            etBankAccount.setText(invoiceInfo.deposit_account);
            etCompany.setText(invoiceInfo.title);
            etMobile.setText(invoiceInfo.register_tel);
            etNumber.setText(invoiceInfo.tax_number);
        }
    }

    @Override
    public InvoiceInfo getRequest() {
        // Returns null if the screen was opened without data and submit has not passed the
        // agreement check yet.
        return invoiceInfo;
    }

    @Override
    public void editInvoiceSuccess() {
        // The object handed on is the one filled in at submit, so the detail screen shows the
        // values that were just sent.
        InvoiceDetailActivity.forward(mActivity, invoiceInfo);
        finish();
    }

    @OnClick({R.id.tv_agreement, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                // The agreement page URL comes from the inherited commonInfo.increase_html.
                Goto.toWebView(mActivity, "增票资质确认书", commonInfo.increase_html, R.color.white, R.drawable.ic_black_back, true);
                break;
            case R.id.btn_submit:
                // Returns before invoiceInfo or the presenter is touched, so an unticked box sends
                // nothing.
                if (!cbAgree.isChecked()) {
                    toastError("请阅读《增票资质确认书》");
                    return;
                }
                // When the form was opened empty, a new object is created here, so getRequest is
                // non-null from this point on.
                if (invoiceInfo == null) {
                    invoiceInfo = new InvoiceInfo();
                }
                // Overwrites the fields of the passed-in object in place with the raw text of each
                // field.
                invoiceInfo.deposit_account = etBankAccount.getText().toString();
                invoiceInfo.deposit_bank = etBank.getText().toString();
                invoiceInfo.register_address = etAddress.getText().toString();
                invoiceInfo.register_tel = etMobile.getText().toString();
                invoiceInfo.tax_number = etNumber.getText().toString();
                invoiceInfo.title = etCompany.getText().toString();
                // Called only after all six fields are copied, because the presenter reads them
                // through getRequest.
                editP.editInvoice();
                break;
            default:
                break;
        }
    }
}
