/*
 * Picks the scheduler for main-thread work, preferring a hook-supplied one. Otherwise it falls
 * back to a single HandlerScheduler on the main looper, created on first use.
 */
package app.scheduler;

import android.os.Handler;
import android.os.Looper;

import app.plugins.SchedulerPlugins;
import rx.Scheduler;

public final class MainThreadScheduler {

    public static Scheduler getMainThreadScheduler() {
        Scheduler result = SchedulerPlugins.getInstance().getSchedulersHook().getMainThreadScheduler();
        if (result != null) {
            return result;
        }

        return MainSchedulerHolder.mainScheduler;
    }

    private static class MainSchedulerHolder {
        // Lazy initialization idiom.
        static final Scheduler mainScheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
