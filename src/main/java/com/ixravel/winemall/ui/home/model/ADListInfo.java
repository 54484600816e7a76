/*
 * Adapts an ad entry to the framework banner: the banner title is always empty and its image is
 * cover_url.
 */
package com.ixravel.winemall.ui.home.model;

import com.example.framwork.banner.BannerItem;

public class ADListInfo extends BannerItem {

    public String ad_id;
    public String full_url;
    public String cover_url;

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public String getImgUrl() {
        return cover_url;
    }
}
