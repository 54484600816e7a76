/*
 * Shows a points goods item built wholly from the GoodsInfo passed through getInstance, with no
 * detail request. initViewsAndEvents sizes and loads the cover, then writes the name and a points
 * price line and hides the share-earnings line. It also builds the image-and-text pager from a
 * copy of the goods, asks AssessPresenter for reviews and lays out spec rows from goods_rule.
 * AssessPresenter answers through getAssess, which shows the first review.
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
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.util.OrderCountUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 积分详情主页
 */
public class GoodsPointDetailFragment extends BaseFragment implements AssessPresenter.AssessListInterface{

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
    /**
     * Goods from the arguments bundle; left unchanged, so a rebuilt view reads the same goods.
     */
    private GoodsInfo info;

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

    /**
     * goods_id goes through Integer.parseInt, so a null or non-numeric id throws
     * NumberFormatException.
     */
    @OnClick(R.id.btn_more)
    void more_comment() {
        GoodZAssessListActivity.forward(getActivity(),Integer.parseInt(info.goods_id));
    }

    /**
     * Stores the goods under the "info" key that initViewsAndEvents reads back without a null
     * check, so the fragment must be created here.
     */
    public static GoodsPointDetailFragment getInstance(GoodsInfo goodsInfo) {
        GoodsPointDetailFragment gf = new GoodsPointDetailFragment();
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
        info = (GoodsInfo) getArguments().getSerializable("info");
        //初始化高度
        LinearLayout.LayoutParams parmas = (LinearLayout.LayoutParams) imageCover.getLayoutParams();
        // Full screen width at 4:3 with integer division; a 720-pixel-wide screen gives 720 * 3 /
        // 4 = 540.
        parmas.width = DensityUtil.getScreenWidth(getActivity());
        parmas.height = parmas.width * 3 / 4;
        imageCover.setLayoutParams(parmas);

        ImageLoaderUtils.displayfit(mActivity, imageCover, info.show_pic);
        tvGoodsName.setText(info.title);

        String unitName = "";
        // unit 1 shows as bottle (瓶) and 2 as case (箱). Any other value leaves the unit blank in
        // both price slots.
        if(info.unit ==1){
            unitName = "瓶";
        }else if(info.unit ==2){
            unitName = "箱";
        }
        // Four slots in order: points value, unit, price converted by OrderCountUtil.branchToYuan
        // with 元 appended, unit. price must be non-null, since intValue is called on it.
        tvFormatPrice.setText(Html.fromHtml(String.format(getString(R.string.str_html_goods_point_detail_price),""+info.points_value,unitName, OrderCountUtil.branchToYuan(info.price.intValue())+"元",unitName)));
        if(info.format_distribute_price!=null && !"".equals(info.format_distribute_price)){
            String format_distribute_price = info.format_distribute_price;
        }
        // The share-earnings line is hidden for points goods whatever format_distribute_price
        // holds.
        tvDistributePrice.setVisibility(View.GONE);

        // The pager is built at once from a copy holding show_pic wrapped in an img tag and the intro.
        GoodsInfo detail = new GoodsInfo();
        detail.show_pic = "<img src=\""+info.show_pic+"\" alt=\"\" />";
        detail.goods_intro = info.goods_intro;
        initTabLayout(detail);

        // getAssess fills or hides the review block when the result arrives.
        AssessPresenter assessP = new AssessPresenter(getActivity(), this, Assess.class, 0);
        assessP.getAssess("1", info.goods_id);

        // Same split as the plain detail page: one padded TextView per comma part, so "A,B" makes
        // two rows. A null or empty goods_rule hides the divider.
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
     * One-page pager with titles from tabs_goods_details. getItem returns the single prebuilt
     * ImageTextDetailsFragment.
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
     * Only the first review is shown, and null or empty input hides the review block and both
     * divider rows. A missing or empty star shows 5 and "4" shows 4. A non-numeric star throws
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
}
