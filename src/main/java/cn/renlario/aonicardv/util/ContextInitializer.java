/*
 * Creates each download, cache, log, track and GPS folder that does not exist yet. Folders already
 * present are skipped. A folder that cannot be made is logged and the loop goes on, so one failure
 * leaves the rest intact. The single instance holds no state, so calling init again is harmless.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;

import java.io.File;

import app.download.FileDownloader;
import app.storage.MediaFileStore;
import config.PathConfig;
import storage.StoragePaths;

/**
 * Makes the app's folders (downloads, caches, log, tracks, GPS log). Run at start and again once
 * storage access is granted.
 */
public class ContextInitializer {

    private static final ContextInitializer INSTANCE = new ContextInitializer();

    public static ContextInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        String[] dirs = {
                FileDownloader.dcimDir, FileDownloader.recDir, FileDownloader.eventDir,
                MediaFileStore.cardvCacheDir, MediaFileStore.cutDirPath, MediaFileStore.convertCacheDir,
                StoragePaths.LOG_DIR, StoragePaths.TRACK_DIR, PathConfig.gpsDirectory};
        for (String dir : dirs) {
            File file = new File(dir);
            if (!file.exists() && !file.mkdirs()) {
                Logger.logWarning("ContextInitializer", "cannot create " + dir);
            }
        }
    }
}
