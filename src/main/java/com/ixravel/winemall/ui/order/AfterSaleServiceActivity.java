/*
 * Hosts the after-sale service screen as two swipeable tabs, one for requests in progress and one
 * for history, each backed by a fragment. initTabLayout pairs mFragments with mTitles by index, so
 * the order in which fragments are added must match the title order. The tab strip then follows
 * the pager and opens on the first tab.
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.example.framwork.base.BaseFragmentAdapter;
import com.example.framwork.widget.tablayout.SlidingTabLayout;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;

import java.util.ArrayList;

/**
 * 售后服务
 */
public class AfterSaleServiceActivity extends BaseTitleActivity {
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Index 0 is the in-progress tab and index 1 the history tab, matching the order in which
     * initTabLayout adds the fragments.
     */
    private final String[] mTitles = {
            "处理中", "历史售后"
    };

    public static void forward(Context context) {
        Intent intent = new Intent(context, AfterSaleServiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void getIntentData(Intent intent) {
    }

    @Override
    protected int setActionBarBackground() {
        // The back icon and title text are switched to white so they stand out on the red bar
        // colour this method returns.
        actionBar.setLeftRes(R.drawable.ic_white_back);
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        return R.color.redLnj;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_after_sale_service;
    }

    @Override
    protected void initViewsAndEvents() {
        initTabLayout();
    }

    private void initTabLayout() {
        mFragments.add(ServiceProcessingFragment.getInstance());
        mFragments.add(ServiceHistoryListFragment.getInstance());
        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles));
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected String initActionBarTitle() {
        return "售后服务";
    }
}
