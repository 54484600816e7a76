package com.example.framwork.base;

import android.app.Activity;
import android.view.View;

/**
 * A view holder that is not an activity, such as a dialog's content. initData runs in this
 * constructor; the subclass calls initView itself once its own fields are set.
 */
public abstract class QuickPageView {
    protected Activity mActivity;
    protected View rootView;

    public QuickPageView(Activity activity) {
        mActivity = activity;
        initData();
    }

    public abstract void initView();

    public abstract void initData();

    public View getRootView() {
        return rootView;
    }
}
