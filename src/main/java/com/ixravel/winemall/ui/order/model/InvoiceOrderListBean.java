/*
 * Wraps a list of InvoiceOrderInfo entries and exposes it to the framework base class through
 * getList.
 */
package com.ixravel.winemall.ui.order.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class InvoiceOrderListBean extends BaseListBean {

    public List<InvoiceOrderInfo> invoice_order_list;

    @Override
    public List<?> getList() {
        return invoice_order_list;
    }
}
