/*
 * One shopping-cart line: the goods identity, the display strings, the quantity, a UI selection
 * flag and the freight data. It is Serializable so that lists of these can travel inside
 * OrderLocInfo. Two lines are equal when their goods_id values match.
 */
package com.ixravel.winemall.ui.shoppingmall.model;

import com.ixravel.winemall.ui.home.model.Freight;

import java.io.Serializable;

/**
 * 购物车列表信息
 */

public class CartListInfo implements Serializable {
    public String goods_id;
    public int num;
    public String title;
    public String cover_url;
    public String format_price; //商品售卖价
    public String format_freight_fee; //商品邮费
    public String unit_name;
    public String volume_name;
    /**
     * Kept separate from format_price. The full constructor leaves this null, so it must be set
     * through setPrice or by the parser before totals are computed.
     */
    public String price; //商品售卖价(用于计算购物车列表商品总的金额)
    /**
     * Written by CartAdapter when the user toggles the row's checkbox.
     */
    public boolean isChecked; //是否选中
    public String add_time;
    public String format_add_time;
    public String status;
    public String status_text;
    public Freight freight; //商品邮费信息

    public CartListInfo() {
    }

    /**
     * Leaves price, isChecked, add_time and the status fields at their defaults: null or false.
     */
    public CartListInfo(String goods_id, int num, String title, String cover_url, String format_price, String format_freight_fee, String unit_name, String volume_name,Freight freight) {
        this.goods_id = goods_id;
        this.num = num;
        this.title = title;
        this.cover_url = cover_url;
        this.format_price = format_price;
        this.format_freight_fee = format_freight_fee;
        this.unit_name = unit_name;
        this.volume_name = volume_name;
        this.freight = freight;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CartListInfo) {
            CartListInfo carInfo = (CartListInfo) obj;
            // Only goods_id is compared. Quantity, price and selection are ignored, and if either
            // id is null the result is false, so two lines with null ids are never equal here.
            return carInfo.goods_id != null && goods_id != null && carInfo.goods_id.equals(goods_id);
        }
        // Objects of any other type fall back to identity comparison, which is always false for a
        // different object.
        return super.equals(obj);
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
