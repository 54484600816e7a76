/*
 * Wraps the order rows as OrderListInfo items and returns them from getList for the base class.
 */
package com.ixravel.winemall.ui.order.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class OrderListBean extends BaseListBean {

    public List<OrderListInfo> goods_order_list;

    @Override
    public List<?> getList() {
        return goods_order_list;
    }
}
