package config;

import static storage.StoragePaths.appDir;

/**
 * Where the connected recorder is reached (filled from its device info when the live view
 * starts) and the app's working folders for video editing. Every folder ends with a separator,
 * because callers append file names directly.
 */
public class RtspConfig {
    /** Video edit cut/out files; emptied before each cut, so no other job keeps files here. */
    public static String cacheDir = appDir("cut");
    /** Copies of the built-in music tracks. */
    public static String musicDir = appDir("music");
    /** Scratch folder of the add-music job, deleted when it ends. */
    public static String tempPath = appDir("temp");
    /** Frames taken from a video for the edit strip. */
    public static String thumbDir = appDir("thumb");

    /**
     * Addresses of the recorder. rtspUrl/frontRtspUrl/rearRtspUrl are the live streams;
     * httpUrl/httpBaseUrl ("http://ip:port") the recorder's file server, to which device paths
     * are appended. DEFAULT and PRIMARY name the two HTTP clients: the recorder's own server
     * and the cloud.
     */
    public static class ServerType {
        public static final int DEFAULT = 0;
        public static final int PRIMARY = 1;

        public static String rtspUrl;
        public static String frontRtspUrl;
        public static String rearRtspUrl;
        public static int port = 80;
        public static int httpPort = 80;
        public static String httpUrl;
        public static String httpBaseUrl;
    }
}
