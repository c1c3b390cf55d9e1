/*
 * Converts between epoch milliseconds, Date objects and text in the patterns the app uses:
 * elapsed-time strings, compact digit strings, and date patterns built from a separator code plus
 * four flags. Durations are split arithmetically and written into one shared static StringBuilder.
 * Calendar values go through a SimpleDateFormat created inside the call, so results follow the
 * device's default locale and time zone. Several public methods only forward to another method
 * under a second name.
 */
package cn.renlario.aonicardv.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateUtils {
    /**
     * Shared by formatDuration and formatHms: each clears it before writing and returns
     * toString(), a new String, so an earlier result does not change when the buffer is reused.
     */
    static StringBuilder formatBuffer = new StringBuilder();

    public static long getCurrentTimeMillis() {
        return getCurrentDate().getTime();
    }

    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * Renders elapsed milliseconds as [HH:]mm:ss.SSS with days folded into hours. With flagFormat
     * true, the hour part is omitted when it is zero. With false, it is always written. Example:
     * 3,723,456 ms gives "01:02:03.456", and 65,007 ms with flagFormat true gives "01:05.007".
     */
    public static String formatDuration(long timeMillis, boolean flagFormat) {

        long seconds;
        long minutes;
        long hours;
        long days;
        long milliseconds;

        formatBuffer.delete(0, formatBuffer.length());
        // Each step subtracts the units already taken, then divides by the next unit's length.
        // days is a long, so the products such as days * 24 * 3600 * 1000 are computed in long
        // arithmetic.
        days = (timeMillis) / (24 * 3600 * 1000);
        hours = (timeMillis - days * 24 * 3600 * 1000) / (60 * 60 * 1000);
        minutes = (timeMillis - days * 24 * 3600 * 1000 - hours * 60 * 60 * 1000) / (60 * 1000);
        seconds = (timeMillis - days * 24 * 3600 * 1000 - hours * 60 * 60 * 1000 - minutes * 1000 * 60) / (1000);
        milliseconds = (timeMillis - days * 24 * 3600 * 1000 - hours * 60 * 60 * 1000 - minutes * 1000 * 60 - seconds * 1000);
        // Hours are not capped at 24. For example, 90,000,000 ms is 1 day plus 1 hour and becomes
        // "25:00:00.000".
        hours += days * 24;

        String hourText;
        String minuteText;
        String secondText;
        String milliSecondText;

        hourText = hours < 10 ? "0" + hours : "" + hours;
        minuteText = minutes < 10 ? "0" + minutes : "" + minutes;
        secondText = seconds < 10 ? "0" + seconds : "" + seconds;
        // Pads milliseconds to three digits in two passes: 7 becomes "07" and then "007", 45
        // becomes "045", and 456 is unchanged.
        milliSecondText = milliseconds < 10 ? "0" + milliseconds : "" + milliseconds;
        milliSecondText = milliseconds < 100 ? "0" + milliSecondText : "" + milliSecondText;

        // The hour test runs after days were added in, so any duration of a day or more still
        // shows hours.
        if (flagFormat) {
            if (hours > 0) {
                formatBuffer.append(hourText).append(":");
            }
        } else {
            formatBuffer.append(hourText).append(":");
        }

        formatBuffer.append(minuteText).append(":").append(secondText).append(".").append(milliSecondText);

        return formatBuffer.toString();
    }

    // Turns "ddMMyy" and "HHmmss" into "yyyy-MM-dd HH:mm:ss"
    public static String formatDateTimeFromCompact(String strDate, String strTime) {

        String formatDateTime = "";

        // Both parts must be exactly six characters; any other length returns an empty string
        // without inspecting the content.
        if (strDate.length() == 6 && strTime.length() == 6) {
            StringBuilder builder = new StringBuilder();

            String day = strDate.substring(0, 2);
            String month = strDate.substring(2, 4);
            // Characters 0–1 are the day, 2–3 the month and 4–5 a two-digit year, which is always
            // prefixed with "20". The output is ordered year, month, day.
            String s3 = "20" + strDate.substring(4, 6);

            builder.append(s3);
            builder.append("-");
            builder.append(month);
            builder.append("-");
            builder.append(day);
            builder.append(" ");

            builder.append(strTime.substring(0, 2));
            builder.append(":");
            builder.append(strTime.substring(2, 4));
            builder.append(":");
            builder.append(strTime.substring(4, 6));

            formatDateTime = builder.toString();
        } else {
            formatDateTime = "";
        }

        return formatDateTime;
    }

    public static String formatMillisWithPattern(long millis, String pattern) {

        // Uses the default locale and time zone. A malformed pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException, which is not caught here.
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * Returns null when the text does not match the pattern; the ParseException is swallowed, so
     * callers must check for null.
     */
    public static Date parseDate(String dateString, String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        Date ret = null;
        try {
            ret = dateFormat.parse(dateString);
        }
        catch (ParseException ex) {
        }
        return ret;
    }

    public static String getCurrentDateTime() {

        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());
        String date = dateformat.format(curDate);
        return date;
    }

    public static String extractCompactDateTime(String dateToExtract) {
        // Removes every non-digit character, so separators, spaces and letters vanish and only the
        // digit sequence is kept.
        String rxp = "[^0-9]";
        Pattern pnt = Pattern.compile(rxp);
        Matcher mnt = pnt.matcher(dateToExtract);
        String minue = mnt.replaceAll("").trim();

        String formatString = null;
        if (!StringUtils.isEmpty(minue)) {
            // Fewer than 14 digits, including none, leaves the result null. Otherwise only the
            // first 14 digits are returned and any extra digits are dropped.
            if (minue.length() >= 14) {
                String pure = mnt.replaceAll("").trim();
                formatString = pure.substring(0, 14);
            }
        }
        return formatString;
    }

    public static Date parseDateWithOptions(String dateStr, boolean isYear, boolean isDay, boolean isHour,
                                            boolean isMinute, int Type) {
        Date dt = null;
        try {
            if (TextUtils.isEmpty(dateStr)) {
                return null;
            }

            // Starts with the default pattern of the no-argument constructor; it stays in effect
            // when no flag combination below matches.
            SimpleDateFormat formatter = new SimpleDateFormat();
            String hourTime = "HH:mm";
            String MinuteTime = "HH:mm:ss";
            String yearMonthPattern;
            String dayPattern;

            // Type 0 uses dashes and Type 1 uses slashes. Any other value gives digits with no
            // separators, including in the time part, e.g. "yyyyMMdd HHmmss" for a full date-time;
            // the space between date and time remains.
            if (Type == 0) {
                yearMonthPattern = "yyyy-MM";
                dayPattern = "-dd";
            } else if (Type == 1) {
                yearMonthPattern = "yyyy/MM";
                dayPattern = "/dd";
            } else {
                yearMonthPattern = "yyyyMM";
                dayPattern = "dd";
                hourTime = "HHmm";
                MinuteTime = "HHmmss";
            }

            // Branches are tried in order. A day-only choice keeps the leading separator, so Type
            // 0 parses text like "-05". Flag sets not listed here fall back to the default
            // pattern.
            if (isYear && isDay && !isHour) {
                formatter.applyPattern(yearMonthPattern + dayPattern);
            } else if (isYear && isDay && isHour && !isMinute) {
                formatter.applyPattern(yearMonthPattern + dayPattern + " " + hourTime);
            } else if (isYear && isDay && isHour && isMinute) {
                formatter.applyPattern(yearMonthPattern + dayPattern + " " + MinuteTime);
            } else if (isYear && !isDay && !isHour && !isMinute) {
                formatter.applyPattern(yearMonthPattern);
            } else if (!isYear && isDay && !isHour && !isMinute) {
                formatter.applyPattern(dayPattern);
            } else if (!isYear && !isDay && isHour && isMinute) {
                formatter.applyPattern(MinuteTime);
            }

            // Empty or null input already returned null above. A parse failure prints the stack
            // trace and also leaves the result null.
            dt = formatter.parse(dateStr);
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        return dt;
    }

    /**
     * Mirrors parseDateWithOptions for output, with the same Type codes. Here year plus day
     * without hour matches only when isMinute is false; with isMinute true, that combination keeps
     * the default pattern.
     */
    public static String formatMillisWithOptions(long millis, boolean isYear, boolean isDay, boolean isHour,
                                                 boolean isMinute, int Type) {

        String hourTime = "HH:mm";
        String MinuteTime = "HH:mm:ss";
        String yearMonthPattern;
        String dayPattern;
        if (Type == 0) {
            yearMonthPattern = "yyyy-MM";
            dayPattern = "-dd";
        } else if (Type == 1) {
            yearMonthPattern = "yyyy/MM";
            dayPattern = "/dd";
        } else {
            yearMonthPattern = "yyyyMM";
            dayPattern = "dd";
            hourTime = "HHmm";
            MinuteTime = "HHmmss";
        }
        SimpleDateFormat formatter = new SimpleDateFormat();

        if (isYear && isDay && isHour && isMinute) {
            formatter.applyPattern(yearMonthPattern + dayPattern + " " + MinuteTime);
        } else if (isYear && isDay && isHour && !isMinute) {
            formatter.applyPattern(yearMonthPattern + dayPattern + " " + hourTime);
        } else if (isYear && !isDay && !isHour && !isMinute) {
            formatter.applyPattern(yearMonthPattern);
        } else if (!isYear && isDay && !isHour && !isMinute) {
            formatter.applyPattern(dayPattern);
        } else if (isYear && isDay && !isHour && !isMinute) {
            formatter.applyPattern(yearMonthPattern + dayPattern);
        } else if (!isYear && !isDay && isHour && isMinute) {
            formatter.applyPattern(MinuteTime);
        }

        // The long is boxed to a Long, which DateFormat.format(Object) treats as epoch
        // milliseconds.
        return formatter.format(millis);
    }

    public static String formatWithPattern(Date date, String pattern) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(date);
    }

    public static String formatFileTimestamp(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat();
        // The pieces concatenate to "yyyy_MM_-dd_HHmmss", so the day is preceded by "_-".
        formatter.applyPattern("yyyy" + "_" + "MM" + "_" + "-dd" + "_" + "HHmmss");

        return formatter.format(time);
    }

    public static String formatDateWithOptions(Date date, boolean isYear, boolean isDay, boolean isHour,
                                               boolean isMinute, int Type, boolean is24) {

        String hourTime;
        String MinuteTime;
        // is24 false switches to "hh", which gives hours 01–12; none of these patterns include an
        // AM/PM marker.
        if (is24) {
            hourTime = "HH:mm";
            MinuteTime = "HH:mm:ss";
        } else {
            hourTime = "hh:mm";
            MinuteTime = "hh:mm:ss";
        }

        String yearMonthPattern;
        String dayPattern;
        if (Type == 0) {
            yearMonthPattern = "yyyy-MM";
            dayPattern = "-dd";
        } else if (Type == 1) {
            yearMonthPattern = "yyyy/MM";
            dayPattern = "/dd";
        } else {
            yearMonthPattern = "yyyyMM";
            if (is24) {
                hourTime = "HHmm";
                MinuteTime = "HHmmss";
            } else {
                hourTime = "hhmm";
                MinuteTime = "hhmmss";
            }
            dayPattern = "dd";
        }

        SimpleDateFormat formatter = new SimpleDateFormat();
        if (isYear && isDay && isHour && isMinute) {
            formatter.applyPattern(yearMonthPattern + dayPattern + " " + MinuteTime);
        } else if (isYear && isDay && isHour && !isMinute) {
            formatter.applyPattern(yearMonthPattern + dayPattern + " " + hourTime);
        } else if (isYear && !isDay && !isHour && !isMinute) {
            formatter.applyPattern(yearMonthPattern);
        } else if (!isYear && isDay && !isHour && !isMinute) {
            formatter.applyPattern(dayPattern);
        } else if (isYear && isDay && !isHour && !isMinute) {
            formatter.applyPattern(yearMonthPattern + dayPattern);
        } else if (!isYear && !isDay && isHour && isMinute) {
            formatter.applyPattern(MinuteTime);
        }

        return formatter.format(date);
    }

    /**
     * Like formatDuration but hours are unbounded, with no day split and no milliseconds; the
     * remainder is truncated. Example: 3,723,456 ms gives "01:02:03".
     */
    public static String formatHms(long timeMillis) {

        formatBuffer.delete(0, formatBuffer.length());
        long hours = timeMillis / (60 * 60 * 1000);
        long minutes = ((timeMillis) - hours * 60 * 60 * 1000) / (60 * 1000);
        long seconds = ((timeMillis) - hours * 60 * 60 * 1000 - minutes * 1000 * 60) / (1000);

        String hourText = hours < 10 ? "0" + hours : "" + hours;
        String minuteText = minutes < 10 ? "0" + minutes : "" + minutes;
        String secondText = seconds < 10 ? "0" + seconds : "" + seconds;

        formatBuffer.append(hourText).append(":").append(minuteText).append(":").append(secondText);

        return formatBuffer.toString();
    }

    /**
     * Steps the calendar back by whole days from now while keeping the current time of day;
     * Calendar.add rolls across month and year boundaries. A negative argument moves forward. Both
     * dates are formatted only for the log line.
     */
    public static long getDateDaysAgo(int days) {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date currentDate = new Date();
        Calendar c = Calendar.getInstance();
        Date date = new Date();
        c.setTime(date);
        c.add(Calendar.DATE, -days);
        Date d1 = c.getTime();

        String currentTimeStr = format.format(currentDate);
        String recordDate = format.format(d1);

        Logger.logInfo("Darren0509", "Current:" + currentTimeStr + " Before:" + recordDate);

        return d1.getTime();
    }

    /**
     * Same value as getCurrentTimeMillis; now() below is another name for it.
     */
    public static long getCurrentTime() {
        return getCurrentTimeMillis();
    }

    public static long now() {
        return getCurrentTimeMillis();
    }

    /** The current time as "yyyyMMddHHmmss". */
    public static String getCurrentCompactTime() {
        return formatMillisWithPattern(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    /**
     * formatLongWithOptions and formatRecordTime both forward unchanged to
     * formatMillisWithOptions.
     */
    public static String formatLongWithOptions(long millis, boolean isYear, boolean isDay, boolean isHour,
                                               boolean isMinute, int type) {
        return formatMillisWithOptions(millis, isYear, isDay, isHour, isMinute, type);
    }

    public static String formatRecordTime(long millis, boolean isYear, boolean isDay, boolean isHour,
                                          boolean isMinute, int type) {
        return formatMillisWithOptions(millis, isYear, isDay, isHour, isMinute, type);
    }
}
