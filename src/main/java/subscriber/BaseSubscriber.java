package subscriber;

import rx.Subscriber;

/**
 * Subscriber of a raw reply (a download body). ApiClient.subscribe delivers to it on the IO thread
 * that reads the reply; onRequestStart runs when it subscribes.
 */
public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onStart() {
        onRequestStart();
    }

    public void onRequestStart() {
    }
}
