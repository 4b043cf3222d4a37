package vulture.build;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "vulture.utils";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = 20500;
	public static final String VERSION_NAME = "2.5.0-17183";

	public static final int BUILD_NUMBER = 17183;
}
