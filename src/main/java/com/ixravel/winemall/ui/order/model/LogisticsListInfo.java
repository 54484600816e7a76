/*
 * Holds one timed entry: a time string and its content text.
 */
package com.ixravel.winemall.ui.order.model;

import java.io.Serializable;

public class LogisticsListInfo implements Serializable{

    public String time;
    public String content;

}
