package cn.renlario.aonicardv.util;

import java.io.File;

/**
 * Deleting folders and measuring their size.
 */
public class FileUtils {

    /**
     * Deletes everything inside path; the file or folder itself too when deleteThisPath.
     */
    public static void deleteDir(String path, boolean deleteThisPath) {
        if (path == null) {
            return;
        }
        delete(new File(path), deleteThisPath);
    }

    private static void delete(File file, boolean deleteThis) {
        if (!file.exists()) {
            return;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (deleteThis || !file.isDirectory()) {
            file.delete();
        }
    }

    public static void deleteFolder(String path, boolean deleteThisPath) {
        deleteDir(path, deleteThisPath);
    }

    public static void deleteFolderFile(String path, boolean deleteThisPath) {
        deleteDir(path, deleteThisPath);
    }

    public static void deleteFile(String path, boolean deleteThisPath) {
        deleteDir(path, deleteThisPath);
    }

    /** Total bytes of the files under file. */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Size of the folder as text, e.g. "2.00MB"; "0.00MB" when empty, the text the callers take as empty. */
    public static String getFolderSize(File file) {
        String size = FileSizeUtils.formatSize(sizeOf(file));
        return size.equals("0.00KB") ? "0.00MB" : size;
    }

    public static String getFolderSizeText(File file) {
        return getFolderSize(file);
    }
}
