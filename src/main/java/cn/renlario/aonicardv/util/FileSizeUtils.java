package cn.renlario.aonicardv.util;

/**
 * A byte count as text: "500.00KB", "2.00MB", ...
 */
public class FileSizeUtils {

    public static String formatSize(double bytes) {
        return BlueSettingUtils.formatSize(bytes / 1024);
    }
}
