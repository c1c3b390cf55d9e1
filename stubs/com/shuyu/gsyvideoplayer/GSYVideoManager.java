// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served): the player shown fullscreen.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

/**
 * Keeps the player that is in fullscreen, so a back press can return it to its place.
 */
public class GSYVideoManager {
    private static WeakReference<StandardGSYVideoPlayer> fullscreenPlayer = new WeakReference<>(null);

    public static void setFullscreenPlayer(StandardGSYVideoPlayer player) {
        fullscreenPlayer = new WeakReference<>(player);
    }

    /**
     * Leaves fullscreen if a player of this context is in it; returns whether one was.
     */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = fullscreenPlayer.get();
        if (player != null && player.isIfCurrentIsFullscreen() && player.getContext() == context) {
            player.exitWindowFullscreen();
            return true;
        }
        return false;
    }
}
