/*
 * Shows orders in four swipeable tabs (all, awaiting payment, awaiting receipt, completed) and
 * opens on the tab index passed to forward. Each tab is an OrderListFragment built with its own
 * index, so the fragment at index i sits under mTitles[i].
 */
package com.ixravel.winemall.ui.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.example.framwork.base.BaseFragmentAdapter;
import com.example.framwork.widget.tablayout.SlidingTabLayout;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;

import java.util.ArrayList;

public class CouponActivity extends BaseTitleActivity {
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private final String[] mTitles = {
            "全部", "待支付", "待收货", "已完成"
    };

    /**
     * The tab opened first. It comes from the "pos" extra and defaults to 0 when the extra is
     * absent.
     */
    private int tabPosition = 0;

    public static void forward(Context c, int pos) {
        Intent intent = new Intent(c, CouponActivity.class);
        intent.putExtra("pos", pos);
        c.startActivity(intent);
    }

    @Override
    protected void initViewsAndEvents() {
        initTabLayout();
    }

    @Override
    protected void getIntentData(Intent intent) {
        tabPosition = intent.getIntExtra("pos", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_vp;
    }

    private void initTabLayout() {
        for (int i = 0; i < mTitles.length; i++) {
            mFragments.add(OrderListFragment.getInstance(i));
        }

        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles));
        tabLayout.setViewPager(viewPager);
        // Example: forward(c, 2) opens the 待收货 tab, which holds OrderListFragment.getInstance(2).
        tabLayout.setCurrentTab(tabPosition);
    }

    @Override
    protected String initActionBarTitle() {
        return "全部订单";
    }
}
