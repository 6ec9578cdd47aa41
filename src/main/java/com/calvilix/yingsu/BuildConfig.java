package com.calvilix.yingsu;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
