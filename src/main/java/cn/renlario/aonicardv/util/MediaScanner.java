/*
 * Makes one resolver query for both the DATA path and the display name; a readable DATA path wins,
 * and otherwise the name from that same query names the cache copy.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.InputStream;

/**
 * A file path for a picked content URI: the media file's own path when the system gives it,
 * otherwise a copy in the app's cache folder.
 */
public class MediaScanner {

    public static String getPathFromUri(Context context, Uri uri) {
        String path = null;
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0) {
                    path = cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0) {
                    name = cursor.getString(display);
                }
            }
        } catch (Exception e) {
            Logger.logError("MediaScanner", "query " + uri + ": " + e);
        }
        // The DATA path may be missing or not readable by the app, so it is checked before use.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // getName keeps only the last path segment, so a name such as "a/b.jpg" becomes
            // "b.jpg" and the copy stays in the cache folder.
            String safe = name != null ? new File(name).getName() : "";
            // Empty or dot names get a clock-based name instead, so the file never names the cache
            // folder itself or its parent.
            if (safe.isEmpty() || safe.equals(".") || safe.equals("..")) {
                safe = "picked_" + System.currentTimeMillis();
            }
            File copy = new File(context.getCacheDir(), safe);
            FileUtil.copyStreamToFile(copy.getPath(), in);
            return copy.getPath();
        } catch (Exception e) {
            Logger.logError("MediaScanner", "copy " + uri + ": " + e);
            return null;
        }
    }
}
