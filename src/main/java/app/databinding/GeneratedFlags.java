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
}
