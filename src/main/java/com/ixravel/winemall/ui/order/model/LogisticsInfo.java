/*
 * Holds header fields plus a list of LogisticsListInfo entries, and hands that list to the list
 * base class through getList.
 */
package com.ixravel.winemall.ui.order.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class LogisticsInfo extends BaseListBean {

    public String no;
    public String img;
    public String status;
    public String status_name;
    public String tel;
    public String sName;
    public List<LogisticsListInfo> list;

    @Override
    public List<?> getList() {
        return list;
    }
}
