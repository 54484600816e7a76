/*
 * A panel for entering invoice details. The chosen invoice type (general or special) and header
 * type (personal or company) are held as the selected state of four TextView buttons. The
 * visibility of three sections is derived from that state. Choosing company asks generalP for
 * saved headers, which fill a popup list. Choosing special waits for specialP and switches only if
 * the returned data has a tax number. initData must run before these clicks. OK posts an
 * EBInvoiceInfo on the default EventBus and calls the finish listener.
 */
package com.ixravel.winemall.ui.order;

import android.app.Activity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.framwork.base.QuickPageView;
import com.example.framwork.utils.ViewFindUtils;
import com.example.framwork.widget.ContainsEmojiEditText;
import com.example.framwork.widget.CustomerClearEditText;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.Mine.model.InvoiceInfo;
import com.ixravel.winemall.ui.order.adapter.InvoicePopuAdapter;
import com.ixravel.winemall.ui.order.model.EBInvoiceInfo;
import com.ixravel.winemall.ui.order.presenter.InvoiceOrderPresenter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WriteInvocieView extends QuickPageView implements View.OnClickListener
        , InvoiceOrderPresenter.IInvoiceView {

    /**
     * Built on the first non-empty list that reaches showGeneralInvoice, and reused after that.
     */
    private ListPopupWindow listPopupWindow;

    private ImageView ivClose, btnMore;
    private AppCompatButton btnOk;
    private View llZInvoice;

    private TextView btnGeneral, btnSpecial, btnPersonal, btnCompany,tvZInvoiceTip,tvHeaderTip;
    private LinearLayout llInvoiceInfo,llGeneralInvoice;
    private ContainsEmojiEditText etPCompany;
    private CustomerClearEditText etPNumber;
    private TextView tvCompany,tvNumber,tvAddress,tvMobile,tvBank,tvBankAccount;

    /**
     * Called from both close and OK; a null listener is skipped.
     */
    private OnFinishClickListener onFinishClickListener;

    public WriteInvocieView(Activity mActivity, OnFinishClickListener onFinishClickListener) {
        super(mActivity);
        this.onFinishClickListener = onFinishClickListener;
        initView();
    }

    @Override
    public void initView() {
        rootView = mActivity.getLayoutInflater().inflate(R.layout.dialog_write_invoice, null);

        ivClose = (ImageView) ViewFindUtils.find(rootView, R.id.iv_close);
        btnOk = (AppCompatButton) ViewFindUtils.find(rootView, R.id.btn_join);

        tvZInvoiceTip = (TextView) ViewFindUtils.find(rootView, R.id.tv_z_invoice_tip);
        tvHeaderTip = (TextView) ViewFindUtils.find(rootView, R.id.tv_header_tip);

        etPCompany = (ContainsEmojiEditText) ViewFindUtils.find(rootView, R.id.et_p_company);
        btnMore = (ImageView) ViewFindUtils.find(rootView, R.id.btn_more);
        llZInvoice = ViewFindUtils.find(rootView,R.id.ll_z_invoice);
        etPNumber = (CustomerClearEditText) ViewFindUtils.find(rootView,R.id.et_p_number);

        llInvoiceInfo = (LinearLayout) ViewFindUtils.find(rootView, R.id.ll_invoice_info);
        llGeneralInvoice = (LinearLayout) ViewFindUtils.find(rootView, R.id.ll_general_invoice);

        tvCompany = (TextView) ViewFindUtils.find(rootView,R.id.tv_company);
        tvNumber = (TextView) ViewFindUtils.find(rootView,R.id.tv_number);
        tvAddress = (TextView) ViewFindUtils.find(rootView,R.id.tv_address);
        tvMobile = (TextView) ViewFindUtils.find(rootView,R.id.tv_mobile);
        tvBank = (TextView) ViewFindUtils.find(rootView,R.id.tv_bank);
        tvBankAccount = (TextView) ViewFindUtils.find(rootView,R.id.tv_bank_account);

        btnGeneral = (TextView) ViewFindUtils.find(rootView, R.id.btn_general);
        btnSpecial = (TextView) ViewFindUtils.find(rootView, R.id.btn_special);
        btnPersonal = (TextView) ViewFindUtils.find(rootView, R.id.btn_personal);
        btnCompany = (TextView) ViewFindUtils.find(rootView, R.id.btn_company);


        // The initial state is a general invoice with a personal header: the company info block
        // and the special section are hidden.
        btnGeneral.setSelected(true);
        btnPersonal.setSelected(true);
        llInvoiceInfo.setVisibility(View.GONE);
        llGeneralInvoice.setVisibility(View.VISIBLE);
        llZInvoice.setVisibility(View.GONE);

        btnCompany.setOnClickListener(this);
        btnPersonal.setOnClickListener(this);
        btnSpecial.setOnClickListener(this);
        btnGeneral.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                if (onFinishClickListener != null) onFinishClickListener.onFinishClick();
                break;
            case R.id.btn_general:
                // Every type and header button ignores taps while already selected, so repeated
                // taps send no new requests.
                if (btnGeneral.isSelected()) break;
                setGeneral();
                // Returning to general keeps the current header choice: personal hides the company
                // info block, while company shows it.
                if(btnPersonal.isSelected()){
                    llInvoiceInfo.setVisibility(View.GONE);
                }else {
                    llInvoiceInfo.setVisibility(View.VISIBLE);
                }
                llGeneralInvoice.setVisibility(View.VISIBLE);
                llZInvoice.setVisibility(View.GONE);
                break;
            case R.id.btn_special:
                if (btnSpecial.isSelected()) break;
                // Nothing switches here. setSpecial runs only when showSpecialInvoice gets data
                // with a tax number, so otherwise the general selection stays.
                specialP.getSpecialInvoice();
                break;
            case R.id.btn_personal:
                if (btnPersonal.isSelected()) break;
                setGeneral();
                btnPersonal.setSelected(true);
                btnCompany.setSelected(false);
                llInvoiceInfo.setVisibility(View.GONE);
                llGeneralInvoice.setVisibility(View.VISIBLE);
                llZInvoice.setVisibility(View.GONE);
                break;
            case R.id.btn_company:
                if (btnCompany.isSelected()) break;
                // The saved-header request is sent, but the layout switches at once without
                // waiting for its result.
                generalP.getCommonInvoice();
                setGeneral();
                btnPersonal.setSelected(false);
                btnCompany.setSelected(true);
                llInvoiceInfo.setVisibility(View.VISIBLE);
                llGeneralInvoice.setVisibility(View.VISIBLE);
                llZInvoice.setVisibility(View.GONE);
                break;
            case R.id.btn_more:
                // The popup exists only after showGeneralInvoice has received a non-empty list,
                // which is also when btnMore is made visible.
                listPopupWindow.show();
                break;
            case R.id.btn_join:
                // For example, with special and personal selected, this posts TYPE_SPECIALLY and
                // TYPE_PERSONAL. Both text fields are read whatever type is chosen.
                int type = btnGeneral.isSelected()?FusionType.InvoiceType.TYPE_GENERAL:FusionType.InvoiceType.TYPE_SPECIALLY;
                EBInvoiceInfo info = new EBInvoiceInfo(type,
                        btnCompany.isSelected()?FusionType.InvoiceType.TYPE_COMPANY:FusionType.InvoiceType.TYPE_PERSONAL
                        ,etPCompany.getText().toString(),etPNumber.getText().toString());
                // Subscribers receive the choice through the default EventBus, and then the panel
                // closes.
                EventBus.getDefault().post(info);
                if (onFinishClickListener != null) onFinishClickListener.onFinishClick();
                break;
        }
    }

    private InvoiceOrderPresenter generalP;
    /**
     * generalP serves the saved-header request and specialP the special invoice request; both
     * report back to this view.
     */
    private InvoiceOrderPresenter specialP;

    @Override
    public void initData() {
        // Must run before a company or special tap, because onClick calls these presenters.
        generalP = new InvoiceOrderPresenter(mActivity, InvoiceInfo.class, 0, this);
        specialP = new InvoiceOrderPresenter(mActivity, InvoiceInfo.class, 1, this);
    }

    @Override
    public void showGeneralInvoice(List<InvoiceInfo> list) {
        // 普通发票
        if(list == null || list.size() == 0){
            // With no saved headers there is nothing to pick, so the more button is hidden.
            btnMore.setVisibility(View.GONE);
        }else {
            // This also shows the popup right away. Only the first non-empty list fills it, and
            // later calls just show it again.
            showListPopulWindow(list);
            btnMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSpecialInvoice(InvoiceInfo invoiceInfo) {
        // Without data or a tax number, the user is told where to set up the qualification, and
        // the current selection is left unchanged.
        if(invoiceInfo == null || TextUtils.isEmpty(invoiceInfo.tax_number)){
            Toast.makeText(mActivity, "请您至\"个人中心-设置-增票资质\"中开通与维护增票信息", Toast.LENGTH_LONG).show();
            return;
        }
        // The layout is switched before the fields are filled; every field comes from the returned
        // invoiceInfo.
        setSpecial();
        tvAddress.setText(invoiceInfo.register_address);
        tvBank.setText(invoiceInfo.deposit_bank);
        tvBankAccount.setText(invoiceInfo.deposit_account);
        tvCompany.setText(invoiceInfo.title);
        tvMobile.setText(invoiceInfo.register_tel);
        tvNumber.setText(invoiceInfo.tax_number);
        // Changes the header label, which setGeneral later restores.
        tvHeaderTip.setText("增票资质");
        tvZInvoiceTip.setVisibility(View.VISIBLE);
    }

    /**
     * 设置普通发票: the general invoice, which a header choice (personal or company) also selects.
     */
    private void setGeneral() {
        // Undoes the label and tip that showSpecialInvoice sets.
        tvHeaderTip.setText("发票抬头");
        tvZInvoiceTip.setVisibility(View.GONE);
        btnGeneral.setSelected(true);
        btnSpecial.setSelected(false);
    }

    /**
     * 设置增值发票
     */
    private void setSpecial(){
        btnSpecial.setSelected(true);
        btnGeneral.setSelected(false);
        // The header buttons keep their selection, so a later btn_general tap restores the info
        // block according to the header still chosen.
        llInvoiceInfo.setVisibility(View.GONE);
        llGeneralInvoice.setVisibility(View.GONE);
        llZInvoice.setVisibility(View.VISIBLE);
    }

    private void showListPopulWindow(List<InvoiceInfo> list) {
        // Built once. The adapter keeps the list it was created with.
        if (listPopupWindow == null) {
            InvoicePopuAdapter invoicePopuAdapter = new InvoicePopuAdapter(mActivity);
            invoicePopuAdapter.addNewAll(list);
            listPopupWindow = new ListPopupWindow(mActivity);
            listPopupWindow.setAdapter(invoicePopuAdapter);
            // The popup opens under the company name field it fills.
            listPopupWindow.setAnchorView(etPCompany);
            listPopupWindow.setModal(true);
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    InvoiceInfo invoiceInfo = (InvoiceInfo) parent.getItemAtPosition(position);
                    // Picking an entry copies its title into the company field and closes the
                    // popup.
                    etPCompany.setText(invoiceInfo.title);
                    dismissView();
                }
            });
        }
        listPopupWindow.show();
    }

    public void dismissView() {
        // Checking for null covers calls made before any popup has been built.
        if (listPopupWindow != null && listPopupWindow.isShowing())
            listPopupWindow.dismiss();
    }

    public interface OnFinishClickListener {
        void onFinishClick();
    }
}
