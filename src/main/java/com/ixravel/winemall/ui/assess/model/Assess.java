package com.ixravel.winemall.ui.assess.model;

import java.io.Serializable;

/**
 * A posted review of a goods item.
 */
public class Assess implements Serializable {
    private String nickname;
    private String content;
    private String createTime;
    /**
     * The rating 1 to 5, as text.
     */
    private String star;
    /**
     * Image URLs, comma-separated.
     */
    private String img;

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getStar() {
        return star;
    }

    public String getImg() {
        return img;
    }
}
