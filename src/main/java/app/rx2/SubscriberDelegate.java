/*
 * Wraps a subscriber in a new one that forwards each completion, error and item to it unchanged.
 */
package app.rx2;

import rx.Subscriber;

public final class SubscriberDelegate {

    public static <T> Subscriber<T> wrap(final Subscriber<? super T> subscriber) {
        // Passing the wrapped subscriber to the constructor makes the new one share its
        // subscription list, so unsubscribing either one affects both.
        return new Subscriber<T>(subscriber) {
            @Override
            public void onCompleted() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                subscriber.onError(e);
            }

            @Override
            public void onNext(T t) {
                subscriber.onNext(t);
            }
        };
    }

}
