/*
 * Formats byte counts as short strings with a unit suffix and no space, such as "1.43MB". There
 * are two parallel paths, one on float and one on BigDecimal. On each path the public helpers only
 * supply a locale (US by default) and the skipDecimal flag before delegating to the full method.
 * Each full method steps up a unit while the value exceeds 900, dividing by 1024, then chooses the
 * number of decimal places from the resulting magnitude. A null context yields an empty string;
 * the context is otherwise unused.
 */
package app.netutil;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Locale;

public class FileSizeFormatter {
  public static String formatFileSize(Context context, long fileSize) {
    return formatFileSizeFull(context, fileSize, false, Locale.US);
  }

  public static String formatFileSizeLocale(Context context, long fileSize, Locale locale) {
    return formatFileSizeFull(context, fileSize, false, locale);
  }

  public static String formatFileSizeShort(Context context, long fileSize, boolean skipDecimal) {
    return formatFileSizeFull(context, fileSize, skipDecimal, Locale.US);
  }

  public static String formatFileSizeFull(Context context, long fileSize, boolean skipDecimal, Locale locale) {
    if (context == null) {
      return "";
    }
    // Units climb once the value passes 900 rather than 1024, so values from 901 to 1023 show as
    // less than 1 of the next unit; 950 bytes becomes about 0.93 KB and prints with no decimals as
    // "1KB".
    float size = fileSize;
    String suffix = "B";
    if (size > 900) {
      suffix = "KB";
      size = size / 1024;
    }
    if (size > 900) {
      suffix = "MB";
      size = size / 1024;
    }
    if (size > 900) {
      suffix = "GB";
      size = size / 1024;
    }
    if (size > 900) {
      suffix = "TB";
      size = size / 1024;
    }
    if (size > 900) {
      suffix = "PB";
      size = size / 1024;
    }
    if (size > 900) {
      suffix = "EB";
      size = size / 1024;
    }
    String resultBuffer;
    // Decimal places depend on the scaled value: none below 1, otherwise two by default. With
    // skipDecimal there is one below 10 and none from 10 up. 1,500,000 bytes scales to about 1.43
    // MB, giving "1.43MB", or "1.4MB" with skipDecimal.
    if (size < 1f) {
      resultBuffer = String.format(locale, "%.0f", size);
    } else if (size < 10f) {
      if (skipDecimal) {
        resultBuffer = String.format(locale, "%.1f", size);
      } else {
        resultBuffer = String.format(locale, "%.2f", size);
      }
    } else if (size < 100f) {
      if (skipDecimal) {
        resultBuffer = String.format(locale, "%.0f", size);
      } else {
        resultBuffer = String.format(locale, "%.2f", size);
      }
    } else {
      if (skipDecimal) {
        resultBuffer = String.format(locale, "%.0f", size);
      } else {
        resultBuffer = String.format(locale, "%.2f", size);
      }
    }
    resultBuffer = String.format("%s%s", resultBuffer, suffix);
    return resultBuffer;
  }

  public static String formatDecimalSize(Context context, BigDecimal fileSize) {
    return formatDecimalSizeFull(context, fileSize, false, Locale.US);
  }

  public static String formatDecimalSizeLocale(Context context, BigDecimal fileSize, Locale locale) {
    return formatDecimalSizeFull(context, fileSize, false, locale);
  }

  public static String formatDecimalSizeShort(Context context, BigDecimal fileSize, boolean skipDecimal) {
    return formatDecimalSizeFull(context, fileSize, skipDecimal, Locale.US);
  }

  public static String formatDecimalSizeFull(Context context, BigDecimal fileSize, boolean skipDecimal, Locale locale) {
    if (context == null) {
      return "";
    }
    // Each division rounds half-up to two decimal places, so rounding repeats at every unit step;
    // 1,500,000 becomes 1464.84 KB and then 1.43 MB.
    BigDecimal size = fileSize;
    String suffix = "B";
    BigDecimal compare = new BigDecimal(900);
    BigDecimal unit = new BigDecimal(1024);
    if (fileSize.compareTo(compare) > 0) {
      suffix = "KB";
      size = size.divide(unit, 2, BigDecimal.ROUND_HALF_UP);
    }
    if (size.compareTo(compare) > 0) {
      suffix = "MB";
      size = size.divide(unit, 2, BigDecimal.ROUND_HALF_UP);
    }
    if (size.compareTo(compare) > 0) {
      suffix = "GB";
      size = size.divide(unit, 2, BigDecimal.ROUND_HALF_UP);
    }
    if (size.compareTo(compare) > 0) {
      suffix = "TB";
      size = size.divide(unit, 2, BigDecimal.ROUND_HALF_UP);
    }
    if (size.compareTo(compare) > 0) {
      suffix = "PB";
      size = size.divide(unit, 2, BigDecimal.ROUND_HALF_UP);
    }
    if (size.compareTo(compare) > 0) {
      suffix = "EB";
      size = size.divide(unit, 2, BigDecimal.ROUND_HALF_UP);
    }
    String resultBuffer;
    // Same decimal rules as the float path, except that values of 100 or more always print as
    // whole numbers, even when skipDecimal is false.
    if (size.compareTo(BigDecimal.ONE) == -1) {
      resultBuffer = String.format(locale, "%.0f", size);
    } else if (size.compareTo(BigDecimal.TEN) == -1) {
      if (skipDecimal) {
        resultBuffer = String.format(locale, "%.1f", size);
      } else {
        resultBuffer = String.format(locale, "%.2f", size);
      }
    } else if (size.compareTo(new BigDecimal(100)) == -1) {
      if (skipDecimal) {
        resultBuffer = String.format(locale, "%.0f", size);
      } else {
        resultBuffer = String.format(locale, "%.2f", size);
      }
    } else {
      resultBuffer = String.format(locale, "%.0f", size);
    }
    resultBuffer = String.format("%s%s", resultBuffer, suffix);
    return resultBuffer;
  }
}
