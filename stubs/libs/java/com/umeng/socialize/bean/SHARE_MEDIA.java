// Stand-in for Umeng social (not served by the registry): the platforms a share or sign-in targets.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
