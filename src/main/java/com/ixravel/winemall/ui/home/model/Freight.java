/*
 * Holds shipping fee settings; the two point-based fees are nullable Doubles, while the other
 * values, amounts included, stay Strings.
 */
package com.ixravel.winemall.ui.home.model;

import java.io.Serializable;

public class Freight implements Serializable{

    public String postFee;
    public String postFreeArea;
    public String postFreePrice;
    public Double pointPostFeeBase;
    public Double pointPostFeeExtra;
    public String longPostFeeBase;
    public String longPostFeeExtra;

}
