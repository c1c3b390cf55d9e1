package cn.renlario.aonicardv.module.map.track;

import cn.renlario.aonicardv.bean.Location;

import java.util.List;

/**
 * 轨迹操作: live track drawing, drawing saved tracks and moving the car along them on playback.
 */
public interface TrackOption {

    void startRealTimeTrackDraw();

    void stopRealTimeTrackDraw();

    void updateRealTimeTrackDraw(Location location);

    List<Location> getLocationList();

    /**
     * @return the track length in km
     */
    float getTrackDistance();

    void clearTrackAndLocation();

    /**
     * Draws the phone's logged GPS points between the two times (milliseconds).
     */
    void drawTrack(long startTime, long endTime);

    /**
     * Draws the recorder GPS lines of a track file.
     */
    void drawTrackOfMap(String filePath);

    void markerTakePhotoLocation(long timeMillis);

    void playbackCarMoveTrack(long timeMillis);

    double getCurrentPlaybackCarSpeed();
}
