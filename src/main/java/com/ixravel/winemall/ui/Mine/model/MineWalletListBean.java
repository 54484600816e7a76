/*
 * Wallet page response: a formatted balance string plus the transaction records, which getList
 * exposes for generic list handling.
 */
package com.ixravel.winemall.ui.Mine.model;

import com.example.framwork.base.BaseListBean;

import java.util.List;

public class MineWalletListBean extends BaseListBean{
    public String format_balance;
    public List<MineWalletInfo> list;

    @Override
    public List<?> getList() {
        return list;
    }
}
