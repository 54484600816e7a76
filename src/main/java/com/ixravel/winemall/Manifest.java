/*
 * Holds the app's JPush message permission name as a string constant.
 */
package com.ixravel.winemall;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.ixravel.winemall.permission.JPUSH_MESSAGE";
  }
}
