package cn.renlario.aonicardv.util;

/**
 * Deleting files under another name; see {@link FileUtils#deleteDir}.
 */
public class FileCleaner {

    public static void delete(String path, boolean deleteThisPath) {
        FileUtils.deleteDir(path, deleteThisPath);
    }
}
