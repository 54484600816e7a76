/*
 * Holds one order row for a list, with a selection flag, and identifies rows by order_id.
 */
package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;
import java.util.List;

public class OrderListInfo implements Serializable{

    public String order_id;
    public String order_num;
    public int distribution_status;
    public int status;
    public String status_name;
    public String order_goods_num;
    public String format_pay_amount;
    public String express_number;
    public int is_invoice;
    public boolean isChecked;
    public List<OrderGoodsInfo> goods_list;

    /**
     * Two rows are equal only when both order_id values are non-null and match; isChecked and all
     * other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof OrderListInfo) {
            OrderListInfo goods = (OrderListInfo) o;
            return (null != goods.order_id && null != order_id && goods.order_id.equals(order_id));
        }
        return super.equals(o);
    }

    /**
     * Hashes order_id, or returns 0 when it is null, which keeps hashing consistent with equals.
     */
    @Override
    public int hashCode() {
        return order_id == null ? 0 : order_id.hashCode();
    }
}
