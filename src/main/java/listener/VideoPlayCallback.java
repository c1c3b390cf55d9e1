package listener;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * Player callbacks that do nothing until overridden.
 */
public class VideoPlayCallback extends GSYSampleCallBack {
}
