/*
 * Shows the user's reward records as a paged list. The callback from initCallBack supplies a
 * request map for each page, names RewardListBean as the type to parse responses into, and turns
 * paging on. RewardListAdapter binds each row.
 */
package com.ixravel.winemall.ui.joinin;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewActivity;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.joinin.adapter.RewardListAdapter;
import com.ixravel.winemall.ui.joinin.model.RewardListBean;

import java.util.HashMap;

public class RewardListActivity extends BaseRecyclerViewActivity {

    public static void forward(Context context){
        context.startActivity(new Intent(context, RewardListActivity.class));
    }

    @Override
    protected String initActionBarTitle() {
        return "奖励明细";
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_refresh_recycler_view;
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected void initAdapter() {
        mAdapter = new RewardListAdapter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }


    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                // Builds the request for the partner/getRewardDetail endpoint from the shared
                // BaseRequestInfo.
                HashMap map = BaseRequestInfo.getInstance(mActivity).getRequestInfo("partner/getRewardDetail", true);
                // The page number comes from the list utility, so every page load sends a new map
                // carrying that page's number.
                map.put("page", page);
                return map;
            }

            @Override
            public Class onConvertClass() {
                // Responses are parsed into RewardListBean, whose getList yields the
                // RewardListInfo rows for the adapter.
                return RewardListBean.class;
            }

            @Override
            public boolean isPaging() {
                return true;
            }
        };
    }
}
