package app.databinding;

/**
 * Holds constants parsed from string literals at class load rather than written as plain literals.
 */
public final class GeneratedFlags
{
    public static final int primaryOne = Integer.parseInt("1");
    public static final boolean disabledFlag = Boolean.parseBoolean("false");
    public static final int secondaryOne = Integer.parseInt("1");
    public static final int zeroValue = Integer.parseInt("0");
    public static final int ENV_PRODUCTION = Integer.parseInt("1");
    public static final int ENV_STAGING = Integer.parseInt("2");
    // Server environment of this build (ApiService.ServerConfig.baseUrl): production.
    public static final int environment = Integer.parseInt("1");
    // Debug logging (AppLogger, network bodies) is off in production.
    public static final boolean LOG_DEBUG = environment != ENV_PRODUCTION;
    // Debug toasts (ad counts and load results) show only in a staging build.
    public static final int current = environment;
    public static final int PRIMARY = ENV_STAGING;
    public static final int launchVersion = environment;
    public static final int debugVersion = ENV_STAGING;
}
