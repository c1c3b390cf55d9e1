/*
 * Uploads one file as a multipart form POST on its own thread and reports the start, percent
 * progress and a final success or failure to a listener on the UI thread. run first hashes the
 * file with MD5, then streams it through FileRequestBody, which reports progress after each 2 KB
 * chunk, and passes a 200 response to parseUploadResponse. Success is reported only when the MD5
 * in the server's JSON reply matches the local hash; a non-200 status or any exception ends in a
 * failure event. All instances share one OkHttpClient.
 */
package cn.renlario.httpcontrolutil;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renlario.aonicardv.util.Md5Utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import okio.BufferedSink;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP上传文件类
 */
public class HttpFileUpload extends Thread {

    private static String TAG = "HttpFileUpload";

    private String url;
    private String formFieldName;
    private String filePath;
    private Activity activity;
    private HttpFileUploadListener listener;
    private String md5;

    /**
     * Shared by every upload, with a 5 s connect timeout, 30 s read and write timeouts, and a
     * logging interceptor set to level NONE whose logger discards its output.
     */
    private static OkHttpClient httpClient;

    static {
        // 创建 OkHttpClient 新的对象
        HttpLoggingInterceptor interception = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {

            @Override
            public void log(@NonNull String s) {
                // 不输出日志
            }
        });

        interception.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interception);
        httpClient = builder.build();
    }

    public HttpFileUpload(Activity activity, String url, String formFieldName, String filePath, HttpFileUploadListener listener) {
        this.activity = activity;
        this.url = url;
        this.formFieldName = formFieldName;
        this.filePath = filePath;
        this.listener = listener;
    }


    /**
     * 通知上传进度
     *
     * @param progress 进度
     */

    private void notifyProgress(final int progress) {
        // Callbacks are posted to the activity's UI thread and dropped when either the listener or
        // the activity is null.
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.OnUploadProgress(progress);
                }
            });

        }
    }

    private void parseUploadResponse(Response response, HttpFileUploadListener listener) {
        if (listener != null) {
            try {
                UploadResult uploadResult = new UploadResult();
                // Reading the body as a string consumes it. Fields missing from the reply keep
                // their defaults, such as resultCode -1.
                JSONObject obj = new JSONObject(response.body().string());
                if (obj.has("rval")) {
                    uploadResult.resultCode = obj.getInt("rval");
                }
                if (obj.has("path")) {
                    uploadResult.videoUrl = obj.getString("path");
                }
                if (obj.has("thumb")) {
                    uploadResult.thumbUrl = obj.getString("thumb");
                }
                if (obj.has("md5")) {
                    uploadResult.md5 = obj.getString("md5");
                }

                // rval is recorded but not checked here, so the outcome depends only on the two
                // hashes, compared case-insensitively; a missing md5 on either side means failure.
                if (!TextUtils.isEmpty(md5) && !TextUtils.isEmpty(uploadResult.md5) && md5.equalsIgnoreCase(uploadResult.md5)) {
                    notifyEvent(EVT_SUCCESS, uploadResult);
                    return;
                }
                notifyEvent(EVT_FAIL, null);

            } catch (Exception e) {
                notifyEvent(EVT_FAIL, null);
            }
        }
    }

    private static final int EVT_START = 0;
    private static final int EVT_SUCCESS = 1;
    private static final int EVT_FAIL = 2;

    /**
     * 事件通知
     *
     * @param evt 事件id
     */
    private void notifyEvent(final int evt, final UploadResult uploadResult) {
        if (listener != null && activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listener.OnEvent(evt, uploadResult);
                }
            });

        }
    }

    @Override
    public void run() {
        super.run();
        try {
            // Hashing comes before the start event, so a file that cannot be read produces a
            // failure event with no start event before it.
            md5 = Md5Utils.computeFileMd5(new File(filePath));
            File file = new File(filePath);
            String fileName = file.getName();


            notifyEvent(EVT_START, null);

            HttpFileUpload.FileRequestBody songRequestBody = new HttpFileUpload.FileRequestBody(MediaType.parse("application/octet-stream"), file);

            MultipartBody requestBody = new MultipartBody
                    .Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(formFieldName, fileName, songRequestBody)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .build();

            Response response = httpClient.newCall(request).execute();
            if (response.code() != 200) {
                // The unread body is closed here; on a 200 response parseUploadResponse consumes
                // it instead.
                response.close();
                notifyEvent(EVT_FAIL, null);
                return;
            }
            parseUploadResponse(response, listener);

        } catch (Exception e) {
            notifyEvent(EVT_FAIL, null);
        }
    }

    private class FileRequestBody extends RequestBody {
        private MediaType contentType;
        private File file;

        public FileRequestBody(MediaType mediaType, File file) {
            this.contentType = mediaType;
            this.file = file;
        }

        @Nullable
        @Override
        public MediaType contentType() {
            return contentType;
        }

        @Override
        public void writeTo(@NonNull BufferedSink sink) throws IOException {
            // Opened in "r" mode, since the file is only read.
            RandomAccessFile raf = new RandomAccessFile(file, "r");
            long fileLength = raf.length();
            byte[] buffer = new byte[1024 * 2];
            long temp = 0;
            int len;
            try {
                while ((len = raf.read(buffer)) != -1) {
                    sink.write(buffer, 0, len);
                    temp += len;
                    // The 100L factor keeps the product in long range. For a 5000-byte file the
                    // reports are 40, 81 and 100 after 2048, 4096 and 5000 bytes, and an empty
                    // file never enters the loop, so no division by zero occurs.
                    int progress = (int) (100L * temp / fileLength);// 与total一致，则完成
                    notifyProgress(progress);

                }
            } catch (Exception e) {
                // 写入中断时结束，文件在 finally 中关闭
            } finally {
                raf.getFilePointer();
                raf.close();
            }

        }

        @Override
        public long contentLength() {
            // The declared length must match what writeTo writes from the same file.
            return file.length();
        }
    }


    /**
     * Called on the UI thread; evtCode is 0 for start, 1 for success and 2 for failure, and result
     * is non-null only on success.
     */
    public interface HttpFileUploadListener {
        /**
         * 上传进度
         *
         * @param progress 进度
         */
        void OnUploadProgress(int progress);

        /**
         * 事件
         *
         * @param evtCode 事件代码
         */
        void OnEvent(int evtCode, UploadResult result);
    }

    /**
     * Filled from the server's JSON reply, and fields the reply lacks keep these defaults.
     */
    public class UploadResult {
        /**
         * 上传结果
         */
        public int resultCode = -1;
        /**
         * 视频URL地址
         */
        public String videoUrl = null;
        /**
         * 缩略图URL地址
         */
        public String thumbUrl = null;
        /**
         * 文件MD5
         */
        public String md5 = null;

        @Override
        public String toString() {
            return "HttpFileUploadResult{" +
                    "rval=" + resultCode +
                    ", video_url='" + videoUrl + '\'' +
                    ", thumb_url='" + thumbUrl + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }
}
