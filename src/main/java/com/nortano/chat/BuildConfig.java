package com.nortano.chat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.nortano.chat";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 55;
  public static final String VERSION_NAME = "6.18";
  public static final String DEFAULT_API_KEY = "";
  public static final String DEFAULT_BASE_URL = "https://open.bigmodel.cn/api/paas/v4";
  public static final String DEFAULT_MODEL = "glm-4-air";
  public static final String DEFAULT_SERVER_URL = "https://api.chatserver.example";
}
