/*
 * Lists orders that can still be invoiced, requested page by page from "order/getInvoiceOrderList"
 * with type 2. Each row's selection is kept in its OrderListInfo.isChecked flag. A select-all box
 * and selectP, the list of checked orders, are brought back into line with those flags after every
 * load, row toggle or removal. The commit button passes selectP to InvoiceOrderDetailActivity. An
 * EB_CLEAR_INVOICE_ORDER event removes the checked rows and reloads the list when none remain.
 */
package com.ixravel.winemall.ui.order;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewFragment;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.order.adapter.UnInvoiceOrderListAdapter;
import com.ixravel.winemall.ui.order.model.OrderListBean;
import com.ixravel.winemall.ui.order.model.OrderListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UnInvoiceOrderListFragment extends BaseRecyclerViewFragment
    implements View.OnClickListener,UnInvoiceOrderListAdapter.OrderCheckedChangedListener{

    @BindView(R.id.cb_all)
    CheckBox cbAll;
    /**
     * A list of checked rows, rebuilt by countList. It stays null until the first rebuild.
     */
    private List<OrderListInfo> selectP;

    public static UnInvoiceOrderListFragment getInstance() {
        UnInvoiceOrderListFragment sf = new UnInvoiceOrderListFragment();
        return sf;
    }

    @Override
    protected void initViewsAndEvents() {
        super.initViewsAndEvents();
        cbAll.setOnClickListener(this);
        // The select-all box starts unchecked whatever state it had before.
        cbAll.setChecked(false);
    }

    @Override
    protected void initAdapter() {
        // The adapter gets this fragment as its listener, so every row toggle calls
        // onOrderCheckedChanged.
        mAdapter = new UnInvoiceOrderListAdapter(this);
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                HashMap requestInfo = BaseRequestInfo.getInstance(mActivity).getRequestInfo("order/getInvoiceOrderList",true);
                requestInfo.put("page",page);
                requestInfo.put("type",2);
                return requestInfo;
            }

            @Override
            public boolean isPaging() {
                return true;
            }

            @Override
            public Class onConvertClass() {
                return OrderListBean.class;
            }

            @Override
            public void onFinish() {
                // After each load, the select-all box and selectP are recomputed against the new
                // rows.
                onOrderCheckedChanged();
            }
        };
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_un_invoice_list;
    }


    @OnClick(R.id.btn_commit)
    public void onViewClicked() {
        // A null list means no rebuild has happened yet, and an empty one means nothing is
        // checked; both cases stop here.
        if(selectP == null || selectP.size() == 0){
            toastError("请选择订单");
            return;
        }
        InvoiceOrderDetailActivity.forward(mActivity,selectP);
    }

    private void countList(){
        // Rebuilt from scratch in adapter order. For example, rows A, B and C with A and C checked
        // give [A, C].
        selectP = new ArrayList<>();
        for(OrderListInfo cartInfo : (List<OrderListInfo>)mAdapter.getData()){
            if(cartInfo.isChecked){
                selectP.add(cartInfo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no rows, a tap cannot select anything, so the box is set back to unchecked.
        if(mAdapter.getData().size() == 0){
            cbAll.setChecked(false);
        }else {
            for(OrderListInfo orderListInfo : (List<OrderListInfo>)mAdapter.getData()){
                // The box has already toggled by the time onClick runs, so its new state is copied
                // to every row.
                orderListInfo.isChecked = cbAll.isChecked();
            }
            mAdapter.notifyDataSetChanged();
        }
        countList();
    }

    @Override
    public void onOrderCheckedChanged() {
        int checkedNum = 0;
        for(OrderListInfo orderListInfo : (List<OrderListInfo>)mAdapter.getData()){
            if(orderListInfo.isChecked){
                checkedNum ++;
            }
        }
        // The size check keeps an empty list from counting as all selected, since 0 equals 0. For
        // example, 3 rows with 3 checked tick the box, while 2 of 3 clear it.
        if(checkedNum == mAdapter.getItemCount() && mAdapter.getData().size() != 0){
            cbAll.setChecked(true);
        }else {
            cbAll.setChecked(false);
        }
        countList();
    }


    @Override
    public void onEventMainThread(String eb) {
        super.onEventMainThread(eb);
        if(eb.equals(FusionType.EBKey.EB_CLEAR_INVOICE_ORDER)){
            clearOrder();
        }
    }

    private void clearOrder(){
        // Removing through the iterator lets rows be dropped while the loop is still running
        // without breaking the traversal.
        Iterator<OrderListInfo> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()){
            OrderListInfo orderListInfo =iterator.next();
            if(orderListInfo.isChecked){
                iterator.remove();
            }
        }
        mAdapter.notifyDataSetChanged();
        // Once every row has been removed, the list is reloaded from the server.
        if(mAdapter.getData().size() == 0){
            recyclerViewUtils.call();
        }
        // Brings the select-all box and selectP back into line after the removal.
        onOrderCheckedChanged();
    }
}
