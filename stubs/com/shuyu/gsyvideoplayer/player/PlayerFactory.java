// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served): choice of playback engine.
package com.shuyu.gsyvideoplayer.player;

/**
 * The engine class that players created after setPlayManager use; SystemPlayerManager by default.
 */
public class PlayerFactory {
    private static Class<? extends IPlayerManager> playManager;

    public static void setPlayManager(Class<? extends IPlayerManager> manager) {
        playManager = manager;
    }

    public static IPlayerManager getPlayManager() {
        if (playManager != null) {
            try {
                return playManager.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + playManager.getName(), e);
            }
        }
        return new SystemPlayerManager();
    }
}
