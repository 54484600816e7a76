package com.example.framwork.banner;

import java.io.Serializable;

/**
 * One banner page: the image to show and its title.
 */
public abstract class BannerItem implements Serializable {

    public abstract String getTitle();

    public abstract String getImgUrl();
}
