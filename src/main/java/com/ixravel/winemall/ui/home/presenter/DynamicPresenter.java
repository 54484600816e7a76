/*
 * Loads one article's detail. getArticleOne fills the shared requestInfo with the endpoint and
 * article_id, posts it, and passes a successful DynamicDetailInfo to the IDynamicView given at
 * construction.
 */
package com.ixravel.winemall.ui.home.presenter;

import android.content.Context;

import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.home.model.DynamicDetailInfo;

public class DynamicPresenter extends BasePresenter{

    private IDynamicView dynamicView;

    public DynamicPresenter(Context context, IDynamicView dynamicView) {
        super(context, DynamicDetailInfo.class, 1);
        this.dynamicView = dynamicView;
    }

    public void getArticleOne(String article_id) {
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("article/getArticleOne", false);
        requestInfo.put("article_id", article_id);
        // Only requestSuccess is overridden, so nothing from this method reaches the view when a
        // request fails.
        post(new OnInterfaceRespListener<DynamicDetailInfo>() {
            @Override
            public void requestSuccess(DynamicDetailInfo bean) {
                dynamicView.showDetail(bean);
            }
        });
    }

    public interface IDynamicView {

        void showDetail(DynamicDetailInfo detail);
    }
}
