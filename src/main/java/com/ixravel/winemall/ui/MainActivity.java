/*
 * Home screen with a five-tab bottom bar; each tab selection goes to showGroup on a MainPresenter
 * built with the support FragmentManager. On start it reads the saved user, asks a second
 * MainPresenter for a version check, starts JPush, registers a device alias and requests storage
 * permission. Tab data comes from the tabs_main string array, matched by index with the two icon
 * arrays. The back key needs two presses within two seconds before all activities are finished.
 */
package com.ixravel.winemall.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;

import cn.jpush.android.api.JPushInterface;

import com.example.framwork.baseapp.AppManager;
import com.example.framwork.bean.TabEntity;
import com.example.framwork.utils.permission.PermissionUtil;
import com.example.framwork.widget.tablayout.CommonTabLayout;
import com.example.framwork.widget.tablayout.listener.CustomTabEntity;
import com.example.framwork.widget.tablayout.listener.OnTabSelectListener;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.AccountManger;
import com.ixravel.winemall.common.AppConfig;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.common.FusionType;
import com.ixravel.winemall.ui.home.model.VersionInfo;
import com.ixravel.winemall.ui.home.presenter.MainPresenter;
import com.user.jpush.TagAliasOperatorHelper;

import java.util.ArrayList;

public class MainActivity extends BaseTitleActivity {

    @BindView(R.id.tl_main)
    CommonTabLayout tlMain;

    /**
     * Filled from R.array.tabs_main. Its length sets how many tabs are built, so the array must
     * not have more than the five entries in each icon array.
     */
    private String[] mTitles;

    //未选中的图标
    private int[] mIconUnselectIds = {
            R.drawable.ic_home, R.drawable.ic_join,
            R.drawable.ic_invest, R.drawable.ic_mall, R.drawable.ic_profile};

    //选中的图标
    private int[] mIconSelectIds = {
            R.drawable.ic_home_select, R.drawable.ic_join_select,
            R.drawable.ic_invest_select, R.drawable.ic_mall_select, R.drawable
            .ic_profile_select};

    /**
     * Filled once by initTablayout with one TabEntity per title, in tab order.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Drives the tab content. It must exist before initTablayout, because both the select listener
     * and the first showGroup(0) call use it.
     */
    private MainPresenter presenter;
    /**
     * Separate presenter, used only for the version check started in getIntentData.
     */
    private MainPresenter versionP;

    public static void forward(Context mActivity) {
        Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {

        AccountManger.getInstance(mActivity).getUserInfo();

        //版本更新
        versionP = new MainPresenter(mActivity, VersionInfo.class, 1);
        versionP.renewVersion();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected String initActionBarTitle() {
        return "首页";
    }

    @Override
    protected int setActionBarBackground() {
        actionBar.getLeftRes().setVisibility(View.INVISIBLE);
        actionBar.getRightTxt().setTextColor(ContextCompat.getColor(mActivity,
                R.color.black));
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity,
                R.color.black));
        // The bar is styled and then set to GONE. The white returned is the background colour
        // resource.
        actionBar.setVisibility(View.GONE);
        return R.color.white;
    }

    @Override
    protected void initViewsAndEvents() {
        initJpush();
        // Denied permissions reach an empty callback, so the screen carries on whether or not
        // storage access is granted.
        PermissionUtil.getInstance().requestPermission(mActivity, new
                PermissionUtil.OnPermissionListener() {
            @Override
            public void OnPermission(String[] denied) {
            }
        }, FusionType.STORAGE);

        // Created after JPush setup and the permission request, but before initTablayout, which
        // needs it.
        presenter = new MainPresenter(mActivity, getSupportFragmentManager());
        initTablayout();
    }

    private void initTablayout() {
        mTitles = getResources().getStringArray(R.array.tabs_main);
        for (int i = 0; i < mTitles.length; i++) {
            // The selected icon goes first and the unselected one second. Index i ties a title to
            // both icons; for example, tab 2 uses ic_invest_select and ic_invest.
            mTabEntities.add(new TabEntity(mTitles[i], mIconSelectIds[i],
                    mIconUnselectIds[i]));
        }
        tlMain.setTabData(mTabEntities);

        tlMain.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Positions 0 to 4 match the five tabs. Any other position leaves the title
                // unchanged but still reaches showGroup.
                switch (position) {
                    case 0: {
                        setActionBarTitle("首页");
                        break;
                    }

                    case 1: {
                        setActionBarTitle("分类");
                        break;
                    }

                    case 2: {
                        setActionBarTitle("酒水币商城");
                        break;
                    }

                    case 3: {
                        setActionBarTitle("购物车");
                        break;
                    }

                    case 4: {
                        setActionBarTitle("我的");
                        break;
                    }

                    default:
                        break;
                }

                presenter.showGroup(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        //设置homePage为显示首页
        presenter.showGroup(0);
    }

    /**
     * 退出应用，双击回退退出
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent
                .ACTION_DOWN) {
            // exitTime starts at 0, so the first press always shows the toast and records the
            // time. A second press 1500 ms later finishes all activities; one 2500 ms later only
            // shows the toast again and resets exitTime.
            if (System.currentTimeMillis() - exitTime > 2000) {
                toastNormal("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().finishAllActivity();
            }
            // Returning true consumes every back key-down, so super never sees it and the default
            // back handling does not run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The empty override skips the base call, so nothing is written into outState for views or
     * fragments.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initJpush() {
        JPushInterface.init(getApplicationContext());
        setAlias();
    }


    private void setAlias() {
        // Alias registration is skipped when DEVICE_NO is null or empty. Otherwise a set-alias
        // action carrying that value is handed to TagAliasOperatorHelper together with the value
        // 1.
        if (!TextUtils.isEmpty(AppConfig.DEVICE_NO)) {
            TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper
                    .TagAliasBean();

            // 设置别名
            tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
            tagAliasBean.alias = AppConfig.DEVICE_NO;
            tagAliasBean.isAliasAction = true;
            Log.d("JPush", tagAliasBean.alias);
            TagAliasOperatorHelper.getInstance().handleAction
                    (getApplicationContext(), 1, tagAliasBean);
        }
    }

}
