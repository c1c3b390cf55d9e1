/*
 * Static helpers over the MediaStore content provider: lookups that tell whether a video or image
 * with a given display name is already indexed, and saves that insert a new entry and stream a
 * file's bytes into it. The save tasks call a lookup first and save only when nothing is found.
 */
package app.media.save;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import fileio.FileStreamCopier;

public class MediaStoreHelper {

    /**
     * Returns false without touching MediaStore when the file is missing; after a successful copy
     * the source file is deleted, and the video task passes its temporary remuxed copy here.
     */
    public static boolean saveVideo(Context context, String filePath){
        File file = new File(filePath);
        if(!file.exists()){
            return false;
        }
        ContentValues contentValues = new ContentValues();
        String relativePath =Environment.DIRECTORY_MOVIES+ "/avaett";
        // RELATIVE_PATH exists only from API 29, so on older versions the video goes wherever the
        // provider places it by default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath);
        }
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Video.VideoColumns.DESCRIPTION, file.getName());
        Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,contentValues);

        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
            FileStreamCopier.copy(file, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the row inserted above so that a failed copy leaves no empty entry; the
            // source file is kept in this case.
            context.getContentResolver().delete(uri, null, null);
            return false;
        }
        file.delete();
        return true;
    }

    /**
     * Matches display names exactly and returns true when at least one row is found, so the
     * selected columns and the sort order do not change the result. A null cursor counts as not
     * found, and try-with-resources closes the cursor.
     */
    public static boolean isVideoInMediaStore(Context context, String fileName) {
        final String[] columns = { MediaStore.Video.Media._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATA, };
        final String orderBy = MediaStore.Video.Media.DATE_MODIFIED + " DESC";
        ContentResolver videoResolver = context.getContentResolver();
        try (Cursor videoCursor = videoResolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.MediaColumns.DISPLAY_NAME
                        + "=?", new String[]{fileName}, orderBy)) {
            return videoCursor != null && videoCursor.moveToFirst();
        }
    }

    /**
     * Uses the same exact display-name lookup as isVideoInMediaStore, but against the image
     * collection.
     */
    public static boolean isImageInMediaStore(Context context,String fileName){
        final String[] columns = { MediaStore.Images.Media._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.DATA, };
        final String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        ContentResolver imgResolver = context.getContentResolver();
        try (Cursor imgCursor = imgResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.MediaColumns.DISPLAY_NAME
                        + "=?", new String[]{fileName}, orderBy)) {
            return imgCursor != null && imgCursor.moveToFirst();
        }
    }

    /**
     * Unlike saveVideo, this sets no relative path and keeps the source file after copying; the
     * inserted row is removed again if the copy throws.
     */
    public static boolean saveImage(Context context, File file){
        if(!file.exists()){
            return false;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, file.getName());
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
        try (OutputStream outputStream = context.getContentResolver().openOutputStream(uri)) {
            FileStreamCopier.copy(file, outputStream);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            context.getContentResolver().delete(uri, null, null);
            return false;
        }
    }
}
