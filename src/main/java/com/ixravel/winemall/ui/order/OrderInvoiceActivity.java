/*
 * Invoice screen with two tabs, one for orders not yet applied for and one for orders already
 * applied for. Each tab is a list fragment inside a ViewPager, linked to a sliding tab strip that
 * starts on the first tab. It needs no intent data.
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

public class OrderInvoiceActivity extends BaseTitleActivity {
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * The titles pair with the fragments by index, so their order must match the order of the adds
     * in initTabLayout.
     */
    private final String[] mTitles = {"未申请", "已申请"};

    public static void forward(Context context) {
        Intent intent = new Intent(context, OrderInvoiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setActionBarBackground() {
        actionBar.setLeftRes(R.drawable.ic_white_back);
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        return R.color.redLnj;
    }

    @Override
    protected void initViewsAndEvents() {
        initTabLayout();
    }

    @Override
    protected void getIntentData(Intent intent) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_vp;
    }

    /**
     * Each call appends fragments to mFragments, so it is called only once, from
     * initViewsAndEvents.
     */
    private void initTabLayout() {
        mFragments.add(UnInvoiceOrderListFragment.getInstance());
        mFragments.add(InvoiceOrderListFragment.getInstance());

        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles));
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(0);
    }

    @Override
    protected String initActionBarTitle() {
        return "开具发票";
    }
}
