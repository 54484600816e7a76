/*
 * A goods category as a plain id and display name.
 */
package com.ixravel.winemall.ui.shoppingmall.model;

import java.io.Serializable;

/**
 * 商品分类
 */

public class GoodsCateInfo implements Serializable {
    public String cate_id;
    public String cate_name;
}
