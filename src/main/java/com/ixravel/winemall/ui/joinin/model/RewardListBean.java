/*
 * Paged reward response; its list field is what getList returns to the list framework.
 */
package com.ixravel.winemall.ui.joinin.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class RewardListBean extends BaseListBean {


    public List<RewardListInfo> list;

    @Override
    public List<?> getList() {
        return list;
    }
}
