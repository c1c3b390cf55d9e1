package http;

import android.content.Context;

import cn.renlario.aonicardv.bean.ResponseResultBean;

import rx.Subscriber;

/**
 * Subscriber of a parsed server reply, called on the main thread. The request brackets are
 * onRequestStart (at subscribe, shows progress) and onRequestEnd (after completion or error,
 * dismisses it); showProgress and dismissProgress do nothing unless overridden.
 */
public abstract class ResponseSubscriber extends Subscriber<ResponseResultBean> {

    protected final Context context;

    public ResponseSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        onRequestStart();
    }

    public void onRequestStart() {
        showProgress();
    }

    public void onRequestEnd() {
        dismissProgress();
    }

    public void showProgress() {
    }

    public void dismissProgress() {
    }

    @Override
    public void onCompleted() {
        onRequestEnd();
    }

    @Override
    public void onError(Throwable e) {
        onRequestEnd();
    }

    @Override
    public void onNext(ResponseResultBean responseResultBean) {
    }
}
