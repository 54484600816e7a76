/*
 * Extends GoodsInfo with the fields of one order line, such as quantity, formatted prices, and
 * unit and volume names.
 */
package com.ixravel.winemall.ui.order.model;

import com.ixravel.winemall.ui.home.model.GoodsInfo;

public class OrderGoodsInfo extends GoodsInfo{
    public String order_goods_id;
    public String goods_id;
    public String goods_name;
    public String goods_image_url;
    public int goods_num;
    public String format_price;
    public String unit_name;
    public String volume_name;
    public String format_sale_price;
}
