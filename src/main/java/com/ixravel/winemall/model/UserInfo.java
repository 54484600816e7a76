package com.ixravel.winemall.model;

import com.ixravel.winemall.ui.Mine.model.MineWalletInfo;

import java.io.Serializable;

/**
 * The signed-in user, as the server returns it; stored serialised between runs.
 */
public class UserInfo implements Serializable {
    public String user_id;
    public String token;
    public String nickname;
    public String mobile;
    public String avatar_url;
    public String qrcode_url;
    public String realname;
    public String card;
    public int is_vip;
    /**
     * 1 when a WeChat sign-in must first bind a mobile.
     */
    public int is_jump_bound;
    public MineWalletInfo wallet;

    public boolean isVip() {
        return is_vip == 1;
    }

    public String getUser_id() {
        return user_id;
    }
}
