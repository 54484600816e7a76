/*
 * Builds the home screen: a grid of recommended goods below a header that holds an ad banner and
 * four shortcut buttons. Each page request goes to "goods/getIndexGoods". onConvertData parses the
 * response as HomeListInfo, loads the banner from ad_list only on page 1, and returns rec_goods as
 * the list data. Tapping a goods item opens GoodsDetailActivity. The header buttons open web pages
 * taken from commonInfo, the news list, or the invite screen.
 */
package com.ixravel.winemall.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.banner.BannerItem;
import com.example.framwork.banner.SimpleImageBanner;
import com.example.framwork.base.BaseListBean;
import com.example.framwork.noHttp.Bean.BaseResponseBean;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.example.framwork.utils.ViewFindUtils;
import com.flyco.banner.anim.select.ZoomInEnter;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewGridFragment;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.common.Goto;
import com.ixravel.winemall.ui.Mine.InviteFriendsJoinActivity;
import com.ixravel.winemall.ui.home.adapter.HomeAdapter;
import com.ixravel.winemall.ui.home.model.ADListInfo;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.home.model.HomeListInfo;
import com.ixravel.winemall.ui.shoppingmall.GoodsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeFragment extends BaseRecyclerViewGridFragment implements View.OnClickListener {

    /**
     * Every call returns a new fragment with no arguments.
     */
    public static HomeFragment getInstance() {
        HomeFragment sf = new HomeFragment();
        return sf;
    }

    private SimpleImageBanner sibTopAd;

    /**
     * These views are found in the header inflated by addHeaderView and all four use this fragment
     * as their click listener.
     */
    private TextView btnCorporateStory,//企业故事
            btnCooperativeEnterprise,//合作企业
            btnDynamic,//前沿动态
            btnInvestment;//投资赋能

    /**
     * Set in initViewsAndEvents and read by addHeaderView to size the banner.
     */
    private int itemADHeight;


    @Override
    protected void initViewsAndEvents() {
        // Set before the super call so the value is ready when the header is built. For example, a
        // screen width of 1080 gives 1080 / 2.3 ≈ 469.56, which the cast truncates to 469.
        itemADHeight = (int) (mScreenWidth / 2.3);
        super.initViewsAndEvents();
    }

    @Override
    protected void initAdapter() {
        mAdapter = new HomeAdapter(mActivity, mScreenWidth);
        // The header is added right after the adapter is created, because addHeaderView calls
        // mAdapter.addHeaderView and needs a non-null adapter.
        addHeaderView();
    }

    private void addHeaderView() {
        // The header is inflated with a null root, so its root layout params are dropped. The
        // banner's size is set in code further down.
        View header = LayoutInflater.from(mActivity).inflate(R.layout.include_home_header, null);

        sibTopAd = (SimpleImageBanner) ViewFindUtils.find(header, R.id.sib_top_ad);

        btnCorporateStory = (TextView) ViewFindUtils.find(header, R.id.btn_corporate_story);
        btnCooperativeEnterprise = (TextView) ViewFindUtils.find(header, R.id.btn_cooperative_enterprise);
        btnDynamic = (TextView) ViewFindUtils.find(header, R.id.btn_dynamic);
        btnInvestment = (TextView) ViewFindUtils.find(header, R.id.btn_investment);

        btnCorporateStory.setOnClickListener(this);
        btnCooperativeEnterprise.setOnClickListener(this);
        btnDynamic.setOnClickListener(this);
        btnInvestment.setOnClickListener(this);

        // Sizes the banner to the full screen width and a height of about width / 2.3, for example
        // 1080 × 469.
        sibTopAd.setLayoutParams(new FrameLayout.LayoutParams(mScreenWidth, itemADHeight));

        // Sets R.drawable.ic_banner_def on the banner as its error image.
        sibTopAd.setErrorResourceId(R.drawable.ic_banner_def);



        mAdapter.addHeaderView(header);
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                HashMap requestInfo = BaseRequestInfo.getInstance(mActivity).getRequestInfo("goods/getIndexGoods", false);
                requestInfo.put("page", page);
                return requestInfo;
            }

            @Override
            public BaseListBean onConvertData(BaseResponseBean response) {
                // The response is parsed here, which is why onConvertClass returns null.
                HomeListInfo homeListInfo = response.parseObject(HomeListInfo.class);
                // The banner is loaded only on the first page, so loading later pages does not
                // restart it. Reloading page 1 builds it again from fresh data.
                if (homeListInfo.rec_goods.page == 1) {
                    showAdList(homeListInfo.ad_list);
                }
                // Only rec_goods is handed to the list. Its page field is what the page-1 check
                // reads.
                return homeListInfo.rec_goods;
            }

            @Override
            public boolean isPaging() {
                return true;
            }

            @Override
            public Class onConvertClass() {
                return null;
            }
        };
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    public void showAdList(List<ADListInfo> adInfos) {
        // A null or empty ad list returns early and leaves the banner with whatever it showed
        // before.
        if (adInfos == null || adInfos.size() == 0) {
            return;
        }

        List<BannerItem> bannerItems = new ArrayList<>();
        // The items are copied into a new list because a List<ADListInfo> cannot be passed where a
        // List<BannerItem> is expected, even though each ADListInfo is added as a BannerItem.
        for (ADListInfo homeAdInfo :
                adInfos) {
            bannerItems.add(homeAdInfo);
        }
        sibTopAd.isRound(true);
        sibTopAd.setSelectAnimClass(ZoomInEnter.class).setSource(bannerItems).startScroll();

        sibTopAd.setOnItemClickL(position -> {
            // The banner position indexes adInfos directly, which works because bannerItems was
            // filled in the same order.
            ADListInfo homeAdInfo = adInfos.get(position);
            Goto.toWebView(mActivity, "", homeAdInfo.full_url, R.color.white, R.drawable.ic_black_back, true);
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GoodsInfo item = (GoodsInfo) adapter.getItem(position);
        // The cast assumes every grid item is a GoodsInfo.
        GoodsDetailActivity.forward(mActivity, item);
    }

    @Override
    public void onClick(View view) {
        // Only the four header buttons are registered with this listener, so an id not listed here
        // does nothing.
        switch (view.getId()) {
            case R.id.btn_corporate_story://企业故事
                Goto.toWebView(mActivity, "示例酒庄故事", commonInfo.index_html, R.color.white, R.drawable.ic_black_back, true);
                break;
            case R.id.btn_cooperative_enterprise://合作企业
                Goto.toWebView(mActivity, "合作企业", commonInfo.cooperation_html, R.color.white, R.drawable.ic_black_back, true);
                break;
            case R.id.btn_dynamic://前沿动态
                DynamicListActivity.forward(mActivity);
                break;
            case R.id.btn_investment://投资赋能
                InviteFriendsJoinActivity.forward(mActivity);
                break;

        }
    }
}
