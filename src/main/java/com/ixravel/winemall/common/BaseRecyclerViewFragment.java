/*
 * Fragment counterpart of the list-screen base: a subclass gives the adapter, the callback and the
 * isVisitJava flag. initViewsAndEvents builds a SuperRecyclerViewUtils over the bound list,
 * refresh and load-state views, then asks it for the first page. Login and logout each trigger a
 * fresh load.
 */
package com.ixravel.winemall.common;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.example.framwork.widget.LoadDataLayout;
import com.ixravel.winemall.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.BindView;

/**
 * 公共的RecyclerView列表页面，fragment版
 */
public abstract class BaseRecyclerViewFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.rv_content)
    protected RecyclerView rvContent;
    @BindView(R.id.refresh_layout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.loaddata_layout)
    protected LoadDataLayout loaddataLayout;

    protected CommonQuickAdapter mAdapter;
    protected SuperRecyclerViewUtils recyclerViewUtils;

    /**
     * Same order as BaseRecyclerViewGridFragment: adapter, click listener, list helper, empty
     * page, layout manager, login page, then the first load.
     */
    @Override
    protected void initViewsAndEvents() {
        // mAdapter must be set here, because it is used on the very next lines.
        initAdapter();
        mAdapter.setOnItemClickListener(this);
        recyclerViewUtils = new SuperRecyclerViewUtils(mActivity, rvContent, refreshLayout, loaddataLayout, mAdapter, initCallBack(), isVisitJava());
        recyclerViewUtils.setEmptyRes(setEmptyTxt(), setEmptyRes());
        loaddataLayout.setAllPageBackgroundColor(R.color.white);
        // Needs recyclerViewUtils already built, because the default calls setRecyclerViewForList
        // on it.
        setRecyclerLayoutManager();
        recyclerViewUtils.setLoginRes(R.color.white, R.drawable.btn_login_bg);
        recyclerViewUtils.setLoginCall(() -> Goto.goLogin(mActivity));
        // The first request goes out only after every page resource is configured.
        recyclerViewUtils.call();
    }

    protected void setRecyclerLayoutManager() {
        recyclerViewUtils.setRecyclerViewForList(mActivity, R.color.bg_grey, 1);
    }

    /**
     * Override to show an image on the empty page; the base passes 0.
     */
    protected int setEmptyRes() {
        return 0;
    }

    protected String setEmptyTxt() {
        return "空空如也~";
    }

    /**
     * @return true接口对接java
     */
    protected abstract boolean isVisitJava();

    protected abstract void initAdapter();

    protected abstract SuperRecyclerViewUtils.CallBack initCallBack();

    /**
     * Each login state change reloads the list through the helper.
     */
    @Override
    public void loginRefreshView() {
        recyclerViewUtils.call();
    }

    @Override
    public void logoutRefreshView() {
        recyclerViewUtils.call();
    }
}
