/*
 * Reports the phone's maker straight from Build, and its model and Android version through
 * ScreenUtils.
 */
package cn.renlario.aonicardv.util;

import android.os.Build;

/**
 * The phone: maker, model and Android version.
 */
public class DeviceUtils {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return ScreenUtils.getDeviceModel();
    }

    public static String getSystemVersion() {
        return ScreenUtils.getOsVersion();
    }
}
