package wificore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

import task.WifiTask;

/**
 * Runs Wi-Fi tasks one after another on the main thread: a task starts when the one before it has
 * finished (its result was reported or its timeout ran out).
 */
public class WifiTaskQueue {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<WifiTask> tasks = new LinkedList<>();
    private WifiTask current;

    public WifiTaskQueue(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    public WifiManager getWifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void add(final WifiTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                tasks.add(task);
                next();
            }
        });
    }

    /**
     * Called by a task once, when it has ended; starts the next one.
     */
    public void finished(WifiTask task) {
        if (current == task) {
            current = null;
            next();
        }
    }

    private void next() {
        if (current != null || tasks.isEmpty()) {
            return;
        }
        current = tasks.poll();
        WifiLog.log("start " + current.getClass().getSimpleName());
        current.start(this);
    }
}
