/*
 * Shows a paged list of news articles on top of BaseRecyclerViewActivity. The callback builds an
 * "article/getArticleList" request for each page number it is given, and each response is
 * converted to DynamicListBean for DynamicListAdapter. Tapping a row opens DynamicDetailActivity
 * with that row's article_id.
 */
package com.ixravel.winemall.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewActivity;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.home.adapter.DynamicListAdapter;
import com.ixravel.winemall.ui.home.model.DynamicListBean;
import com.ixravel.winemall.ui.home.model.DynamicListInfo;

import java.util.HashMap;

/**
 * 前沿动态
 */

public class DynamicListActivity extends BaseRecyclerViewActivity {


    public static void forward(Context mActivity) {
        Intent intent = new Intent(mActivity, DynamicListActivity.class);
        mActivity.startActivity(intent);
    }


    @Override
    protected String initActionBarTitle() {
        return "前沿动态";
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_refresh_recycler_view;
    }


    @Override
    protected void initAdapter() {
        // The base class is left to fill this adapter from the converted responses.
        mAdapter = new DynamicListAdapter();
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    protected void setRecyclerLayoutManager() {
        recyclerViewUtils.setRecyclerViewForList(mActivity, 0, 0);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The cast assumes every item in this adapter is a DynamicListInfo.
        DynamicListInfo dynamicListInfo = (DynamicListInfo) adapter.getItem(position);
        // Only article_id is passed on, and the detail screen fetches the full article itself.
        DynamicDetailActivity.forward(mActivity,dynamicListInfo.article_id);
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                // The request map is built fresh for each page, so the page parameter never leaks
                // between requests.
                HashMap requestInfo = BaseRequestInfo.getInstance(mActivity).getRequestInfo("article/getArticleList", false);
                // The page number is put in exactly as the framework passes it.
                requestInfo.put("page",page);
                return requestInfo;
            }

            @Override
            public boolean isPaging() {
                return true;
            }

            @Override
            public Class onConvertClass() {
                // No onConvertData override is given here, so responses are parsed straight into
                // this class.
                return DynamicListBean.class;
            }
        };
    }

}
