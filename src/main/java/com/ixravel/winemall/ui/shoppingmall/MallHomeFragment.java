/*
 * Builds the mall home page: an ad banner above three horizontal goods lists, all filled from one
 * MallPresenter request. initViewsAndEvents sizes the banner, wires the lists and sends the
 * request. showGoodsList puts rec_goods into the hot list, new_goods into the new list and goods
 * into the series list, then loads the banner only when ads exist. Pull-to-refresh repeats the
 * same request, a goods tap opens GoodsDetailActivity, and each "more" link opens
 * MallSearchActivity with its own code.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.banner.BannerItem;
import com.example.framwork.banner.SimpleImageBanner;
import com.flyco.banner.anim.select.ZoomInEnter;
import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseFragment;
import com.ixravel.winemall.common.Goto;
import com.ixravel.winemall.ui.home.model.ADListInfo;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.shoppingmall.adapter.MallHomeGoodsAdapter;
import com.ixravel.winemall.ui.shoppingmall.model.MallHomeInfo;
import com.ixravel.winemall.ui.shoppingmall.presenter.MallPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MallHomeFragment extends BaseFragment
        implements MallPresenter.IMallGoodsView, OnRefreshListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.sib_top_ad)
    SimpleImageBanner sibTopAd;
    @BindView(R.id.rv_series)
    RecyclerView rvSeries;
    @BindView(R.id.rv_hot)
    RecyclerView rvHot;
    @BindView(R.id.rv_new)
    RecyclerView rvNew;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    public static MallHomeFragment getInstance() {
        return new MallHomeFragment();
    }

    private MallHomeGoodsAdapter newAdapter;
    private MallHomeGoodsAdapter hotAdapter;
    private MallHomeGoodsAdapter seriesAdapter;
    private int itemADHeight;
    private MallPresenter mallP;

    @Override
    protected void initViewsAndEvents() {
        //初始化 view
        mallP = new MallPresenter(mActivity, this);
        // The banner keeps a width-to-height ratio of 2.30, and the cast truncates the result; a
        // 1080-pixel screen gives 1080 / 2.30 = 469.56, so 469.
        itemADHeight = (int) (mScreenWidth / 2.30);
        initRecyclerView();
        mallP.getMallGoods();
    }

    private void initRecyclerView() {
        // Load-more is off because the whole page comes from a single request; only
        // pull-to-refresh is used.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableHeaderTranslationContent(true);
        // The banner gets the full screen width and itemADHeight as its height, so itemADHeight
        // must be computed before this runs.
        sibTopAd.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth, itemADHeight));
        sibTopAd.setErrorResourceId(R.drawable.ic_banner_def);
        newAdapter = new MallHomeGoodsAdapter(mActivity, mScreenWidth);
        hotAdapter = new MallHomeGoodsAdapter(mActivity, mScreenWidth);
        seriesAdapter = new MallHomeGoodsAdapter(mActivity, mScreenWidth);
        rvHot.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvNew.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvSeries.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        rvHot.setAdapter(hotAdapter);
        rvNew.setAdapter(newAdapter);
        rvSeries.setAdapter(seriesAdapter);
        // All three lists share this fragment as listener; onItemClick reads the item from the
        // adapter that fired, so one handler serves every list.
        newAdapter.setOnItemClickListener(this);
        hotAdapter.setOnItemClickListener(this);
        seriesAdapter.setOnItemClickListener(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home_mall;
    }

    @OnClick({R.id.tv_hot_more, R.id.tv_new_more, R.id.tv_series_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_hot_more:
                // Each link passes its own code to MallSearchActivity: "2" for hot, "1" for new
                // and "3" for series.
                MallSearchActivity.forward(mActivity, "2");
                break;
            case R.id.tv_new_more:
                MallSearchActivity.forward(mActivity, "1");
                break;
            case R.id.tv_series_more:
                MallSearchActivity.forward(mActivity, "3");
                break;
        }
    }

    @Override
    public void showGoodsList(MallHomeInfo info) {
        // Refresh is finished first, so the spinner stops even when the early return below skips
        // the banner.
        refreshLayout.finishRefresh();
        hotAdapter.addNewData(info.rec_goods);
        newAdapter.addNewData(info.new_goods);
        seriesAdapter.addNewData(info.goods);
        // With no ads the banner keeps whatever it showed before, and its click listener is left
        // unchanged.
        if (info.ad_list == null || info.ad_list.size() == 0) {
            return;
        }
        List<BannerItem> bannerItems = new ArrayList<>();
        for (ADListInfo homeAdInfo : info.ad_list) {
            // ADListInfo items go into the list unchanged, which requires ADListInfo to be a
            // BannerItem.
            bannerItems.add(homeAdInfo);
        }
        sibTopAd.isRound(true);
        sibTopAd.setSelectAnimClass(ZoomInEnter.class)
                .setSource(bannerItems)
                .startScroll();
        // The listener captures this response's info, so a position indexes into the ad list that
        // was just loaded.
        sibTopAd.setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {
                ADListInfo homeAdInfo = info.ad_list.get(position);
                // The ad opens in a web view with an empty title, loading the ad's full_url.
                Goto.toWebView(mActivity, "", homeAdInfo.full_url,
                        R.color.white, R.drawable.ic_black_back, true);
            }
        });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mallP.getMallGoods();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsDetailActivity.forward(mActivity, (GoodsInfo) adapter.getItem(position));
    }
}
