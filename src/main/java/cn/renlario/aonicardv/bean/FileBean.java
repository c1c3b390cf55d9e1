/*
 * Describes one downloadable photo or video file: its path, download state, creation time, and
 * whether its thumbnail is loaded. Three fields are public and also have getters and setters, so
 * callers may use either way. The nested DownLoadStatus holds the four int codes that
 * downloadStatus is meant to take.
 */
package cn.renlario.aonicardv.bean;

public class FileBean {

    // 视频或者图片的地址
    public String path;
    // 下载状态 0 未下载 1 等待下载 2 下载中 3 下载完成
    public int downloadStatus;
    // 文件创建时间
    public String fileCreateTime;
    // 是否加载缩略图并显示缩略图
    private boolean loadStatus;

    /*
        downloadStatus 状态类型
     */
    public abstract class DownLoadStatus {
        /**
         * Compile-time constants, so they can be read as FileBean.DownLoadStatus.NO_DOWNLOADED
         * without an instance of either class.
         */
        public static final int NO_DOWNLOADED = 0;
        public static final int WAITING_DOWNLOADED = 1;
        public static final int DOWNLOADING = 2;
        public static final int COMPLETE_DOWNLOADED = 3;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public String getFileCreateTime() {
        return fileCreateTime;
    }

    public String getPath() {
        return path;
    }

    public boolean isLoadStatus() {
        return loadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setFileCreateTime(String fileCreateTime) {
        this.fileCreateTime = fileCreateTime;
    }

    public void setLoadStatus(boolean loadStatus) {
        this.loadStatus = loadStatus;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "FileBean{" +
                "path='" + path + '\'' +
                ", downloadStatus=" + downloadStatus +
                ", fileCreateTime='" + fileCreateTime + '\'' +
                ", loadStatus=" + loadStatus +
                '}';
    }
}
