package com.samsung.android.groupshare;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.samsung.android.groupshare";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "N";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.1.14";
  public static final String SERVICE_TYPE = "NearBy";
}
