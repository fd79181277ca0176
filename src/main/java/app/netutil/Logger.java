/*
 * Logging facade whose methods accept a tag, a message and an optional throwable or format
 * arguments, and discard them.
 */
package app.netutil;

// Logging is switched off; every method is a no-op.
public class Logger {
  /**
   * Mirrors config.BuildConfig.debug, which is false there; none of the methods here read it.
   */
  public static final boolean enabled = config.BuildConfig.debug;

  public static void logError(String tag, String message) {
  }

  public static void logWarning(String tag, String message) {
  }

  public static void logErrorWithCause(String tag, String message, Throwable cause) {
  }

  public static void logInfo(String tag, String message) {
  }

  public static void logFormatted(String tag, String format, Object... args) {
  }

  public static void logDebug(String tag, String message) {
  }

  public static void logVerbose(String tag, String message) {
  }

  public static void logExceptionWithMessage(String tag, String message, Throwable cause) {
  }

  public static void logException(String tag, Throwable cause) {
  }
}
