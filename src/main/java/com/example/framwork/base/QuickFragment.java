/*
 * Mirrors QuickActivity for fragments: the layout is inflated and bound in onCreateView, the hooks
 * run in onViewCreated, and the two-button dialog comes from QuickActivity.buildTwoBtnDialog with
 * the host activity as its context. onDestroy unregisters, unbinds and closes the dialog.
 */
package com.example.framwork.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import es.dmoral.toasty.Toasty;

/**
 * Base fragment: inflates the layout, binds it, then runs initPUserInfo, EventBus and
 * initViewsAndEvents once the view exists.
 */
public abstract class QuickFragment extends Fragment {
    protected Activity mActivity;
    /**
     * Screen width in pixels, read in onCreateView.
     */
    protected int mScreenWidth;
    private Unbinder unbinder;
    private Dialog quickDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(getContentViewLayoutID(), container, false);
        // Bound to the inflated root, since a fragment has no content view of its own to bind.
        unbinder = ButterKnife.bind(this, root);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPUserInfo();
        // onViewCreated runs again when the view is rebuilt, as on return from the back stack,
        // while the fragment stays registered; the check avoids a second register, which EventBus
        // rejects with an exception.
        if (isUseEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViewsAndEvents();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected void initPUserInfo() {
    }

    protected boolean isUseEventBus() {
        return false;
    }

    public void loginRefreshView() {
    }

    public void logoutRefreshView() {
    }

    protected void toastError(String msg) {
        // Uses mActivity, set in onAttach, as the toast context.
        Toasty.error(mActivity, msg).show();
    }

    protected void showTwoBtnDialog(String content, String leftTxt, String rightTxt, QuickActivity.IDialogListener listener) {
        showTwoBtnDialog("", content, leftTxt, rightTxt, 0, 0, 0, 0, 0, 0, true, listener, null);
    }

    protected void showTwoBtnDialog(String content, String leftTxt, String rightTxt, View.OnClickListener listener) {
        showTwoBtnDialog("", content, leftTxt, rightTxt, 0, 0, 0, 0, 0, 0, true, null, listener);
    }

    /**
     * As QuickActivity.showTwoBtnDialog.
     */
    public void showTwoBtnDialog(String title, String content, String leftTxt, String rightTxt,
                                 int contentColor, int rightTxtColor, int leftBg, int rightBg,
                                 int titleColor, int leftTxtColor, boolean cancelable,
                                 QuickActivity.IDialogListener listener, View.OnClickListener clickListener) {
        dismissQuickDialog();
        // Also needs mActivity, so the fragment must have been attached.
        quickDialog = QuickActivity.buildTwoBtnDialog(mActivity, title, content, leftTxt, rightTxt, contentColor,
                rightTxtColor, leftBg, rightBg, titleColor, leftTxtColor, cancelable, listener, clickListener);
        quickDialog.show();
    }

    public void dismissQuickDialog() {
        if (quickDialog != null && quickDialog.isShowing()) {
            quickDialog.dismiss();
        }
    }

    /**
     * Unlike QuickActivity there is no stack entry to remove, since fragments are not added to
     * AppManager.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Closes the dialog so it doesn't outlive the fragment.
        dismissQuickDialog();
        super.onDestroy();
    }
}
