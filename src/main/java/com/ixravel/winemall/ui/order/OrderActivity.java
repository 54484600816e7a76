/*
 * Hosts the order lists as four swipeable tabs. initTabLayout builds one OrderListFragment per
 * title and gives them to a ViewPager through BaseFragmentAdapter. It then links the
 * SlidingTabLayout to the pager and selects the tab requested by forward, which passes the index
 * under "pos".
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
 * describe: 订单
 */

public class OrderActivity extends BaseTitleActivity{

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "全部","待支付","待收货","已完成"
    };
    /**
     * Index into mTitles. The value from forward is used as given, and 0 is used when the extra is
     * absent.
     */
    private int tabPosition = 0;

    public static void forward(Context context, int tabPosition){
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("pos", tabPosition);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_vp;
    }

    /**
     * Besides returning the red background colour resource, sets a white back icon and white title
     * text.
     */
    @Override
    protected int setActionBarBackground() {
        actionBar.setLeftRes(R.drawable.ic_white_back);
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        return R.color.redLnj;
    }

    @Override
    protected String initActionBarTitle() {
        return "全部订单";
    }

    @Override
    protected void initViewsAndEvents() {
        initTabLayout();
    }

    @Override
    protected void getIntentData(Intent intent) {
        tabPosition = intent.getIntExtra("pos", 0);
    }

    private void initTabLayout(){

        for (int i = 0; i < mTitles.length; i++) {
            // Tab 0 passes null, while tabs 1 to 3 pass their own index; for example, the third
            // title passes 2. The status values therefore follow the order of mTitles.
            if(i == 0){
                mFragments.add(OrderListFragment.getInstance(null));
            }else {
                mFragments.add(OrderListFragment.getInstance(i));
            }
        }

        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), mFragments, mTitles));
        // The pager needs its adapter before the tab strip is linked. The current tab is set last,
        // once the strip has tabs to select.
        tabLayout.setViewPager(viewPager);
        tabLayout.setCurrentTab(tabPosition);
    }

}
