/*
 * Shows a grid of goods for one category, loaded page by page through BaseRecyclerViewFragment.
 * getInstance stores the category in the fragment arguments, and initCallBack reads it back and
 * builds the request for each page. A tap on a goods item opens GoodsDetailActivity.
 */
package com.ixravel.winemall.ui.shoppingmall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.framwork.baseapp.AppManager;
import com.example.framwork.utils.SuperRecyclerViewUtils;
import com.ixravel.winemall.R;
import com.ixravel.winemall.common.BaseRecyclerViewFragment;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.MainActivity;
import com.ixravel.winemall.ui.home.model.GoodsInfo;
import com.ixravel.winemall.ui.home.model.GoodsListBean;
import com.ixravel.winemall.ui.shoppingmall.adapter.MallOtherGoodsAdapter;
import com.ixravel.winemall.ui.shoppingmall.model.GoodsCateInfo;

import java.util.HashMap;

/**
 * 商城其他分类 Fragment
 */
public class MallOhterCateFragment extends BaseRecyclerViewFragment {
    /**
     * cateInfo travels in the arguments, so a fragment rebuilt by the system has it too.
     */
    public static MallOhterCateFragment getInstance(GoodsCateInfo cateInfo) {
        MallOhterCateFragment sf = new MallOhterCateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("info", cateInfo);
        sf.setArguments(bundle);
        return sf;
    }

    private GoodsCateInfo cateInfo;

    @Override
    protected void setRecyclerLayoutManager() {
        recyclerViewUtils.setRecyclerViewForGrid(mActivity, 2, 10,
                true, false);
    }

    @Override
    protected void initAdapter() {
        mAdapter = new MallOtherGoodsAdapter(mActivity, mScreenWidth);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.common_refresh_recycler_view;
    }

    @Override
    protected SuperRecyclerViewUtils.CallBack initCallBack() {
        // The category is read back from the arguments under the same "info" key that getInstance
        // used.
        cateInfo = (GoodsCateInfo) getArguments().getSerializable("info");
        return new SuperRecyclerViewUtils.CallBack() {
            @Override
            public HashMap initRequestInfo(int page) {
                // With no category or an empty cate_id no request is built: MainActivity is
                // finished through AppManager and null goes back to the caller.
                if (cateInfo == null || TextUtils.isEmpty(cateInfo.cate_id)) {
                    AppManager.getAppManager().finishActivity(MainActivity.class);
                    return null;
                }
                // Otherwise each page requests goods/getGoodsList, sending the page number
                // supplied by SuperRecyclerViewUtils together with the category's cate_id.
                HashMap requestInfo = BaseRequestInfo.getInstance(mActivity)
                        .getRequestInfo("goods/getGoodsList", false);
                requestInfo.put("page", page);
                requestInfo.put("cate_id", cateInfo.cate_id);
                return requestInfo;
            }

            @Override
            public boolean isPaging() {
                return true;
            }

            @Override
            public Class onConvertClass() {
                // Each response is converted to GoodsListBean.
                return GoodsListBean.class;
            }
        };
    }

    @Override
    protected boolean isVisitJava() {
        return false;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped item is cast to GoodsInfo and handed to GoodsDetailActivity.
        GoodsDetailActivity.forward(mActivity, (GoodsInfo) adapter.getItem(position));
    }
}
