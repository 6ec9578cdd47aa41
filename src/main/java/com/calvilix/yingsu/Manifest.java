/*
 * Exposes the app's custom JPush message permission name as a constant.
 */
package com.calvilix.yingsu;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.calvilix.yingsu.permission.JPUSH_MESSAGE";
  }
}
