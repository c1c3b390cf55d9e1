package config;

import app.download.FileDownloader;

/**
 * The folders that hold downloaded recorder videos: normal recordings and event recordings.
 */
public class AppPaths {
    public static String normalDir = FileDownloader.recDir;
    public static String eventDir = FileDownloader.eventDir;
}
