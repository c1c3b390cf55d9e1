/*
 * Uploads a firmware file on its own thread to a URL made of baseUrl plus the file's uppercase
 * MD5, and reports start, fractional progress and then success, error or cancel to a listener on
 * the UI thread. run tags its request so that cancelCalls can find it in the shared client's
 * dispatcher. stopThread clears continueUpload, which halts FirmwareRequestBody's read loop, and
 * then cancels the tagged call. The exception that follows is reported as a cancel when
 * continueUpload is false and as an error otherwise.
 */
package cn.renlario.httpcontrolutil;

import android.app.Activity;

import androidx.annotation.NonNull;

import cn.renlario.aonicardv.util.Md5Utils;
import cn.renlario.aonicardv.util.DateUtils;

import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;
import okio.Source;

import okio.Okio;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP上传升级包
 */
public class HttpFirmwareUpload extends Thread {

    private static String TAG = "HttpFirmwareUpload";

    private String baseUrl;
    private String checksum;
    private String filePath;
    private Activity activity;
    private HttpFileUploadListener listener;

    /**
     * Shared by all instances, with a 30 s connect timeout, 60 s read and write timeouts and no
     * interceptors.
     */
    private static OkHttpClient httpClient;

    static {
        // 创建 OkHttpClient 新的对象，日志拦截器未加入客户端
        HttpLoggingInterceptor interception = new HttpLoggingInterceptor(logging -> {
        });
        interception.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    public HttpFirmwareUpload(Activity activity, String baseUrl, String checksum, String filePath, HttpFileUploadListener listener) {
        this.activity = activity;
        this.baseUrl = baseUrl;
        this.checksum = checksum;
        this.filePath = filePath;
        this.listener = listener;
    }


    private void notifyError(final String msg) {
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onError(msg);
                }
            });

        }
    }


    /**
     * 上传文件进度
     *
     * @param progress 进度
     */
    private void notifyUploadProgress(final float progress) {
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onUploadProgress(progress);
                }
            });

        }
    }

    private void notifyStart() {
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onStart();
                }
            });

        }
    }

    private void notifySuccess() {
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess();
                }
            });

        }
    }

    private void notifyCancel() {
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.onCancel();
                }
            });

        }
    }

    /**
     * Set in run just before the call starts, and volatile so that cancelCalls on another thread
     * sees it; while it is null, cancelCalls does nothing.
     */
    private volatile String requestTag;

    public void cancelCalls() {
        if (requestTag == null) {
            return;
        }
        // The synchronous call made by run is listed among the dispatcher's running calls, so both
        // lists are scanned for a matching tag.
        for (Call call : httpClient.dispatcher().queuedCalls()) {
            if (requestTag.equals(call.request().tag())) {
                call.cancel();
            }
        }

        for (Call call : httpClient.dispatcher().runningCalls()) {
            if (requestTag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    @Override
    public void run() {
        super.run();

        try {
            File file = new File(filePath);
            String fileName = file.getName();

            // The timestamp becomes the form field name and the part's filename gets a .tmp
            // suffix. Hashing happens before onStart, so a hash failure is reported as an error
            // with no start before it.
            String timestamp = DateUtils.formatWithPattern(DateUtils.getCurrentDate(), "yyyy-MM-dd HH:mm:ss");
            String uploadUrl = baseUrl + Md5Utils.computeFileMd5(file).toUpperCase();
            notifyStart();
            // The tag is the current time in milliseconds, so uploads started in the same
            // millisecond share a tag and are cancelled together.
            requestTag = String.valueOf(System.currentTimeMillis());
            FirmwareRequestBody fileBody = new FirmwareRequestBody(file, "application/octet-stream");

            MultipartBody requestBody = new MultipartBody
                    .Builder()
                    .setType(MultipartBody.FORM)
                    .addPart(Headers.of("Content-Disposition",
                            "form-data; name=\"" + timestamp + "\"; filename=\"" + fileName + ".tmp\""), fileBody)
                    .build();

            Request request = new Request.Builder()
                    .url(uploadUrl)
                    .post(requestBody)
                    .tag(requestTag)
                    .build();

            Response response = httpClient.newCall(request).execute();

            if (response.code() != 200) {
                response.close();
                notifyError("error:code!=200");
                return;
            }
            // 读取完整的响应内容
            response.body().string();
            // Success depends only on the 200 status, since the body read above is discarded.
            notifySuccess();

        } catch (Exception e) {
            // stopThread(true) clears continueUpload, so an upload interrupted that way is
            // reported as a cancel; other failures become errors, including the cancellation
            // caused by stopThread(false), which still cancels the tagged call.
            if (continueUpload) {
                notifyError(e.getMessage());
            } else {
                notifyCancel();
            }
        }
    }

    /**
     * Read by the write loop and by run's error handling, and volatile because stopThread is
     * called from another thread.
     */
    private volatile boolean continueUpload = true;

    public void stopThread(boolean stop) {
        continueUpload = !stop;
        cancelCalls();
    }

    public class FirmwareRequestBody extends RequestBody {
        protected File file;
        protected String mediaType;

        public FirmwareRequestBody(File file, String mediaType) {
            this.file = file;
            this.mediaType = mediaType;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse(mediaType);
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            Source source = null;
            try {
                source = Okio.source(file);
                long total = contentLength();
                long read, sum = 0;
                // Reads up to 2 KB straight into the sink's buffer and flushes after each read,
                // stopping at end of file or as soon as continueUpload is false. For a 10240-byte
                // file, a first full read reports 0.2.
                while ((read = source.read(sink.buffer(), 1024 * 2)) != -1 &&
                        continueUpload) {
                    sum += read;
                    sink.flush();
                    notifyUploadProgress((float) sum / total);
                }
            } finally {
                Util.closeQuietly(source);
            }

        }

        @Override
        public long contentLength() {
            return file.length();
        }
    }


    public interface HttpFileUploadListener {

        void onStart();

        /**
         * 上传进度
         *
         * @param progress 进度
         */
        void onUploadProgress(float progress);

        /**
         * 上传成功
         */
        void onSuccess();


        /**
         * 上传失败
         */
        void onError(String msg);

        /**
         * 取消
         */
        void onCancel();
    }
}
