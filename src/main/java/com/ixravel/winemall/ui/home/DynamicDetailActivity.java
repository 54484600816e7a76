/*
 * Shows one news article. forward starts the screen with the article id as an "id" extra.
 * getIntentData reads that id and asks DynamicPresenter for the article, and the presenter calls
 * back showDetail, which fills the title, time, source, browse count and rich-text body.
 */
package com.ixravel.winemall.ui.home;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseTitleActivity;
import com.ixravel.winemall.ui.home.model.DynamicDetailInfo;
import com.ixravel.winemall.ui.home.presenter.DynamicPresenter;
import com.zzhoujay.richtext.RichText;

/**
 * 前沿动态
 */

public class DynamicDetailActivity extends BaseTitleActivity implements DynamicPresenter.IDynamicView {


    public static void forward(Context mActivity, String id) {
        Intent intent = new Intent(mActivity, DynamicDetailActivity.class);
        // The "id" key must match the getStringExtra call in getIntentData.
        intent.putExtra("id", id);
        mActivity.startActivity(intent);
    }

    private String id;
    private DynamicPresenter presenter;

    protected int getContentViewLayoutID() {
        return R.layout.activity_dynamic_detail;
    }


    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.tv_source)
    TextView tvSource;

    @BindView(R.id.tv_browse)
    TextView tvBrowse;

    @BindView(R.id.tv_content)
    TextView tvContent;


    protected void initViewsAndEvents() {

    }

    @Override
    protected String initActionBarTitle() {
        return "前沿动态";
    }

    @Override
    protected void getIntentData(Intent intent) {
        id = intent.getStringExtra("id");
        // The presenter is created here, once the id is known, and the request starts at once.
        // showDetail therefore runs only after the response arrives.
        presenter = new DynamicPresenter(mActivity,this);
        presenter.getArticleOne(id);
    }


    @Override
    public void showDetail(DynamicDetailInfo info) {
        tvTitle.setText(info.title);
        tvTime.setText(info.format_publish_date);
        tvBrowse.setText(info.appraise_count);
        tvSource.setText(info.info_source);
        // RichText parses the content string and renders it into tvContent, replacing plain
        // setText for this field.
        RichText.from(info.content).into(tvContent);
    }
}
