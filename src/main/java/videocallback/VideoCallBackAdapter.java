package videocallback;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Player callbacks that do nothing until overridden.
 */
public class VideoCallBackAdapter extends GSYSampleCallBack {
}
