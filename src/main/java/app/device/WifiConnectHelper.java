/*
 * Joins a named Wi-Fi network after passing location checks. connect stores the SSID and password
 * in static fields. Above API 27 it shows a warning dialog instead when location services are off;
 * otherwise it requests fine location permission and, once all requested permissions are granted,
 * starts a scan. The scan listener finds the stored SSID in the results and connects through
 * WiFiConnector, reusing a saved configuration when one exists.
 */
package app.device;

import android.Manifest;
import android.app.Activity;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.CoordinateTransform;
import cn.renlario.aonicardv.util.permissions.OnPermissionCallback;
import cn.renlario.aonicardv.util.permissions.Permissions;

import com.pelvenia.wifitool.lib.info.WiFiScanInfo;
import com.pelvenia.wifitool.lib.interfaces.ConnectWiFiActionListener;
import com.pelvenia.wifitool.lib.interfaces.ScanWiFiActionListener;
import com.pelvenia.wifitool.lib.type.WiFiCipherType;
import com.pelvenia.wifitool.lib.type.WiFiConnectType;

import java.util.List;

import drarinix.ShareWarnDialog;

import permission.PermissionUtils;

import app.wifi.WiFiConnector;

public class WifiConnectHelper {


    /**
     * Static like ssid and password, and overwritten by every getInstance or connect call, so the
     * scan listener uses whatever values were stored last.
     */
    private static Activity activity;
    private ShareWarnDialog dialog;
    private static volatile WifiConnectHelper instance = new WifiConnectHelper();

    private static String ssid;
    private static String password;

    private WifiConnectHelper() {
    }

    public static WifiConnectHelper getInstance(Activity activity) {
        WifiConnectHelper.activity = activity;
        return instance;
    }

    /**
     * Returns the first entry whose scanResult.SSID equals ssid exactly and case-sensitively. A null
     * list or ssid gives null.
     */
    private WiFiScanInfo findBySsid(List<WiFiScanInfo> list, String ssid) {
        if (null != list && null != ssid) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).scanResult != null &&
                        list.get(i).scanResult.SSID != null &&
                        ssid.equals(list.get(i).scanResult.SSID)) {
                    return list.get(i);
                }
            }
        }

        return null;
    }

    public void connect(@Nullable String ssid, @Nullable String password) {
        // Both values must be non-empty; otherwise nothing is stored and no scan starts.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(password)) {
            return;
        }
        WifiConnectHelper.ssid = ssid;
        WifiConnectHelper.password = password;
        boolean hasLocationPermission = PermissionUtils.isGranted(activity,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // Unlike the device dialogs, the warning here receives isOpen itself, which is always true
        // at this point, and a final argument of 1.
        boolean isOpen = Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && !CoordinateTransform.isLocationEnabled(activity);
        if (isOpen) {
            dialog = new ShareWarnDialog(activity, R.style.BaseDialogStyle, hasLocationPermission, isOpen, 1);
            dialog.show();
            return;
        }
        Permissions.with(activity).permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // 授权成功都执行下面的操作
                        if (all) {
                            WiFiConnector.getInstance().scan(scanListener);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        //授权失败就执行下面的操作
                        Toast.makeText(activity, "请授予位置权限", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Kept as a field so connect can pass it to scan; its onResult runs whenever WiFiConnector
     * delivers scan results.
     */
    ScanWiFiActionListener scanListener = new ScanWiFiActionListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onResult(int code, List<WiFiScanInfo> list) {
            // If the SSID is not in the results, or the list is null, the flow ends silently.
            WiFiScanInfo info = findBySsid(list, ssid);
            if (null != info) {
                // Nothing happens when connectType already equals the CONNECTED type. A non-null configuration
                // reuses the saved config.
                if (info.connectType != WiFiConnectType.CONNECTED.type) {
                    if (info.configuration != null) {
                        WiFiConnector.getInstance().connectSaved(info.configuration, connectListener);
                    } else {
                        // Open networks connect without a password and without connectListener;
                        // secured ones pass the stored password and the listener.
                        if (WiFiCipherType.WIFI_CIPHER_NO_PASS == info.getCipherType()) {
                            WiFiConnector.getInstance().connect(info.scanResult.SSID, WiFiCipherType.WIFI_CIPHER_NO_PASS, null);
                        } else {
                            WiFiConnector.getInstance().connectWithListener(info.scanResult.SSID, info.getCipherType(), password, connectListener);
                        }
                    }
                }
            }
        }
    };

    /**
     * Every callback is empty, so a connection's success or failure produces no feedback here.
     */
    ConnectWiFiActionListener connectListener = new ConnectWiFiActionListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onCreateConfig(WifiConfiguration config) {
        }

        @Override
        public void onResult(int code) {
        }
    };


}
