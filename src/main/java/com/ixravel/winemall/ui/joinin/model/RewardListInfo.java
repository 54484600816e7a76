/*
 * One reward record. RewardListAdapter shows its title, time, status name and price, and colours
 * the status label by status.
 */
package com.ixravel.winemall.ui.joinin.model;

import java.io.Serializable;

public class RewardListInfo implements Serializable {

    public String trans_id;
    public String reward_source;
    public String title;
    public int status;
    public String status_name;
    public String format_upd_time;
    public String format_reward_price;
}
