/*
 * Serializable set of shared string settings: several HTML-named page fields, a startup picture
 * field and a service phone field. All are public and stay null until filled.
 */
package com.ixravel.winemall.model;

import java.io.Serializable;

public class CommonInfo  implements Serializable{
    public String register_pro_html;
    public String privacy_pro_html;
    public String startup_pic;
    public String service_tel;
    //分享分收益说文档
    public String reward_html;
    public String increase_html;
    public String promotion_html;
    public String cooperation_html;
    public String index_html;
}
