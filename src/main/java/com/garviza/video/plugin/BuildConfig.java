package com.garviza.video.plugin;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garviza.video.plugin.honor.hq3";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 100026;
  public static final String VERSION_NAME = "1.0.0.2.6";
}
