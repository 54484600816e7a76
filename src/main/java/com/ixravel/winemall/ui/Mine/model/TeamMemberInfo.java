/*
 * One team member, with counts and the amount held as strings that MineTeamAdapter drops into its
 * format templates.
 */
package com.ixravel.winemall.ui.Mine.model;

import java.io.Serializable;

public class TeamMemberInfo implements Serializable{
    public String user_id;
    public String avatar_url;
    public String nickname;
    public String direct_num;
    public String order_num;
    public String order_amount;
}
