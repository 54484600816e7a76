/*
 * One article summary as DynamicListAdapter shows it in a row; every field is a String.
 */
package com.ixravel.winemall.ui.home.model;

import java.io.Serializable;

public class DynamicListInfo implements Serializable{

    public String article_id;
    public String title;
    public String format_publish_date;
    public String appraise_count;
    public String title_pic_url;
    public String summary;
}
