/*
 * Wraps a page of problem entries and returns them through the generic getList override.
 */
package com.ixravel.winemall.ui.Mine.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class ProblemListBean extends BaseListBean{
    public List<ProblemInfo> list;
    @Override
    public List<?> getList() {
        return list;
    }
}
