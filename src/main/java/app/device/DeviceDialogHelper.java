/*
 * Shows the device connection popup anchored to a view, but may first divert to a location warning
 * dialog. Both entry points share the same gate. When isConnectedDevice reports true, the API
 * level is above 27 and isLocationEnabled returns false, only the warning opens and the popup is
 * skipped. Otherwise showConnectDialog opens the popup in mode 1 with the Wi-Fi credentials and
 * scan flag, and showConnectedDevices opens it in mode 0 with nulls and flag 0.
 */
package app.device;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.view.View;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.CoordinateTransform;
import cn.renlario.aonicardv.util.NetworkUtils;

import dialog.ConnectDevicePopup;
import drarinix.ShareWarnDialog;

import permission.PermissionUtils;

public class DeviceDialogHelper {

    private static volatile DeviceDialogHelper instance = new DeviceDialogHelper();
    /**
     * Static and replaced on every getInstance call, so each dialog is built on the Activity
     * passed most recently. Callers must call getInstance before showing anything.
     */
    private static Activity activity;

    public ConnectDevicePopup deviceDialog;
    public ShareWarnDialog permissionDialog;

    private DeviceDialogHelper() {
    }

    public static DeviceDialogHelper getInstance(Activity activity) {
        DeviceDialogHelper.activity = activity;
        return instance;
    }

    public void showConnectDialog(String currentSsid, String currentBssid,
                                  String wifiSsid, String wifiPassword, View view, int scanFlag) {
        if (NetworkUtils.isConnectedDevice(activity)) {
            boolean hasLocationPermission = PermissionUtils.isGranted(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            // isOpen is true only above API 27 (O_MR1) when isLocationEnabled returns false. The
            // dialog is built only in that case, so its fourth argument, !isOpen, is always false
            // here.
            boolean isOpen = Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && !CoordinateTransform.isLocationEnabled(activity);
            if (isOpen) {
                permissionDialog = new ShareWarnDialog(activity, R.style.BaseDialogStyle, hasLocationPermission, !isOpen, 0);
                permissionDialog.show();
                return;
            }
        }

        deviceDialog = null;
        deviceDialog = new ConnectDevicePopup(activity, 1, currentSsid, currentBssid,
                wifiSsid, wifiPassword, scanFlag);
        deviceDialog.showAtView(view);
    }

    public void showConnectedDevices(String currentSsid, String currentBssid, View view) {
        if (NetworkUtils.isConnectedDevice(activity)) {
            boolean hasLocationPermission = PermissionUtils.isGranted(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            boolean isOpen = Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && !CoordinateTransform.isLocationEnabled(activity);
            if (isOpen) {
                permissionDialog = new ShareWarnDialog(activity, R.style.BaseDialogStyle, hasLocationPermission, !isOpen, 0);
                permissionDialog.show();
                return;
            }
        }
        deviceDialog = null;
        deviceDialog = new ConnectDevicePopup(activity, 0, currentSsid, currentBssid,
                null, null, 0);
        deviceDialog.showAtView(view);
    }

}
