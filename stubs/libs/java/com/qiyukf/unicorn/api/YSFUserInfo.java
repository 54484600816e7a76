// Stand-in for Qiyu Unicorn (not served by the registry): the signed-in user handed to customer service.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    /** JSON array of {"key":..., "value":...} entries. */
    public String data;
}
