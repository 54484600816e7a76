/*
 * Money arithmetic for order amounts, done in BigDecimal on decimal strings so cents stay exact;
 * every amount except YuanTobranch's is rounded half-up to two places.
 */
package com.ixravel.winemall.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class OrderCountUtil {

    /**
     * 商品数量*单价
     * @param count 商品数量
     * @param price 单价
     */
    public static BigDecimal priceMulNum(int count,String price){
        BigDecimal b1 = new BigDecimal(count);
        BigDecimal b2 = new BigDecimal(price);
        // Half-up to two places, e.g. 3 × "19.995" = 59.985 becomes 59.99.
        BigDecimal subtotal = b1.multiply(b2).setScale(2,BigDecimal.ROUND_HALF_UP);
        return subtotal;
    }
    /**
     * 商品数量*单价+邮费
     * @param count 商品数量
     * @param price 单价
     * @param freight 邮费
     */
    public static BigDecimal subtotal(int count,String price,String freight){
        BigDecimal b1 = new BigDecimal(count);
        BigDecimal b2 = new BigDecimal(0);
        // TextUtils.isEmpty is true for null and "", so a missing price or freight counts as 0:
        // (2, "10.5", "") gives 21.00.
        if (!TextUtils.isEmpty(price)){
            b2 = new BigDecimal(price);
        }
        BigDecimal bF = new BigDecimal(0);
        if (!TextUtils.isEmpty(freight)){
            bF = new BigDecimal(freight);
        }
        BigDecimal subtotal = b1.multiply(b2).add(bF).setScale(2,BigDecimal.ROUND_HALF_UP);
        return subtotal;
    }

    /**
     * 订单金额-实付金额
     * @param total_money 订单金额
     * @param pay_money 实付金额
     */
    public static BigDecimal discount(String total_money,String pay_money){
        BigDecimal bP = new BigDecimal(0);
        if (!TextUtils.isEmpty(pay_money)){
            bP = new BigDecimal(pay_money);
        }
        BigDecimal bT = new BigDecimal(0);
        if (!TextUtils.isEmpty(total_money)){
            bT = new BigDecimal(total_money);
        }
        // Negative when the paid amount exceeds the total; ("100", "88.5") gives 11.50.
        BigDecimal discount = bT.subtract(bP).setScale(2,BigDecimal.ROUND_HALF_UP);
        return discount;
    }

    /**
     * 分转元
     */
    public static String branchToYuan(long branch){
        BigDecimal b2 = new BigDecimal(branch);
        // Dividing an integer by 100 always ends exactly, so no rounding mode is needed; setScale
        // pads to two places, e.g. 500 gives "5.00".
        return b2.divide(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 元转分
     */
    public static long YuanTobranch(String yuan){
        BigDecimal b2 = new BigDecimal(yuan);
        // setScale(0) without a rounding mode throws ArithmeticException if fractions of a cent
        // remain: "19.99" gives 1999, "19.995" throws.
        return b2.multiply(new BigDecimal(100)).setScale(0).longValue();
    }
}
