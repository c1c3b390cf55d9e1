package cn.renlario.aonicardv.bean;

/**
 * One thumbnail of the video-edit strip: the frame image's path and its time in the video (ms).
 */
public class VideoEditInfo {
    public String path;
    public long time;
}
