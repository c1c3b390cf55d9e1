// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served): the decoding engine behind a player.
package com.shuyu.gsyvideoplayer.player;

import android.content.Context;
import android.view.Surface;

import java.io.IOException;

/**
 * One playback engine. PlayerFactory chooses the class; times are in milliseconds.
 */
public interface IPlayerManager {

    interface Listener {
        void onPrepared();

        void onCompletion();

        void onError(int what, int extra);

        void onVideoSizeChanged(int width, int height);
    }

    /**
     * Opens url (a local path or a URL) and prepares it asynchronously; the listener hears the rest.
     */
    void open(Context context, String url, boolean looping, Listener listener) throws IOException;

    void setSurface(Surface surface);

    void start();

    void pause();

    void seekTo(long positionMs);

    long getCurrentPosition();

    long getDuration();

    boolean isPlaying();

    void release();
}
