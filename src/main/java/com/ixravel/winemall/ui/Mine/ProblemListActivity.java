/*
 * Paged, read-only list of common questions from "article/getProblemList", shown with
 * `ProblemAdapter`. Unlike the team and wallet screens it adds no header, does not turn off the
 * empty view, and leaves list conversion entirely to `ProblemListBean`.
 */
package com.ixravel.winemall.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewActivity;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.Mine.adapter.ProblemAdapter;
import com.ixravel.winemall.ui.Mine.model.ProblemListBean;

import java.util.HashMap;

/**
 * `getIntentData` and `onItemClick` are empty, so the screen takes no input and reacts to no taps
 * on rows.
 */
public class ProblemListActivity extends BaseRecyclerViewActivity {

    // 常见问题列表
    public static void forward(Context context) {
        Intent intent = new Intent(context, ProblemListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected String initActionBarTitle() {
        return "常见问题";
    }

    @Override
    protected int setActionBarBackground() {
        actionBar.setLeftRes(R.drawable.ic_white_back);
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        return R.color.redLnj;
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_problem_list;
    }

    @Override
    protected void initAdapter() {
        mAdapter = new ProblemAdapter();
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                // This request passes false as the second argument, while the team and wallet
                // lists pass true.
                HashMap map = BaseRequestInfo.getInstance(mActivity).getRequestInfo("article/getProblemList", false);
                map.put("page", page);
                return map;
            }

            @Override
            public boolean isPaging() {
                return true;
            }

            // No custom conversion is given, so each page is parsed directly as `ProblemListBean`.
            @Override
            public Class onConvertClass() {
                return ProblemListBean.class;
            }
        };
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
