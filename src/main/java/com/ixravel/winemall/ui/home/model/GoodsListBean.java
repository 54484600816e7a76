/*
 * Wraps a list of GoodsInfo and exposes it through the framework's getList().
 */
package com.ixravel.winemall.ui.home.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class GoodsListBean extends BaseListBean {

    public List<GoodsInfo> list;

    @Override
    public List<?> getList() {
        return list;
    }
}
