/*
 * Page wrapper for addresses whose getList override returns the list field, or null if it was
 * never set.
 */
package com.ixravel.winemall.ui.Mine.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class AddressListBean extends BaseListBean{
    public List<AddressInfo> list;

    @Override
    public List<?> getList() {
        return list;
    }
}
