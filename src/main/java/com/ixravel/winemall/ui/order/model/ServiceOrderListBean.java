/*
 * Wraps return order rows as ServiceOrderInfo items and hands them to the base class through
 * getList.
 */
package com.ixravel.winemall.ui.order.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class ServiceOrderListBean extends BaseListBean {

    public List<ServiceOrderInfo> return_order_list;

    @Override
    public List<?> getList() {
        return return_order_list;
    }
}
