/*
 * One page of team members together with its page number; it is nested in MineTeamInfo as
 * team_data and exposed through getList.
 */
package com.ixravel.winemall.ui.Mine.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class TeamListBean extends BaseListBean{

    public List<TeamMemberInfo> list;
    public int page;

    @Override
    public List<?> getList() {
        return list;
    }
}
