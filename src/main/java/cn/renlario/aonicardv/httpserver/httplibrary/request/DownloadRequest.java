/*
 * Streams a GET reply into a local file through the same create, retry and run pipeline as
 * BaseRequest, but emits no onNext. Success is signalled by onComplete(path), posted to the main
 * thread, followed by onCompleted through the Rx chain. save copies the body in 8 KB chunks and
 * throttles progress reports. targetFile fixes the location before the call starts, so the catch
 * block can delete the file after any failure, including a cancel.
 */
package cn.renlario.aonicardv.httpserver.httplibrary.request;

import android.os.Environment;
import android.os.SystemClock;

import cn.renlario.aonicardv.httpserver.httplibrary.EasyHttp;
import cn.renlario.aonicardv.httpserver.httplibrary.callback.DownloadProgressCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A GET whose body is saved to savePath/saveName (default: the app's download folder and the last
 * URL segment). Progress goes to update on the main thread, then onComplete(path) and onCompleted.
 * A failed or cancelled download leaves no partial file.
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {

    /**
     * Minimum gap between progress reports, in elapsedRealtime milliseconds; the final done report
     * is sent regardless.
     */
    private static final long INTERVAL_MS = 200;

    private String savePath;
    private String saveName;

    public DownloadRequest(String url) {
        super(url);
    }

    public DownloadRequest savePath(String savePath) {
        this.savePath = savePath;
        return this;
    }

    public DownloadRequest saveName(String saveName) {
        this.saveName = saveName;
        return this;
    }

    @Override
    protected Request buildRequest(HttpUrl httpUrl, Request.Builder builder) {
        return buildGet(httpUrl, builder);
    }

    public <T> Disposable execute(final DownloadProgressCallBack<T> callBack) {
        Observable<T> observable = Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> emitter) {
                // Declared outside the try so the catch block can delete a partly written file.
                File target = null;
                try {
                    Request request = newRequest();
                    // The name comes from the path only, so ".../a.zip?x=1" saves as "a.zip".
                    target = targetFile(request.url());
                    final Call call = client().newCall(request);
                    emitter.setCancellable(new Cancellable() {
                        @Override
                        public void cancel() {
                            call.cancel();
                        }
                    });
                    Response response = call.execute();
                    try {
                        // A non-2xx status throws before save opens the file, so no file is
                        // created.
                        checkStatus(response);
                        save(response.body(), target, callBack);
                    } finally {
                        response.close();
                    }
                    final String path = target.getAbsolutePath();
                    // onComplete(path) is posted outside the Rx chain. With no onNext, onSuccess,
                    // which is empty in DownloadProgressCallBack, is never called.
                    EasyHttp.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onComplete(path);
                        }
                    });
                    emitter.onComplete();
                } catch (Throwable e) {
                    // Also covers a cancel: call.cancel makes the read throw, and the partial file
                    // is removed. A retry writes the file again from the start, because
                    // FileOutputStream truncates it.
                    if (target != null && target.exists()) {
                        target.delete();
                    }
                    emitter.tryOnError(e);
                }
            }
        });
        return run(retry(observable), callBack);
    }

    private File targetFile(HttpUrl httpUrl) {
        String dir = savePath;
        // A null or empty savePath uses the app's external download folder. When
        // getExternalFilesDir returns null because external storage is unavailable, the internal
        // files directory is used instead.
        if (dir == null || dir.isEmpty()) {
            File downloads = EasyHttp.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            dir = (downloads != null ? downloads : EasyHttp.getContext().getFilesDir()).getAbsolutePath();
        }
        String name = saveName;
        if (name == null || name.isEmpty()) {
            java.util.List<String> segments = httpUrl.pathSegments();
            // A URL ending in "/" has an empty last segment in OkHttp, so it gets a name like
            // download_ followed by the current milliseconds.
            name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (name.isEmpty()) {
                name = "download_" + System.currentTimeMillis();
            }
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            // The mkdirs result is not checked. If the folder still does not exist,
            // FileOutputStream in save throws and the download fails.
            folder.mkdirs();
        }
        return new File(folder, name);
    }

    private static void save(ResponseBody body, File target, final DownloadProgressCallBack<?> callBack) throws IOException {
        // contentLength is -1 when the length is unknown, for example with chunked transfer. That
        // value is passed to update as it is.
        final long total = body == null ? 0 : body.contentLength();
        long read = 0;
        // Starts at 0 while elapsedRealtime counts from boot, so the first chunk is always
        // reported.
        long lastReport = 0;
        byte[] buffer = new byte[8192];
        InputStream in = body == null ? null : body.byteStream();
        OutputStream out = new FileOutputStream(target);
        try {
            int count;
            while (in != null && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                read += count;
                long now = SystemClock.elapsedRealtime();
                // Example: with chunks arriving every 50 ms, roughly every fourth chunk triggers a
                // report.
                if (now - lastReport >= INTERVAL_MS) {
                    lastReport = now;
                    progress(callBack, read, total, false);
                }
            }
            out.flush();
        } finally {
            out.close();
            if (in != null) {
                in.close();
            }
        }
        // The only report with done true, sent only after the copy finished and both streams
        // closed.
        progress(callBack, read, total, true);
    }

    private static void progress(final DownloadProgressCallBack<?> callBack, final long read, final long total, final boolean done) {
        EasyHttp.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // read, total and done are captured as finals, so each posted report keeps its own
                // numbers even though the copy has moved on.
                callBack.update(read, total, done);
            }
        });
    }
}
