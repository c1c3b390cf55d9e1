/*
 * Fetches the system DownloadManager service from a context, cast to its type.
 */
package app.system;

import android.app.DownloadManager;
import android.content.Context;

public class DownloadServices {

    public static DownloadManager getDownloadManager(Context context) {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

}
