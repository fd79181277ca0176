package config;

public final class BuildConfig {
    public static final boolean debug = false;
    public static final String packageName = "com.kyleduo.switchbutton";
    public static final String buildType = "release";
}
