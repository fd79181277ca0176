package paths;

/**
 * Plain string joins for DateUtils.
 */
public final class PathUtil {
    private PathUtil() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
