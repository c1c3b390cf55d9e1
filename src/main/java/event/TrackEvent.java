package event;

import cn.renlario.aonicardv.bean.TrackInfoBean;

/**
 * A recorded track to show.
 */
public class TrackEvent {
    public final TrackInfoBean trackInfo;

    public TrackEvent(TrackInfoBean trackInfo) {
        this.trackInfo = trackInfo;
    }
}
