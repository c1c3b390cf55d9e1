/*
 * Abstract RxJava Observable that passes its OnSubscribe upward and requires subclasses to
 * implement onSubscribe with a Subscription action.
 */
package app.rx;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public abstract class BaseObservable<T> extends Observable<T> {

    protected BaseObservable(OnSubscribe<T> subscribe) {
        super(subscribe);
    }

    public abstract void onSubscribe(Action1<? super Subscription> el);

}
