/*
 * Loads goods detail and freight settings and passes each result to IGoodDetailView. Detail comes
 * from one of two endpoints: getProductDetail uses post with goods_id, and getProductDetailJava
 * uses postToJava with id. Both end in the same showGoodDetail callback, so the view cannot tell
 * which one answered. Freight settings come with no parameters and arrive through showGoodFreight.
 * Each call rebuilds the inherited requestInfo before posting.
 */
package com.ixravel.winemall.ui.shoppingmall.presenter;

import android.content.Context;

import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.ixravel.winemall.common.BaseRequestInfo;
import com.ixravel.winemall.ui.home.model.Freight;
import com.ixravel.winemall.ui.home.model.GoodsInfo;

/**
 * 获取商品详情
 */

public class GoodsPresenter extends BasePresenter {
    private IGoodDetailView goodDetailView;

    /**
     * The class and reqType are handed to BasePresenter; the view receives every result.
     */
    public GoodsPresenter(Context context, Class clazz, int reqType, IGoodDetailView goodDetailView) {
        super(context, clazz, reqType);
        this.goodDetailView = goodDetailView;
    }

    /**
     * 获取商品详情
     */
    public void getProductDetail(String goodsId) {
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("goods/getGoodsDetail", false);
        requestInfo.put("goods_id", goodsId);
        post(new OnInterfaceRespListener<GoodsInfo>() {
            @Override
            public void requestSuccess(GoodsInfo bean) {
                goodDetailView.showGoodDetail(bean);
            }
        });
    }

    /**
     * 获取商品详情(Java)
     */
    public void getProductDetailJava(String goodsId) {
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("openAPI/getGoodsById", false);
        // This endpoint takes the key "id", not "goods_id" as in getProductDetail.
        requestInfo.put("id", goodsId);
        postToJava(new OnInterfaceRespListener<GoodsInfo>() {
            @Override
            public void requestSuccess(GoodsInfo bean) {
                goodDetailView.showGoodDetail(bean);
            }
        });
    }

    /**
     * 获取邮费信息(Java)
     */
    public void getFreightJava() {
        // No parameters are added; the configuration is fetched as a whole.
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("openAPI/getPostFeeConfig", false);
        postToJava(new OnInterfaceRespListener<Freight>() {
            @Override
            public void requestSuccess(Freight bean) {
                goodDetailView.showGoodFreight(bean);
            }
        });
    }

    /**
     * 获取商品详情
     */
    public interface IGoodDetailView {
        /**
         * 商品详情
         */
        void showGoodDetail(GoodsInfo bean);

        /**
         * 邮费信息
         */
        void showGoodFreight(Freight bean);
    }
}
