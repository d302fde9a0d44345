package ir.telrolix.customer;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pooyandp.telrolix";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.2.28";
  public static final int VERSION_CODE = 188;
}
