package com.app.nimetarenimetarepp;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.app.nimetarenimetarepp";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final int VERSION_CODE = 18;
  public static final String VERSION_NAME = "2.4";
  // The site that every screen scrapes; a run points it elsewhere with -Dsite=...
  public static final String SITE = System.getProperty("site", "https://203.0.113.10/");
}
