/*
 * A lazily created singleton that turns connect, scan and saved-network requests into tasks and
 * adds them to one WifiTaskQueue. init must run first, because until then the queue is null and
 * each request is dropped: connectWithListener and scan log a message, and connectSaved drops it
 * without one. Connect tasks copy their timeout from whatever ConnectConfig is current when they
 * are queued, and setConfig can replace that config at any time.
 */
package app.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;

import androidx.annotation.Nullable;

import com.pelvenia.wifitool.lib.interfaces.ConnectWiFiActionListener;
import com.pelvenia.wifitool.lib.interfaces.ScanWiFiActionListener;
import com.pelvenia.wifitool.lib.type.WiFiCipherType;

import task.ConnectSavedTask;
import task.ConnectTask;
import task.ScanTask;
import task.WifiTask;

import wificore.WifiLog;
import wificore.WifiTaskQueue;

public class WiFiConnector {
    private ConnectConfig config = new ConnectConfig.Builder().build();
    private WifiTaskQueue queue;
    private boolean isInit = false;

    private WiFiConnector() {
    }

    public static WiFiConnector getInstance() {
        return ManagerHolder.instance;
    }

    /**
     * The holder class creates the instance the first time getInstance reads it, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class ManagerHolder {
        private static WiFiConnector instance = new WiFiConnector();
    }

    public WiFiConnector setConfig(ConnectConfig config) {
        this.config = config;
        return this;
    }

    public void connect(String ssid, WiFiCipherType type, @Nullable String password) {
        this.connectWithListener(ssid, type, password, null);
    }

    public void init(Context context) {
        // Later calls keep the first queue and the context it was built with.
        if(isInit) {
            return;
        }
        queue = new WifiTaskQueue(context);
        WifiLog.log("初始化");
        isInit = true;
    }

    public void connectWithListener(String ssid, WiFiCipherType type, @Nullable String password, @Nullable ConnectWiFiActionListener listener) {
        if (queue == null) {
            WifiLog.log("请先初始化！");
            return;
        }
        WifiTask task = new ConnectTask(ssid, type, password, listener);
        // A null config gives the task -1 instead of a timeout, while the default config gives
        // 15000.
        task.timeout = config == null ? -1 : config.timeout;
        queue.add(task);
    }

    public void scan(@Nullable ScanWiFiActionListener listener) {
        if (queue == null) {
            WifiLog.log("请先初始化！");
            return;
        }
        ScanTask scanTask = new ScanTask(listener);
        queue.add(scanTask);
    }

    public void connectSaved(WifiConfiguration configuration, @Nullable ConnectWiFiActionListener listener) {
        if (queue == null) {
            return;
        }
        String ssid = configuration.SSID;
        // Drops the first and last characters, so "\"Office\"" becomes Office; an SSID shorter
        // than two characters makes substring throw.
        String name = ssid.substring(1, ssid.length() - 1);
        WifiTask savedTask = new ConnectSavedTask(name, configuration, listener);
        savedTask.timeout = config.timeout;
        queue.add(savedTask);
    }
}
