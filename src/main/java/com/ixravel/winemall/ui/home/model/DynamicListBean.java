/*
 * Wraps a page of DynamicListInfo items and hands the list field to the framework through
 * getList().
 */
package com.ixravel.winemall.ui.home.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class DynamicListBean extends BaseListBean {

    public List<DynamicListInfo> list;

    @Override
    public List<?> getList() {
        return list;
    }

}
