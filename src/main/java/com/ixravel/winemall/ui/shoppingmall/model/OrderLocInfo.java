/*
 * Order data handed on as one Serializable object: the total amount as a string, plus the chosen
 * cart lines.
 */
package com.ixravel.winemall.ui.shoppingmall.model;

import java.io.Serializable;
import java.util.List;

/**
 * 下单信息
 */

public class OrderLocInfo implements Serializable {
    public String total; //产品总金额
    public List<CartListInfo> productInfos; //商品对象
}
