// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served): player event callbacks.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player events; objects carries the title and the player, as in the library.
 */
public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
