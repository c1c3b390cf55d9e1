/*
 * Picks the app's storage root, reads and writes UTF-8 text files, copies a stream into a file and
 * deletes the thumbnails of a range of recorder files. Writers create missing parent folders
 * first. Several public methods are only other names that forward to getRootDir, write or
 * deleteRange.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.storage.MediaFileStore;

/**
 * Files of the app: its storage root, reading and writing text files, copying streams.
 */
public class FileUtil {

    /**
     * Root of the app's files: its folder on the shared (external) storage, which needs no
     * permission, or its internal files folder when that is not mounted.
     */
    public static String getRootDir(Context context) {
        // Without a context, the root of the shared storage is returned instead of an app folder.
        if (context == null) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files folder is used.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getRootPath(Context context) {
        return getRootDir(context);
    }

    public static String getAppRootDir(Context context) {
        return getRootDir(context);
    }

    public static String getStoragePath(Context context) {
        return getRootDir(context);
    }

    /** The whole file as UTF-8 text. */
    public static String readFile(String path) throws IOException {
        StringBuilder builder = new StringBuilder();
        for (String line : readLines(path)) {
            // Lines are joined with a single newline and the last line break is dropped, so a file
            // holding a, CRLF, b, LF reads as a, newline, b. An empty file gives an empty string.
            if (builder.length() > 0) {
                builder.append('\n');
            }
            builder.append(line);
        }
        return builder.toString();
    }

    public static List<String> readLines(String path) throws IOException {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    public static void writeFile(String path, String text) throws IOException {
        write(path, text, false);
    }

    /**
     * When append is false this overwrites the file, exactly like writeFile.
     */
    public static void appendToFile(String path, String text, boolean append) throws IOException {
        write(path, text, append);
    }

    private static void write(String path, String text, boolean append) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            // Null text writes nothing, but without append an existing file is still emptied.
            writer.write(text == null ? "" : text);
        }
    }

    /** Writes the stream to the file (made with its folders) and closes the stream. */
    public static void copyStreamToFile(String path, InputStream in) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Naming in inside the try closes the caller's stream both on success and on failure.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * After the recorder deleted files paths[offset .. offset+count-1]: their cached thumbnails
     * on the phone are deleted too.
     */
    public static void deleteRange(List<String> paths, int offset, int count) {
        if (paths == null) {
            return;
        }
        // The range is clamped to the list. With 10 paths, offset 8 and count 5 visit 8 and 9, and
        // offset -2 and count 5 visit 0 to 2. A count of zero or less visits nothing.
        for (int i = Math.max(0, offset); i < Math.min(paths.size(), offset + count); i++) {
            String thumbnail = MediaFileStore.thumbnailPath(paths.get(i));
            // Paths without a thumbnail are skipped, and a failed delete is ignored.
            if (!StringUtils.isEmpty(thumbnail)) {
                new File(thumbnail).delete();
            }
        }
    }

    public static void removeRange(List<String> paths, int offset, int count) {
        deleteRange(paths, offset, count);
    }

    public static void removeBatch(List<String> paths, int offset, int count) {
        deleteRange(paths, offset, count);
    }
}
