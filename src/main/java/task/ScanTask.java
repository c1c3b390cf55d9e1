/*
 * Runs one scan and hands its outcome to the listener. run makes sure Wi-Fi is on, registers a
 * receiver for the scan-results broadcast, then asks for a scan. The receiver, a refused scan, the
 * timeout and an error each call report, and the end call inside report lets only the first
 * through and unregisters the receiver. collect turns the platform's latest results into
 * WiFiScanInfo entries, marking the one the phone is on and attaching a matching saved
 * configuration.
 */
package task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.pelvenia.wifitool.lib.info.WiFiScanInfo;
import com.pelvenia.wifitool.lib.interfaces.ScanWiFiActionListener;
import com.pelvenia.wifitool.lib.type.Types$ScanResultType;
import com.pelvenia.wifitool.lib.type.WiFiConnectType;

import java.util.ArrayList;
import java.util.List;

import wificore.WifiLog;

/**
 * Scans for Wi-Fi networks. The listener always gets a list (empty when nothing is known): the
 * fresh results with SUCCESS, or the last known ones with FREQUENTLY_SCAN_ERROR when the
 * platform throttles the scan, UNKNOWN on timeout, OPEN_WIFI_ERROR when Wi-Fi is off and cannot
 * be turned on.
 */
public class ScanTask extends WifiTask {
    private final ScanWiFiActionListener listener;

    public ScanTask(ScanWiFiActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void run() {
        if (listener != null) {
            listener.onStart();
        }
        WifiManager wifiManager = queue.getWifiManager();
        // Switching Wi-Fi on is tried only when it is off; if that is refused, the task ends with
        // an empty list.
        if (!wifiManager.isWifiEnabled() && !wifiManager.setWifiEnabled(true)) {
            report(Types$ScanResultType.OPEN_WIFI_ERROR, new ArrayList<WiFiScanInfo>());
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the updated extra counts as fresh, because the default is
                // true.
                report(intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, true)
                        ? Types$ScanResultType.SUCCESS : Types$ScanResultType.FREQUENTLY_SCAN_ERROR, collect());
            }
        };
        queue.getContext().registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // A refused scan is answered at once with the results already held; the receiver is still
        // unregistered by end.
        if (!wifiManager.startScan()) {
            WifiLog.log("scan refused, using the last results");
            report(Types$ScanResultType.FREQUENTLY_SCAN_ERROR, collect());
        }
    }

    private List<WiFiScanInfo> collect() {
        WifiManager wifiManager = queue.getWifiManager();
        List<WiFiScanInfo> list = new ArrayList<>();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            return list;
        }
        WifiInfo connection = wifiManager.getConnectionInfo();
        // The connection name comes in quotes while ScanResult.SSID does not, so it is unquoted
        // before comparing.
        String current = connection == null ? null : unquote(connection.getSSID());
        List<WifiConfiguration> saved = null;
        // If reading saved networks throws, the list is still built, only without configurations.
        try {
            saved = wifiManager.getConfiguredNetworks();
        } catch (SecurityException e) {
            WifiLog.log("saved networks not readable: " + e.getMessage());
        }
        for (ScanResult result : results) {
            // Entries with an empty name, such as hidden networks, are skipped.
            if (TextUtils.isEmpty(result.SSID)) {
                continue;
            }
            WiFiScanInfo info = new WiFiScanInfo(result);
            if (result.SSID.equals(current)) {
                info.connectType = WiFiConnectType.CONNECTED.type;
            }
            if (saved != null) {
                // The first saved configuration whose unquoted name matches is attached.
                for (WifiConfiguration configuration : saved) {
                    if (configuration.SSID != null && result.SSID.equals(unquote(configuration.SSID))) {
                        info.configuration = configuration;
                        break;
                    }
                }
            }
            list.add(info);
        }
        return list;
    }

    static String unquote(String ssid) {
        // "\"Car\"" becomes Car; a lone quote (length 1) and names without quotes on both ends
        // come back unchanged, and null stays null.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    private void report(int code, List<WiFiScanInfo> list) {
        // end is called first so the task ends even when there is no listener.
        if (end() && listener != null) {
            listener.onResult(code, list);
        }
    }

    @Override
    protected void onTimeout() {
        report(Types$ScanResultType.UNKNOWN, collect());
    }

    @Override
    protected void onError() {
        // run failed, so nothing from this scan is trusted and the list is empty.
        report(Types$ScanResultType.UNKNOWN, new ArrayList<WiFiScanInfo>());
    }
}
