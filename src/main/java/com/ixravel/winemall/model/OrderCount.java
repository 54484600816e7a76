package com.ixravel.winemall.model;

import java.io.Serializable;

/**
 * Serializable set of per-status order counts, each held as a String rather than a number.
 */
public class OrderCount implements Serializable {
    public String to_pay;
    public String to_post;
    public String post;
    public String done;
    public String cancle;
    public String refund;
}
