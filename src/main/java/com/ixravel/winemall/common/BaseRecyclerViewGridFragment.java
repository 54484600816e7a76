/*
 * Base for fragments that show a refreshable, paged RecyclerView laid out as a grid. Subclasses
 * supply the adapter, the data callback and the isVisitJava flag. initRecycler combines these with
 * the bound views into a SuperRecyclerViewUtils and starts the first load. Login and logout both
 * re-run that load so the list follows the current user.
 */
package com.ixravel.winemall.common;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.example.framwork.widget.LoadDataLayout;
import com.ixravel.winemall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 公共的RecyclerView基础类
 */
public abstract class BaseRecyclerViewGridFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.loaddata_layout)
    LoadDataLayout loaddataLayout;

    /**
     * Must be assigned by initAdapter before initRecycler continues, since the next steps
     * dereference it.
     */
    protected CommonQuickAdapter mAdapter;
    protected SuperRecyclerViewUtils recyclerViewUtils;

    @Override
    protected void initViewsAndEvents() {
        initRecycler();
    }

    public void initRecycler() {
        initAdapter();
        mAdapter.setOnItemClickListener(this);
        // Uses the @BindView fields, so they must already be bound when this runs.
        recyclerViewUtils = new SuperRecyclerViewUtils(mActivity, rvContent, refreshLayout, loaddataLayout, mAdapter, initCallBack(), isVisitJava());
        recyclerViewUtils.setEmptyRes(setEmptyTxt(), setEmptyRes());
        loaddataLayout.setAllPageBackgroundColor(setLoaddataLayoutBackground());
        // Placed after recyclerViewUtils is built because the layout setup goes through it. call()
        // stays last so loading starts with every setting in place.
        setRecyclerGridLayoutManager();
        recyclerViewUtils.setLoginRes(R.color.white, R.drawable.btn_login_bg);
        recyclerViewUtils.setLoginCall(new SuperRecyclerViewUtils.IResterLoginCallBack() {
            @Override
            public void goToLogin() {
                Goto.goLogin(mActivity);
            }
        });
        recyclerViewUtils.call();
    }

    /**
     * List alternative to the grid setup, which a subclass can use by overriding
     * setRecyclerGridLayoutManager.
     */
    protected void setRecyclerLayoutManager() {
        recyclerViewUtils.setRecyclerViewForList(mActivity, R.color.bg_grey, 1);
    }

    protected void setRecyclerGridLayoutManager() {
        recyclerViewUtils.setRecyclerViewForGridNoLine(mActivity, 2, 2, false, true);
    }

    /**
     * 无数据时的空页面
     */
    protected int setEmptyRes() {
        return 0;
    }


    /**
     * @return true接口对接java
     */
    protected abstract boolean isVisitJava();

    /**
     * 无数据时的空页面文字
     */
    protected String setEmptyTxt() {
        return "空空如也~";
    }

    protected int setLoaddataLayoutBackground() {
        return R.color.white;
    }


    //初始化recyclerview
    protected abstract void initAdapter();

    protected abstract SuperRecyclerViewUtils.CallBack initCallBack();

    @Override
    public void loginRefreshView() {
        // Re-runs the helper's load so the list reflects the new login state.
        recyclerViewUtils.call();
    }

    @Override
    public void logoutRefreshView() {
        recyclerViewUtils.call();
    }
}
