/*
 * Holds one shared OkHttp setup for the app. init stores the Application, getInstance lazily
 * creates the singleton, and setters change a shared builder or plain retry fields. Every setter
 * that touches the builder, the cache size or the cache version clears the built client, so the
 * next getOkHttpClient call rebuilds it with the new settings. Retry count, delay and increase are
 * only stored here and handed out through getters. post, get and downLoad are static and just
 * create a request for the URL, while runOnMainThread moves callbacks onto the UI thread.
 */
package cn.renlario.aonicardv.httpserver.httplibrary;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.renlario.aonicardv.httpserver.httplibrary.request.DownloadRequest;
import cn.renlario.aonicardv.httpserver.httplibrary.request.GetRequest;
import cn.renlario.aonicardv.httpserver.httplibrary.request.PostRequest;
import cn.renlario.aonicardv.httpserver.httplibrary.utils.HttpLog;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import app.http.cookies.EmptyCookieJar;
import app.http.util.SslUtils;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The app's HTTP client: global settings (base URL, timeouts, retries, cache, TLS) set once after
 * init, and the entry points post, get and downLoad that build one request each.
 */
public final class EasyHttp {

    /**
     * Sixty seconds, the starting connect, read and write timeout until a setter replaces it.
     */
    private static final long DEFAULT_MILLISECONDS = 60000;

    private static Application sContext;
    /**
     * Volatile, so the unsynchronized first check in getInstance sees a fully built instance made
     * by another thread.
     */
    private static volatile EasyHttp singleton;
    /**
     * Created on the first runOnMainThread call from a background thread, under the class lock.
     */
    private static Handler mainHandler;

    private final OkHttpClient.Builder okHttpClientBuilder;
    /**
     * Snapshot built from the builder; null means stale, and getOkHttpClient rebuilds it on its
     * next call.
     */
    private OkHttpClient okHttpClient;
    private String baseUrl;
    /**
     * Stored defaults read through the getters: three retries, a delay of 500 and no added delay
     * per try.
     */
    private int retryCount = 3;
    private int retryDelay = 500;
    private int retryIncreaseDelay = 0;
    /**
     * Zero by default, which leaves the client without a disk cache.
     */
    private long cacheMaxSize;
    private int cacheVersion = 1;
    private Cache cache;

    private EasyHttp() {
        // The setters keep mutating this one builder, so settings accumulate; each client built
        // from it copies the builder's state at build time.
        okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .cookieJar(new EmptyCookieJar());
    }

    /**
     * Should run before the first getOkHttpClient call; without a context the cache is skipped and
     * getContext throws.
     */
    public static void init(Application app) {
        sContext = app;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("call EasyHttp.init(Application) first");
        }
        return sContext;
    }

    public static EasyHttp getInstance() {
        // Double-checked locking: the outer test skips the lock once the instance exists, and the
        // inner test stops two threads that both saw null from each creating one.
        if (singleton == null) {
            synchronized (EasyHttp.class) {
                if (singleton == null) {
                    singleton = new EasyHttp();
                }
            }
        }
        return singleton;
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static DownloadRequest downLoad(String url) {
        return new DownloadRequest(url);
    }

    /**
     * Runs the task now when on the main thread, else posts it there.
     */
    public static void runOnMainThread(Runnable task) {
        // On the main thread the task runs at once inside the caller, so it is not deferred.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
            return;
        }
        synchronized (EasyHttp.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // Otherwise the task is queued and runs later on the main looper, after work already
        // posted there.
        mainHandler.post(task);
    }

    /**
     * Turns on request logging (method, URL, headers) under the given tag.
     */
    public synchronized EasyHttp debug(String tag) {
        HttpLog.tag = tag;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                HttpLog.i(message);
            }
        });
        logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Each call appends one more interceptor, so calling debug twice logs every line twice.
        okHttpClientBuilder.addInterceptor(logging);
        okHttpClient = null;
        return this;
    }

    public synchronized EasyHttp setReadTimeOut(long readTimeOut) {
        okHttpClientBuilder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        okHttpClient = null;
        return this;
    }

    public synchronized EasyHttp setWriteTimeOut(long writeTimeout) {
        okHttpClientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);
        okHttpClient = null;
        return this;
    }

    public synchronized EasyHttp setConnectTimeout(long connectTimeout) {
        okHttpClientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);
        okHttpClient = null;
        return this;
    }

    /**
     * How often a request is repeated after a connect failure or a timeout.
     */
    public EasyHttp setRetryCount(int retryCount) {
        // Zero is accepted; only negative counts are refused.
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must be >= 0");
        }
        this.retryCount = retryCount;
        return this;
    }

    public EasyHttp setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
        return this;
    }

    public EasyHttp setRetryIncreaseDelay(int retryIncreaseDelay) {
        this.retryIncreaseDelay = retryIncreaseDelay;
        return this;
    }

    public EasyHttp setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public synchronized EasyHttp setCacheMaxSize(long maxSize) {
        this.cacheMaxSize = maxSize;
        okHttpClient = null;
        return this;
    }

    /**
     * A new version starts an empty cache directory.
     */
    public synchronized EasyHttp setCacheVersion(int cacheVersion) {
        this.cacheVersion = cacheVersion;
        okHttpClient = null;
        return this;
    }

    public synchronized EasyHttp setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        okHttpClientBuilder.hostnameVerifier(hostnameVerifier);
        okHttpClient = null;
        return this;
    }

    /**
     * Trusts the system CAs and, when given, these certificates too.
     */
    public synchronized EasyHttp setCertificates(InputStream... certificates) {
        SslUtils.SslConfig sslConfig = SslUtils.createSslConfig(null, null, certificates);
        okHttpClientBuilder.sslSocketFactory(sslConfig.socketFactory, sslConfig.trustManager);
        okHttpClient = null;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getRetryDelay() {
        return retryDelay;
    }

    public int getRetryIncreaseDelay() {
        return retryIncreaseDelay;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // The cache sits under the app cache dir in a folder named by version, e.g. version 1
            // gives http-cache-v1. It is made only with a positive size and a known context.
            if (cache == null && cacheMaxSize > 0 && sContext != null) {
                cache = new Cache(new File(sContext.getCacheDir(), "http-cache-v" + cacheVersion), cacheMaxSize);
                okHttpClientBuilder.cache(cache);
            }
            okHttpClient = okHttpClientBuilder.build();
        }
        return okHttpClient;
    }
}
