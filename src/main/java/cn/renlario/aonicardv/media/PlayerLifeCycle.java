package cn.renlario.aonicardv.media;

/**
 * Activity lifecycle calls a player forwards to its media player.
 */
public interface PlayerLifeCycle {

    void onPause();

    void onResume();
}
