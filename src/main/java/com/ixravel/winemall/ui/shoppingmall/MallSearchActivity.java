/*
 * Shows a paged two-column grid of goods from "goods/getGoodsList", optionally filtered by the
 * type passed in the intent and by a keyword typed into the search header. The header's button
 * label doubles as its state: typing switches it to search, clearing switches it to cancel, and a
 * click either stores the keyword and reloads through recyclerViewUtils.call() or closes the
 * screen. Each page request built in initRequestInfo reads the current type and keywords fields.
 * Tapping a goods cell opens its detail screen.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewActivity;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.home.model.GoodsListBean;
import com.ixravel.winemall.ui.shoppingmall.adapter.MallOtherGoodsAdapter;

import java.util.HashMap;

public class MallSearchActivity extends BaseRecyclerViewActivity {


    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * Read from the intent; when non-empty it is sent as a request filter and the search header is
     * hidden.
     */
    private String type;
    //搜索关键字
    private String keywords = "";

    /**
     * The type travels as the "type" extra; ShopMallFragment passes "", which keeps the search
     * header visible and sends no type filter.
     */
    public static void forward(Context activity, String type) {
        Intent intent = new Intent(activity, MallSearchActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected int setActionBarBackground() {
        actionBar.setLeftRes(R.drawable.ic_white_back);
        actionBar.getCenter_txt().setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        return R.color.redLnj;
    }

    @Override
    protected void getIntentData(Intent intent) {
        this.type = intent.getStringExtra("type");
    }

    @Override
    protected void initViewsAndEvents() {
        // A non-empty type means a fixed listing, so the keyword header is hidden before the base
        // setup runs.
        if (!TextUtils.isEmpty(type)) {
            llSearch.setVisibility(View.GONE);
        }
        super.initViewsAndEvents();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mall_search;
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    protected String initActionBarTitle() {
        return "示例商城";
    }

    @Override
    protected void setRecyclerLayoutManager() {
        // Two-column grid; the header listeners are wired here, as part of the layout-manager
        // step.
        recyclerViewUtils.setRecyclerViewForGrid(mActivity, 2, 10, true, false);
        initHeaderViewsAndEvents();
    }

    private void initHeaderViewsAndEvents() {
        final TextView tv = findViewById(R.id.tv_search);
        final EditText contentEdt = findViewById(R.id.edt_content);
        contentEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The label is the only state the click handler checks: non-empty text shows "搜索",
                // empty text shows "取消".
                if (s.length() > 0) {
                    tv.setText("搜索");
                } else {
                    tv.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv.setOnClickListener(v -> {
            // For example, typing "red" sets the label to "搜索", so a click stores "red" and
            // reloads; clearing the field sets "取消", so a click finishes the activity.
            if (tv.getText().toString().equals("搜索")) {
                keywords = contentEdt.getText().toString();
                // The reload reads the keywords field when it builds the page request below.
                recyclerViewUtils.call();
            } else {
                MallSearchActivity.this.finish();
            }
        });
    }

    @Override
    protected void initAdapter() {
        mAdapter = new MallOtherGoodsAdapter(mActivity, mScreenWidth);
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {

        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                HashMap map = BaseRequestInfo.getInstance(mActivity).getRequestInfo("goods/getGoodsList", false);
                // Page number comes from the paging helper, because isPaging returns true.
                map.put("page", page);

                if (!TextUtils.isEmpty(type)) {
                    map.put("type", type);
                }

                // Empty keywords are left out, so the first load and any load before a search are
                // unfiltered.
                if (!TextUtils.isEmpty(keywords))
                    map.put("keywords", keywords);
                return map;
            }


            @Override
            public boolean isPaging() {
                return true;
            }

            @Override
            public Class onConvertClass() {
                // Each response is converted to GoodsListBean before filling the grid.
                return GoodsListBean.class;
            }
        };
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Adapter items are cast to GoodsInfo and handed to the detail screen.
        GoodsDetailActivity.forward(mActivity, (GoodsInfo) adapter.getItem(position));
    }
}
