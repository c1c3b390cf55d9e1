package callback;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Player callbacks with no-op defaults (GSYSampleCallBack), plus the start-of-prepare and
 * prepare-failure events that the recorder playback screen listens to.
 */
public class VideoCallbackAdapter extends GSYSampleCallBack {

    public void onStartPrepared(String url, Object... objects) {
    }

    public void onPreparedError(String url, Object... objects) {
    }
}
