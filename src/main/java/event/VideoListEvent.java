package event;

import java.util.List;

import cn.renlario.aonicardv.bean.VideoBean;

/**
 * A video list handed to the player screens.
 */
public class VideoListEvent {
    public final List<VideoBean> videoList;

    public VideoListEvent(List<VideoBean> videoList) {
        this.videoList = videoList;
    }
}
