/*
 * Counts bytes as the wrapped body writes them through a forwarding sink, and hands the running
 * count to a callback on the main thread. Content type and length come straight from the wrapped
 * body. writeTo places the counter between that body and OkHttp's sink.
 */
package cn.renlario.aonicardv.httpserver.httplibrary.body;

import android.os.SystemClock;

import cn.renlario.aonicardv.httpserver.httplibrary.EasyHttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Wraps an upload body and reports the bytes written to the callback on the main thread, at most
 * every 100 ms and once at the end.
 */
public class ProgressRequestBody extends RequestBody {

    private static final long INTERVAL_MS = 100;

    private final RequestBody delegate;
    private final UIProgressResponseCallBack callBack;

    public ProgressRequestBody(RequestBody delegate, UIProgressResponseCallBack callBack) {
        this.delegate = delegate;
        this.callBack = callBack;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // An unknown length (-1) or zero makes done true on the first write, and report then drops
        // every update.
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;
            private long lastReport;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                long now = SystemClock.elapsedRealtime();
                boolean done = written >= total;
                // Example: writes at 0, 40 and 120 ms after start report at 0 and 120 but skip 40.
                // The first write always reports, since lastReport starts at zero.
                if (done || now - lastReport >= INTERVAL_MS) {
                    lastReport = now;
                    report(written, total, done);
                }
            }
        });
        delegate.writeTo(counting);
        // The flush pushes the buffer's last bytes into the counting sink, which produces the
        // final done report.
        counting.flush();
    }

    private void report(final long written, final long total, final boolean done) {
        if (callBack == null || total <= 0) {
            return;
        }
        EasyHttp.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callBack.onResponseProgress(written, total, done);
            }
        });
    }
}
