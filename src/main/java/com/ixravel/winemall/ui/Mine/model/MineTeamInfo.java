/*
 * Team summary for the current user, holding totals, profile fields, direct and indirect counts
 * and the paged member list in team_data.
 */
package com.ixravel.winemall.ui.Mine.model;

import java.io.Serializable;

public class MineTeamInfo implements Serializable{
    public String team_amount;
    public String nickname;
    public String avatar_url;
    public String direct_num;
    public String indirect_num;
    public TeamListBean team_data;
}
