/*
 * Pairs the banner ad entries with a HomeListBean of goods.
 */
package com.ixravel.winemall.ui.home.model;

import java.io.Serializable;
import java.util.List;

public class HomeListInfo implements Serializable {

    public List<ADListInfo> ad_list;
    public HomeListBean rec_goods;
}
