/*
 * Shows a paged list of return orders, requested from "order/getReturnOrderList" with type 1 and
 * parsed as ServiceOrderListBean. Each tap on a row's child view first stores that row's order in
 * selectOrderInfo. It then opens the logistics dialog, asks to confirm a delete, or opens
 * ServiceOrderDetailActivity. The delete presenter takes the order id from getOrderId, so the
 * selection must be stored before delOrder runs. An EB_REFRESH_RETURN_ORDER string event reloads
 * the list.
 */
package com.ixravel.winemall.ui.order;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.base.QuickActivity;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewFragment;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.order.adapter.ServiceOrderAdapter;
import com.ixravel.winemall.ui.order.model.ServiceOrderInfo;
import com.ixravel.winemall.ui.order.model.ServiceOrderListBean;
import com.ixravel.winemall.ui.order.presenter.AfterServicePresenter;

import java.util.HashMap;

public class ServiceProcessingFragment extends BaseRecyclerViewFragment
        implements BaseQuickAdapter.OnItemChildClickListener,AfterServicePresenter.IDelOrderView {

    /**
     * Has no view attached; it only shows the logistics dialog and is dismissed in onDestroy.
     */
    private AfterServicePresenter presenter;
    /**
     * Bound to this fragment as IDelOrderView, so the delete request can read the id through
     * getOrderId.
     */
    private AfterServicePresenter delP;
    /**
     * Overwritten on every child click; getOrderId returns its id.
     */
    private ServiceOrderInfo selectOrderInfo;


    public static ServiceProcessingFragment getInstance() {
        ServiceProcessingFragment sf = new ServiceProcessingFragment();
        return sf;
    }

    @Override
    protected void initAdapter() {
        presenter = new AfterServicePresenter(mActivity);
        delP = new AfterServicePresenter(mActivity,this);
        mAdapter = new ServiceOrderAdapter();
        // Child views of a row report to onItemChildClick below.
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                // A fresh request map is built for each page, and the page number and type 1 are
                // added to it.
                HashMap requestInfo = BaseRequestInfo.getInstance(mActivity).getRequestInfo("order/getReturnOrderList",true);
                requestInfo.put("page",page);
                requestInfo.put("type",1);
                return requestInfo;
            }

            @Override
            public boolean isPaging() {
                return true;
            }

            @Override
            public Class onConvertClass() {
                return ServiceOrderListBean.class;
            }
        };
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_refresh_view_gray;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored before the switch so that each branch, and any later getOrderId call, refers to
        // the tapped row.
        selectOrderInfo = (ServiceOrderInfo) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.tv_logistics:
                presenter.showLogisticsDialog(selectOrderInfo.return_order_id);
                break;
            case R.id.btn_del:
                // The right-hand button deletes and the left one only closes the dialog.
                showTwoBtnDialog("是否确认删除订单？", "取消", "删除", new QuickActivity.IDialogListener() {
                    @Override
                    public void rightClick() {
                        dismissQuickDialog();
                        // delOrder takes no argument; the id is available to it through
                        // getOrderId, which reads the order captured above.
                        delP.delOrder();
                    }

                    @Override
                    public void leftClick() {
                        dismissQuickDialog();
                    }
                });

                break;
            case R.id.btn_detail:
                ServiceOrderDetailActivity.forward(mActivity,selectOrderInfo);
                break;
        }

    }

    @Override
    public void onEventMainThread(String eb) {
        super.onEventMainThread(eb);
        // Only this event key reloads the list; other strings are left to the superclass.
        if(eb.equals(FusionType.EBKey.EB_REFRESH_RETURN_ORDER)){
            recyclerViewUtils.call();
        }
    }

    @Override
    public void onDestroy() {
        // Closes any logistics dialog the presenter still holds before the fragment is torn down.
        presenter.dismissDialog();
        super.onDestroy();
    }

    @Override
    public String getOrderId() {
        return selectOrderInfo.return_order_id;
    }
}
