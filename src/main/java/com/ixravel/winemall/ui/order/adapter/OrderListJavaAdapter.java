/*
 * Binds each order into one row of item_order_p: the order number, a status label and colour, the
 * paid total, and a nested list of the order's goods. The status value decides which action
 * buttons are visible. A positive points value marks the order as a points order. That mark flags
 * every goods line, hides after-sales, and sends taps on goods to InvoiceOrderHandleDetailActivity
 * instead of OrderDetailActivity. The action buttons are only registered as child clicks here, so
 * whoever owns the adapter must handle their taps.
 */
package com.ixravel.winemall.ui.order.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.widget.CustomerRecyclerView;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.assess.model.CommentsInfo;
import com.ixravel.winemall.ui.order.InvoiceOrderHandleDetailActivity;
import com.ixravel.winemall.ui.order.OrderDetailActivity;
import com.ixravel.winemall.ui.order.model.OrderListInfoJava;
import com.ixravel.winemall.util.OrderCountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListJavaAdapter extends CommonQuickAdapter<OrderListInfoJava> {
    public OrderListJavaAdapter() {
        super(R.layout.item_order_p);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListInfoJava item) {
        helper.setText(R.id.tv_order_no, String.format(mContext.getString(R.string.str_format_orderno),
                item.getOrder_num()));
        item.getStatus();
        // A null status is labelled "全部". Values other than 1 to 3 clear the label.
        if (item.getStatus() == null) {
            helper.setText(R.id.tv_status, "全部");
        } else if (item.getStatus() == 1) {
            helper.setText(R.id.tv_status, "待支付");
        } else if (item.getStatus() == 2) {
            helper.setText(R.id.tv_status, "已支付");
        } else if (item.getStatus() == 3) {
            helper.setText(R.id.tv_status, "已完成");
        } else {
            helper.setText(R.id.tv_status, "");
        }
        // The pay amount goes through OrderCountUtil.branchToYuan before it fills the template.
        // The result is then parsed by Html.fromHtml so markup in the string resource is rendered.
        helper.setText(R.id.tv_statistics, Html.fromHtml(String.format(mContext.getString(R.string.str_html_order),
                OrderCountUtil.branchToYuan(item.getPay_amount()))));
        // A null or non-positive points value keeps this false. For example, a value of 200 sets
        // it true.
        boolean isIntegral = false;
        if (item.getUsepoints() != null && item.getUsepoints() > 0) {
            isIntegral = true;
        }
        // This writes the flag into the shared goods objects before they are handed to the goods
        // adapter, so that adapter can read it while binding.
        if (isIntegral && item.getOrderItemList() != null) {
            for (int i = 0; i < item.getOrderItemList().size(); i++) {
                OrderListInfoJava.OrderItemList itemList = item.getOrderItemList().get(i);
                itemList.setIsIntegral(1);
            }
        }
        // A new layout manager and goods adapter are made on every bind because the row view is
        // recycled across different orders.
        CustomerRecyclerView rvProduct = helper.getView(R.id.rv_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(mContext));
        OrderGoodsFromJavaAdapter goodsAdapter = new OrderGoodsFromJavaAdapter();
        // isIntegral is reassigned above, so the anonymous listener needs this effectively final
        // copy to capture it.
        boolean finalIsIntegral = isIntegral;
        goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on any goods line opens the whole order, and the tapped position is not
                // used. The comment list stays null when there are no goods. It also becomes null
                // as soon as one line has is_comment null or 1, which throws away the entries
                // already built. For example, lines with is_comment 2 and 2 give two entries,
                // while 2 and 1 give null.
                ArrayList<OrderListInfoJava.OrderItemList> itemList = item.getOrderItemList();
                ArrayList<CommentsInfo> commentsInfoes = null;
                if (itemList != null && !itemList.isEmpty()) {
                    commentsInfoes = new ArrayList<>();
                    for (int i = 0; i < itemList.size(); i++) {
                        CommentsInfo commentsInfo = new CommentsInfo();
                        OrderListInfoJava.OrderItemList orderItemList = itemList.get(i);
                        if (orderItemList.getIs_comment()==null||orderItemList.getIs_comment() == 1){
                            commentsInfoes=null;
                            break;
                        }
                        commentsInfo.setProductId(orderItemList.getId());
                        commentsInfo.setName(orderItemList.getTitle());
                        List<String> commentImgs = new ArrayList<>();
                        commentImgs.add("");
                        commentsInfo.setCommentImgs(commentImgs);
                        commentsInfo.setImag(orderItemList.getCover());
                        commentsInfoes.add(commentsInfo);
                    }
                }
                if (finalIsIntegral) {
                    // The numeric order id becomes a String by concatenating it with an empty
                    // string.
                    InvoiceOrderHandleDetailActivity.forward(mContext, item.getId() + "", commentsInfoes);
                } else {
                    OrderDetailActivity.forward(mContext, item.getId() + "", commentsInfoes,item.getCanReturn(),item.getPoints());
                }
            }
        });
        rvProduct.setAdapter(goodsAdapter);
        goodsAdapter.addNewData(item.getOrderItemList());
        // These ids only reach the adapter's child-click listener, so the screen using this
        // adapter decides what each button does.
        helper.addOnClickListener(R.id.btn_cancel);
        helper.addOnClickListener(R.id.btn_pay);
        helper.addOnClickListener(R.id.btn_logistics);
        helper.addOnClickListener(R.id.btn_del);
        helper.addOnClickListener(R.id.btn_after_service);
        helper.addOnClickListener(R.id.btn_take);
        helper.addOnClickListener(R.id.btn_say);
        ArrayList<OrderListInfoJava.OrderItemList> orderItemList = item.getOrderItemList();
        boolean is_say = false;
        // Only the first goods line is checked: the comment button becomes possible when its
        // is_comment is 2.
        if (orderItemList!=null&&!orderItemList.isEmpty()&&orderItemList.get(0).getIs_comment()!=null&&orderItemList.get(0).getIs_comment() == 2){
            is_say = true;
        }
        // Status 1 (awaiting payment) shows only cancel and pay, with the label in red.
        if (item.getStatus() != null && item.getStatus() == 1) {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.red));
            helper.setGone(R.id.btn_cancel, true);
            helper.setGone(R.id.btn_pay, true);
            helper.setGone(R.id.btn_logistics, false);
            helper.setGone(R.id.btn_take, false);
            helper.setGone(R.id.btn_after_service, false);
            helper.setGone(R.id.btn_del, false);
            helper.setGone(R.id.btn_say, false);
        } else if (item.getStatus() != null && item.getStatus() == 2) {
            // For distribution_status 1 the take button is hidden, and for 2 it is shown in the
            // theme colour. Any other value leaves the take button and the label colour as the
            // recycled view last had them.
            if (item.getDistribution_status() == 1) {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.gray_9b));
                helper.setGone(R.id.btn_take, false);
            } else if (item.getDistribution_status() == 2) {
                helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorTheme));
                helper.setGone(R.id.btn_take, true);
            }
            helper.setGone(R.id.btn_del, false);
            helper.setGone(R.id.btn_cancel, false);
            helper.setGone(R.id.btn_pay, false);
            helper.setGone(R.id.btn_logistics, true);
            helper.setGone(R.id.btn_say, false);
            // After-sales is hidden for points orders and for orders whose canReturn is 0.
            // Otherwise a paid order shows it next to logistics.
            if (isIntegral||item.getCanReturn() == 0) {
                helper.setGone(R.id.btn_after_service, false);
            } else {
                helper.setGone(R.id.btn_after_service, true);
            }
        } else if (item.getStatus() != null && item.getStatus() == 3) {
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorPrimary));
            helper.setGone(R.id.btn_cancel, false);
            helper.setGone(R.id.btn_pay, false);
            helper.setGone(R.id.btn_logistics, false);
            helper.setGone(R.id.btn_take, false);
            helper.setGone(R.id.btn_after_service, false);
            helper.setGone(R.id.btn_del, true);
            if (is_say) {
                helper.setGone(R.id.btn_say, true);
            } else {
                helper.setGone(R.id.btn_say, false);
            }
        } else {
            // Any other status (null too) leaves only the delete button.
            helper.setTextColor(R.id.tv_status, ContextCompat.getColor(mContext, R.color.colorPrimary));
            helper.setGone(R.id.btn_cancel, false);
            helper.setGone(R.id.btn_pay, false);
            helper.setGone(R.id.btn_logistics, false);
            helper.setGone(R.id.btn_take, false);
            helper.setGone(R.id.btn_after_service, false);
            helper.setGone(R.id.btn_del, true);
            helper.setGone(R.id.btn_say, false);
        }
    }
}
