/*
 * One page of the order list, filtered by an order status. getInstance stores the status, and the
 * paging callback sends it as "status", along with the page number, to
 * customerAPI/customer/getOrderList; each response is converted to OrderListJavaBean. A button tap
 * on a row records that order as selectOrderInfo and then runs the matching action: after-service,
 * cancel, delete, logistics, confirm receipt, comment or pay. getOrderId gives the delete
 * presenter the selected order's id. EventBus refresh, pay-success and list-refresh events reload
 * the list.
 */
package com.ixravel.winemall.ui.order;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.base.QuickActivity;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewFragment;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.assess.CommentsActivity;
import com.ixravel.winemall.ui.assess.model.CommentsInfo;
import com.ixravel.winemall.ui.order.adapter.OrderListJavaAdapter;
import com.ixravel.winemall.ui.order.model.LogisticsInfo;
import com.ixravel.winemall.ui.order.model.OrderGoodsInfo;
import com.ixravel.winemall.ui.order.model.OrderListInfoJava;
import com.ixravel.winemall.ui.order.model.OrderListJavaBean;
import com.ixravel.winemall.ui.order.presenter.OrderPresenter;
import com.ixravel.winemall.util.OrderCountUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderListFragment extends BaseRecyclerViewFragment implements BaseQuickAdapter.OnItemChildClickListener, OrderPresenter.IOrderDelView {
    private OrderPresenter orderP;
    /**
     * Status filter for this page. It is set only through getInstance and is posted unchanged as
     * the request's "status" value.
     */
    private Integer orderStart;

    public static OrderListFragment getInstance(Integer orderStart) {
        OrderListFragment fragment = new OrderListFragment();
        fragment.orderStart = orderStart;
        return fragment;
    }

    private OrderListInfoJava selectOrderInfo;
    private OrderPresenter delP;

    @Override
    protected void initAdapter() {
        orderP = new OrderPresenter(mActivity);
        // The delete presenter calls back into this fragment and reads the id to delete from
        // getOrderId.
        delP = new OrderPresenter(mActivity, this);
        mAdapter = new OrderListJavaAdapter();
        mAdapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void setRecyclerLayoutManager() {
        recyclerViewUtils.setRecyclerViewForList(mActivity, R.color.bg_grey, 5);
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                HashMap requestInfo = BaseRequestInfo.getInstance(mActivity).getRequestInfo("customerAPI/customer/getOrderList", true);
                // The page number comes from SuperRecyclerViewUtils, which drives both refresh and
                // loading more pages.
                requestInfo.put("page", page);
                requestInfo.put("status", orderStart);
                return requestInfo;
            }

            @Override
            public boolean isPaging() {
                return true;
            }

            @Override
            public Class onConvertClass() {
                return OrderListJavaBean.class;
            }
        };
    }

    @Override
    protected boolean isVisitJava() {
        return true;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_refresh_recycler_view;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        final OrderListInfoJava orderInfo = (OrderListInfoJava) adapter.getItem(position);
        // The selection is recorded before the switch, so getOrderId returns this row's id when
        // the delete presenter asks later.
        selectOrderInfo = orderInfo;
        switch (view.getId()) {
            case R.id.btn_after_service:
                // The after-service dialog takes OrderGoodsInfo items, so the row's items are
                // converted by formatGoods.
                orderP.showServiceDialog(mActivity, orderInfo.getId() + "", formatGoods(orderInfo));
                break;
            case R.id.btn_cancel:
                orderP.cancelOrderTojava(orderInfo.getId() + "");
                break;
            case R.id.btn_del:
                showTwoBtnDialog("是否确认删除订单？", "取消", "删除", new QuickActivity.IDialogListener() {
                    @Override
                    public void rightClick() {
                        dismissQuickDialog();
                        // The dialog is closed before the delete request starts. The id to delete
                        // comes from selectOrderInfo through getOrderId.
                        delP.delOrder(false);
                    }

                    @Override
                    public void leftClick() {
                        dismissQuickDialog();
                    }
                });
                break;
            case R.id.btn_logistics:
                if (TextUtils.isEmpty(orderInfo.getExpress_number())) {
                    toastError("暂无物流信息");
                    return;
                }
                LogisticsInfo logisticsInfo = new LogisticsInfo();
                logisticsInfo.no = orderInfo.getExpress_number();
                LogisticeActivity.forward(mActivity, logisticsInfo);
                break;
            case R.id.btn_take:
                showTwoBtnDialog("是否确认收货？", "取消", "确认", new QuickActivity.IDialogListener() {
                    @Override
                    public void rightClick() {
                        dismissQuickDialog();
                        // orderInfo is the row captured when the tap happened, so confirmation
                        // applies to that order even if the selection changes later.
                        orderP.comfirmReceipt(orderInfo.getId() + "");
                    }

                    @Override
                    public void leftClick() {
                        dismissQuickDialog();
                    }
                });
                break;
            case R.id.btn_say:
                ArrayList<OrderListInfoJava.OrderItemList> itemList = orderInfo.getOrderItemList();
                ArrayList<CommentsInfo> commentsInfoes = new ArrayList<>();
                // Builds one comment entry per order item, carrying over the id, title and cover.
                // Each entry starts with a single empty string in commentImgs.
                for (int i = 0; i < itemList.size(); i++) {
                    CommentsInfo commentsInfo = new CommentsInfo();
                    OrderListInfoJava.OrderItemList orderItemList = itemList.get(i);
                    commentsInfo.setProductId(orderItemList.getId());
                    commentsInfo.setName(orderItemList.getTitle());
                    List<String> commentImgs = new ArrayList<>();
                    commentImgs.add("");
                    commentsInfo.setCommentImgs(commentImgs);
                    commentsInfo.setImag(orderItemList.getCover());
                    commentsInfoes.add(commentsInfo);
                }
                CommentsActivity.forward(mActivity, commentsInfoes);
                break;
            case R.id.btn_pay:
                // Payment uses the same balance lookup as the detail screen, keyed by this row's
                // order id.
                OrderPresenter balancePresenter = new OrderPresenter(mActivity, this, true);
                balancePresenter.getAccountBalance(orderInfo.getId() + "");
                break;

        }
    }

    /**
     * Converts list items into the goods model that the after-service dialog uses. Prices go
     * through OrderCountUtil.branchToYuan; note that unit_name receives the converted price, not a
     * unit.
     */
    private List<OrderGoodsInfo> formatGoods(OrderListInfoJava orderInfo) {
        List<OrderGoodsInfo> resultData = new ArrayList<>();
        List<OrderListInfoJava.OrderItemList> orderItemList = orderInfo.getOrderItemList();
        for (int i = 0; i < orderItemList.size(); i++) {
            OrderListInfoJava.OrderItemList itemList = orderItemList.get(i);
            OrderGoodsInfo og = new OrderGoodsInfo();
            og.order_goods_id = itemList.getId() + "";
            og.goods_name = itemList.getTitle();
            og.format_sale_price = OrderCountUtil.branchToYuan(itemList.getSale_price()) + "";
            og.format_price = OrderCountUtil.branchToYuan(itemList.getSale_price()) + "";
            og.unit_name = OrderCountUtil.branchToYuan(itemList.getPrice()) + "";
            String des;
            // Any unit other than 1 is labelled as a case. So volume 750 with unit 1 gives
            // "750ml/瓶", and with unit 2 gives "750ml/箱".
            if (itemList.getUnit() == 1) {//unit 1-瓶 2-箱
                des = "瓶";
            } else {
                des = "箱";
            }
            og.volume_name = itemList.getVolume() + "ml" + "/" + des;
            og.goods_num = itemList.getGoods_num();
            resultData.add(og);
        }
        return resultData;
    }

    @Override
    public void onEventMainThread(String event) {
        super.onEventMainThread(event);
        // All three events re-run the paged request through recyclerViewUtils.call, so the list
        // reflects payment, cancellation or deletion.
        if (event.equals(FusionType.EBKey.EB_REFRESH_ORDER) || event.equals(FusionType.EBKey.EB_PAY_SUCCESS) || event.equals(FusionType.EBKey.EB_REFRESH_ORDER_LIST)) {
            recyclerViewUtils.call();
        }
    }

    @Override
    public void onDestroy() {
        // Closes any dialog the presenter still has open before the fragment is torn down.
        orderP.dismissDialog();
        super.onDestroy();
    }

    @Override
    public String getOrderId() {
        // Returns "0" when no row has been tapped yet; otherwise returns the id of the last order
        // tapped.
        return selectOrderInfo != null ? selectOrderInfo.getId() + "" : "0";
    }
}
