/*
 * Download callbacks: start and failure are optional no-ops, while progress, error and media-scan
 * handlers must be implemented.
 */
package app.download;

import android.net.Uri;

public abstract class DownloadListener {

    public void onStart2() {

    }

    public void onFailure() {

    }

    public abstract void onProgress(long progress, long total);

    public abstract void onError2(String url, String e);

    public abstract void onMediaScanned(String path, Uri uri);
}
