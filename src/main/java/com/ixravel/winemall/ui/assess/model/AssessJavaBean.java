/*
 * Holds a review-list response and exposes its data through getList, so list code built on
 * BaseListBean can read the Assess items.
 */
package com.ixravel.winemall.ui.assess.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class AssessJavaBean extends BaseListBean {

    public Integer code;
    public String msg;
    public List<Assess> data;



    @Override
    public List<?> getList() {
        return data;
    }
}
