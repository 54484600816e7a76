/*
 * Shows the tracking record of one shipment. forward packs a LogisticsInfo into the Intent under
 * "info", and getIntentData reads it back. Its no field becomes express_number in a single,
 * unpaged order/checkLogistics request. onConvertData parses the reply, fills the header views
 * built in initAdapter (courier image, status, courier name with number, service phone) and hands
 * the same object to the list as its data. initAdapter must run before any reply arrives, because
 * onConvertData writes to those header fields.
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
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
import com.ixravel.winemall.ui.order.adapter.LogisticsAdapter;
import com.ixravel.winemall.ui.order.model.LogisticsInfo;
import com.ixravel.winemall.widget.DividerItemDecoration;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;

/**
 * describe: 物流信息
 */

public class LogisticeActivity extends BaseRecyclerViewActivity{

    private LogisticsInfo logisticsInfo;

    private RoundedImageView ivHeader;
    private TextView tvOrderStatus, tvExpressName, tvExpressMobile;

    /**
     * The LogisticsInfo must be Serializable, because getIntentData reads it back with
     * getSerializableExtra under the same "info" key.
     */
    public static void forward(Context context, LogisticsInfo logisticsInfo){
        Intent intent = new Intent(context, LogisticeActivity.class);
        intent.putExtra("info", logisticsInfo);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
        logisticsInfo = (LogisticsInfo) intent.getSerializableExtra("info");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_refresh_recycler_view;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        // Runs after the base setup so that recyclerViewUtils exists. With the empty view turned
        // off, no empty placeholder is shown when the reply has no entries.
        recyclerViewUtils.setShowEmpty(false);
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    protected void initAdapter() {
        mAdapter = new LogisticsAdapter();

        // Inflated without a parent. The four views are kept in fields so that onConvertData can
        // fill them once the reply arrives.
        View header = LayoutInflater.from(mActivity).inflate(R.layout.layout_logistics_header, null);
        ivHeader = (RoundedImageView) ViewFindUtils.find(header, R.id.iv_header);
        tvOrderStatus = (TextView) ViewFindUtils.find(header, R.id.tv_order_status);
        tvExpressName = (TextView) ViewFindUtils.find(header, R.id.tv_express_name);
        tvExpressMobile = (TextView) ViewFindUtils.find(header, R.id.tv_express_mobile);
        mAdapter.addHeaderView(header);
    }

    @Override
    protected void setRecyclerLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvContent.setLayoutManager(layoutManager);
        rvContent.setHasFixedSize(true);
        rvContent.addItemDecoration(new DividerItemDecoration(this));
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected String initActionBarTitle() {
        return "物流信息";
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public boolean isPaging() {
                return false;
            }

            @Override
            public HashMap initRequestInfo(int page) {
                HashMap<String, Object> requestInfo =
                        BaseRequestInfo.getInstance(mActivity).getRequestInfo("order/checkLogistics", true);
                // Uses the number from the Intent copy. A null logisticsInfo here would throw, so
                // the Activity has to be started through forward or with the same extra.
                requestInfo.put("express_number", logisticsInfo.no);
                return requestInfo;
            }

            @Override
            public BaseListBean onConvertData(BaseResponseBean responseBean) {
                // This local shadows the field. The field keeps the Intent copy used for the
                // request, while the header shows the server's reply. Both header texts use the
                // same grey/black HTML template: first with the courier name and number, then with
                // a fixed label and the phone.
                LogisticsInfo logisticsInfo = responseBean.parseObject(LogisticsInfo.class);
                ImageLoaderUtils.display(mActivity, ivHeader, logisticsInfo.img);
                tvOrderStatus.setText(logisticsInfo.status_name);
                tvExpressName.setText(Html.fromHtml(String.format(getString(R.string.str_html_grey_black),
                        logisticsInfo.sName, logisticsInfo.no)));
                tvExpressMobile.setText(Html.fromHtml(String.format(getString(R.string.str_html_grey_black),
                        "客服电话", logisticsInfo.tel)));
                // Returned as the list bean, so the adapter's entries come from this same parsed
                // object.
                return logisticsInfo;
            }

            @Override
            public Class onConvertClass() {
                return LogisticsInfo.class;
            }

        };
    }

}
