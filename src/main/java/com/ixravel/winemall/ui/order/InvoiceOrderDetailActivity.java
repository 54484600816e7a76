/*
 * Screen where the user confirms an invoice request for one or more orders passed in the intent.
 * It loads the default address through AddressPresenter and lists the orders. A replacement
 * address and the chosen invoice details arrive as EventBus events. Submit checks address, orders
 * and invoice type, then fills a WriteInvoiceRequest that writeP sends and reads back through
 * getRequest. A second InvoiceOrderPresenter, dialogP, only shows and dismisses the invoice-type
 * dialog.
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.CustomSelectTextView;
import com.example.framwork.widget.CustomerRecyclerView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.model.requestmodel.WriteInvoiceRequest;
import com.ixravel.winemall.ui.Mine.AddressListActivity;
import com.ixravel.winemall.ui.Mine.model.AddressInfo;
import com.ixravel.winemall.ui.Mine.presenter.AddressPresenter;
import com.ixravel.winemall.ui.order.adapter.InvoiceOrderDetailAdapter;
import com.ixravel.winemall.ui.order.model.EBInvoiceInfo;
import com.ixravel.winemall.ui.order.model.OrderListInfo;
import com.ixravel.winemall.ui.order.presenter.InvoiceOrderPresenter;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 确定开发票信息
 */
public class InvoiceOrderDetailActivity extends BaseTitleActivity implements AddressPresenter.IAddressDefView, InvoiceOrderPresenter.IWriteInvoiceView {
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvAddressName;
    @BindView(R.id.tv_mobile)
    TextView tvAddressMobile;
    @BindView(R.id.tv_receiving_address)
    TextView tvReceivingAddress;
    @BindView(R.id.rv_product)
    CustomerRecyclerView rvProduct;
    @BindView(R.id.btn_invoice)
    CustomSelectTextView btnInvoice;

    private InvoiceOrderDetailAdapter adapter;
    /**
     * Bound to this view, so it can read the request through getRequest when issueInvoice runs.
     */
    private InvoiceOrderPresenter writeP;
    private AddressPresenter addressP;
    private InvoiceOrderPresenter dialogP;
    private List<OrderListInfo> orderList;
    /**
     * Set only by setAddressView when it receives a usable address; submit is blocked while this
     * is null.
     */
    private AddressInfo addressInfo;
    /**
     * The last invoice choice received as an event; null until the user picks one.
     */
    private EBInvoiceInfo ebInvoiceInfo;
    private WriteInvoiceRequest request;

    public static void forward(Context c, List<OrderListInfo> orderList) {
        Intent intent = new Intent(c, InvoiceOrderDetailActivity.class);
        // The list is cast to Serializable for the extra, so the list object passed in must itself
        // be serializable, as ArrayList is.
        intent.putExtra("order", (Serializable) orderList);
        c.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        writeP = new InvoiceOrderPresenter(mActivity, this);
        // Read here so initRecyclerView can fill the adapter from it later, during
        // initViewsAndEvents.
        orderList = (List<OrderListInfo>) intent.getSerializableExtra("order");
        dialogP = new InvoiceOrderPresenter(mActivity);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_invoice_order_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        // The default address from getAddressDef comes back through showDefAddress.
        addressP = new AddressPresenter(mActivity, AddressInfo.class, 1, this);
        addressP.getAddressDef();
        initRecyclerView();
    }

    private void initRecyclerView() {
        rvProduct.setNestedScrollingEnabled(false);
        adapter = new InvoiceOrderDetailAdapter();
        rvProduct.setLayoutManager(new LinearLayoutManager(mActivity));
        rvProduct.setAdapter(adapter);
        adapter.addNewData(orderList);
    }

    @OnClick({R.id.tv_receiving_address, R.id.btn_submit, R.id.btn_invoice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_receiving_address:
                //跳转到地址管理
                AddressListActivity.forward(mActivity, FusionType.ComeWhere.CW_SELECT_ADDRESS);
                break;
            case R.id.btn_invoice:
                //发票类型
                dialogP.showInvoiceDialog(mActivity);
                break;
            case R.id.btn_submit:
                //提交开票申请
                if (addressInfo == null) {
                    toastError("选择收货地址");
                    return;
                }
                if (orderList == null || orderList.size() == 0) {
                    toastError("未选择商品");
                    return;
                }
                // An invoice_type of 0 is treated as no invoice type chosen.
                if (ebInvoiceInfo == null || ebInvoiceInfo.invoice_type == 0) {
                    toastError("未选择发票类型");
                    return;
                }
                request = new WriteInvoiceRequest();
                //订单id数组
                StringBuilder sbProduct = new StringBuilder();
                // Example: orders 5 and 8 build "5,8,", and the substring below drops the trailing
                // comma so "5,8" is sent.
                for (OrderListInfo orderListInfo : orderList) {
                    sbProduct.append(orderListInfo.order_id);
                    sbProduct.append(",");

                }
                request.order_ids = sbProduct.substring(0, sbProduct.length() - 1);
                request.address_id = addressInfo == null ? null : addressInfo.address_id;
                request.invoice_type = ebInvoiceInfo.invoice_type;//发票类型 1-普通发票 2-增值税发票
                // The remaining invoice fields are copied straight from the last EBInvoiceInfo
                // event.
                request.type = ebInvoiceInfo.type;
                request.invoice_head = ebInvoiceInfo.invoice_head;
                request.taxpayer_number = ebInvoiceInfo.taxpayer_number;
                writeP.issueInvoice();
                break;

        }
    }

    @Override
    public void showDefAddress(AddressInfo info) {
        setAddressView(info);
    }

    /**
     * Any AddressInfo delivered by EventBus takes the same display path as the default address, so
     * a newly picked address replaces the shown one.
     */
    @Subscribe
    public void onEventMainThread(AddressInfo eb) {
        setAddressView(eb);
    }

    /**
     * Stores the whole choice for submit and labels the button. TYPE_GENERAL shows the
     * ordinary-invoice label; any other type value shows the VAT label.
     */
    @Subscribe
    public void onEventMainThread(EBInvoiceInfo invoiceInfo) {
        this.ebInvoiceInfo = invoiceInfo;
        btnInvoice.setRightContent(invoiceInfo.invoice_type == FusionType.InvoiceType.TYPE_GENERAL ? "普通发票" : "增值税发票");
    }

    private void setAddressView(AddressInfo info) {

        // A null address, or one with id 0, counts as no address: the detail lines are hidden, the
        // empty tip is shown and addressInfo keeps its earlier value.
        if (info == null || info.address_id == 0) {
            tvAddress.setVisibility(View.GONE);
            tvAddressName.setVisibility(View.GONE);
            tvAddressMobile.setVisibility(View.GONE);
            tvReceivingAddress.setText(getString(R.string.str_address_empty_Tips));
            return;
        }

        tvReceivingAddress.setText(getString(R.string.str_receiving_contacts_Tips));
        this.addressInfo = info;
        tvAddress.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_address), info.address)));
        tvAddressName.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_contacts), info.name)));
        tvAddressMobile.setText(Html.fromHtml(String.format(getString(R.string.str_html_order_mobile), info.mobile)));
        tvAddress.setVisibility(View.VISIBLE);
        tvAddressName.setVisibility(View.VISIBLE);
        tvAddressMobile.setVisibility(View.VISIBLE);
    }

    @Override
    protected String initActionBarTitle() {
        return "开具发票";
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left attached to the window
        // of the activity being destroyed.
        dialogP.dismissInvoiceDialog();
        super.onDestroy();
    }

    @Override
    public WriteInvoiceRequest getRequest() {
        return request;
    }
}
