/*
 * Opens the Unicorn customer-service screen for a user: it first registers the user's id and
 * profile with Unicorn.setUserInfo, then opens the service activity titled by title, with a
 * ConsultSource built from the source URL, source title and a fixed custom string.
 */
package com.ixravel.winemall.util;

import android.content.Context;

import com.ixravel.winemall.model.UserInfo;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.json.JSONObject;

public class UnicornUtil {
    public static void onlineService(Context context, UserInfo userInfo,String title,String sourceUrl,String sourceTitle){
        YSFUserInfo ysfUserInfo = new YSFUserInfo();
        ysfUserInfo.userId = userInfo.user_id;
        // 值经过转义,避免破坏 JSON 结构
        ysfUserInfo.data = "[" +
                "{\"key\":\"real_name\", \"value\":"+JSONObject.quote(String.valueOf(userInfo.nickname))+"}," +
                "{\"key\":\"mobile_phone\", \"value\":"+JSONObject.quote(String.valueOf(userInfo.mobile))+"}," +
                "{\"key\":\"avatar\", \"value\":"+JSONObject.quote(String.valueOf(userInfo.avatar_url))+"}" +
                "]";
        Unicorn.setUserInfo(ysfUserInfo);
        ConsultSource source = new ConsultSource(sourceUrl, sourceTitle, "custom information string");
        Unicorn.openServiceActivity(context, title, source);
    }
}
