package app.mobile.ais.fungus.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltefen.mimo.AISPlay";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prodais";
  public static final int VERSION_CODE = 5280;
  public static final String VERSION_NAME = "2.9.17.29";
}
