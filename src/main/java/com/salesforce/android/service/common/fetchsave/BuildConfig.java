package com.salesforce.android.service.common.fetchsave;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.salesforce.android.service.common.fetchsave";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "5.0.0";
  public static final String GIT_SHA = "07f2a6f";
  public static final String BUILD_DATE = "25 October 2017";
}
