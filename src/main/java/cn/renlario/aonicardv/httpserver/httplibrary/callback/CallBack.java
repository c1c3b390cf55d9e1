package cn.renlario.aonicardv.httpserver.httplibrary.callback;

import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;

/**
 * Result of one request. The type argument given by the subclass decides how the reply is read:
 * String gets the raw body, any other type the "data" of the {"code", "msg", "data"} envelope.
 * Called on the main thread, or on the calling thread for a synchronous request.
 */
public abstract class CallBack<T> {

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
