/*
 * Activity base that shows the framework's default title bar, styled black on white and titled
 * from the subclass's initActionBarTitle.
 */
package com.ixravel.winemall.common;

import android.support.v4.content.ContextCompat;

import com.ixravel.winemall.R;

public abstract class BaseTitleActivity extends BaseActivity {

    protected abstract String initActionBarTitle();

    @Override
    protected boolean isLoadDefaultTitleBar() {
        return true;
    }

    @Override
    protected int setActionBarBackground() {
        // Turns the back icon and both title-bar texts black, then returns white as the bar color.
        actionBar.setLeftRes(R.drawable.ic_black_back);
        actionBar.getRightTxt().setTextColor(ContextCompat.getColor(mActivity, R.color.black));
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity, R.color.black));
        return R.color.white;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The title is set after super.setContentView so the title bar already exists.
        setActionBarTitle(initActionBarTitle());
    }

    @Override
    protected boolean setStatusBarTrans() {
        return true;
    }

}
