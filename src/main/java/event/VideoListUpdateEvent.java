/*
 * Stores the given list reference without copying it, so later changes by the sender show through.
 */
package event;

import java.util.List;

import cn.renlario.aonicardv.bean.VideoBean;

/**
 * The recorder's normal-video list.
 */
public class VideoListUpdateEvent {
    public final List<VideoBean> videoList;

    public VideoListUpdateEvent(List<VideoBean> videoList) {
        this.videoList = videoList;
    }
}
