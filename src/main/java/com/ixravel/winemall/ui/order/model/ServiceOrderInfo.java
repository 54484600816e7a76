/*
 * Holds one return order row: status codes as ints, preformatted amounts and times, and its goods
 * as OrderGoodsInfo items.
 */
package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;
import java.util.List;

public class ServiceOrderInfo implements Serializable{

    public String return_order_num;
    public String return_order_id;
    public String order_num;
    public int status;
    public String status_name;
    public String status_desc;
    public String return_goods_num;
    public String format_order_amount;
    public String format_add_time;
    public int is_need_fill;
    public List<OrderGoodsInfo> goods_list;
    public String express_number;
    public String refund_reason;

    /**
     * Two rows are equal only when both return_order_id values are non-null and match, so two rows
     * with id "7" are equal whatever their status; objects of other types are never equal.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof ServiceOrderInfo) {
            ServiceOrderInfo goods = (ServiceOrderInfo) o;
            return (null != goods.return_order_id && null != return_order_id && goods.return_order_id.equals(return_order_id));
        }
        return super.equals(o);
    }
}
