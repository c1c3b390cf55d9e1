/*
 * Gives the current time as a compact UTC stamp and logs both local and UTC forms of the same
 * instant.
 */
package app.http.util;

import cn.renlario.aonicardv.httpserver.httplibrary.utils.HttpLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
    public static String getUtcTimestamp() {
        // One Date is shared by both formats, so the two log lines describe the same instant.
        Date currentTime = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = simpleDateFormat.format(currentTime);
        HttpLog.info("EasyHttp -----> currentTime :" + time);
        // The pattern is a four-digit year, month and day, a literal T, hours, minutes and
        // seconds, then a literal Z; the zone is set to UTC here, while the logging formatter
        // above uses the device zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String utcTime = sdf.format(currentTime);
        HttpLog.info("EasyHttp -----> utcTime :" + utcTime);
        return utcTime;
    }
}
