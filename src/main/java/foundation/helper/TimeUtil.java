/*
 * Turns the server's time text into display strings. Each String method first runs parse, which
 * reads whole-number Unix seconds or one of PATTERNS. When parse gives null, the method returns
 * the input unchanged. Output uses a new SimpleDateFormat on every call, in the device's default
 * locale, while parsing uses a fixed US locale.
 */
package foundation.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 * <p>
 * The String methods take the server's time text: Unix seconds ("1500000000") or
 * "yyyy-MM-dd HH:mm:ss" ("yyyy-MM-dd" also works). Text that is neither comes back unchanged.
 */
public class TimeUtil {

    /**
     * Tried in this order because DateFormat.parse(String) only needs a leading match. If
     * "yyyy-MM-dd" came first, it would read "2020-01-02 10:30:00" as midnight and drop the time.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    /**
     * Chat-list style: today "HH:mm", yesterday "昨天 HH:mm", earlier this year "MM-dd HH:mm",
     * older "yyyy-MM-dd".
     */
    public static String getChatTime(String time) {
        Date date = parse(time);
        if (date == null) {
            return time;
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        // A different calendar year gives the date only. So Dec 31 of last year, seen on Jan 1,
        // shows as a date rather than as yesterday.
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format("yyyy-MM-dd", date);
        }
        // Day-of-year difference within one year: 0 is today and 1 is yesterday. Anything else,
        // including a future day (a negative value), falls through to MM-dd HH:mm.
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return format("HH:mm", date);
        } else if (days == 1) {
            return "昨天 " + format("HH:mm", date);
        }
        return format("MM-dd HH:mm", date);
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(String time) {
        Date date = parse(time);
        return date == null ? time : format("yyyy-MM-dd HH:mm", date);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(String time) {
        Date date = parse(time);
        return date == null ? time : format("yyyy-MM-dd", date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatFullTime(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        String text = time.trim();
        if (text.length() == 0) {
            return null;
        }
        if (Utils.isNum(text)) {
            try {
                // Seconds become milliseconds, so "1500000000" gives 1500000000000 ms. Digits too
                // long for a long throw here and give null.
                return new Date(Long.parseLong(text) * 1000L);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }
}
