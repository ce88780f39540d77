package com.daldalia.globalhot.utils.okhttpfinal.utils;

public class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "cn.finalteam.okhttpfinal";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 207;
  public static final String VERSION_NAME = "2.0.7";
}
