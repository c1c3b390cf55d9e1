/*
 * Queries Android system services about connectivity, the SIM and the Wi-Fi link. Most methods
 * fetch a manager from the Context on each call and read one status from it. From API level M
 * (Marshmallow) on, the capability-based methods examine networks through NetworkCapabilities; on
 * older releases they fall back to the legacy per-type NetworkInfo calls. Device Wi-Fi detection
 * compares the Wi-Fi IP address with a prefix held in MyApplication. The bind setting is read from
 * PrefsUtil.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import cn.renlario.aonicardv.MyApplication;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;

public class NetworkUtils {

    /**
     * A null context gives false. Otherwise the result reflects only the currently active
     * network's availability, not whether it is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (null == context) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (null != netInfo) {
            return netInfo.isAvailable();
        }

        return false;
    }

    // True when the Wi-Fi IP address starts with the prefix configured in MyApplication
    public static boolean isConnectedToDeviceWifi(Context context) {
        String ipAddress = getWifiIpAddress(context);
        String ipPrefix = MyApplication.ipPrefix;
        return ipPrefix != null && ipAddress != null && ipAddress.startsWith(ipPrefix);
    }

    public static boolean isWifiAvailable(Context context) {
        if (null == context) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks up the legacy Wi-Fi network type rather than the active network, so it can be true
        // while another network is in use.
        NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (null != netInfo) {
            return netInfo.isAvailable();
        }

        return false;
    }

    public static boolean isMarshmallowOrLater () {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return true;
        else
            return false;
    }

    /**
     * Reports blocked when there is no available network, or when Wi-Fi is available on a release
     * older than M. On M and later with a network present, it returns false.
     */
    public static boolean isNetworkBlocked(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return true;
        } else {
            if (NetworkUtils.isWifiAvailable(context) && !isMarshmallowOrLater()) {
                return true;
            } else {
                return false;
            }
        }
    }


    public static String getSimCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Returns the SIM's ISO country code as reported by TelephonyManager.
        return tm.getSimCountryIso();
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        int simState = telephonyManager.getSimState();
        // Only the unknown and absent states count as not ready; every other state, such as a
        // locked SIM, returns true.
        if (TelephonyManager.SIM_STATE_UNKNOWN == simState || TelephonyManager.SIM_STATE_ABSENT == simState) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isMobileDataEnabled(Context context) {
        TelephonyManager telephonyService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            // Calls the hidden "getDataEnabled" through reflection. getDeclaredMethod looks only
            // at the runtime class itself and throws when the method is missing, so any failure
            // ends in the catch and yields false.
            Method getMobileDataEnabledMethod = telephonyService.getClass().getDeclaredMethod("getDataEnabled");
            if (null != getMobileDataEnabledMethod) {
                return (boolean) getMobileDataEnabledMethod.invoke(telephonyService);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public static String getWifiIpAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (null == wifiInfo) {
                return "";
            }

            int ipAddr = wifiInfo.getIpAddress();
            // The int holds the address with its lowest byte as the first octet, so bytes are read
            // from low to high. Masking with 0xFF also discards the sign bits that >> copies in
            // for a negative int.
            String ipTemp = "" + (ipAddr & 0xFF) + "." + ((ipAddr >> 8) & 0xFF) + "."
                    + ((ipAddr >> 16) & 0xFF) + "." + (ipAddr >> 24 & 0xFF);
            return ipTemp;
        } catch (Exception ex) {
            // Any failure, such as a missing Wi-Fi service, ends here and returns an empty string.
            ex.toString();
        }

        return "";
    }

    public static String getWlanMacAddress(Context context) {
        String defaultMac = "02:00:00:00:00:00";
        String marshmallowWifiMac = defaultMac;

        RandomAccessFile f = null;
        try {
            // Reads the first line of the sysfs file for the wlan0 interface; if it cannot be
            // read, the fallback stays in place.
            f = new RandomAccessFile("/sys/class/net/wlan0/address", "r");
            f.seek(0);
            marshmallowWifiMac = f.readLine().trim();
            f.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // any other failure (e.g. an empty file) falls back to the default address
        } finally {
            // Runs on every path. Closing again after the close in the try block has no effect on
            // an already closed file.
            try {
                if (f != null) {
                    f.close();
                }
            } catch(IOException e) {
                e.printStackTrace();
            }
        }

        return marshmallowWifiMac;
    }

    /**
     * Alias of isNetworkAvailable, which tests availability rather than connection.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnectedDevice(Context context) {
        return isConnectedToDeviceWifi(context);
    }

    /** The active network, or null. */
    public static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        // Unlike isNetworkAvailable, this requires the active network to be connected, and it has
        // no null-context guard.
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * Whether the active network reaches the internet (the recorder's Wi-Fi does not).
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On M and later, true only when the active network both offers internet and has been
        // validated by the system. Earlier releases accept any connected active network.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = cm.getActiveNetwork();
            NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return isConnected(context);
    }

    public static boolean isWifiConnected(Context context) {
        return isTransportConnected(context, ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** Whether a mobile-data network is up (also while the phone is on the recorder's Wi-Fi). */
    public static boolean isMobileNetworkConnected(Context context) {
        return isTransportConnected(context, ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    /**
     * On M and later, scans every network instead of only the active one, so a transport is found
     * even when it is not the default route. It needs both a matching transport and a connected
     * NetworkInfo. Earlier releases use the legacy type constant.
     */
    private static boolean isTransportConnected(Context context, int type, int transport) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (Network network : cm.getAllNetworks()) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(network);
                NetworkInfo info = cm.getNetworkInfo(network);
                if (caps != null && caps.hasTransport(transport) && info != null && info.isConnected()) {
                    return true;
                }
            }
            return false;
        }
        NetworkInfo info = cm.getNetworkInfo(type);
        return info != null && info.isConnected();
    }

    public static String getOperatorName(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service gives an empty name instead of throwing.
        return tm == null ? "" : tm.getSimOperatorName();
    }

    /**
     * Whether internet traffic may be bound to the mobile network while on the recorder's Wi-Fi:
     * the "open_vpn_state" setting (on by default).
     */
    public static boolean isBindEnabled() {
        return PrefsUtil.getBoolean2("open_vpn_state", true);
    }
}
