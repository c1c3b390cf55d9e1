package app.recorder;

import cn.renlario.aonicardv.bean.Location;
import cn.renlario.aonicardv.module.map.location.LocationClient;
import cn.renlario.aonicardv.module.map.location.OnLocationListener;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.Logger;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;

import config.PathConfig;

/**
 * 手机GPS轨迹记录: writes every fix of the phone's location client to the daily log
 * PathConfig.gpsDirectory/yyyy-MM-dd.txt, one Gson-encoded Location per line in time order. The
 * track screens (BaseTrackOption.readLocalTrackLines) read these files back.
 */
public class RecorderManager implements OnLocationListener {

    private static final String TAG = "RecorderManager";
    private static RecorderManager instance;

    private final Gson gson = new Gson();
    private LocationClient locationClient;
    private boolean started;

    private RecorderManager() {
    }

    public static synchronized RecorderManager getInstance() {
        if (instance == null) {
            instance = new RecorderManager();
        }
        return instance;
    }

    /**
     * Prepares the client once and listens to it. Calling again with the same client changes
     * nothing; a new client replaces the old one.
     */
    public void startRecording(LocationClient client) {
        if (client == null || client == locationClient) {
            return;
        }
        if (locationClient != null) {
            locationClient.removeLocationListener(this);
            locationClient.stopLocation();
            started = false;
        }
        locationClient = client;
        locationClient.locationSetting();
        locationClient.addLocationListener(this);
    }

    /**
     * Starts the location updates that feed the log, once.
     */
    public void start() {
        if (locationClient != null && !started) {
            started = true;
            locationClient.startLocation();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            return;
        }
        // The file is named by the fix's own date ("yyyy-MM-dd HH:mm:ss"), else by today.
        String time = location.getCurrentTrackTime();
        String day = time != null && time.length() >= 10 ? time.substring(0, 10)
                : DateUtils.formatDateWithOptions(new Date(), true, true, false, false, 0, true);
        File dir = new File(PathConfig.gpsDirectory);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.logWarning(TAG, "cannot create " + dir);
            return;
        }
        try (Writer writer = new FileWriter(new File(dir, day + ".txt"), true)) {
            writer.write(gson.toJson(location));
            writer.write("\n");
        } catch (IOException e) {
            Logger.logWarning(TAG, "gps log write failed: " + e.getMessage());
        }
    }
}
