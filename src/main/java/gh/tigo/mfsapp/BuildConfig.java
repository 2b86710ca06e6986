package gh.tigo.mfsapp;

/** Fields from build type: release */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "gh.tigo.mfsapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.4";
}
