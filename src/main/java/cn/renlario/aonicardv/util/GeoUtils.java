/*
 * Computes great-circle distance in metres between two longitude/latitude points with the
 * haversine formula on a 6,371 km sphere.
 */
package cn.renlario.aonicardv.util;

public class GeoUtils {

    private static double earthRadius = 6371000;

    public static double calculateDistance(double d1lon, double d1lat, double d2lon, double d2lat) {
        double radLat1 = toRadians(d1lat);
        double radLat2 = toRadians(d2lat);
        double powLl = Math.pow(
                Math.sin((radLat1 - radLat2) / 2), 2) +
                Math.cos(radLat1) * Math.cos(radLat2) *
                        Math.pow(Math.sin((toRadians(d1lon) - toRadians(d2lon)) / 2), 2);
        double s = 2 * Math.asin(Math.sqrt(powLl));
        // The result is rounded to four decimals. Example: two points one degree of latitude apart
        // on one meridian are 111194.9266 m apart.
        double distance = Math.round(s * earthRadius * 10000) / 10000.0;

        return distance;
    }

    private static double toRadians(double degree){
        return degree * Math.PI / (double) 180F;
    }
}
