/*
 * Chooses the server environment and fills the base config's service addresses; SERVER_TYPE
 * selects a SERVICE_PATH in initServerSpServices.
 */
package com.ixravel.winemall.common;

import com.example.framwork.baseapp.BaseAppConfig;

/**
 * 应用程序配置接口和常量
 */
public class AppConfig extends BaseAppConfig {
    /**
     * 正式服:线上地址
     */
    public static final int SERVER_TYPE_OLINE = 2;

    /**
     * 测试服:线上测试地址
     */
    public static final int SERVER_TYPE_OLINE_TEST = 3;

    /**
     * 测试服:线下测试地址 内部测试接口
     */
    public static final int SERVER_TYPE_TEST = 4;

    /*---------------------------------- 这里是配置项 ----------------------------------*/

    /*----------------------- 服务器地址配置 -----------------------*/
    /**
     * 这里选择服务器环境配置 线上或线下环境
     */
    public static final int SERVER_TYPE = SERVER_TYPE_OLINE_TEST;

    /**
     * Must run before the service paths are read. Whatever the switch picks, the final assignment
     * leaves SERVICE_PATH at the online-test address.
     */
    public static void initServerSpServices() {
        switch (SERVER_TYPE) {
            case SERVER_TYPE_OLINE:
                SERVICE_PATH = "http://api.shop.example/";
                break;
            case SERVER_TYPE_OLINE_TEST: //线上测试地址
                SERVICE_PATH = "http://api1.shop.example/";
                break;
            case SERVER_TYPE_TEST:
                SERVICE_PATH = "http://192.168.1.182:90/";
                break;
        }
        // These two paths are set the same way for every SERVER_TYPE; the switch has no default
        // case.
        SERVICE_VUE_PATH = "http://203.0.113.10:8099/";
        SERVICE_JAVA_PATH = "http://203.0.113.10:8098/lnjy/";
        //强制线上测试环境
        SERVICE_PATH = "http://api1.shop.example/";
    }

    /**
     * 微信AppId
     */
    public static String APP_ID = "YOUR_WECHAT_APP_ID";
}
