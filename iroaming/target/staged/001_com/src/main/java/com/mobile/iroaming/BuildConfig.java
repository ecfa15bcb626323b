package com.mobile.iroaming;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.mobile.iroaming";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Prod";
  public static final int VERSION_CODE = 26;
  public static final String VERSION_NAME = "2.1.7";
  // Fields from product flavor: Prod
  public static final int serverType = 3;
  // Fields from default config.
  public static final boolean LOG_DEBUG = true;
}
