/*
 * Stores the given list reference without copying it, so later changes by the sender show through.
 */
package event;

import java.util.List;

import cn.renlario.aonicardv.bean.VideoBean;

/**
 * The recorder's event-video list.
 */
public class StickyVideoListEvent {
    public final List<VideoBean> videoList;

    public StickyVideoListEvent(List<VideoBean> videoList) {
        this.videoList = videoList;
    }
}
