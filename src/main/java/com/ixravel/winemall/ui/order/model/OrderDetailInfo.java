/*
 * Holds the full detail of one order as public fields with no behaviour: status codes as ints,
 * money and times as preformatted strings, and the ordered goods as a list of OrderGoodsInfo.
 */
package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;
import java.util.List;

public class OrderDetailInfo implements Serializable{

    public String order_id;
    public int status;
    public int distribution_status;
    public String status_name;
    public String status_desc;
    public String order_num;
    public String harvest_name;
    public String harvest_mobile;
    public String harvest_address_detail;
    public String format_order_amount;
    public String format_freight_fee;
    public String format_add_time;
    public String order_goods_num;
    /**
     * Stays null until assigned, so check it before iterating.
     */
    public List<OrderGoodsInfo> goods_list;
    public int is_invoice;
    public String express_number;
    public String remarks;
    public int time_limit;
    public String refund_reason;
    public String format_pay_amount;
    public String format_pay_time;
    public String return_order_num;
    public String return_order_id;
    public String return_goods_num;
}
