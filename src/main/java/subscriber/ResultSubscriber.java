package subscriber;

import rx.Subscriber;

/**
 * Subscriber that needs only the result and the error.
 */
public abstract class ResultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }
}
