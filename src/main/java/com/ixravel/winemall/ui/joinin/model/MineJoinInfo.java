/*
 * Partner figures for JoinInFragment, all kept as strings and displayed without parsing.
 */
package com.ixravel.winemall.ui.joinin.model;

import java.io.Serializable;

public class MineJoinInfo implements Serializable {

    public String user_amount;
    public String team_count;
    public String today_amount;
    public String team_amount;
}
