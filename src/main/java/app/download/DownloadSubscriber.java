/*
 * Saves a download response body to dir plus fileName and reports each stage to a
 * DownloadListener. Every callback is posted through one Handler, so the listener runs on the
 * thread that built the subscriber. onNext checks free space, writes the body in 2048-byte chunks
 * with one progress post per chunk, and then asks the media scanner to index the file. If an
 * exception occurs, it deletes the partial file and reports onFailure instead.
 */
package app.download;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import app.http.util.TypeUtils;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.app.R;
import cn.renlario.aonicardv.util.PreferenceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import response.ResponseContent;
import subscriber.BaseSubscriber;

public class DownloadSubscriber<ResponseBody extends ResponseContent> extends BaseSubscriber<ResponseBody> {

    private String url;
    private String dir;
    private String fileName;
    private DownloadListener listener;
    /**
     * new Handler() binds to the constructing thread's Looper, so the subscriber must be built on
     * a thread that has one.
     */
    final Handler handler = new Handler();
    private Context context;

    public DownloadSubscriber(String url, String dir, String fileName, DownloadListener listener, Context context) {
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(final Throwable e) {
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onError2(url, e.getMessage());
                }
            }
        });
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        // Compares free space on the external storage root with the body's declared length before
        // anything is written.
        if (Environment.getExternalStorageDirectory().getFreeSpace() < responseBody.contentLength()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onError2(url, MyApplication.getApplication().getString(R.string.recorder_album_not_enough_storage_available));
                    }
                }
            });
            // Nothing is written here, and the listener gets only onError2, not onFailure.
            return;
        }

        int lenght = 0;
        int downloadProgress = 0;
        byte[] buffer = new byte[2048];
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // Stored before writing and cleared only after a complete write, so a value left
            // behind marks a download that did not finish.
            PreferenceUtil.putString2("last_cache_download_path", dir + fileName);

            is = responseBody.byteStream();
            fos = new FileOutputStream(dir + fileName);
            while ((lenght = is.read(buffer, 0, 2048)) != -1) {
                downloadProgress += lenght;
                fos.write(buffer, 0, lenght);
                fos.flush();
                // A final copy is needed because the Runnable may run after downloadProgress has
                // grown. For example, three full chunks post 2048, 4096 and 6144.
                final int downloaded = downloadProgress;
                handler.post(new Runnable() {
                    public void run() {
                        if (listener != null) {
                            listener.onProgress(downloaded, responseBody.contentLength());
                        }
                    }
                });
            }
            PreferenceUtil.putString2("last_cache_download_path", null);

            //通知图库更新
            MediaScannerConnection.scanFile(context, new String[]{dir + fileName}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        // The scanner calls back on its own thread, so the result is posted to the
                        // handler.
                        public void onScanCompleted(final String path, final Uri uri) {
                            handler.post(new Runnable() {
                                public void run() {
                                    if (listener != null) {
                                        listener.onMediaScanned(path, uri);
                                    }
                                }
                            });
                        }
                    });
            is.close();
            fos.close();
        } catch (final Exception e) {
            // Either stream may still be null if the failure came before it was opened.
            TypeUtils.closeQuietly(is);
            TypeUtils.closeQuietly(fos);
            //删除异常文件
            File file = new File(dir + fileName);
            // Removes the partial file so no truncated file stays at the target path.
            file.delete();
            e.printStackTrace();
            handler.post(new Runnable() {
                public void run() {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            });
        }
    }

    @Override
    public void onRequestStart() {
        super.onRequestStart();
        handler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onStart2();
                }
            }
        });
    }

}
