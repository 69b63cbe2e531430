package com.pelbevan.crmcaller;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.pelbevan.crmcaller";
  public static final String FLAVOR = "";
  public static final String VERSION_NAME = "1.5.9";
  public static final String SIP_SERVICE = "203.0.113.10";

  public static final int VERSION_CODE = 59;
  public static final String APP_ID_BUGLY = "YOUR_BUGLY_APP_ID";
  public static final String APP_ID_UMENG = "";

  public static final String BASE_URL = "http://crm.example/api/";


}
