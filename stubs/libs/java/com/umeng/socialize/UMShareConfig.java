// Stand-in for Umeng social (not served by the registry): sign-in options; the stand-in has no separate auth step.
package com.umeng.socialize;

public class UMShareConfig {

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
