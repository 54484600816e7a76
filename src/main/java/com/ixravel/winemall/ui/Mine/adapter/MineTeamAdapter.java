/*
 * Fills one team-member row: the avatar loaded from its URL, the nickname, the invitation count,
 * and the order amount and order count.
 */
package com.ixravel.winemall.ui.Mine.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.example.framwork.adapter.CommonQuickAdapter;
import com.example.framwork.glide.ImageLoaderUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.ui.Mine.model.TeamMemberInfo;

public class MineTeamAdapter extends CommonQuickAdapter<TeamMemberInfo>{

    public MineTeamAdapter(){
        super(R.layout.item_my_team);
    }


    @Override
    protected void convert(BaseViewHolder helper, TeamMemberInfo item) {
        ImageLoaderUtils.display(mContext, (ImageView) helper.getView(R.id.iv_header),item.avatar_url,R.drawable.ic_avatar);
        helper.setText(R.id.tv_nickname,item.nickname);
        helper.setText(R.id.tv_invitation_number,String.format(mContext.getString(R.string.str_format_invitation_number),item.direct_num));
        // Each template is filled with String.format first and then parsed with Html.fromHtml, so
        // markup in the string resource shows as styled text rather than as raw tags.
        helper.setText(R.id.tv_profit,Html.fromHtml(String.format(mContext.getString(R.string.html_friend_sy),item.order_amount)));
        helper.setText(R.id.tv_order_number,Html.fromHtml(String.format(mContext.getString(R.string.html_friend_dd),item.order_num)));
    }
}
