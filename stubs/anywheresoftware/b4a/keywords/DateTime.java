// Stand-in for B4A's DateTime keyword object, written from this app's calls.
package anywheresoftware.b4a.keywords;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTime {
    private static String dateFormat = "MM/dd/yyyy";

    public static long getNow() {
        return System.currentTimeMillis();
    }

    public static void setDateFormat(String pattern) {
        dateFormat = pattern;
    }

    public static String getDateFormat() {
        return dateFormat;
    }

    /** The date part of ticks written in the current DateFormat (device time zone). */
    public static String Date(long ticks) {
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(new Date(ticks));
    }

    /** The time part of ticks as HH:mm:ss (device time zone). */
    public static String Time(long ticks) {
        return new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date(ticks));
    }

    /** Ticks of a date written in the current DateFormat; anything else (also trailing text) throws. */
    public static long DateParse(String date) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat(dateFormat, Locale.getDefault());
        f.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = f.parse(date, pos);
        if (d == null || pos.getIndex() != date.length()) {
            throw new ParseException("Unparseable date: \"" + date + "\" (format " + dateFormat + ")", pos.getErrorIndex() < 0 ? pos.getIndex() : pos.getErrorIndex());
        }
        return d.getTime();
    }
}
