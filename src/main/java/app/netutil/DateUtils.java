/*
 * Static helpers that turn millisecond and second counts into calendar facts and display strings,
 * holding no state beyond constants. Calendar-based methods work in the device's default time
 * zone, except currentDayOfYearGmt8, which fixes UTC+8. daysBetween truncates both instants to
 * midnight before counting, and isToday builds on it. The duration formatters take either
 * milliseconds (formatDuration and the minutes-seconds pair) or whole seconds (the day/hour/minute
 * and h:m:s forms), so callers must pass the matching unit.
 */
package app.netutil;

import android.util.Pair;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
  /**
   * Unit constants in milliseconds; monthMillis is a fixed 30 days, not a calendar month.
   */
  public static final long secondMillis = 1000;
  public static final long minuteMillis = 60 * secondMillis;
  public static final long hourMillis = 60 * minuteMillis;
  public static final long dayMillis = 24 * hourMillis;
  public static final long monthMillis = 30 * dayMillis;

  /**
   * Absolute count of calendar days between two instants in the default time zone, so argument
   * order does not matter; 23:30 one evening and 00:10 the next morning give 1, though they are
   * only 40 minutes apart.
   */
  public static int daysBetween(long dateFromMillis, long dateToMillis) {
    Calendar cal1 = new GregorianCalendar();
    cal1.setTimeInMillis(dateFromMillis);

    Calendar cal2 = new GregorianCalendar();
    cal2.setTimeInMillis(dateToMillis);
    // Zeroing the time of day makes the count depend only on the two dates.
    cal1.set(Calendar.HOUR_OF_DAY, 0);
    cal1.set(Calendar.MINUTE, 0);
    cal1.set(Calendar.SECOND, 0);
    cal1.set(Calendar.MILLISECOND, 0);

    cal2.set(Calendar.HOUR_OF_DAY, 0);
    cal2.set(Calendar.MINUTE, 0);
    cal2.set(Calendar.SECOND, 0);
    cal2.set(Calendar.MILLISECOND, 0);

    // Rounded, since midnights across a daylight-saving change lie 23 or 25 hours apart.
    long diff = cal2.getTimeInMillis() - cal1.getTimeInMillis();

    return Math.abs((int) Math.round(diff / (double) dayMillis));
  }

  public static String formatDate(long dateMillis, Locale locale) {
    return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format(dateMillis);
  }

  public static String formatUnixSeconds(long unixSeconds) {
    // Seconds are scaled to milliseconds and shown as yyyy-MM-dd HH:mm in the default time zone.
    return formatDateTime(unixSeconds * 1000);
  }

  public static String formatUnixSecondsPattern(long unixSeconds, String pattern) {
    return formatWithPattern(unixSeconds * 1000, pattern, Locale.US);
  }

  public static String formatDateTime(long dateTimeMillis) {
    return formatWithPattern(dateTimeMillis, "yyyy-MM-dd HH:mm", Locale.US);
  }

  public static String formatWithPattern(long valueMillis, String pattern, Locale locale) {
    // A fresh SimpleDateFormat per call, because instances hold mutable parsing state and must not
    // be shared across threads.
    return new SimpleDateFormat(pattern, locale).format(valueMillis);
  }

  /**
   * Day of year, starting at 1, for the current moment in the default time zone.
   */
  public static int currentDayOfYear() {
    Calendar cal = new GregorianCalendar();
    cal.setTimeInMillis(System.currentTimeMillis());
    return cal.get(Calendar.DAY_OF_YEAR);
  }

  /**
   * Renders elapsed milliseconds as [h:]mm:ss and drops sub-second remainders; 3,725,000 ms gives
   * 1 hour, 2 minutes and 5 seconds, so "1:02:05", while 65,000 ms gives "1:05" because minutes
   * are zero-padded only when an hour part is present.
   */
  public static String formatDuration(long durationMillis) {
    long elapsedSeconds = durationMillis / secondMillis;
    long elapsedHours = (elapsedSeconds) / (60 * 60);
    long secondsPastHour = elapsedSeconds - (elapsedHours * 60 * 60);
    long elapsedMinutes = secondsPastHour / 60;
    elapsedSeconds = elapsedSeconds - (elapsedMinutes * 60) - (elapsedHours * 60 * 60);

    String formatted = "";
    if (elapsedHours != 0) {
      formatted = formatted + elapsedHours + ":";
    }
    if (elapsedMinutes >= 0 && elapsedMinutes <= 9 && elapsedHours != 0) {
      formatted = formatted + "0" + elapsedMinutes + ":";
    } else {
      formatted = formatted + elapsedMinutes + ":";
    }
    if (elapsedSeconds >= 0 && elapsedSeconds <= 9) {
      formatted = formatted + "0" + elapsedSeconds;
    } else {
      formatted = formatted + elapsedSeconds;
    }
    return formatted;
  }

  /**
   * Minutes are not capped at 60, and seconds always get two digits: 3,725,000 ms yields ("62",
   * "05").
   */
  public static Pair<String, String> splitMinutesSeconds(long durationMillis) {
    long totalSeconds = durationMillis / secondMillis;
    long minutes = totalSeconds / 60;
    long seconds = totalSeconds % 60;
    String minutesString = String.valueOf(minutes);
    String secondsString = String.valueOf(seconds);
    if (seconds < 10) {
      secondsString = "0" + secondsString;
    }
    return Pair.create(minutesString, secondsString);
  }

  public static String formatMinutesSeconds(long durationMillis) {
    Pair<String, String> parts = splitMinutesSeconds(durationMillis);
    return String.format("%s:%s", parts.first, parts.second);
  }

  /**
   * minuteMillis is a long, so large minute counts cannot overflow int.
   */
  public static long minutesToMillis(int minutes) {
    return minuteMillis * minutes;
  }

  public static long minutesToMillisInt(int minutes) {
    return minuteMillis * minutes;
  }

  /**
   * Takes whole seconds, not milliseconds; 90,061 s splits into 1 day, 1 hour and 1 minute and
   * prints with the Chinese day, hour and minute labels as "1天1小时1分".
   */
  public static String formatDayHourMinute(long totalSeconds) {
    long days = totalSeconds / (60 * 60 * 24);
    long hours = (totalSeconds % (60 * 60 * 24)) / (60 * 60);
    long minutes = (totalSeconds % (60 * 60)) / 60;

    String format = "%1$d天%2$d小时%3$d分";
    Locale locale = Locale.getDefault();
    return String.format(locale, format, days, hours, minutes);
  }

  /**
   * Keeps only the two leading units: 90,061 s gives "1天1小时", 3,700 s gives "1小时1分", and anything
   * under an hour shows minutes only, so 59 s becomes "0分".
   */
  public static String formatShortDuration(long totalSeconds) {
    long days = totalSeconds / (60 * 60 * 24);
    long hours = (totalSeconds % (60 * 60 * 24)) / (60 * 60);
    long minutes = (totalSeconds % (60 * 60)) / 60;

    Locale locale = Locale.getDefault();
    if (days > 0) {
      return String.format(locale, "%1$d天%2$d小时", days, hours);
    } else if (hours > 0) {
      return String.format(locale, "%1$d小时%2$d分", hours, minutes);
    } else {
      return String.format(locale, "%1$d分", minutes);
    }
  }

  public static boolean isWithinNow(long time, long accuracy) {
    return isWithin(System.currentTimeMillis(), time, accuracy);
  }

  /**
   * The tolerance is inclusive, so instants exactly accuracy apart still count as within.
   */
  public static boolean isWithin(long time, long time2, long accuracy) {
    return Math.abs(time - time2) <= accuracy;
  }

  /**
   * Local midnight at the start of the given instant's day, in the default time zone.
   */
  public static long startOfDay(long dateMillis) {
    Calendar cal = new GregorianCalendar();
    cal.setTimeInMillis(dateMillis);
    cal.set(Calendar.HOUR_OF_DAY, 0);
    cal.set(Calendar.MINUTE, 0);
    cal.set(Calendar.SECOND, 0);
    cal.set(Calendar.MILLISECOND, 0);
    return cal.getTimeInMillis();
  }

  /**
   * Hours are not wrapped at 24, so 90,061 s formats as "25:01:01".
   */
  public static String formatHms(long totalSeconds) {
    long seconds = totalSeconds % 60;
    long minutes = (totalSeconds / 60) % 60;
    long hours = totalSeconds / 3600;
    return new Formatter().format("%02d:%02d:%02d", hours, minutes, seconds).toString();
  }

  public static int currentDayOfYearGmt8() {
    // The zone is fixed at UTC+8, so near midnight the result can differ from currentDayOfYear
    // when the device uses another zone.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
    calendar.setTimeInMillis(System.currentTimeMillis());
    return calendar.get(Calendar.DAY_OF_YEAR);
  }

  /**
   * True when the instant falls on the current local calendar day, whether earlier or later in
   * that day.
   */
  public static boolean isToday(long dateOrderMillis) {
    int days = DateUtils.daysBetween(System.currentTimeMillis(), dateOrderMillis);
    return days == 0;
  }
}
