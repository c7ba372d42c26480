package net.belbetec.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltefen.mimo.AISPlay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodais";
  public static final int VERSION_CODE = 495;
  public static final String VERSION_NAME = "2.8.63.0";
}
