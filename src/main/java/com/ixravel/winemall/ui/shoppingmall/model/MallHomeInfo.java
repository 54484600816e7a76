/*
 * Payload of the mall home request: the advert list plus three goods lists: default, new and
 * recommended.
 */
package com.ixravel.winemall.ui.shoppingmall.model;

import com.ixravel.winemall.ui.home.model.ADListInfo;
import com.ixravel.winemall.ui.home.model.GoodsInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 商城首页商品
 */

public class MallHomeInfo implements Serializable {
    /**
     * Any of these lists is null if the response omits it.
     */
    public List<ADListInfo> ad_list;
    //默认商品
    public List<GoodsInfo> goods;
    //新品
    public List<GoodsInfo> new_goods;
    //推荐
    public List<GoodsInfo> rec_goods;
}
