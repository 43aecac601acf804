package com.kotlin.idc;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.lhy.idc";

  public static final String BUILD_TYPE = "release";

  public static final boolean DEBUG = false;
}
