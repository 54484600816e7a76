/*
 * Builds the mall's tabbed pager: on view setup it asks MallPresenter for goods categories, and
 * when the presenter answers through showCateList it creates a fixed home tab followed by one tab
 * per category. The cart and search buttons open their screens; search is opened with an empty
 * type, so its search header stays visible.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.base.BaseFragmentAdapter;
import com.example.framwork.widget.tablayout.SlidingTabLayout;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseFragment;
import com.ixravel.winemall.ui.shoppingmall.model.GoodsCateInfo;
import com.ixravel.winemall.ui.shoppingmall.presenter.MallPresenter;

import java.util.ArrayList;
import java.util.List;

public class ShopMallFragment extends BaseFragment implements MallPresenter.ICateView {


    private MallPresenter cateP;

    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    private ArrayList<Fragment> mFragments = new ArrayList<>();

    private String[] mTitles;


    public static ShopMallFragment getInstance() {
        return new ShopMallFragment();
    }

    @Override
    protected void initViewsAndEvents() {
        // The fragment is passed as the ICateView, so the category result comes back through
        // showCateList.
        cateP = new MallPresenter(mActivity, this);
        cateP.getGoodsCate();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mall;
    }

    @OnClick({R.id.btn_cart, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cart:
                CartListActivity.forward(mActivity);
                break;
            case R.id.btn_search:
                MallSearchActivity.forward(mActivity, "");
                break;
        }
    }

    /**
     * Titles and fragments are kept in the same order, so tab i shows fragment i: slot 0 is the
     * home page, and category i goes to slot i + 1. For example, 3 categories give 4 titles and 4
     * fragments.
     */
    private void initTabLayout(List<GoodsCateInfo> cateInfos) {
        mFragments.add(MallHomeFragment.getInstance());
        // A null or empty list still yields one slot, for the home tab alone.
        if (cateInfos == null || cateInfos.size() == 0) {
            mTitles = new String[1];
        } else {
            mTitles = new String[cateInfos.size() + 1];
            for (int i = 0; i < cateInfos.size(); i++) {
                GoodsCateInfo cateInfo = cateInfos.get(i);
                mTitles[i + 1] = cateInfo.cate_name;
                mFragments.add(MallOhterCateFragment.getInstance(cateInfo));
            }
        }

        // Both branches leave slot 0 empty, so the home title is filled in after them.
        mTitles[0] = "商城首页";

        viewPager.setAdapter(new BaseFragmentAdapter(getChildFragmentManager(), mFragments, mTitles));
        // The tab strip is bound only after the pager has its adapter.
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public void showCateList(List<GoodsCateInfo> list) {
            initTabLayout(list);
    }
}
