package strings;

/**
 * Plain string joins for DateUtils.
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static String concat(String text, long value) {
        return text + value;
    }
}
