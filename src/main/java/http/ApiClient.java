/*
 * Wraps Retrofit calls as RxJava 1 observables and builds the Retrofit instance behind them. The
 * builder only gathers settings until build, then resolves the base URL, binds OkHttp to the
 * chosen network and registers converters. The built-in ResponseContent converter goes ahead of
 * the caller's factories, so it is asked first. subscribe runs the blocking execute inside the
 * observable, so all threading comes from subscribeOn and observeOn.
 */
package http;

import android.net.Network;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.scheduler.MainThreadScheduler;
import config.RtspConfig;
import config.ServerConfig;
import network.NetworkBinding;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import response.ResponseContent;
import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;
import subscriber.BaseSubscriber;

/**
 * A Retrofit client for the recorder's file server (ServerType.DEFAULT) or the cloud
 * (ServerType.PRIMARY), optionally bound to one Network. subscribe sends a call on an IO thread;
 * the reply goes to a BaseSubscriber on that thread (it reads the stream) and to any other
 * subscriber on the main thread. Unsubscribing cancels the call.
 */
public class ApiClient {

    private final Retrofit retrofit;

    protected ApiClient(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    public <T> Subscription subscribe(final Call<T> call, Subscriber<? super T> subscriber) {
        Observable<T> observable = Observable.unsafeCreate(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> s) {
                // A Call can execute only once, so a repeat subscription runs a fresh clone.
                final Call<T> c = call.isExecuted() ? call.clone() : call;
                // Registered before execute, so unsubscribing mid-request cancels the blocking
                // execute; the resulting exception is caught below and dropped.
                s.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        c.cancel();
                    }
                }));
                try {
                    Response<T> response = c.execute();
                    // The subscriber left while the reply was in flight and will never read the
                    // body, so a closeable body such as ResponseContent is closed here to release
                    // its connection.
                    if (s.isUnsubscribed()) {
                        T body = response.body();
                        if (body instanceof Closeable) {
                            ((Closeable) body).close();
                        }
                        return;
                    }
                    // Non-2xx replies reach onError as an HttpException that carries the response,
                    // so subscribers can read the status code.
                    if (!response.isSuccessful()) {
                        s.onError(new HttpException(response));
                        return;
                    }
                    s.onNext(response.body());
                    s.onCompleted();
                } catch (Throwable e) {
                    // Fatal errors such as VirtualMachineError are rethrown instead of being
                    // delivered.
                    Exceptions.throwIfFatal(e);
                    if (!s.isUnsubscribed()) {
                        s.onError(e);
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io());
        // Only non-BaseSubscriber subscribers are moved to the main thread, so a BaseSubscriber's
        // callbacks run on an IO thread, where touching views is not allowed.
        if (!(subscriber instanceof BaseSubscriber)) {
            observable = observable.observeOn(MainThreadScheduler.getMainThreadScheduler());
        }
        // Unsubscribing the returned Subscription cancels the call, and that cleanup also runs on
        // an IO thread.
        return observable.subscribe(subscriber);
    }

    /**
     * Setters may come in any order because nothing is read until build; serverType starts as
     * DEFAULT.
     */
    public static class RetrofitClientBuilder {
        protected String baseUrl;
        protected Network network;
        protected int serverType = RtspConfig.ServerType.DEFAULT;
        protected final List<Converter.Factory> converterFactories = new ArrayList<>();

        public RetrofitClientBuilder addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }

        public RetrofitClientBuilder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public RetrofitClientBuilder network(Network network) {
            this.network = network;
            return this;
        }

        public RetrofitClientBuilder serverType(int serverType) {
            this.serverType = serverType;
            return this;
        }

        public RetrofitClientBuilder setServerType(int serverType) {
            return serverType(serverType);
        }

        public ApiClient build() {
            return new ApiClient(buildRetrofit());
        }

        /**
         * Without a base URL of its own, the client uses its server's: the recorder's file server
         * for DEFAULT (once known), else the cloud.
         */
        protected Retrofit buildRetrofit() {
            // For example, with no baseUrl and DEFAULT, the URL becomes
            // RtspConfig.ServerType.httpUrl; if that is still empty, ServerConfig's URL is used. A
            // PRIMARY client without baseUrl goes straight to ServerConfig.
            String url = baseUrl;
            if (TextUtils.isEmpty(url) && serverType == RtspConfig.ServerType.DEFAULT) {
                url = RtspConfig.ServerType.httpUrl;
            }
            if (TextUtils.isEmpty(url)) {
                url = ServerConfig.getBaseUrl();
            }
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // Applied before the client is built, so every call's sockets and DNS use that
            // network; a null network keeps the default.
            NetworkBinding.bind(client, network);
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client.build())
                    .addConverterFactory(new ContentConverterFactory());
            // Retrofit asks factories in order, so the built-in one claims ResponseContent and the
            // caller's factories handle every other type.
            for (Converter.Factory factory : converterFactories) {
                builder.addConverterFactory(factory);
            }
            return builder.build();
        }
    }

    /**
     * Hands a download body on as a ResponseContent, unread.
     */
    private static final class ContentConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null makes Retrofit move on to the next factory.
            if (type != ResponseContent.class) {
                return null;
            }
            return new Converter<ResponseBody, ResponseContent>() {
                @Override
                public ResponseContent convert(ResponseBody value) throws IOException {
                    // The body is wrapped rather than buffered, so the receiver must read it or
                    // close it.
                    return new ResponseContent(value);
                }
            };
        }
    }
}
