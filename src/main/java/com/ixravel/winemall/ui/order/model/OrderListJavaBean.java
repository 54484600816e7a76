/*
 * Holds a code, a message and a data list of OrderListInfoJava orders, and returns that list from
 * getList.
 */
package com.ixravel.winemall.ui.order.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class OrderListJavaBean extends BaseListBean {

    public List<OrderListInfoJava> data;
    public String msg;
    public Integer code;

    @Override
    public List<?> getList() {
        return data;
    }
}
