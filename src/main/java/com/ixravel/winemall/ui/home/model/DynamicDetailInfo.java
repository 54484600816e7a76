/*
 * Holds one article as DynamicPresenter receives it from article/getArticleOne; every field, date
 * and count included, is a String.
 */
package com.ixravel.winemall.ui.home.model;

import java.io.Serializable;

public class DynamicDetailInfo implements Serializable{

    public String article_id;
    public String title;
    public String author;
    public String content;
    public String format_publish_date;
    public String info_source;
    public String appraise_count;
}
