package app.plugins;

import rx.Scheduler;
import rx.functions.Action0;

/**
 * Hook point of the main-thread scheduler (the RxAndroid 1 plugin registry). The hook in place
 * keeps the main looper and schedules each action unchanged.
 */
public final class SchedulerPlugins {

    private static final SchedulerPlugins INSTANCE = new SchedulerPlugins();

    private final SchedulersHook schedulersHook = new SchedulersHook();

    private SchedulerPlugins() {
    }

    public static SchedulerPlugins getInstance() {
        return INSTANCE;
    }

    public SchedulersHook getSchedulersHook() {
        return schedulersHook;
    }

    public static class SchedulersHook {

        /**
         * A scheduler to use instead of the main-looper one; null keeps the main looper.
         */
        public Scheduler getMainThreadScheduler() {
            return null;
        }

        public Action0 onSchedule(Action0 action) {
            return action;
        }
    }
}
