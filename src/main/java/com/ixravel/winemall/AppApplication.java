package com.ixravel.winemall;

import android.provider.Settings;
import android.text.TextUtils;

import com.example.framwork.BaseApplictaion;
import com.example.framwork.mvp.BasePresenter;
import com.ixravel.winemall.common.AppConfig;
import com.ixravel.winemall.listener.FilterExecuteListener;
import com.ixravel.winemall.model.CommonInfo;
import com.ixravel.winemall.model.UserInfo;

/**
 * The application: holds the signed-in user and the shared settings, sets the service
 * addresses and installs the response filter.
 */
public class AppApplication extends BaseApplictaion {
    /**
     * System property that points the three service addresses at one local server, e.g.
     * -Dwinemall.server=http://127.0.0.1:8080. Without it the addresses of AppConfig stand.
     */
    public static final String SERVER_PROPERTY = "winemall.server";

    private UserInfo userInfo;
    private CommonInfo commonInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.initServerSpServices();
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            AppConfig.SERVICE_PATH = server + "/";
            AppConfig.SERVICE_JAVA_PATH = server + "/lnjy/";
            AppConfig.SERVICE_VUE_PATH = server + "/h5/";
        }
        AppConfig.DEVICE_NO = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        BasePresenter.setFilterExecuteLinstener(new FilterExecuteListener());
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public void setCommonInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }
}
