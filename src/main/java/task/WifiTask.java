package task;

import android.content.BroadcastReceiver;

import wificore.WifiLog;
import wificore.WifiTaskQueue;

/**
 * One queued Wi-Fi action. start runs it; it reports its result once, through end, either when
 * the platform answers or when timeout (ms; not positive = 15 s) runs out.
 */
public abstract class WifiTask {
    public long timeout = 15000;
    protected WifiTaskQueue queue;
    private boolean ended;
    /** Registered by run, if the task waits for a broadcast; unregistered by cleanUp. */
    protected BroadcastReceiver receiver;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ended) {
                WifiLog.log(getClass().getSimpleName() + " timeout");
                onTimeout();
            }
        }
    };

    public final void start(WifiTaskQueue queue) {
        this.queue = queue;
        queue.getHandler().postDelayed(timeoutRunnable, timeout > 0 ? timeout : 15000);
        try {
            run();
        } catch (RuntimeException e) {
            WifiLog.log(getClass().getSimpleName() + " failed: " + e);
            onError();
        }
    }

    protected boolean isEnded() {
        return ended;
    }

    /**
     * Marks the task done and lets the queue go on; true only for the first call.
     */
    protected boolean end() {
        if (ended) {
            return false;
        }
        ended = true;
        queue.getHandler().removeCallbacks(timeoutRunnable);
        cleanUp();
        queue.finished(this);
        return true;
    }

    protected abstract void run();

    protected abstract void onTimeout();

    /** The platform refused the action. */
    protected abstract void onError();

    protected void cleanUp() {
        if (receiver != null) {
            try {
                queue.getContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
            receiver = null;
        }
    }
}
