/*
 * Fetches mall data: the category list, or the home page goods bundle. Each constructor pairs a
 * response class and reqType with exactly one view, leaving the other view field null. An instance
 * must therefore only call the method that matches its constructor: getGoodsCate for the category
 * view and getMallGoods for the goods view. Results go straight to the view callbacks.
 */
package com.ixravel.winemall.ui.shoppingmall.presenter;

import android.content.Context;

import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.shoppingmall.model.GoodsCateInfo;
import com.ixravel.winemall.ui.shoppingmall.model.MallHomeInfo;

import java.util.List;

/**
 * 商城
 */

public class MallPresenter extends BasePresenter {
    private ICateView cateView;
    private IMallGoodsView goodsView;

    /**
     * Pairs MallHomeInfo.class with reqType 1; only getMallGoods may be called, since cateView
     * stays null.
     */
    public MallPresenter(Context context, IMallGoodsView goodsView) {
        super(context, MallHomeInfo.class, 1);
        this.goodsView = goodsView;
    }

    /**
     * Pairs GoodsCateInfo.class with reqType 0; the success callback receives a List, and
     * goodsView stays null.
     */
    public MallPresenter(Context context, ICateView cateView) {
        super(context, GoodsCateInfo.class, 0);
        this.cateView = cateView;
    }

    /**
     * 获取商品分类
     */
    public void getGoodsCate() {
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("goods/getGoodsCate", false);
        post(new OnInterfaceRespListener<List<GoodsCateInfo>>() {
            @Override
            public void requestSuccess(List<GoodsCateInfo> bean) {
                cateView.showCateList(bean);
            }
        });
    }

    /**
     * 商城商品
     */
    public void getMallGoods() {
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("goods/getMallIndexGoods", false);
        post(new OnInterfaceRespListener<MallHomeInfo>() {
            @Override
            public void requestSuccess(MallHomeInfo info) {
                goodsView.showGoodsList(info);
            }
        });
    }

    /**
     * 选择商品分类列表
     */
    public interface ICateView {
        void showCateList(List<GoodsCateInfo> cateList);
    }

    public interface IMallGoodsView {
        /**
         * 显示商城商品列表
         */
        void showGoodsList(MallHomeInfo mallGoodsList);
    }
}
