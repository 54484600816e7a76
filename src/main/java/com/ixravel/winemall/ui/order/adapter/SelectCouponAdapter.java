/*
 * Binds each orderCoupon into item_select_coupon rows: the discount and minimum go through
 * OrderCountUtil.branchToYuan, and a null or 0 minimum is shown as "无门槛".
 */
package com.ixravel.winemall.ui.order.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.order.model.orderCoupon;
import com.ixravel.winemall.util.OrderCountUtil;

/**
 * A coupon the order can use: amount off, name, minimum and end date.
 */
public class SelectCouponAdapter extends CommonQuickAdapter<orderCoupon> {

    public SelectCouponAdapter() {
        super(R.layout.item_select_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, orderCoupon item) {
        // The condition text depends on fullAmount: null or 0 shows "无门槛", and any other value
        // shows "满…元可用" with the converted amount.
        helper.setText(R.id.tv_discount, "¥" + OrderCountUtil.branchToYuan(item.discount))
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_condition, item.fullAmount == null || item.fullAmount == 0 ? "无门槛"
                        : "满" + OrderCountUtil.branchToYuan(item.fullAmount) + "元可用")
                .setText(R.id.tv_time, "有效期至 " + item.endTime);
    }
}
