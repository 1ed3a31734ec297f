package com.lanvatro.sky;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lanvatro.sky";
  public static final String BUILD_TYPE = "release";
  public static final String DB = "app";
  public static final boolean SATURN = false;
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "1.7.8.2";
}
