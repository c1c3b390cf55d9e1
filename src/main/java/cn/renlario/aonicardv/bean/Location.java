/*
 * Holds one GPS point: country, latitude, longitude, speed, a track time or distance string, and
 * an accuracy value. There are two constructors. The full one sets all six fields. The short one
 * sets only the coordinates, leaving country and currentTrackTime null, speed 0.0 and accuracy at
 * its default of 100. Every field has a getter and setter except that accuracy, like the others,
 * is stored as a double.
 */
package cn.renlario.aonicardv.bean;

/**
 * GPS实体类
 */

public class Location {
    // 国家
    private String country;
    // 纬度
    private double latitude;
    // 经度
    private double longitude;
    // 速度
    private double speed;
    // 时间 or 距离
    private String currentTrackTime;
    // 精度
    private double accuracy=100;

    /**
     *
     * @param country 国家
     * @param latitude 纬度
     * @param longitude 经度
     * @param speed  速度
     * @param currentTrackTime 当前轨迹时间or距离
     * @param accuracyValue 精度
     */
    public Location(String country, double latitude, double longitude, double speed, String currentTrackTime, float accuracyValue) {
        this.country = country;
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
        this.currentTrackTime = currentTrackTime;
        // accuracyValue arrives as a float and widens to double here, so values such as 0.1f are
        // stored as their float approximation rather than the exact decimal.
        this.accuracy=accuracyValue;
    }


    /**
     * @param latitude 当前的纬度
     * @param longitude 当前的经度
     */
    public Location(double latitude, double longitude) {
        // Only latitude and longitude are set; the other fields keep their defaults.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrentTrackTime() {
        return currentTrackTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrentTrackTime(String currentTrackTime) {
        this.currentTrackTime = currentTrackTime;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }


    @Override
    public String toString() {
        return "Location{" +
                "country='" + country + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", speed=" + speed +
                ", currentTrackTime=" + currentTrackTime +
                ", accuracy='" + accuracy + '\'' +
                '}';
    }
}
