/*
 * Converts between millisecond durations and clock-style text such as 01:02:05, and rounds
 * millisecond values down to whole seconds.
 */
package cn.renlario.aonicardv.util;

public class TimeUtil {

    /**
     * 将时间向下取整到1000的倍数
     * @param value 输入的时间（毫秒）
     * @return 取整后的时间
     */
    public static int roundDownToThousand(int value) {
        // Zero and negative values come back unchanged; otherwise integer division drops the
        // remainder, so 2999 becomes 2000.
        if (value <= 0) {
            return value;
        }
        return (value / 1000) * 1000;
    }

    /**
     * 格式化时长
     * @param duration 毫秒数
     * @return
     */
    public static String formatDuration(Long duration) {

        // Example: 3725000 ms gives 1 hour, 2 minutes and 5 seconds, formatted as "01:02:05";
        // 65000 ms has no hour part and gives "01:05". Leftover milliseconds are dropped.
        Long hours = duration / (60 * 60 * 1000);
        Long minutes = (duration - hours * (60 * 60 * 1000)) / (60 * 1000);
        Long seconds = (duration - hours * (60 * 60 * 1000) - minutes * (60 * 1000)) / 1000;

        StringBuffer sb = new StringBuffer();
        if (hours > 0) {
            if (hours < 10) {
                sb.append("0" + hours + ":");
            } else {
                sb.append(hours + ":");
            }
        }
        if (minutes < 10) {
            sb.append("0" + minutes + ":");
        } else {
            sb.append(minutes + ":");
        }
        if (seconds < 10) {
            sb.append("0" + seconds);
        } else {
            sb.append(seconds);
        }
        return sb.toString();
    }

    /**
     * 将格式化后的time转成毫秒
     * @param duration 传入总时长
     * @param time 格式化好的时间： 00：00：00
     * @return 毫秒数
     */
    public static Long parseDuration(long duration, String time) {
        long videoDuration = 0;
        try {
            String[] timeArr;
            // The parsed time is added to duration: "1:02:03" adds 3723000 ms, "2:03" is read as
            // minutes and seconds, and any other count of parts uses only the first part, as
            // seconds.
            timeArr = time.split(":");
            long time2 = 0;
            long time3 = 0;
            long time4 = 0;
            if (timeArr.length == 3) {
                time2 = Integer.parseInt(timeArr[0]) * (60 * 60 * 1000L);//小时
                time3 = Integer.parseInt(timeArr[1]) * (60 * 1000L);//分钟
                time4 = Integer.parseInt(timeArr[2]) * 1000L;//秒
                videoDuration = duration + time2 + time3 + time4;
                return videoDuration;
            } else if (timeArr.length == 2) {
                time3 = Integer.parseInt(timeArr[0]) * (60 * 1000L);//分钟
                time4 = Integer.parseInt(timeArr[1]) * 1000L;//秒
                videoDuration = duration + time2 + time3 + time4;
                return videoDuration;
            } else {
                time4 = Integer.parseInt(timeArr[0]) * 1000L;//秒
                videoDuration = duration + time2 + time3 + time4;
                return videoDuration;
            }
        } catch (Exception e) {
            // videoDuration is set only after every part parses, so a bad number or a null time
            // returns 0, not duration.
            return videoDuration;
        }
    }

}
