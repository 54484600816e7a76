/*
 * Contract for a tab item: its title and drawable resource ids for selected and unselected icons.
 */
package com.example.framwork.widget.tablayout.listener;

import android.support.annotation.DrawableRes;

/**
 * 自定义Tab实体
 */
public interface CustomTabEntity {

    public String getTabTitle();

    public
    @DrawableRes
    int getTabSelectedIcon();

    public
    @DrawableRes
    int getTabUnselectedIcon();
}
