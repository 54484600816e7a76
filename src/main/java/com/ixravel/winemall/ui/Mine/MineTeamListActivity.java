/*
 * Paged list of the user's team members, topped by a header with the user's avatar, nickname and
 * direct, indirect and total team figures. The base recycler activity asks `initCallBack` for each
 * page's request and hands back each response. `onConvertData` then both fills the header and
 * returns the page of members for the adapter.
 */
package com.ixravel.winemall.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.base.BaseListBean;
import com.example.framwork.glide.ImageLoaderUtils;
import com.example.framwork.noHttp.Bean.BaseResponseBean;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.example.framwork.utils.ViewFindUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewActivity;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.Mine.adapter.MineTeamAdapter;
import com.ixravel.winemall.ui.Mine.model.MineTeamInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

/**
 * The header views are created in `initAdapter` and written from the paging callback, so they must
 * exist before the first response arrives.
 */
public class MineTeamListActivity extends BaseRecyclerViewActivity {

    private CircleImageView ivHeader;
    private TextView tvNickname;
    private TextView tvDirect;
    private TextView tvIndirect;
    private TextView tvTotal;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineTeamListActivity.class));
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected String initActionBarTitle() {
        return "我的团队";
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_refresh_recycler_view;
    }

    @Override
    protected void initAdapter() {
        // The adapter must be set before `addHeaderView` runs, because that method attaches the
        // header to `mAdapter`.
        mAdapter = new MineTeamAdapter();
        addHeaderView();
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // The empty view is turned off, probably so the header still shows when the team list is
        // empty.
        recyclerViewUtils.setShowEmpty(false);
    }

    @Override
    protected int setActionBarBackground() {
        actionBar.setLeftRes(R.drawable.ic_white_back);
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        return R.color.redLnj;
    }

    /**
     * The header is inflated without a parent and kept as fields, so later responses can update
     * its text in place.
     */
    private void addHeaderView() {
        View header = LayoutInflater.from(mActivity).inflate(R.layout.include_team_header, null);
        ivHeader = ViewFindUtils.find(header, R.id.iv_header);
        tvNickname = ViewFindUtils.find(header, R.id.tv_nickname);
        tvDirect = ViewFindUtils.find(header, R.id.tv_direct);
        tvIndirect = ViewFindUtils.find(header, R.id.tv_indirect);
        tvTotal = ViewFindUtils.find(header, R.id.tv_total);
        mAdapter.addHeaderView(header);
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                // Each page requests "partner/myRecommend" with the page number added. The true
                // flag here matches the wallet list, while the problem list passes false.
                HashMap map = BaseRequestInfo.getInstance(mActivity).getRequestInfo("partner/myRecommend", true);
                map.put("page", page);
                return map;
            }

            @Override
            public boolean isPaging() {
                return true;
            }

            // The response is parsed into `MineTeamInfo`. Its `team_data` part is the page list
            // returned to the base class, and the rest feeds the header.
            @Override
            public BaseListBean onConvertData(BaseResponseBean response) {
                MineTeamInfo teamInfo = response.parseObject(MineTeamInfo.class);
                // The avatar and nickname are written only for page 1. Loading page 2 or later
                // leaves them as they were.
                if (teamInfo.team_data.page == 1) {
                    tvNickname.setText(teamInfo.nickname);
                    ImageLoaderUtils.display(mActivity, ivHeader, teamInfo.avatar_url, R.drawable.ic_avatar);
                }
                // Each count is inserted into an HTML string resource through `String.format`,
                // then shown as styled text. These three lines run on every page.
                tvDirect.setText(Html.fromHtml(String.format(getString(R.string.html_team_direct), teamInfo.direct_num)));
                tvIndirect.setText(Html.fromHtml(String.format(getString(R.string.html_team_indirect), teamInfo.indirect_num)));
                tvTotal.setText(Html.fromHtml(String.format(getString(R.string.html_team_total), teamInfo.team_amount)));
                return teamInfo.team_data;
            }

            // Returns null because `onConvertData` already produces the list data.
            @Override
            public Class onConvertClass() {
                return null;
            }
        };
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }
}
