/*
 * Draws tracks on a GoogleMap and moves a car marker along them, from three sources: phone GPS
 * JSON lines cut to a time range (drawTrack), a comma-separated track file (drawTrackOfMap), and
 * live locations fed to updateRealTimeTrackDraw. A load clears the map and shared lists on the
 * calling thread, parses on a single-thread executor into parsedLocations and a LatLng list, then
 * posts to uiHandler to copy both into trackPoints and locations and draw the line and markers.
 * Those two lists stay index-aligned so playback can find a point by time and reuse its index.
 * Live drawing runs start, updates, stop, with trackState moving between 1 and 2.
 */
package cn.renlario.aonicardv.module.map.track;

import android.os.Handler;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.util.CoordinateTransform;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.GeoUtils;
import cn.renlario.aonicardv.util.Logger;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 谷歌地图轨迹操作实现
 */

public class GoogleMapTrackOption extends BaseTrackOption {
    /**
     * 地图
     */
    private GoogleMap googleMap;

    /**
     * 轨迹遍历线程
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Futures of submitted loads, kept so later load calls can cancel older ones before they
     * start.
     */
    private List<Future> pendingTasks = new ArrayList<>();

    /**
     * 地图线对象
     */
    private PolylineOptions polylineOptions;

    /**
     * 轨迹坐标点
     */
    protected List<LatLng> trackPoints = new ArrayList<>();

    //轨迹点信息
    private List<cn.renlario.aonicardv.bean.Location> locations = new ArrayList<>();

    // Locations produced by the last parseTrackInRange or parseTrackLines call; used only on the
    // executor thread.
    private List<cn.renlario.aonicardv.bean.Location> parsedLocations = new ArrayList<>();

    //车辆标记
    private Marker carMarker;

    //轨迹起点对象
    private Marker startMarker;
    //轨迹终点对象
    private Marker endMarker;

    //播放轨迹点
    private int playbackIndex;

    /**
     * A no-argument Handler binds to the Looper of the thread that builds this object; worker
     * results are posted through it so map calls and list updates happen on that thread.
     */
    private Handler uiHandler = new Handler();

    public GoogleMapTrackOption(GoogleMap googleMap, OnTrackCallBack trackCallBack) {
        this.googleMap = googleMap;
        this.trackCallBack = trackCallBack;
    }

    //解析轨迹点,mode 轨迹或者轨迹点信息
    /**
     * Hands a parse result to the lists that playback reads by the same index. Runs on the UI
     * thread, where those lists are read.
     */
    private void showParsedTrack(List<LatLng> points, List<cn.renlario.aonicardv.bean.Location> parsed) {
        // Contents are copied in, so later clears of trackPoints or locations leave the worker's
        // lists untouched.
        trackPoints.clear();
        trackPoints.addAll(points);
        locations.clear();
        locations.addAll(parsed);
    }

    /**
     * Parses comma track lines into LatLng points and, in step, Location objects in
     * parsedLocations.
     */
    private List<LatLng> parseTrackLines(int mode, List<String> lines) {
        // parsedLocations stays index-aligned with the returned list, which playbackCarMoveTrack
        // and getCurrentPlaybackCarSpeed rely on once it is copied into locations.
        parsedLocations = new ArrayList<>();

        List<LatLng> latLngList = new ArrayList<>();
        double[] last = null;
        for (int i = 0; i < lines.size(); i++) {
            // Field layout as read here: 1 date and 2 time (joined by formatDateTimeFromCompact),
            // 3 latitude, 4 N/S, 5 longitude, 6 E/W, 7 speed.
            String[] split = lines.get(i).replace(" ", "").split(",");

            if (split.length == 11) {
                //卫星未定位
                if(split[4].equals("0") || split[6].equals("0")){
                    // A "0" in either hemisphere field means no satellite fix, so the line is
                    // dropped.
                    continue;
                }

                double[] cor = new double[]{Double.parseDouble(split[3]), Double.parseDouble(split[5])};
                //根据东南西北还原经纬度坐标
                if (split[4] != null && split[4].toLowerCase().equals("s")) {
                    // Example: latitude 22.5 with "S" becomes -22.5; "W" likewise negates the
                    // longitude, before the WGS84-to-GCJ02 conversion.
                    cor = new double[]{-cor[0], cor[1]};
                }
                if (split[6] != null && split[6].toLowerCase().equals("w")) {
                    cor = new double[]{cor[0], -cor[1]};
                }
                //地球wgs84坐标转换高德GCJ02坐标 (on the signed coordinates)
                cor = CoordinateTransform.wgs84ToGcj02(cor[0], cor[1]);
                // The first fixed point seeds last, so it always passes the jump filter below.
                if(last == null){
                    last = cor;
                }

                //去除跳点
                if(Math.abs(cor[0]-last[0]) < 1 && Math.abs(cor[1] - last[1]) < 1){
                    // A point is kept only if both coordinates are within 1 degree of the last
                    // kept point; e.g. after 22.5 a reading of 23.6 is dropped, and later points
                    // are still compared with 22.5, since last only moves when a point is kept.
                    cn.renlario.aonicardv.bean.Location location = new cn.renlario.aonicardv.bean.Location("",
                            cor[0],cor[1],
                            Double.parseDouble(split[7]),
                            DateUtils.formatDateTimeFromCompact(split[1 ],split[2 ]),0.0f);
                    // Mode 0 keeps only points with speed above 0 and accuracy of at most 15; mode
                    // 1 keeps every point that passed the fix and jump checks. Both lists gain
                    // entries together, which keeps them aligned.
                    if(mode == 0){
                        if(location.getSpeed() > 0.00 && location.getAccuracy() <= 15.0f){
                            parsedLocations.add(location);
                            latLngList.add(new LatLng(location.getLatitude(),location.getLongitude()));
                        }
                    }else if(mode == 1){
                        parsedLocations.add(location);
                        latLngList.add(new LatLng(location.getLatitude(),location.getLongitude()));
                    }
                    last = cor;
                }

            }
        }
        return latLngList;
    }

    /**
     * Bearing of the segment from pos to pos+1 via calculateBearing; pos must be below size-1 or a
     * RuntimeException is thrown.
     */
    private double calculateBearingAt(int pos){
        if(pos+1 >= trackPoints.size()){
            throw new RuntimeException("index out of bonds");
        }

        LatLng l0 = trackPoints.get(pos);
        LatLng l1 = trackPoints.get(pos+1);
        return calculateBearing(new cn.renlario.aonicardv.bean.Location("",l0.latitude,l0.longitude,0.0,"",0.0f),
                new cn.renlario.aonicardv.bean.Location("",l1.latitude,l1.longitude,0.0,"",0.0f));
    }


    //移动汽车轨迹
    private void moveCarMarker(int index){
        // With no points there is nothing to place; otherwise index must be a valid trackPoints
        // index.
        if(trackPoints.isEmpty()){
            return;
        }
        // The marker is created once and then moved, so repeated calls do not stack markers until
        // carMarker is reset to null.
        if (carMarker == null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(trackPoints.get(index))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_location_icon));
            carMarker = googleMap.addMarker(markerOptions);
        } else {
            carMarker.setPosition(trackPoints.get(index));
        }
        if(trackPoints.size() >= 2){
            // Rotation follows the segment leaving index; the last point reuses the segment
            // arriving at it. A single point gets no rotation.
            if(index < (trackPoints.size() - 1)){
                carMarker.setRotation((float)calculateBearingAt(index));
            }else if(index == (trackPoints.size() - 1)){
                carMarker.setRotation((float)calculateBearingAt(index -1 ));
            }
        }

    }

    /**
     * Callers pass a non-empty list, since LatLngBounds.Builder.build throws when no point was
     * included; 150 is the padding in pixels around the bounds.
     */
    private void moveCameraToBounds(List<LatLng> points){
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for(LatLng latLng : points){
            builder.include(latLng);
        }
        LatLngBounds build = builder.build();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(build,150));
    }

    /**
     * 获取当前轨迹点的速度
     */
    @Override
    public double getCurrentPlaybackCarSpeed() {
        // Gives the speed of the point last matched by playbackCarMoveTrack, or 0 when nothing is
        // loaded or playbackIndex is past the end, e.g. after a shorter track replaced a longer
        // one.
        if(locations.isEmpty() || playbackIndex > (locations.size()-1)){
            return 0;
        }
        return locations.get(playbackIndex).getSpeed();
    }

    /**
     * 轨迹点转成对应类型
     */
    @Override
    public List<cn.renlario.aonicardv.bean.Location> getLocationList() {
        // Only coordinates are carried over from trackPoints; speed and time from locations are
        // not included.
        List<cn.renlario.aonicardv.bean.Location> list = new ArrayList<>();
        for (int i = 0; i < trackPoints.size(); i++) {
            list.add(new cn.renlario.aonicardv.bean.Location(trackPoints.get(i).latitude,
                    trackPoints.get(i).longitude));
        }
        return list;
    }

    /**
     * 根据时间来解析当前轨迹范围内的轨迹点
     * @param mode  mode 读取轨迹 还是轨迹点信息
     * @param lines 文件内容
     * @param start 开始时间
     * @param end   结束时间
     */
    private List<LatLng> parseTrackInRange(int mode,List<String> lines,long start,long end){
        // A fresh list rather than clear(), so a list already handed to a UI post is never emptied
        // under it.
        parsedLocations = new ArrayList<>();

        List<LatLng> latLngList = new ArrayList<>();

        for (int i = 0; i < lines.size(); i++) {
            cn.renlario.aonicardv.bean.Location location;
            try {
                // Lines here are Location JSON, unlike the comma format of parseTrackLines;
                // malformed lines are skipped.
                location = new Gson().fromJson(lines.get(i), cn.renlario.aonicardv.bean.Location.class);
            } catch (JsonParseException e) {
                continue;
            }
            Date date = DateUtils.parseDateWithOptions(location.getCurrentTrackTime(), true, true, true, true, 0);
            // Stops at the first point at or past end, so lines are taken to be in time order.
            // When start equals end there is no upper bound and every point from start onward is
            // kept; markerTakePhotoLocation relies on this and uses the first.
            if(date.getTime() >= end && start != end){
                break;
            }
            // Mode 0 also requires speed above 0 and accuracy of at most 15, as in
            // parseTrackLines.
            if(mode == 0){
                if(date.getTime() >= start && location.getSpeed() > 0.00 && location.getAccuracy() <= 15f){
                    parsedLocations.add(location);
                    latLngList.add(new LatLng(location.getLatitude(),location.getLongitude()));
                }
            }else if(mode == 1){
                if(mode == 1){
                    if(date.getTime() >= start){
                        parsedLocations.add(location);
                        latLngList.add(new LatLng(location.getLatitude(),location.getLongitude()));
                    }
                }
            }
        }
        return latLngList;
    }

    /**
     * 清除标注
     */
    @Override
    public void clearTrackAndLocation() {
        // Acts only when a track is shown: the map is cleared and a single car marker is left at
        // the last point. startMarker and endMarker are dropped because clear() removed them.
        if (trackPoints.size() > 0){
            googleMap.clear();
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(trackPoints.get(trackPoints.size() -1))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_location_icon));
            carMarker = googleMap.addMarker(markerOptions);
            startMarker = null;
            endMarker = null;
            trackPoints.clear();
        }
    }

    /**
     * 画出当前通路时间的轨迹
     * @param startTime     通路录像开始的时间
     */
    @Override
    public void drawTrack(long startTime, long endTime) {

        // Cancelling earlier loads keeps a queued older task from running after this call.
        for (int i = 0; i < pendingTasks.size(); i++) {
           pendingTasks.get(i).cancel(true);
        }

        googleMap.clear();
        // Shared lists are reset on the calling thread. The worker only hands new data to UI posts.
        trackPoints.clear();
        locations.clear();
        // clear() removed the car marker from the map, so the reference is dropped and
        // moveCarMarker will create a new one.
        carMarker = null;

        pendingTasks.add(executor.submit(new Runnable() {
            @Override
            public void run() {
                try {

                    // Only the file selected by startTime is read; endTime only bounds the parse.
                    List<String> lines = readLocalTrackLines(new Date(startTime));

                    if (lines != null && !lines.isEmpty()) {

                        // Moving, accurate points are tried first; if none fall in the range, the
                        // fallback below shows just one position.
                        List<LatLng> list1 = parseTrackInRange(0, lines, startTime, endTime);

                        if (!list1.isEmpty()) {

                            // The list is captured now because the next parse replaces the
                            // parsedLocations field before this post may run.
                            final List<cn.renlario.aonicardv.bean.Location> newLocations = parsedLocations;

                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showParsedTrack(list1, newLocations);
                                    PolylineOptions polylineOptions = new PolylineOptions();
                                    polylineOptions.addAll(trackPoints);

                                    if (trackPoints.size() > 0) {

                                        LatLng start = trackPoints.get(0);
                                        LatLng end = trackPoints.get(trackPoints.size() - 1);

                                        // The zoom-19 view of the start point is replaced by the
                                        // bounds move at the end of this block.
                                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(start, 19)));
                                        googleMap.addPolyline(polylineOptions.color(0xff33bbff).width(14));
                                        googleMap.addMarker(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_start)));
                                        googleMap.addMarker(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_end)));
                                        moveCameraToBounds(trackPoints);
                                    }

                                    // The callback is reached only when a full track was drawn;
                                    // the fallback branch never calls it.
                                    if (trackCallBack != null){
                                        trackCallBack.onDrawComplete();
                                    }
                                }
                            });
                        } else {
                            //从文件中解析定位信息(如果不在录像中或者没有轨迹)
                            final List<LatLng> list2 = parseTrackInRange(1, lines, startTime, endTime);
                            final List<cn.renlario.aonicardv.bean.Location> fallbackLocations = parsedLocations;
                            if (!list2.isEmpty()) {
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // trackPoints stays empty while locations holds every
                                        // point, so playbackCarMoveTrack returns at once and only
                                        // the marker at the first point is shown.
                                        showParsedTrack(Collections.<LatLng>emptyList(), fallbackLocations);
                                        googleMap.addMarker(new MarkerOptions().position(list2.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
                                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(list2.get(0), 19f)));
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    // A read failure leaves the map cleared, with nothing drawn and no callback.
                    e.printStackTrace();
                }
            }
        }));
    }


    /**
     * 根据文件地址画出对应的运动轨迹
     * @param filePath 地址路径
     */
    @Override
    public void drawTrackOfMap(String filePath) {

        for (int i = 0; i < pendingTasks.size(); i++) {
            pendingTasks.get(i).cancel(true);
        }

        googleMap.clear();
        trackPoints.clear();
        locations.clear();
        carMarker = null;

        pendingTasks.add(executor.submit(new Runnable() {
            @Override
            public void run() {
                try {

                    // The whole comma-format file is used; no time range applies here.
                    List<String> lines = readTrackLines(filePath);

                    if (lines != null && !lines.isEmpty()) {

                        List<LatLng> list1 = parseTrackLines(0, lines);

                        if (!list1.isEmpty()) {
                            final List<cn.renlario.aonicardv.bean.Location> newLocations = parsedLocations;
                            uiHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showParsedTrack(list1, newLocations);
                                    PolylineOptions polylineOptions = new PolylineOptions();
                                    polylineOptions.addAll(trackPoints);

                                    if (trackPoints.size() > 0) {
                                        LatLng start = trackPoints.get(0);
                                        LatLng end = trackPoints.get(trackPoints.size() - 1);
                                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(start, 19)));
                                        googleMap.addPolyline(polylineOptions.color(0xff33bbff).width(14));
                                        googleMap.addMarker(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_start)));
                                        googleMap.addMarker(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_end)));
                                        moveCameraToBounds(trackPoints);
                                    }

                                    if (trackCallBack != null){
                                        trackCallBack.onDrawComplete();
                                    }
                                }
                            });
                        } else {

                            final List<LatLng> list2 = parseTrackLines(1, lines);
                            final List<cn.renlario.aonicardv.bean.Location> fallbackLocations = parsedLocations;

                            // This buffer only feeds the log line below.
                            StringBuffer stringBuffer = new StringBuffer();
                            for (int i = 0; i < list2.size(); i++) {
                                stringBuffer.append("\n" +"latitude:"+ list2.get(i).latitude +" longitude:" + list2.get(i).longitude);
                            }

                            Logger.logWarning("llcTest020302","drawTrackOfMap:" + stringBuffer.toString());

                            if (!list2.isEmpty()) {

                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showParsedTrack(Collections.<LatLng>emptyList(), fallbackLocations);
                                        googleMap.addMarker(new MarkerOptions().position(list2.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
                                        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(list2.get(0), 19f)));
                                    }
                                });
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));
    }


    /**
     * 获得轨迹总距离
     */
    @Override
    public float getTrackDistance() {
        // Sums distances between consecutive points, passing longitude first, and divides the
        // total by 1000; e.g. segments of 300 and 700 give 1.0. Zero or one point gives 0.
        float dis = 0.0f;
        for (int i = 0; i < trackPoints.size(); i++) {
            if (i != trackPoints.size() - 1) {
                double l1 = trackPoints.get(i).longitude;
                double l2 = trackPoints.get(i).latitude;

                dis += GeoUtils.calculateDistance(l1, l2, trackPoints.get(i + 1).longitude, trackPoints.get(i + 1).latitude);
            }
        }
        return dis / 1000.0f;
    }

    /**
     * 标记时间戳对应的位置
     */
    @Override
    public void markerTakePhotoLocation(final long timeMillis) {

        //只保持一个程在执行
        for (int i = 0; i < pendingTasks.size(); i++) {
            // The most recently submitted task is left and all older ones are cancelled, before
            // this call adds its own.
            if(i == pendingTasks.size()-1) continue;
            pendingTasks.get(i).cancel(true);
        }


        googleMap.clear();
        // The marker replaces the drawn track, so both lists are emptied together.
        trackPoints.clear();
        locations.clear();

        pendingTasks.add(executor.submit(new Runnable() {
            @Override
            public void run() {
                try {

                    //通过时间找到对应的轨迹文件
                    List<String> lines = readLocalTrackLines(new Date(timeMillis));

                    if (lines == null || lines.isEmpty()) {
                        return;
                    }
                    // Equal start and end lift the upper bound, so the list holds every point at
                    // or after timeMillis and the first of them marks the spot. Nothing is stored
                    // in trackPoints or locations here.
                    final List<LatLng> list1 = parseTrackInRange(1, lines, timeMillis, timeMillis);
                    if (!list1.isEmpty()) {
                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                googleMap.addMarker(new MarkerOptions().position(list1.get(0)).icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_gcoding)));
                                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.fromLatLngZoom(list1.get(0), 19f)));
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }));

    }

    /**
     * 在通路时间线上移动当前运动对象
     *
     * @param timeMillis 时间戳
     */
    @Override
    public void playbackCarMoveTrack(long timeMillis) {
        // There is nothing to move along when no full track is loaded, such as after the fallback
        // marker path.
        if (trackPoints.isEmpty()) {
            return;
        }
        // Linear search for the first point whose time is within 1 second of timeMillis; e.g. a
        // point at 12:00:05.000 matches 12:00:05.800 but not 12:00:06.000. The index found is used
        // in both locations and trackPoints, which relies on their alignment. With no match the
        // marker stays put.
        for (int i = 0; i < locations.size(); i++) {
            //获取定位时间
            Date date = DateUtils.parseDateWithOptions(locations.get(i).getCurrentTrackTime(), true, true, true, true, 0);
            if (Math.abs(date.getTime() - timeMillis) < 1000) {
                //移动车辆以及摄像头中心( 同步刷新 = =！)
                moveCarMarker(i);
                this.playbackIndex = i;
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(trackPoints.get(i)));
                return;
            }
        }
    }

    /**
     * 开始实时轨迹绘画
     */
    @Override
    public void startRealTimeTrackDraw() {
        // Same reset as clearTrackAndLocation: the map is cleared and the car marker is left at
        // the last shown point.
        if (trackPoints.size() > 0){
            googleMap.clear();
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(trackPoints.get(trackPoints.size() -1))
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_location_icon));
            carMarker = googleMap.addMarker(markerOptions);
            startMarker = null;
            endMarker = null;
            trackPoints.clear();
        }
        lastLocation = null;
        // A new PolylineOptions starts the live line empty; updateRealTimeTrackDraw appends to it.
        polylineOptions = new PolylineOptions().color(0xff33bbff).width(14);

        //实时轨迹
        trackState = 1;
        super.startRealTimeTrackDraw();
    }

    /**
     * 结束实时轨迹绘画
     */
    @Override
    public void stopRealTimeTrackDraw() {
        //巡航轨迹
        trackState = 2;
        // The end marker goes on the last kept point; state 2 makes later updates move the marker
        // without following it with the camera or extending the line.
        if (trackPoints.size() > 0){
            LatLng end = trackPoints.get(trackPoints.size() - 1);
            endMarker = googleMap.addMarker(
                    new MarkerOptions().position(new LatLng(end.latitude,end.longitude))
                            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_end)));
        }
        super.stopRealTimeTrackDraw();
    }

    /**
     * 返回数据给轨迹画出对象，实时更新轨迹
     * @param location   返回数据描述
     */
    @Override
    public void updateRealTimeTrackDraw(Location location) {
        //计算当前的速度
        double speed = location.getSpeed() * 1000.0 / 3600.0;

        // speed is the given speed times 1000/3600, e.g. 36 becomes 10, and only its sign is
        // tested. The first point is always kept so the marker has a position; later ones need
        // speed above 0 and accuracy of at most 15.
        if (!trackPoints.isEmpty()) {
            if (speed > 0 && location.getAccuracy() <= 15) {
                trackPoints.add(new LatLng(location.getLatitude(), location.getLongitude()));
            }
        } else {
            trackPoints.add(new LatLng(location.getLatitude(), location.getLongitude()));
        }

        this.lastLocation = location;

        // If this point was rejected, the marker stays on the previous kept point.
        moveCarMarker(trackPoints.size() - 1);

        // State 1 follows the newest point with the camera and places the start marker once; state
        // 2 returns before the line is extended.
        if(trackState == 1){
            //视角始终跟随实时轨迹的最新点刷新
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(trackPoints.get(trackPoints.size() -1)));
            if(startMarker == null){
                startMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(),location.getLongitude()))
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.google_start)));
            }
        }else if(trackState == 2){
            return;
        }

        // The newest kept point is appended, even when this update was rejected, and each call
        // adds a polyline built from every point appended so far. polylineOptions stays null until
        // startRealTimeTrackDraw, so nothing is drawn before that.
        if (polylineOptions != null){
            polylineOptions.add(trackPoints.get(trackPoints.size() -1));
        }
        if (googleMap != null && polylineOptions != null) {
            googleMap.addPolyline(polylineOptions);
        }
    }
}
