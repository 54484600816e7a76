/*
 * Shows one goods item's detail page: cover, name, price line, share-earnings line, spec rows from
 * goods_rule, the first review and an image-and-text pager. initViewsAndEvents reads the GoodsInfo
 * passed in through getInstance, fills the text fields from it at once, and starts two requests:
 * GoodsPresenter answers through showGoodDetail and AssessPresenter through getAssess. The cover
 * image and the pager are filled only when showGoodDetail runs. That method writes the fetched
 * picture and intro into the shared info field before building the pager.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.framwork.glide.ImageLoaderUtils;
import com.example.framwork.utils.DensityUtil;
import com.example.framwork.widget.tablayout.SlidingTabLayout;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseFragment;
import com.ixravel.winemall.ui.assess.GoodZAssessListActivity;
import com.ixravel.winemall.ui.assess.model.Assess;
import com.ixravel.winemall.ui.assess.presenter.AssessPresenter;
import com.ixravel.winemall.ui.home.model.Freight;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.order.presenter.AfterServicePresenter;
import com.ixravel.winemall.ui.shoppingmall.presenter.GoodsPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 商品详情主页
 */
public class GoodsDetailFragment extends BaseFragment implements AssessPresenter.AssessListInterface, GoodsPresenter.IGoodDetailView {

    @BindView(R.id.cover)
    ImageView imageCover;
    @BindView(R.id.tv_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_price)
    TextView tvFormatPrice;
    @BindView(R.id.tv_distribute_price)
    TextView tvDistributePrice;


    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    @BindView(R.id.tv_content_all)
    LinearLayout tv_content_all;

    @BindView(R.id.line)
    View line;

    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.user_name)
    TextView user_name;

    @BindView(R.id.rat_comment)
    RatingBar rat_comment;

    @BindView(R.id.assess_all)
    LinearLayout assess_all;

    @BindView(R.id.firstLine)
    LinearLayout firstLine;

    @BindView(R.id.secondLine)
    LinearLayout secondLine;
    private GoodsPresenter detailP;
    /**
     * Read from the arguments in initViewsAndEvents; showGoodDetail later overwrites its
     * cover_url, show_pic and goods_intro.
     */
    private GoodsInfo info;
    private AfterServicePresenter returnP;

    /**
     * goods_id goes through Integer.parseInt, so a null or non-numeric id throws
     * NumberFormatException here.
     */
    @OnClick(R.id.btn_more)
    void more_comment() {
        GoodZAssessListActivity.forward(getActivity(),Integer.parseInt(info.goods_id));
    }

    /**
     * Stores the goods under the "info" key that initViewsAndEvents reads back without a null
     * check, so the fragment must be created here.
     */
    public static GoodsDetailFragment getInstance(GoodsInfo goodsInfo) {
        GoodsDetailFragment gf = new GoodsDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", goodsInfo);
        gf.setArguments(bundle);
        return gf;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_gooods_detail;
    }

    @Override
    protected void initViewsAndEvents() {
        detailP = new GoodsPresenter(mActivity, GoodsInfo.class, 1, this);
        // Set before the request because goods_id is its argument and showGoodDetail writes into
        // this object.
        info = (GoodsInfo) getArguments().getSerializable("info");
        detailP.getProductDetailJava(info.goods_id);

        //初始化高度
        LinearLayout.LayoutParams parmas = (LinearLayout.LayoutParams) imageCover.getLayoutParams();
        // The cover fills the screen width at 4:3 with integer division; a 1080-pixel-wide screen
        // gives 1080 * 3 / 4 = 810.
        parmas.width = DensityUtil.getScreenWidth(getActivity());
        parmas.height = parmas.width  * 3 / 4;
        imageCover.setLayoutParams(parmas);

        tvGoodsName.setText(info.title);
        // Four format slots are filled in order: sale price, unit, original price, unit.
        // Html.fromHtml then renders the markup.
        tvFormatPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_goods_detail_price),info.format_sale_price,info.unit_name,info.format_price,info.unit_name)));
        tvDistributePrice.setText("分享赚￥"+info.format_distribute_price);

        AssessPresenter assessP = new AssessPresenter(getActivity(), this, Assess.class, 0);
        assessP.getAssess("1", info.goods_id);

        // Each comma-separated part of goods_rule becomes one padded TextView, so "A,B" gives two
        // rows and a value without a comma gives one. String.split drops trailing empty parts, so
        // "A," gives one row. A null or empty rule hides the divider line.
        if(info.goods_rule!=null && !"".equals(info.goods_rule)){
            if(info.goods_rule.indexOf(",")>-1){
                String[] split = info.goods_rule.split(",");
                for (int i = 0;i<split.length;i++){
                    TextView tv = new TextView(getContext());
                    tv.setPadding(20,5,5,0);
                    tv.setText(split[i]);
                    tv_content_all.addView(tv);
                    line.setVisibility(View.VISIBLE);
                }
            }else {
                TextView tv = new TextView(getActivity());
                tv.setText(info.goods_rule);
                tv.setPadding(20,5,5,0);
                tv_content_all.addView(tv);
                line.setVisibility(View.VISIBLE);
            }
        }else {
            line.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a one-page pager with tab titles from tabs_goods_details. getItem returns the same
     * prebuilt ImageTextDetailsFragment, made from the goods passed in.
     */
    private void initTabLayout(GoodsInfo info) {
        final List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(ImageTextDetailsFragment.getInstance(info));
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        tabLayout.setViewPager(viewPager, getResources().getStringArray(R.array.tabs_goods_details));
    }



    @Override
    public void getAssess(List<Assess> assess) {
        initAssess(assess);
    }

    /**
     * Only the first review is shown, and a null or empty list hides both divider rows and the
     * review block. A missing or empty star shows 5, while "3" shows 3. A non-numeric star throws
     * NumberFormatException.
     */
    public void initAssess(List<Assess> assess) {
        if ((null != assess) && (!assess.isEmpty())) {
            secondLine.setVisibility(View.VISIBLE);
            firstLine.setVisibility(View.VISIBLE);
            assess_all.setVisibility(View.VISIBLE);
            Assess assess1 = assess.get(0);
            content.setText(assess1.getContent());
            user_name.setText(assess1.getNickname());
            int num = 5;
            if (assess1.getStar() != null && !"".equals(assess1.getStar())){
                num = Integer.parseInt(assess1.getStar());}
            rat_comment.setRating(num);
        }else {
            secondLine.setVisibility(View.GONE);
            firstLine.setVisibility(View.GONE);
            assess_all.setVisibility(View.GONE);
        }
    }


    @Override
    public void showGoodDetail(GoodsInfo info) {
        // Fetched data is merged into the bundle's goods, and the cover loads from the fetched
        // show_pic. show_pic is then stored wrapped in an img tag, as the points page also does,
        // before the pager is built from this.info.
        this.info.cover_url = info.cover;
        ImageLoaderUtils.displayfit(mActivity, imageCover, info.show_pic);

        this.info.show_pic = "<img src=\""+info.show_pic+"\" alt=\"\" />";
        this.info.goods_intro=info.goods_intro;
        initTabLayout(this.info);
    }

    @Override
    public void showGoodFreight(Freight info) {
    }
}
