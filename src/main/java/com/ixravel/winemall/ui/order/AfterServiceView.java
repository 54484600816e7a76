/*
 * Page view shown as an after-sale dialog that lists an order's goods. The caller passes the goods
 * and order id through setGoodsList. The OK button wraps the adapter's current items and that id
 * in a new OrderListInfo and opens AfterSaleApplicationActivity with it. Both OK and close then
 * report to OnFinishClickListener so the caller can dismiss the dialog.
 */
package com.ixravel.winemall.ui.order;

import android.app.Activity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.example.framwork.base.QuickPageView;
import com.example.framwork.utils.ViewFindUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.adapter.AfterServiceDialogAdapter;
import com.ixravel.winemall.ui.order.model.OrderGoodsInfo;
import com.ixravel.winemall.ui.order.model.OrderListInfo;

import java.util.List;

public class AfterServiceView extends QuickPageView implements View.OnClickListener {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.btn_ok)
    AppCompatButton btnOk;
    @BindView(R.id.rv_goods)
    RecyclerView rvGoods;
    /**
     * May be null; every call to it is guarded.
     */
    private OnFinishClickListener onFinishClickListener;
    private AfterServiceDialogAdapter mAdapter;
    private String orderId;

    public AfterServiceView(Activity mActivity, OnFinishClickListener onFinishClickListener) {
        super(mActivity);
        this.onFinishClickListener = onFinishClickListener;
        initView();
    }

    @Override
    public void initView() {
        // The views are looked up directly in the inflated root with ViewFindUtils, and both
        // buttons share this class as their click listener.
        rootView = mActivity.getLayoutInflater().inflate(R.layout.dialog_after_service, null);
        ivClose = ViewFindUtils.find(rootView, R.id.iv_close);
        btnOk = ViewFindUtils.find(rootView, R.id.btn_ok);
        rvGoods = ViewFindUtils.find(rootView, R.id.rv_goods);
        ivClose.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        rvGoods.setLayoutManager(new LinearLayoutManager(mActivity));
        rvGoods.setAdapter(mAdapter);
    }

    public void setGoodsList(List<OrderGoodsInfo> list, String orderId) {
        this.orderId = orderId;
        // The id is kept only to build the order when OK is pressed.
        mAdapter.addNewData(list);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                if (onFinishClickListener != null) onFinishClickListener.onFinishClick();
                break;
            case R.id.btn_ok:
                OrderListInfo orderInfo = new OrderListInfo();
                orderInfo.order_id = orderId;
                // Only the order id and goods list are filled in, and these are the fields
                // AfterSaleApplicationActivity reads.
                orderInfo.goods_list = mAdapter.getData();
                AfterSaleApplicationActivity.forward(mActivity, orderInfo);
                if (onFinishClickListener != null) onFinishClickListener.onFinishClick();
                break;
        }
    }

    @Override
    public void initData() {
        // The adapter is created here and initView hands mAdapter to the RecyclerView, so initData
        // has to run before initView.
        mAdapter = new AfterServiceDialogAdapter();
    }

    public interface OnFinishClickListener {
        void onFinishClick();
    }
}
