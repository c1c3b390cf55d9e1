/*
 * Runs Rx work on an Android Handler by posting each action to it, optionally after a delay. Each
 * worker from createWorker shares the scheduler's handler but keeps its own CompositeSubscription
 * of pending actions. Unsubscribing a worker unsubscribes every action in that set, and each
 * action's own subscription removes its callback from the handler, so nothing queued runs
 * afterwards.
 */
package app.scheduler;

import android.os.Handler;

import app.plugins.SchedulerPlugins;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.internal.schedulers.ScheduledAction;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public final class HandlerScheduler extends Scheduler {

    private final Handler handler;

    HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Scheduler.Worker createWorker() {
        return new HandlerWorker(handler);
    }

    static class HandlerWorker extends Scheduler.Worker {
        private final Handler handler;
        private final CompositeSubscription subscriptions = new CompositeSubscription();

        HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public boolean isUnsubscribed() {
            return subscriptions.isUnsubscribed();
        }

        @Override
        public void unsubscribe() {
            subscriptions.unsubscribe();
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0, TimeUnit.MILLISECONDS);
        }

        /**
         * Once the worker is unsubscribed, the action is neither posted nor decorated, and an
         * already-unsubscribed Subscription comes back.
         */
        public Subscription schedule(Action0 action, long delayTime, TimeUnit unit) {
            if (subscriptions.isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }

            // The plugin hook may wrap the action before it is queued; whatever it returns is what
            // actually runs.
            Action0 decorated = SchedulerPlugins.getInstance().getSchedulersHook().onSchedule(action);
            final ScheduledAction scheduledAction = new ScheduledAction(decorated);
            // Linking the action to its parent set lets a finished or cancelled action leave the
            // composite, so the set does not keep growing.
            scheduledAction.addParent(subscriptions);
            subscriptions.add(scheduledAction);
            // The delay is truncated to whole milliseconds, e.g. 2 seconds becomes 2000 and 500
            // microseconds becomes 0.
            handler.postDelayed(scheduledAction, unit.toMillis(delayTime));
            scheduledAction.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    handler.removeCallbacks(scheduledAction);
                }
            }));

            return scheduledAction;
        }
    }
}
