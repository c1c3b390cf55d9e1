/*
 * Contract a controller uses to drive playback: start, pause, resume and seek, position, duration
 * and buffer queries, plus source, volume, network and reconnect settings.
 */
package cn.renlario.aonicardv.media;

import android.net.Network;

/**
 * Playback operations a MediaController drives; times are in milliseconds.
 */
public interface MediaOperation {

    void start();

    void pause();

    void resume();

    void seekTo(long msec);

    int getCurrentPosition();

    int getDuration();

    int getBufferPercentage();

    boolean isPlaying();

    void releasePlayer();

    void setDataSource(String path);

    void setVolume(float volume);

    void setNetwork(Network network);

    void setAutoReconnect(boolean reconnect);
}
