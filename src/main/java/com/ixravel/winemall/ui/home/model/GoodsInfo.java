/*
 * Holds one goods record as a Serializable set of public fields. Amounts and flags are nullable
 * Integer fields, kept beside format_* String versions of the prices and fees; unboxing a null one
 * into an int throws. goods_num alone is a primitive int, so it cannot be null and starts at 0. Of
 * all these fields, HomeAdapter reads just show_pic_url.
 */
package com.ixravel.winemall.ui.home.model;

import java.io.Serializable;

public class GoodsInfo implements Serializable{

    public String id;
    public String ids;
    public String goods_id;
    public String cover_url;
    public String unit_name;
    public Integer isCustomer;
    public Integer category_id;
    public String goods_name;
    public String goods_intro;
    public String goods_desc;
    public String goods_matter;
    public String goods_rule;
    public String show_pic_url;
    public String title;
    public String goods_image_url;
    public String show_pic;
    public Integer price;
    public Integer mark;
    public Integer total_num;
    public int goods_num;
    public String sale_num;
    public Integer distribute_price;
    public Integer freight_fee;
    public Integer status;
    public Integer view_num;
    public Integer share_num;
    public Integer is_top;
    public Integer is_new;
    public Integer volume;
    public Integer points;
    public Integer points_mark;
    public Integer points_value;
    public Integer add_user;
    public Integer add_time;
    public Integer upd_user;
    public Integer upd_time;
    public Integer sale_price;
    public String orderBy;
    public String volume_name;
    public Integer unit;
    public Integer one_bili;
    public Integer two_bili;
    public String description;
    public String goods_Integerro;
    public String format_distribute_price;
    public String format_freight_fee;
    public String format_price;
    public String format_sale_price;
    public String cover;
}
