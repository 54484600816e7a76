package com.ixravel.winemall;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.ixravel.winemall";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "server_online_test";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.2.5";
  public static final boolean LOG_DEBUG = true;
  public static final int SERVER_TYPE = 3;
}
