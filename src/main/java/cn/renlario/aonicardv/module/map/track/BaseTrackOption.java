/*
 * Holds shared track logic for map back ends: it checks whether a track file holds any fixed
 * position, reads track files as lines, and checks a day's phone GPS log for a point near a given
 * time. Two formats appear. Track files use comma lines of 11 fields, where fields 4 and 6 are
 * hemisphere letters, or "0" when there is no fix. The per-day GPS log under
 * PathConfig.gpsDirectory has lines read as Location JSON. calculateBearing gives subclasses a
 * marker rotation between two points, and subclasses set and read trackState, lastLocation and
 * trackCallBack.
 */
package cn.renlario.aonicardv.module.map.track;

import android.content.Context;
import android.os.Handler;

import config.PathConfig;
import app.download.FileDownloader;
import app.storage.MediaFileStore;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.FileUtil;
import cn.renlario.aonicardv.util.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * 轨迹操作基类
 */

public abstract class BaseTrackOption implements TrackOption {

    /**
     * Set by the subclass constructor; GoogleMapTrackOption calls onDrawComplete from its UI post
     * only after a full track was drawn, not after the single-position fallback.
     */
    protected OnTrackCallBack trackCallBack;

    public interface OnTrackCallBack{
        void onDrawComplete();
    }


    /**
     * 当前轨迹类型
     * 实时轨迹
     * 巡航轨迹
     * */
    protected int trackState;

    //在实时轨迹时缓存上一次的位置信息
    protected Location lastLocation;  //上一个点位置信息

    protected Handler handler = new Handler();

    protected Context context = MyApplication.getApplication();

    /**
     * 计算两个坐标间斜率
     */
    private double calculateSlope(Location latLng1, Location latLng2) {
        // Equal longitudes would divide by zero, so Double.MAX_VALUE is returned as a
        // vertical-line marker that calculateBearing tests for.
        if(latLng2.getLongitude() == latLng1.getLongitude()){
            return Double.MAX_VALUE;
        }
        return (latLng2.getLatitude() - latLng1.getLatitude())
                / (latLng2.getLongitude() - latLng1.getLongitude());
    }


    /**
     * 计算两个坐标间旋转角度
     */
    protected double calculateBearing(Location latLng1,Location latLng2) {
        // Worked cases: dlat=1, dlon=1 gives slope 1, atan 45°, m 0, result -45; dlat=1, dlon=-1
        // gives slope -1, slope*dlat is negative so m is 180, result -45+180-90 = 45. With equal
        // longitudes the sentinel branch returns 0 when moving north and 180 otherwise, including
        // when both points are the same.
        double slope = calculateSlope(latLng1,latLng2);
        if(slope == Double.MAX_VALUE){
            if(latLng2.getLatitude() > latLng1.getLatitude()){
                return 0;
            }else {
                return 180;
            }
        }else {
           float m = 0;
           // slope*dlat equals dlat²/dlon, so this is negative exactly when latitude changes and
           // longitude decreases; that case adds a half turn.
           if(slope * (latLng2.getLatitude() - latLng1.getLatitude()) < 0){
                m = 180;
            }
            return Math.atan(slope) / Math.PI * 180 + m - 90;
        }
    }

    protected List<String> readTrackLines(String trackPath) throws IOException {

        List<String> lines  = FileUtil.readLines(trackPath);

        // The lines are returned as read; this newline-joined buffer only feeds the log line
        // below.
        StringBuffer trackBuffer = new StringBuffer();

        for (int i = 0; i < lines.size(); i++) {
            trackBuffer.append("\n" + lines.get(i));
        }

        Logger.logWarning("llcTest0203","readGpsInfoFromLocalMap:" + trackBuffer.toString());

        return lines;

    }

    protected List<String> readLocalTrackLines( Date date ) throws IOException{

        Logger.logWarning("llcTest0203","readGpsInfoFromLocal");

        String trackName = DateUtils.formatDateWithOptions(date,true,true,false,false,0,true);

        // hasTrackData builds this same path to check that the file exists before calling here.
        String trackPath = PathConfig.gpsDirectory + "/" + trackName + ".txt";

        List<String> lines = FileUtil.readLines(trackPath);

        return lines;
    }


    @Override
    public void startRealTimeTrackDraw() {

    }

    @Override
    public void stopRealTimeTrackDraw() {

    }

    /**
     * 判断是否有行车轨迹
     * @param fileTypeMap 文件类型
     * @param thumbnalName  地图名字
     */
    public boolean hasMovingTrackData(int fileTypeMap, String thumbnalName){

        try {

            String trackName = MediaFileStore.buildTargetPath(fileTypeMap,thumbnalName);

            if (fileExists(trackName)){

                List<String> list = readTrackLines(trackName);

                Logger.logWarning("llcTest","------20191022--------list:"+ list.size());

                //判断轨迹点集合是否为空
                if (!list.isEmpty()){

                    for (int i = 0; i < list.size(); i++) {

                        // Spaces are removed before splitting so padded fields still compare equal
                        // to "0".
                        String[] split = list.get(i).replace(" ", "").split(",");

                        // Only lines with exactly 11 fields are examined. The result is true at
                        // the first such line where field 4 or field 6 is not "0"; the inner loop
                        // checks those same two fields on each pass.
                        if (split.length == 11) {

                            for (int j = 0; j < split.length; j++) {

                                Logger.logWarning("llcTest","------20191022--------list4:"+ split[4]);
                                Logger.logWarning("llcTest","------20191022--------list6:"+ split[6]);

                                //判断轨迹点中是否有经度或纬度
                                if (!split[4].equals("0") || !split[6].equals("0")){
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            // A read failure is printed and the method falls through to false, as for a missing
            // file or a file with no fixed line.
            e.printStackTrace();
        }
        return false;
    }

    public boolean isTrackSupported(String file) {
        //默认不支持
        return false;
    }

    /**
     * 从本地配置文件判断是否有轨迹
     * @param filePath 本地配置文件路径
     * @return true 有轨迹，false 无轨迹
     */
    public boolean hasMovingTrackInLocalFile(String filePath){

        try {

            // Same test as hasMovingTrackData, but the path comes from FileDownloader's
            // resolvePath instead of MediaFileStore.
            String tempFile = FileDownloader.getInstance().resolvePath(filePath);

            if (fileExists(tempFile)) {

                List<String> list = readTrackLines(tempFile);

                Logger.logWarning("llcTest","------20191022--------list:"+ list.size());

                //判断轨迹点集合是否为空
                if (!list.isEmpty()){

                    for (int i = 0; i < list.size(); i++) {
                        String[] split = list.get(i).replace(" ", "").split(",");

                        if (split.length == 11) {

                            for (int j = 0; j < split.length; j++) {

                                Logger.logWarning("llcTest","------20191022--------list4:"+ split[4]);
                                Logger.logWarning("llcTest","------20191022--------list6:"+ split[6]);

                                //判断轨迹点中是否有经度或纬度
                                if (!split[4].equals("0") || !split[6].equals("0")){
                                    return true;
                                }
                            }
                        }
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 文件是否存在
     * @param strFile  文件路径
     * @return  true 文件存在， false 文件不存在
     */
    public boolean fileExists(String strFile){
        try {
            // Any exception while building or checking the File, such as a null path, counts as a
            // missing file.
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 判断手机GPS记录中该时刻是否有轨迹: whether the phone's GPS log of that day holds a point
     * within one minute from the given time ("yyyy-MM-dd HH:mm:ss"), i.e. whether drawTrack or
     * markerTakePhotoLocation would find something to show.
     */
    public boolean hasTrackData(String time) {
        Date date = DateUtils.parseDateWithOptions(time, true, true, true, true, 0);
        // An unparseable time gives null here, and the answer is false without touching the disk.
        if (date == null) {
            return false;
        }
        try {
            if (!fileExists(PathConfig.gpsDirectory + "/" + DateUtils.formatDateWithOptions(date, true, true, false, false, 0, true) + ".txt")) {
                return false;
            }
            Gson gson = new Gson();
            // Each line is parsed as JSON; malformed lines are skipped so one bad line does not
            // end the scan.
            for (String line : readLocalTrackLines(date)) {
                Location location;
                try {
                    location = gson.fromJson(line, Location.class);
                } catch (JsonParseException e) {
                    continue;
                }
                Date pointDate = location == null ? null
                        : DateUtils.parseDateWithOptions(location.getCurrentTrackTime(), true, true, true, true, 0);
                // The window is half-open: for 12:00:00, points from 12:00:00.000 through
                // 12:00:59.999 match and 12:01:00 does not.
                if (pointDate != null && pointDate.getTime() >= date.getTime()
                        && pointDate.getTime() < date.getTime() + 60 * 1000) {
                    return true;
                }
            }
        } catch (IOException | RuntimeException e) {
            // Read errors and runtime errors while parsing are logged and reported as no track.
            Logger.logWarning("BaseTrackOption", "hasTrackData: " + e.getMessage());
        }
        return false;
    }

    /** Same as {@link #hasTrackData(String)}. */
    public boolean hasTrackAt(String time) {
        return hasTrackData(time);
    }

    /** Same as {@link #hasTrackData(String)}. */
    public boolean hasTrackAtTime(String time) {
        return hasTrackData(time);
    }

    /** Same as {@link #hasTrackData(String)}. */
    public boolean hasMovingTrackByTime(String time) {
        return hasTrackData(time);
    }

    /** Same as {@link #hasTrackData(String)}; the recorder's file name is its start time. */
    public boolean hasTrackForFile(String fileName) {
        return hasTrackData(fileName);
    }

}
