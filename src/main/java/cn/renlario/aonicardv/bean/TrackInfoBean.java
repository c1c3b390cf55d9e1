/*
 * Holds the summary of one recorded trip: a start time, a ready-to-show duration string, the
 * distance in kilometres, the average speed in km/h and the path of a track image. The constructor
 * fills these five values. The last-day-of-month flag is set separately and stays false until
 * setLastDayOfMonth is called.
 */
package cn.renlario.aonicardv.bean;

public class TrackInfoBean {
    /**
     * Kept as a plain long; this class never converts or formats it.
     */
    private long startRecordTime;
    private String duration;//显示时长
    private float mileage;//km
    private float averageSpeed;//km/h 区间平均车速
    private String trackImagePath;
    private boolean lastDayOfMonth;//是否是当前月份的最后一天

    /**
     * Stores the values as given with no range checks, so a negative mileage or speed passes
     * through unchanged.
     */
    public TrackInfoBean(long startRecordTime, String duration, float mileage, float averageSpeed, String trackImagePath) {
        this.startRecordTime = startRecordTime;
        this.duration = duration;
        this.mileage = mileage;
        this.averageSpeed = averageSpeed;
        this.trackImagePath = trackImagePath;
    }

    public float getAverageSpeed() {
        return averageSpeed;
    }

    public String getDuration() {
        return duration;
    }

    public float getMileage() {
        return mileage;
    }

    public long getStartRecordTime() {
        return startRecordTime;
    }

    public String getTrackImagePath() {
        return trackImagePath;
    }

    public boolean isLastDayOfMonth() {
        return lastDayOfMonth;
    }

    public void setAverageSpeed(float averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setLastDayOfMonth(boolean lastDayOfMonth) {
        this.lastDayOfMonth = lastDayOfMonth;
    }

    public void setMileage(float mileage) {
        this.mileage = mileage;
    }

    public void setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    public void setTrackImagePath(String trackImagePath) {
        this.trackImagePath = trackImagePath;
    }

    /**
     * Lists the five values set by the constructor.
     */
    @Override
    public String toString() {
        return "TrackInfoBean{" +
                "startRecordTime=" + startRecordTime +
                ", duration='" + duration + '\'' +
                ", mileage=" + mileage +
                ", averageSpeed=" + averageSpeed +
                ", trackImagePath='" + trackImagePath + '\'' +
                '}';
    }
}
