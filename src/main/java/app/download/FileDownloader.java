/*
 * Downloads files into local folders through one shared instance. setNetwork and setBaseUrl come
 * first, then init builds the HTTP client and the ApiManager that download needs. download splits
 * the target path into folder and name, creates the folder and subscribes a DownloadSubscriber to
 * the request. The remaining methods map a type index to the DCIM, REC or EVENT folder and derive
 * the .map track path that sits beside a video.
 */
package app.download;

import android.net.Network;
import android.text.TextUtils;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.net.ApiManager;
import cn.renlario.aonicardv.util.FileUtil;
import http.ApiClient;

import java.io.File;

import rx.Subscription;

public class FileDownloader {

    public String baseUrl;
    private Network network;
    private ApiClient retrofit;
    private ApiManager apiManager;
    private ApiClient.RetrofitClientBuilder clientBuilder = new ApiClient.RetrofitClientBuilder();

    /**
     * Resolved once, when the class loads, from the application's root path.
     */
    public static final String downloadDir = FileUtil.getRootPath(MyApplication.getApplication()) + "/avaett/download";

    public static String dcimDir = downloadDir + "/DCIM";
    public static String recDir = downloadDir + "/REC";
    public static String eventDir = downloadDir + "/EVENT";
    /** Videos the user made in the app (edited, with music) go with the normal recordings. */
    public static String saveDir = recDir;

    private static FileDownloader instance;

    /**
     * Synchronized, so concurrent first calls share one object.
     */
    public synchronized static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    private ApiManager createApiManager() {
        return retrofit.getRetrofit().create(ApiManager.class);
    }

    private Subscription startDownload(String url, String dir, String file, DownloadListener listener) {
        // Both retrofit and apiManager are null until init has run.
        return retrofit.subscribe(
                apiManager.downloadFile(url),
                new DownloadSubscriber<>(url, dir, file, listener, MyApplication.getApplication()));
    }

    public Subscription download(String url, String filePath, DownloadListener listener) {
        // An empty url returns null without creating folders or calling the listener.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // For "/a/b/c.mp4" this gives path "/a/b/" and file "c.mp4". The trailing slash lets the
        // subscriber join them by plain concatenation.
        String path = filePath.substring(0, filePath.lastIndexOf("/") + 1);
        String file = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
        File mFile = new File(path);
        if (!mFile.exists()) {
            mFile.mkdirs();
        }
        return startDownload(url, path, file, listener);
    }

    /**
     * 设置网络信息
     */
    public FileDownloader setNetwork(Network network) {
        // A null network keeps the previous one, and like setBaseUrl this returns the static
        // instance for chaining.
        if (network != null) {
            this.network = network;
        }
        return instance;
    }

    public FileDownloader setBaseUrl(String baseUrl) {
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
        }
        return instance;
    }

    public void init() {
        // Must come after the setters, since the client is built from whatever baseUrl and network
        // hold at this point.
        retrofit = clientBuilder.baseUrl(baseUrl).network(network).build();
        apiManager = createApiManager();
    }

    //根据类型选择DCIM、REC或EVENT目录，并创建文件夹
    public String buildFilePath(int index, String fileUrl) {
        // Only a non-empty url that contains a slash gives a path, and its last segment becomes
        // the file name.
        if (!TextUtils.isEmpty(fileUrl)
                && fileUrl.contains("/")) {
            String[] fileUrls = fileUrl.split("/");
            String path;
            // Index 0, 1 and 2 select DCIM, REC and EVENT, and any other index gives "". For index
            // 1 and "x/clip.mp4" the result is downloadDir + "//REC/clip.mp4".
            if (index == 0) {
                path = FileDownloader.downloadDir + "/" + "/DCIM";
            } else if (index == 2) {
                path = FileDownloader.downloadDir + "/" + "/EVENT";
            } else if (index == 1) {
                path = FileDownloader.downloadDir + "/" + "/REC";
            } else {
                return "";
            }
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return path + "/" + fileUrls[fileUrls.length - 1];
        }
        return "";
    }

    //同上，但文件名换成.map后缀
    public String buildMapFilePath(int index, String fileUrl) {
        // Uses the same index mapping as buildFilePath, but passes the name through toMapName.
        if (!TextUtils.isEmpty(fileUrl)
                && fileUrl.contains("/")) {
            String[] fileUrls = fileUrl.split("/");
            String path;
            if (index == 0) {
                path = FileDownloader.downloadDir + "/" + "/DCIM";
            } else if (index == 2) {
                path = FileDownloader.downloadDir + "/" + "/EVENT";
            } else if (index == 1) {
                path = FileDownloader.downloadDir + "/" + "/REC";
            } else {
                return "";
            }
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
            return path + "/" + toMapName(fileUrls[fileUrls.length - 1]);
        }
        return "";
    }

    public String toMapName(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        // Replaces everything after the last dot, so "clip.mp4" becomes "clip.map". The name needs
        // a dot, which resolvePath checks before it calls in.
        return fileName.substring(0, fileName.lastIndexOf(".")) + ".map";
    }

    /**
     * The GPS track (.map) of a downloaded video: buildMapFilePath saves it beside the video, so
     * it is the video's path with the .map extension. A .map path gives itself.
     */
    public String getGpsPathByDownloadPath(String videoPath) {
        return toMapName(videoPath);
    }

    /**
     * The local track file for a downloaded video or track path (see getGpsPathByDownloadPath).
     * A name without an extension (a photo's capture time) names no file and gives itself.
     */
    public String resolvePath(String path) {
        return path == null || path.lastIndexOf(".") < 0 ? path : getGpsPathByDownloadPath(path);
    }
}
