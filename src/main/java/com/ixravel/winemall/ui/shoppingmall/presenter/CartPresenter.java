/*
 * Sends cart requests: add an item, change its quantity and delete it. Each method rebuilds the
 * inherited requestInfo, fills its parameters and only then calls post, so one call has to finish
 * building before the next begins. Adding and editing go to the same endpoint and differ only in
 * the type value. Deletion is the one method that needs a view, and it relies on IDelCartView for
 * both the id and the success callback.
 */
package com.ixravel.winemall.ui.shoppingmall.presenter;

import android.content.Context;

import com.example.framwork.mvp.BasePresenter;
import com.example.framwork.noHttp.OnInterfaceRespListener;
import com.ixravel.winemall.common.BaseRequestInfo;

import es.dmoral.toasty.Toasty;

/**
 * 添加购物车、删除购物车、购物车数量等。。。
 */

public class CartPresenter extends BasePresenter {
    /**
     * Set only by the two-argument constructor that takes a view; delCart needs an instance built
     * that way.
     */
    private IDelCartView delCartView;

    public CartPresenter(Context context, Class clazz, int reqType) {
        super(context, clazz, reqType);
    }

    /**
     * 加入购物车
     */
    public void addCart(String id, String num) {
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("ShoppingCart/addShopCart", true);
        requestInfo.put("goods_id", id);
        requestInfo.put("num", num);
        // Type 1 marks an add, sent to the same endpoint that editCartNum calls with type 2.
        requestInfo.put("type", 1);
        post(new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object bean) {
                Toasty.success(context, "商品已加入购物车！").show();
            }
        });
    }

    /**
     * 修改购物车商品数量
     */
    public void editCartNum(String productId, int num) {
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("ShoppingCart/addShopCart", true);
        requestInfo.put("goods_id", productId);
        requestInfo.put("num", num);
        requestInfo.put("type", 2);
        // Nothing is done on success; the adapter already holds the new count.
        post(new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object bean) {

            }
        });
    }

    /**
     * 删除购物车商品
     */
    public void delCart() {
        requestInfo = BaseRequestInfo.getInstance(context).getRequestInfo("shoppingCart/delShopCart", true);
        // The goods id is pulled from the view when the request is built, not passed in.
        requestInfo.put("goods_id", delCartView.getProductId());
        post(new OnInterfaceRespListener() {
            @Override
            public void requestSuccess(Object bean) {
                delCartView.delCartSuccess();
            }
        });
    }

    public CartPresenter(Context context) {
        super(context);
    }

    /**
     * 删除购物车
     */
    public interface IDelCartView {
        //获取产品id
        String getProductId();

        //删除成功
        void delCartSuccess();
    }

    public CartPresenter(Context context, IDelCartView delCartView) {
        super(context);
        this.delCartView = delCartView;
    }
}
