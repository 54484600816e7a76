package com.example.framwork.baseapp;

/**
 * Service addresses shared by the framework's request layer. The app sets them at start.
 */
public class BaseAppConfig {
    public static String SERVICE_PATH = "";
    public static String SERVICE_VUE_PATH = "";
    public static String SERVICE_JAVA_PATH = "";
    /**
     * The device id used as the push alias. Empty means no alias is set.
     */
    public static String DEVICE_NO = "";

    /**
     * Request map keys that carry the endpoint path and the login flag. They are taken out of the
     * map before it is sent; the token goes out under KEY_TOKEN.
     */
    public static final String KEY_PATH = "request_path";
    public static final String KEY_NEED_TOKEN = "need_token";
    public static final String KEY_TOKEN = "token";
}
