// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served): callback base with no-op events.
package com.shuyu.gsyvideoplayer.listener;

/**
 * VideoAllCallBack whose events do nothing; subclasses override the ones they need.
 */
public class GSYSampleCallBack implements VideoAllCallBack {

    @Override
    public void onPrepared(String url, Object... objects) {
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
