package com.quadanix.CarModsForPE;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.quadanix.CarModsForPE";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 1142;

  public static final String VERSION_NAME = "v.1.1.42";
}
