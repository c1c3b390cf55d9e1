/*
 * Builds an OkHttp call and runs it as an RxJava Observable; subclasses only supply buildRequest.
 * execute wraps newRequest and client in an Observable, retry adds a delayed resubscribe, run
 * subscribes and forwards events to the CallBack, and parse turns the reply into the callback's
 * type. The fluent setters return R, so chained calls keep the subclass type. Request state is
 * read on each subscription, so every retry builds a new client, Request and Call.
 */
package cn.renlario.aonicardv.httpserver.httplibrary.request;

import android.net.Network;

import cn.renlario.aonicardv.httpserver.httplibrary.EasyHttp;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.CallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.ProgressDialogCallBack;
import cn.renlario.aonicardv.httpserver.httplibrary.exception.ApiException;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.http.util.TypeUtils;
import network.NetworkBinding;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * What every request has: URL (absolute, or resolved against its own or the global base URL),
 * headers, params, interceptors and an optional Network to send it over. The flags sign,
 * timeStamp and accessToken are recorded only: no interceptor of this app signs or stamps a
 * request from them (the callers set Authorization themselves or through their interceptor).
 * A synchronous request runs on the calling thread and calls back there; any other runs on an IO
 * thread and calls back on the main thread.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest<R>> {

    /**
     * One shared instance is used from IO threads; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    protected final String url;
    protected String baseUrl;
    /**
     * LinkedHashMap keeps insertion order, so query and form fields go out in the order they were
     * set. Putting a key again replaces its value but keeps its first position.
     */
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected final Map<String, String> params = new LinkedHashMap<>();
    protected final List<Interceptor> interceptors = new ArrayList<>();
    protected Network network;
    protected boolean sign;
    protected boolean timeStamp;
    protected boolean accessToken;
    /**
     * When true, run blocks the calling thread and delivers every callback there.
     */
    protected boolean syncRequest;

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    public R sign(boolean sign) {
        this.sign = sign;
        return (R) this;
    }

    public R timeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
        return (R) this;
    }

    public R accessToken(boolean accessToken) {
        this.accessToken = accessToken;
        return (R) this;
    }

    public R syncRequest(boolean syncRequest) {
        this.syncRequest = syncRequest;
        return (R) this;
    }

    /**
     * Sends the request over this network (sockets and DNS); null uses the default one.
     */
    public R network(Network network) {
        this.network = network;
        return (R) this;
    }

    /**
     * Interceptors run in the order added, the first outermost; null is ignored.
     */
    public R addInterceptor(Interceptor interceptor) {
        if (interceptor != null) {
            interceptors.add(interceptor);
        }
        return (R) this;
    }

    protected abstract Request buildRequest(HttpUrl httpUrl, Request.Builder builder) throws IOException;

    /** A GET of the URL with the params as query parameters. */
    protected Request buildGet(HttpUrl httpUrl, Request.Builder builder) {
        // addQueryParameter appends. For example, URL "a?x=1" with param x=2 becomes "a?x=1&x=2"
        // rather than replacing x.
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return builder.url(urlBuilder.build()).get().build();
    }

    /** Throws for an HTTP status outside 2xx, with the status as the error code. */
    protected static void checkStatus(Response response) throws ApiException {
        // isSuccessful means 200 to 299. For example, a 404 becomes code 404 with message "HTTP
        // 404 Not Found".
        if (!response.isSuccessful()) {
            throw new ApiException(new IOException("HTTP " + response.code() + " " + response.message()), response.code());
        }
    }

    protected HttpUrl resolveUrl() {
        // HttpUrl.parse returns null for anything that is not an absolute http or https URL, so
        // "api/list" falls through to the base URL.
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null) {
            return absolute;
        }
        String base = baseUrl != null ? baseUrl : EasyHttp.getInstance().getBaseUrl();
        HttpUrl baseHttpUrl = base == null ? null : HttpUrl.parse(base);
        HttpUrl resolved = baseHttpUrl == null ? null : baseHttpUrl.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("cannot build a URL from base " + base + " and " + url);
        }
        return resolved;
    }

    protected OkHttpClient client() {
        // newBuilder keeps the global client's settings and interceptors. The per-request
        // interceptors are appended after them, so the global ones run outermost.
        OkHttpClient.Builder builder = EasyHttp.getInstance().getOkHttpClient().newBuilder();
        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }
        NetworkBinding.bind(builder, network);
        return builder.build();
    }

    protected Request newRequest() throws IOException {
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Headers with a null value are skipped rather than passed to OkHttp, whose header
            // method rejects null.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return buildRequest(resolveUrl(), builder);
    }

    /**
     * Sends the request and hands the result to callBack. The returned Disposable cancels it.
     */
    public <T> Disposable execute(final CallBack<T> callBack) {
        // The result type is worked out once, on the calling thread, from the callback's class.
        final Type type = resultType(callBack);
        Observable<T> observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                try {
                    // Built inside subscribe, so each resubscription from retry gets a new Call;
                    // an OkHttp Call can be executed only once.
                    final Call call = client().newCall(newRequest());
                    // Disposing the observer cancels the call that is in flight, which makes
                    // execute or the body read throw.
                    emitter.setCancellable(new Cancellable() {
                        @Override
                        public void cancel() {
                            call.cancel();
                        }
                    });
                    Response response = call.execute();
                    // parse consumes the body. Closing in finally releases the connection even
                    // when parse throws.
                    try {
                        T result = parse(response, type);
                        emitter.onNext(result);
                        emitter.onComplete();
                    } finally {
                        response.close();
                    }
                } catch (Throwable e) {
                    // tryOnError drops the error once the emitter is disposed. A cancelled call's
                    // IOException then does not reach RxJava's global error handler.
                    emitter.tryOnError(e);
                }
            }
        });
        // retry wraps the source before run subscribes, so the callback sees an error only after
        // the retries are used up.
        return run(retry(observable), callBack);
    }

    protected <T> Disposable run(Observable<T> observable, final CallBack<T> callBack) {
        DisposableObserver<T> observer = new DisposableObserver<T>() {
            @Override
            public void onNext(T t) {
                callBack.onSuccess(t);
            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(ApiException.handleException(e));
            }

            @Override
            public void onComplete() {
                callBack.onCompleted();
            }
        };
        // The observer itself is the Disposable handed to the dialog, so cancelling the dialog
        // disposes the whole chain, including the retry timer.
        if (callBack instanceof ProgressDialogCallBack) {
            ((ProgressDialogCallBack<T>) callBack).subscription(observer);
        }
        // Synchronous path: onStart, onSuccess, onCompleted or onError all run on the calling
        // thread. Nothing is left to cancel afterwards, so an already disposed Disposable is
        // returned.
        if (syncRequest) {
            callBack.onStart();
            observable.blockingSubscribe(observer);
            return Disposables.disposed();
        }
        EasyHttp.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        // The call and any retry waits run on the IO scheduler; the results come back on the main
        // thread.
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);
    }

    /**
     * Repeats after a connect failure or a timeout, up to the global retry count, waiting the
     * retry delay plus the increase for each earlier retry.
     */
    protected <T> Observable<T> retry(Observable<T> observable) {
        final EasyHttp http = EasyHttp.getInstance();
        return observable.retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            // A new Function is created for each call to retry, so each execute has its own
            // attempt count.
            private int attempt;

            @Override
            public ObservableSource<?> apply(Observable<Throwable> errors) {
                return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable e) {
                        // Only these three failures are retried. An unknown host, an SSL failure,
                        // a bad HTTP status or an envelope error fails at once.
                        boolean retryable = e instanceof ConnectException || e instanceof SocketTimeoutException
                                || e instanceof TimeoutException;
                        if (retryable && attempt < http.getRetryCount()) {
                            // Example with delay 1000, increase 500 and count 3: the waits are
                            // 1000, 1500 and 2000 ms, and the fourth failure is passed on.
                            long delay = http.getRetryDelay() + (long) attempt * http.getRetryIncreaseDelay();
                            attempt++;
                            // When the timer emits, retryWhen resubscribes upstream, which runs
                            // subscribe again; returning an error instead ends the chain with that
                            // error.
                            return Observable.timer(delay, TimeUnit.MILLISECONDS, Schedulers.io());
                        }
                        return Observable.error(e);
                    }
                });
            }
        });
    }

    private static Type resultType(CallBack<?> callBack) {
        Type type = TypeUtils.getFirstTypeArgument(callBack.getClass());
        // A type variable, a wildcard or no type argument at all (null) falls back to String, so
        // such a callback gets the raw body.
        if (type instanceof Class || type instanceof ParameterizedType) {
            return type;
        }
        return String.class;
    }

    /**
     * A failed HTTP status gives the envelope's code when the body has one, else the status. A
     * String result is the raw body unless it is an envelope with a non-zero code; any other type
     * is read from the envelope's "data", or from the whole body when it is no envelope.
     */
    protected <T> T parse(Response response, Type type) throws IOException, ApiException {
        ResponseBody body = response.body();
        // string() reads the whole body into memory and can be read only once. A missing body
        // becomes "", which gives no envelope.
        String text = body == null ? "" : body.string();
        JsonObject envelope = envelopeOf(text);
        int code = codeOf(envelope);
        // The envelope code is checked before the HTTP status. So a 500 carrying
        // {"code":40001,"msg":"x"} fails with 40001 and "x", and a 200 with code 5 fails too. A
        // null or missing msg falls back to the HTTP reason phrase.
        if (code != 0) {
            JsonElement msg = envelope.get("msg");
            throw new ApiException(code, msg != null && !msg.isJsonNull() ? msg.getAsString() : response.message());
        }
        checkStatus(response);
        // String, Object and any RequestBody class get the raw text without JSON parsing.
        if (type == String.class || type == Object.class
                || (type instanceof Class && okhttp3.RequestBody.class.isAssignableFrom((Class<?>) type))) {
            return (T) text;
        }
        // Example: {"code":0,"data":{"id":1}} is read from {"id":1}, and a bare {"id":1} is read
        // as it stands.
        return GSON.fromJson(dataOf(envelope, text), type);
    }

    private static int codeOf(JsonObject envelope) {
        if (envelope == null) {
            return 0;
        }
        JsonElement code = envelope.get("code");
        // A missing, non-primitive or non-numeric code, such as "ok" or {}, counts as 0, meaning
        // no error.
        if (code == null || !code.isJsonPrimitive() || !code.getAsJsonPrimitive().isNumber()) {
            return 0;
        }
        return code.getAsInt();
    }

    private static JsonElement dataOf(JsonObject envelope, String text) throws ApiException {
        if (envelope == null) {
            throw new ApiException(new IllegalStateException("reply is no JSON object: " + text), ApiException.PARSE_ERROR);
        }
        // An object with neither key is treated as the data itself. One with code but no data,
        // such as {"code":0,"msg":"ok"}, fails with NULLPOINTER_EXCEPTION.
        if (!envelope.has("code") && !envelope.has("data")) {
            return envelope;
        }
        JsonElement data = envelope.get("data");
        if (data == null || data.isJsonNull()) {
            throw new ApiException(new NullPointerException("reply has no data"), ApiException.NULLPOINTER_EXCEPTION);
        }
        return data;
    }

    private static JsonObject envelopeOf(String text) {
        try {
            // A top-level array or number is not an envelope, so for a non-String type dataOf
            // rejects it with PARSE_ERROR.
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
