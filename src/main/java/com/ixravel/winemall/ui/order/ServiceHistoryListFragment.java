/*
 * Paged list of after-sale orders. The base class drives loading through the callback from
 * initCallBack, which builds one request per page and names ServiceOrderListBean as the response
 * type. Tapping a child view in a row opens ServiceOrderDetailActivity with that row's
 * ServiceOrderInfo. The list reloads when the EB_REFRESH_RETURN_ORDER event arrives.
 */
package com.ixravel.winemall.ui.order;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewFragment;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.order.adapter.HistoryServiceOrderAdapter;
import com.ixravel.winemall.ui.order.model.ServiceOrderInfo;
import com.ixravel.winemall.ui.order.model.ServiceOrderListBean;

import java.util.HashMap;

/**
 * 售后历史记录
 */

public class ServiceHistoryListFragment extends BaseRecyclerViewFragment {

    public static ServiceHistoryListFragment getInstance() {
        ServiceHistoryListFragment sf = new ServiceHistoryListFragment();
        return sf;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_refresh_view_gray;
    }


    @Override
    protected void initAdapter() {
        mAdapter = new HistoryServiceOrderAdapter();
        // Child-view clicks, not row clicks, open the detail; onItemClick below is left empty.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast requires every item the adapter holds to be a ServiceOrderInfo.
                ServiceOrderDetailActivity.forward(mActivity, (ServiceOrderInfo) adapter.getItem(position));
            }
        });
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                HashMap requestInfo = BaseRequestInfo.getInstance(mActivity).getRequestInfo("order/getReturnOrderList", true);
                // The page number is supplied by the caller; type stays 2 for every page.
                requestInfo.put("page", page);
                requestInfo.put("type", 2);
                return requestInfo;
            }

            @Override
            public boolean isPaging() {
                // Paging is on, so requests are built per page number through initRequestInfo.
                return true;
            }

            @Override
            public Class onConvertClass() {
                return ServiceOrderListBean.class;
            }
        };
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    public void onEventMainThread(String eb) {
        // super runs first so the base class handles its own keys; eb must be non-null since
        // equals is called on it.
        super.onEventMainThread(eb);
        if (eb.equals(FusionType.EBKey.EB_REFRESH_RETURN_ORDER)) {
            recyclerViewUtils.call();
        }
    }
}
