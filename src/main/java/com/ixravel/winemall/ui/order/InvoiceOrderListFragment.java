/*
 * Shows a paged list of invoice orders. The base fragment drives loading through the callback from
 * initCallBack: for each page it asks initRequestInfo for the request, posts it to
 * order/getInvoiceOrderList, and parses the reply as InvoiceOrderListBean into the
 * InvoiceOrderAdapter set up in initAdapter. An EB_CLEAR_INVOICE_ORDER event reloads the list.
 */
package com.ixravel.winemall.ui.order;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewFragment;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.order.adapter.InvoiceOrderAdapter;
import com.ixravel.winemall.ui.order.model.InvoiceOrderListBean;

import java.util.HashMap;

/**
 * describe: 发票管理
 */

public class InvoiceOrderListFragment extends BaseRecyclerViewFragment {

    /**
     * Takes no arguments, and the request always asks for type 1, so every instance loads the same
     * data.
     */
    public static InvoiceOrderListFragment getInstance() {
        InvoiceOrderListFragment fragment = new InvoiceOrderListFragment();
        return fragment;
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_refresh_view_gray;
    }

    @Override
    protected void initAdapter() {
        mAdapter = new InvoiceOrderAdapter();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onEventMainThread(String eb) {
        super.onEventMainThread(eb);
        // The base handling runs first. Only the EB_CLEAR_INVOICE_ORDER key re-runs the request
        // through recyclerViewUtils; this override ignores other keys.
        if (eb.equals(FusionType.EBKey.EB_CLEAR_INVOICE_ORDER)) {
            recyclerViewUtils.call();
        }
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {

            @Override
            public boolean isPaging() {
                return true;
            }

            @Override
            public HashMap initRequestInfo(int page) {
                HashMap<String, Object> requestInfo
                        = BaseRequestInfo.getInstance(mActivity).getRequestInfo("order/getInvoiceOrderList", true);
                // The page number comes from the paging helper, so each load-more call sends the
                // next page. The type is fixed at 1.
                requestInfo.put("page", page);
                requestInfo.put("type", 1);
                return requestInfo;
            }

            @Override
            public Class onConvertClass() {
                return InvoiceOrderListBean.class;
            }
        };
    }
}
