/*
 * Wallet screen with a balance header and a cash-out button above a paged list of wallet records
 * from "user/getMyWalletInfo". The paging callback does two jobs. It names `MineWalletListBean` as
 * the class for list conversion, and in `onReturnData` it parses the same response again to update
 * the balance. The header's cash button routes through this activity's `onClick` to the withdraw
 * screen.
 */
package com.ixravel.winemall.ui.Mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.noHttp.Bean.BaseResponseBean;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.example.framwork.utils.ViewFindUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewActivity;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.Mine.adapter.WalletListAdapter;
import com.ixravel.winemall.ui.Mine.model.MineWalletListBean;
import com.ixravel.winemall.ui.joinin.WithdrawActivity;

import java.util.HashMap;

public class MineWalletListActivity extends BaseRecyclerViewActivity implements View.OnClickListener {

    /**
     * This balance view lives in the list header and is rewritten each time a page response comes
     * back.
     */
    private TextView tvBalance;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, MineWalletListActivity.class));
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected String initActionBarTitle() {
        return "我的钱包";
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
        // `addHeaderView` attaches to `mAdapter`, so it has to run after the adapter is created.
        mAdapter = new WalletListAdapter();
        addHeaderView();
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // The empty view is switched off, probably so the balance header stays visible when there
        // are no records.
        recyclerViewUtils.setShowEmpty(false);
    }

    private void addHeaderView() {
        View header = LayoutInflater.from(mActivity).inflate(R.layout.include_wallet_my_header, null);
        tvBalance = ViewFindUtils.find(header, R.id.tv_balance);
        // This activity is the header button's listener, so its click goes to `onClick` below.
        ViewFindUtils.find(header, R.id.btn_cash).setOnClickListener(this);
        mAdapter.addHeaderView(header);
    }

    @Override
    protected int setActionBarBackground() {
        actionBar.setLeftRes(R.drawable.ic_white_back);
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        return R.color.redLnj;
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                HashMap map = BaseRequestInfo.getInstance(mActivity).getRequestInfo("user/getMyWalletInfo", true);
                map.put("page", page);
                return map;
            }

            @Override
            public boolean isPaging() {
                return true;
            }

            // Parses the raw response into `MineWalletListBean` only to read `format_balance`.
            // Every page, not just the first, overwrites the balance text.
            @Override
            public void onReturnData(Object data) {
                BaseResponseBean response = (BaseResponseBean) data;
                MineWalletListBean walletList = response.parseObject(MineWalletListBean.class);
                tvBalance.setText(walletList.format_balance);
            }

            // Tells the base class to parse each response into `MineWalletListBean` for the list
            // rows.
            @Override
            public Class onConvertClass() {
                return MineWalletListBean.class;
            }
        };
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * The only registered view is the header's cash button, and it opens the withdraw screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cash){
            WithdrawActivity.forward(mActivity);
        }
    }
}
