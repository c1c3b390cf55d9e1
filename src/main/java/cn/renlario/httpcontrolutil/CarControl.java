/*
 * Static bridge between the app and a native library that talks to a networked recorder: it keeps
 * a heartbeat connection, sends numbered commands, fetches thumbnails and forwards GPS data.
 * Commands and thumbnail batches are queued on one shared worker thread, which calls the native
 * SendCommand synchronously and turns the reply bytes into a CommandInfo, DeviceInfo values or a
 * saved thumbnail file. Results, errors, notifications and heartbeat changes are posted to a
 * Handler, so listeners run on that Handler's thread. The IsConnected flag, set by the heartbeat
 * callbacks, gates every command except id 20, and setParam must supply the address before any
 * command is sent.
 */
package cn.renlario.httpcontrolutil;

import android.os.Handler;

import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import app.storage.MediaFileStore;

public class CarControl {
    /**
     * Listeners are held weakly, so the caller must keep its own strong reference; once a listener
     * is collected, its notifications are silently dropped.
     */
    private static WeakReference mGuiErrorHandlerWeakReference = null;
    private static WeakReference mGuiNotificaionWeakReference = null;
    private static WeakReference mOnHeartBeatCallBackWeakReference = null;

    /**
     * Runs the MP4 thumbnail saves so that up to ten can proceed while the worker thread moves on
     * to the next request.
     */
    private static ExecutorService convertIdr2JpgThreadPool = Executors.newFixedThreadPool(10);
    /**
     * One thread for all commands and thumbnail batches, so requests run strictly in submission
     * order and a queued command waits until a running thumbnail loop ends.
     */
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    static {
        System.loadLibrary("CarControl");
    }

    /**
     * Set true only by CallJavaHeartBeatConnectOk and false by the fail and disconnect callbacks;
     * read from both the worker thread and callers, hence atomic.
     */
    public static AtomicBoolean IsConnected = new AtomicBoolean(false);
    /**
     * Cancellation flag for thumbnail loops: 1 while a loop may continue, 0 to make it stop before
     * its next request.
     */
    private static AtomicInteger get_thumbnail_run = new AtomicInteger(0);
    /**
     * Created during class initialisation, so it posts to the Looper of the thread that first
     * loads this class; every listener callback runs there.
     */
    private static android.os.Handler handler = new android.os.Handler();
    private static String TAG = CarControl.class.getSimpleName();

    /**
     * Target for every command; stays null with port -1 until setParam is called, and those values
     * are then passed to the native call unchanged.
     */
    private static String m_ip = null;
    private static int m_port = -1;

    /**
     * Starts the native heartbeat; its outcome is reported later through the CallJavaHeartBeat
     * methods, which flip IsConnected.
     */
    private static native int StartHeart(String ip, int port, String url_on, String url_off);

    private static native int StopHeart();

    /**
     * Blocking request: the reply is written into databuf, at most buf_size bytes, with its length
     * in outlen[0]; callers here treat a negative return as failure.
     */
    private native static int SendCommand(String ip, int port, int code, String param1, String param2, String param3, byte[] databuf, int buf_size, int[] outlen);

    private static native int SendData(String data, int length);

    private static native int SetDataParam(String param, int value);

    public static class MediaInfo {
        public String filePath = null;
        public String cachePath = null;
        public long fileSize = 0;
        public String fileName = null;
        public String modifiedTime = null;
        public int flag = 0;
        public long duration = 0;
        /**
         * First field of a thumbnail reply's header: the thumbnail's format, "jpg" when the
         * recorder sends a JPEG, otherwise an H.264 frame that is converted to one.
         */
        public String extension = null;

        /**
         * Two layouts: with a positive duration, name, time, duration, size and flag; otherwise
         * name, size and time, in that order.
         */
        public String toString() {
            if (this.duration > 0) {
                return String.format(Locale.US, "%s,%s,%d,%d,%d", fileName, modifiedTime, duration, fileSize, flag);
            } else {
                return String.format(Locale.US, "%s,%d,%s", fileName, fileSize, modifiedTime);
            }
        }
    }

    public static class NotificationMessage {
        public String type;
        public String param;
    }

    public interface OnCarControlCallback {
        void OnCommandCallback(int code, CarControl.CommandInfo info);
    }

    public interface OnNotificationHandler {
        void OnNotication(NotificationMessage msg);
    }

    public interface OnCardvThumbnailCallback {
        void OnThumbnailGetted(int index);
    }

    public interface OnHeartBeatCallBack {
        void OnHeartBeatConnectOK();

        void OnHeartBeatConnectFail();

        void OnHeartBeatDisconnect();
    }


    /**
     * Result handed to OnCommandCallback; -1 and null mean the reply lacked that key, or the call
     * failed before parsing.
     */
    public static class CommandInfo {
        public int msgId = -1;
        public int resultCode = -1;
        public String param = null;
        public String type = null;
        public String eventParam = null;

        public String toString() {
            return String.format(Locale.US, "msg_id=%d,rval=%d,type=%s,param=%s,event_param=%s", msgId, resultCode, type, param, eventParam);
        }
    }

    public interface OnCarErrorHandler {
        void OnError(int error_code);
    }

    /**
     * Process-wide device state filled by the id 1 reply in MsgHandler; a key missing from a reply
     * leaves the previous value, and a heartbeat disconnect restores these defaults.
     */
    public static class DeviceInfo {
        public static String chip;
        public static String model;
        public static String brand;
        public static String fwVersion;
        public static String deviceSn;
        public static String buildTime;
        public static String rtspUrl;
        public static String rearRtspUrl;
        public static String fileServerPort;
        public static String rear;
        public static String otaPath;
        public static int thumbOnRecord = 1;
        public static int onlinePlay = 1;
        public static int supportGps = 1;
        public static int haveGps = 0;
        public static int gps = 0;

        public static void reset() {
            chip = null;
            model = null;
            brand = null;
            fwVersion = null;
            deviceSn = null;
            buildTime = null;
            rtspUrl = null;
            rearRtspUrl = null;
            fileServerPort = null;
            rear = null;
            otaPath = null;
            thumbOnRecord = 1;
            onlinePlay = 1;
            supportGps = 1;
            haveGps = 0;
            gps = 0;
        }
    }

    public static int setGuiErrorHandler(OnCarErrorHandler h) {
        mGuiErrorHandlerWeakReference = new WeakReference(h);
        return 0;
    }

    public static int setGuiNotificationHandler(OnNotificationHandler h) {
        mGuiNotificaionWeakReference = new WeakReference(h);
        return 0;
    }

    public static void setOnHeartBeatCallBack(OnHeartBeatCallBack h) {
        mOnHeartBeatCallBackWeakReference = new WeakReference(h);
    }

    /**
     * Must run before any command or thumbnail request, since every native call reads these two
     * fields.
     */
    public static int setParam(String ip, int port) {
        CarControl.m_ip = ip;
        CarControl.m_port = port;
        return 0;
    }

    /**
     * Refuses with -1 while already connected; otherwise returns the native result, and the
     * connection state changes only when a heartbeat callback arrives.
     */
    public static int HeartBeatStart(final String ip, final int port, final String url_on, final String url_off) {
        if (IsConnected.get()) {
            return -1;
        }
        return StartHeart(ip, port, url_on, url_off);
    }

    public static int HeartBeatStop() {
        return StopHeart();
    }

    /**
     * Parses a JSON message with optional "type" and "param" on the handler thread, hands it to
     * the notification listener, then stops the heartbeat when the type is "disconnect".
     */
    private static void CallJavaNotification(final String message) {
        Logger.logWarning("Darren0711", "----CallJavaNotification:" + message);
        StringUtils.concatLog("CallJavaNotification:", message);
        handler.post(new Runnable() {
            public void run() {
                try {
                    NotificationMessage notification = new NotificationMessage();
                    JSONObject obj = new JSONObject(message);
                    if (obj.has("type")) {
                        notification.type = obj.getString("type");
                    }

                    if (obj.has("param")) {
                        notification.param = obj.getString("param");
                    }

                    if (mGuiNotificaionWeakReference != null && mGuiNotificaionWeakReference.get() != null) {
                        OnNotificationHandler osah = (OnNotificationHandler) mGuiNotificaionWeakReference.get();
                        osah.OnNotication(notification);
                    }
                    // Runs after the listener has seen the message, so the GUI learns of the
                    // disconnect before the heartbeat is torn down.
                    if (notification.type.equals("disconnect")) {
                        HeartBeatStop();
                    }
                } catch (Exception e) {
                    // Any parse or dispatch failure ends the notification here without reaching
                    // the listener.
                    String tag = TAG;
                    String errorMessage = "CallJavaNotification: " + e.getMessage();
                }
            }
        });
    }

    /**
     * Flag and device info are cleared on the calling thread before the post, so commands already
     * see the disconnected state before the listener runs; the reset also makes sendGpsData refuse
     * until device info is fetched again.
     */
    private static void CallJavaHeartBeatDisconnect() {
        IsConnected.set(false);
        DeviceInfo.reset();
        handler.post(new Runnable() {
            public void run() {
                if (mOnHeartBeatCallBackWeakReference.get() != null) {
                    OnHeartBeatCallBack osah = (OnHeartBeatCallBack) mOnHeartBeatCallBackWeakReference.get();
                    osah.OnHeartBeatDisconnect();
                }

            }
        });
    }

    /**
     * IsConnected is set before the listener is notified, so a command issued from
     * OnHeartBeatConnectOK passes the connection check.
     */
    private static void CallJavaHeartBeatConnectOk() {
        IsConnected.set(true);
        handler.post(new Runnable() {
            public void run() {
                if (mOnHeartBeatCallBackWeakReference.get() != null) {
                    OnHeartBeatCallBack osah = (OnHeartBeatCallBack) mOnHeartBeatCallBackWeakReference.get();
                    osah.OnHeartBeatConnectOK();
                }

            }
        });
    }

    private static void CallJavaHeartBeatConnectFail() {
        IsConnected.set(false);
        handler.post(new Runnable() {
            public void run() {
                if (mOnHeartBeatCallBackWeakReference.get() != null) {
                    OnHeartBeatCallBack osah = (OnHeartBeatCallBack) mOnHeartBeatCallBackWeakReference.get();
                    osah.OnHeartBeatConnectFail();
                }

            }
        });
    }

    private static void CallBindSocketToWifiNetwork(int sockerfd) {
        NetworkBinder.bindSocket(sockerfd);
    }

    /**
     * Splits a '|' header of at least five fields: extension, path, size, modified time and name,
     * with flag and duration read only when seven or more fields exist; exactly six leaves both at
     * 0. Returns null for a short header, a bad number or a path or name with a ".." segment.
     */
    private static MediaInfo thumbnailMediaInfoParse(final String mediaInfoRaw) {
        Logger.logWarning("llcTest0315", "----------thumbnailMediaInfoParse media_info:" + mediaInfoRaw);
        String[] mInfos = mediaInfoRaw.split("\\|");
        if (mInfos.length < 5) {
            return null;
        }
        try {
            MediaInfo info = new MediaInfo();
            info.extension = mInfos[0];
            info.filePath = mInfos[1];
            info.fileSize = Long.valueOf(mInfos[2]);
            info.modifiedTime = mInfos[3];
            info.fileName = mInfos[4];
            if (hasParentSegment(info.filePath) || hasParentSegment(info.fileName)) {
                return null;
            }
            // The cache location comes from the recorder's file path, so the same file always maps
            // to the same thumbnail file.
            info.cachePath = MediaFileStore.thumbnailPath(info.filePath);
            if (mInfos.length > 6) {
                info.flag = Integer.valueOf(mInfos[5]);
                info.duration = Long.valueOf(mInfos[6]);
            }
            return info;
        } catch (Exception e) {
            String errorMessage = "thumbnailMediaInfoParse: " + e.getMessage();
        }
        return null;
    }

    /**
     * Checks whole segments split on '/' or '\': "a/../b" gives true, while "a..b" or "..x" give
     * false; null gives false.
     */
    private static boolean hasParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The reply is a header, a ',' and the image bytes. Only the first 128 bytes are searched for
     * the comma; with none, nothing is saved and no callback fires.
     */
    private static void thumbnailInfoParseHandler(final OnCardvThumbnailCallback callback, final int index, final byte[] readBuffer, final int length) {
        int i = 0;
        MediaInfo mediaInfo;
        for (; i < 128; i++) {
            try {
                // a ',' separates the media info header from the thumbnail data
                if (readBuffer[i] == 44) {
                    // Example: for a header of 30 bytes, the comma is at i = 30, the header is
                    // bytes 0 to 29, and the image starts at offset 31 with length - 31 bytes.
                    String mediaInfoString = new String(readBuffer, 0, i, "UTF-8");
                    mediaInfo = thumbnailMediaInfoParse(mediaInfoString);

                    if (mediaInfo != null) {
                        // For MP4 sources the save goes to the pool; the buffer is copied first
                        // because the calling loop reuses readBuffer for the next index while the
                        // save runs.
                        if (mediaInfo.filePath.endsWith(".MP4")) {
                            final byte[] copy = new byte[length];
                            final int offset = i + 1;
                            System.arraycopy(readBuffer, 0, copy, 0, length);
                            final MediaInfo info = mediaInfo;
                            convertIdr2JpgThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    MediaFileStore.saveMedia(copy, offset, length - offset, info);
                                    File cache_file = new File(info.cachePath);
                                    if (cache_file.exists()) {
                                        // The listener is told only when the save actually
                                        // produced the cache file, so a failed save is silent.
                                        guiThumbnailCallback(callback, index);
                                    }
                                }
                            });
                        } else {
                            Logger.logWarning("llcTest0715", "saveToCache data:" + readBuffer.length);
                            // Other files are saved synchronously on the worker thread before the
                            // loop sends its next request.
                            MediaFileStore.saveMedia(readBuffer, i + 1, length - (i + 1), mediaInfo);
                            File cache_file = new File(mediaInfo.cachePath);
                            Logger.logWarning("llcTest0715", "saveToCache mediaInfo.cache_path:" + mediaInfo.cachePath);
                            if (cache_file.exists()) {
                                guiThumbnailCallback(callback, index);
                            }
                        }
                    }
                    // Only the first comma counts; the scan ends whether or not the header parsed.
                    break;
                }
            } catch (Exception e) {
                // A decode failure stops the scan, leaving this index without a thumbnail.
                break;
            }
        }
    }

    private static void guiThumbnailCallback(final OnCardvThumbnailCallback callback, final int index) {
        if (callback != null) {
            handler.post(new Runnable() {
                public void run() {
                    callback.OnThumbnailGetted(index);
                }
            });
        }

    }

    /**
     * These overloads fill the unused parameters with null and all funnel into the five-argument
     * form.
     */
    private static int SendCommand(int msg_id, OnCarControlCallback callback) {
        return SendCommand(msg_id, null, null, null, callback);
    }

    private static int SendCommand(int msg_id, String param1, String param2, OnCarControlCallback callback) {
        return SendCommand(msg_id, param1, param2, null, callback);
    }

    private static int SendCommand(int msg_id, String param1, OnCarControlCallback callback) {
        return SendCommand(msg_id, param1, null, null, callback);
    }

    /**
     * Returns 0 once the request is queued, not when it succeeds; the outcome arrives only through
     * the callback or the error handler.
     */
    private static int SendCommand(final int msg_id, final String param1, final String param2, final String param3, final OnCarControlCallback callback) {
        // Id 20 (the Wi-Fi password query) is sent even while not connected; every other id fails
        // with error 0 and -1 when IsConnected is false.
        if (msg_id != 20) {
            if (!IsConnected.get()) {
                guiErrorHandler(0);
                return -1;
            }
        }

        singleThreadExecutor.execute(new Runnable() {
            public void run() {
                int[] outLen = new int[1];
                byte[] outData;
                // the file list needs a larger buffer than the other commands
                if (msg_id == 9) {
                    outData = new byte[1048576];
                } else {
                    outData = new byte[2048];
                }
                // Runs on the single worker thread and blocks it until the native call returns,
                // then MsgHandler consumes the buffer on that same thread.
                int code = SendCommand(m_ip, m_port, msg_id, param1, param2, param3, outData, outData.length, outLen);
                MsgHandler(msg_id, code, outData, outLen[0], callback);
            }
        });
        return 0;
    }

    /**
     * Id 1 replies fill DeviceInfo and are parsed even without a callback; any other reply is
     * parsed only when a callback exists. Any exception gives the callback an empty CommandInfo
     * with the native code and returns -1.
     */
    private static int MsgHandler(int msg_id, int code, byte[] readBuffer, int len, CarControl.OnCarControlCallback callback) {
        try {
            CommandInfo info = new CommandInfo();
            if (msg_id == 1) {
                String readBuffer_str = new String(readBuffer, 0, len, "UTF-8");
                JSONObject obj = new JSONObject(readBuffer_str);
                Logger.logWarning("llcDebug", "--readBuffer--:" + obj.toString());
                if (obj.has("msg_id")) {
                    // Of the id 1 reply only msg_id goes into info; the rest lands in the static
                    // DeviceInfo, which the callback must read.
                    info.msgId = obj.getInt("msg_id");
                }

                if (obj.has("brand")) {
                    DeviceInfo.brand = obj.getString("brand");
                }

                if (obj.has("model")) {
                    DeviceInfo.model = obj.getString("model");
                }

                if (obj.has("chip")) {
                    DeviceInfo.chip = obj.getString("chip");
                }

                if (obj.has("fw_ver")) {
                    DeviceInfo.fwVersion = obj.getString("fw_ver");
                }

                if (obj.has("sn")) {
                    DeviceInfo.deviceSn = obj.getString("sn");
                }

                if (obj.has("build_time")) {
                    DeviceInfo.buildTime = obj.getString("build_time");
                }

                if (obj.has("rtsp_url")) {
                    DeviceInfo.rtspUrl = obj.getString("rtsp_url");
                }

                if (obj.has("rear_rtsp_url")) {
                    DeviceInfo.rearRtspUrl = obj.getString("rear_rtsp_url");
                }

                if (obj.has("rear")) {
                    DeviceInfo.rear = obj.getString("rear");
                }

                if (obj.has("file_server_port")) {
                    DeviceInfo.fileServerPort = obj.getString("file_server_port");
                }

                if (obj.has("online_play")) {
                    DeviceInfo.onlinePlay = obj.getInt("online_play");
                }

                if (obj.has("support_gps")) {
                    DeviceInfo.supportGps = obj.getInt("support_gps");
                }

                if (obj.has("have_gps")) {
                    DeviceInfo.haveGps = obj.getInt("have_gps");
                }

                if (obj.has("gps")) {
                    DeviceInfo.gps = obj.getInt("gps");
                }

                if (obj.has("get_thumb_on_rec")) {
                    DeviceInfo.thumbOnRecord = obj.getInt("get_thumb_on_rec");
                }

                if (obj.has("ota_path")) {
                    DeviceInfo.otaPath = obj.getString("ota_path");
                }

                String mLog = "DeviceInfo{" + "chip='" + DeviceInfo.chip + '\'' + ", model=" + DeviceInfo.model + ", brand=" + DeviceInfo.brand + ", fw_version=" + DeviceInfo.fwVersion + ", device_sn=" + DeviceInfo.deviceSn + ", build_time=" + DeviceInfo.buildTime + ", rtsp_url=" + DeviceInfo.rtspUrl + ", rear_rtsp_url=" + DeviceInfo.rearRtspUrl + ", rear=" + DeviceInfo.rear + ", file_server_port=" + DeviceInfo.fileServerPort + ", ota_path=" + DeviceInfo.otaPath + ", get_thumb_on_rec=" + DeviceInfo.thumbOnRecord + ", online_play=" + DeviceInfo.onlinePlay + ", support_gps=" + DeviceInfo.supportGps + ", have_gps=" + DeviceInfo.haveGps + ", gps=" + DeviceInfo.gps + '}';
                Logger.logWarning("llcDebug", "----mLog---:" + mLog);
                Logger.logWarning("llcDebug", "----code---:" + code);
                Logger.logWarning("llcDebug", "----info---:" + info);
                if (callback != null) {
                    guiCommandHandler(callback, code, info);
                }
            } else if (callback != null) {
                String readBuffer_str = new String(readBuffer, 0, len, "UTF-8");
                Logger.logWarning(TAG, "------readBuffer: " + readBuffer_str);
                // The JSON is parsed before the code check, so a failed call whose buffer is not
                // valid JSON ends in the catch with msgId -1 instead of the branch below.
                JSONObject obj = new JSONObject(readBuffer_str);
                // On a native failure the callback gets the negative code and the requested id,
                // with resultCode still -1.
                if (code < 0) {
                    info.msgId = msg_id;
                    guiCommandHandler(callback, code, info);
                    return 0;
                }

                if (obj.has("msg_id")) {
                    info.msgId = obj.getInt("msg_id");
                }

                if (obj.has("rval")) {
                    info.resultCode = obj.getInt("rval");
                }

                if (obj.has("param")) {
                    info.param = obj.getString("param");
                }

                if (obj.has("type")) {
                    info.type = obj.getString("type");
                }

                if (obj.has("event_param")) {
                    info.eventParam = obj.getString("event_param");
                }

                // A negative rval reaches the global error handler first and then the command
                // callback, both posted in that order.
                if (info.resultCode < 0) {
                    guiErrorHandler(info.resultCode);
                }

                guiCommandHandler(callback, code, info);
                Runtime.getRuntime().gc();
            }
        } catch (Exception e) {
            guiCommandHandler(callback, code, new CarControl.CommandInfo());
            Runtime.getRuntime().gc();
            String errorMessage = "------readBuffer Exception: " + e.getMessage();
            return -1;
        }

        return 0;
    }

    /**
     * Always returns 0; a null callback is ignored at run time rather than refused.
     */
    private static int guiCommandHandler(final OnCarControlCallback callback, final int code, final CommandInfo info) {
        handler.post(new Runnable() {
            public void run() {
                if (callback != null) {
                    callback.OnCommandCallback(code, info);
                }

            }
        });
        return 0;
    }

    private static void guiErrorHandler(final int errorCode) {
        // The listener is looked up again when the post runs; error 0 is used here for a command
        // refused while disconnected.
        if (mGuiErrorHandlerWeakReference != null && mGuiErrorHandlerWeakReference.get() != null) {

            handler.post(new Runnable() {
                public void run() {
                    OnCarErrorHandler osah = (OnCarErrorHandler) mGuiErrorHandlerWeakReference.get();
                    osah.OnError(errorCode);
                }
            });

        }
    }

    public static int doGetDeviceInfo(OnCarControlCallback callback) {
        return SendCommand(1, callback);
    }

    /**
     * Queues one run that requests id 10 thumbnails for the given indexes with a 32 KiB buffer,
     * skipping indexes past the list and files whose thumbnail is already cached. Returns -1 when
     * disconnected or when either list is null or empty, else 0; the lists are read later on the
     * worker thread, so they must stay unchanged until the run ends.
     */
    public static int doGetPhotoThumbnail(final List<? extends FileBean> fileBeans, final List<Integer> indexes, final OnCardvThumbnailCallback callback) {
        // Clearing the flag first makes any loop still running stop at its next check; this run
        // sets it back to 1 only when it starts on the worker thread.
        get_thumbnail_run.set(0);
        if (!IsConnected.get()) {
            guiErrorHandler(0);
            return -1;
        } else {
            if (fileBeans != null && fileBeans.size() > 0 && indexes != null && indexes.size() > 0) {
                singleThreadExecutor.execute(new Runnable() {
                    public void run() {
                        CarControl.get_thumbnail_run.set(1);
                        byte[] readBuffer = new byte[32768];
                        int[] outLen = new int[1];

                        for (int ix = 0; ix < indexes.size(); ++ix) {
                            int index = (Integer) indexes.get(ix);
                            if (index < fileBeans.size()) {
                                // Checked both before and after the cache lookup, so a disconnect
                                // or doStopGetThumbnail takes effect before the next request is
                                // sent.
                                if (!CarControl.IsConnected.get() || CarControl.get_thumbnail_run.get() == 0) {
                                    break;
                                }

                                if (!MediaFileStore.thumbnailExists(((FileBean) fileBeans.get(index)).getPath())) {
                                    if (!CarControl.IsConnected.get() || CarControl.get_thumbnail_run.get() == 0) {
                                        break;
                                    }

                                    int code = CarControl.SendCommand(CarControl.m_ip, CarControl.m_port, 10, ((FileBean) fileBeans.get(index)).getPath(), (String) null, (String) null, readBuffer, readBuffer.length, outLen);
                                    if (code >= 0) {
                                        thumbnailInfoParseHandler(callback, index, readBuffer, outLen[0]);
                                    }
                                }
                            }
                        }
                        // A finished run clears the flag, so an unrelated later check sees no
                        // batch in progress.
                        get_thumbnail_run.set(0);
                    }
                });
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Same flow as doGetPhotoThumbnail, but with a 1 MiB buffer for the larger video thumbnail
     * replies, which may also take the pooled MP4 save path.
     */
    public static int doGetVideoThumbnail(final List<? extends FileBean> fileBeans, final List<Integer> indexes, final OnCardvThumbnailCallback callback) {
        get_thumbnail_run.set(0);
        if (!IsConnected.get()) {
            guiErrorHandler(0);
            return -1;
        } else {
            if (fileBeans != null && fileBeans.size() > 0 && indexes != null && indexes.size() > 0) {
                singleThreadExecutor.execute(new Runnable() {
                    public void run() {
                        CarControl.get_thumbnail_run.set(1);
                        byte[] readBuffer = new byte[1048576];
                        int[] outLen = new int[1];

                        for (int ix = 0; ix < indexes.size(); ++ix) {
                            int index = (Integer) indexes.get(ix);
                            if (index < fileBeans.size()) {
                                if (!CarControl.IsConnected.get() || CarControl.get_thumbnail_run.get() == 0) {
                                    break;
                                }
                                if (!MediaFileStore.thumbnailExists(((FileBean) fileBeans.get(index)).getPath())) {
                                    if (!CarControl.IsConnected.get() || CarControl.get_thumbnail_run.get() == 0) {
                                        break;
                                    }
                                    Logger.logWarning("llcDebug", "----SendCommand---msg_id:" + 10);
                                    Logger.logWarning("llcDebug", "----SendCommand---m_port:" + m_port);
                                    Logger.logWarning("llcDebug", "----SendCommand---param1:" + fileBeans.get(index).getPath());
                                    Logger.logWarning("llcDebug", "----SendCommand---outData.length:" + readBuffer.length);
                                    Logger.logWarning("llcDebug", "----SendCommand---outLen:" + outLen);
                                    int code = CarControl.SendCommand(CarControl.m_ip, CarControl.m_port, 10, ((FileBean) fileBeans.get(index)).getPath(), (String) null, (String) null, readBuffer, readBuffer.length, outLen);
                                    if (code >= 0) {
                                        thumbnailInfoParseHandler(callback, index, readBuffer, outLen[0]);
                                    }

                                }
                            }
                        }

                        get_thumbnail_run.set(0);
                    }
                });
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * A request already in flight completes and its thumbnail is still saved; only later requests
     * are skipped.
     */
    public static void doStopGetThumbnail() {
        get_thumbnail_run.set(0);
    }

    /**
     * Sends "GPS:" + key + "|" + the value as hex; returns -1 without sending when the model is
     * unknown or starts with "NT", else the native result. Unlike commands, this goes straight to
     * the native call on the caller's thread.
     */
    public static int sendGpsData(String key, String value) {
        String data;
        // Models whose name starts with "NT", or an unknown model, are refused with -1 and nothing is sent.
        if (DeviceInfo.model == null || DeviceInfo.model.startsWith("NT")) {
            return -1;
        } else {
            StringBuilder builder = new StringBuilder();

            // each character is sent as four hex digits
            for (int i_code = 0; i_code < value.length(); ++i_code) {
                // Padding then keeping the last four digits gives a fixed width: 'A' (0x41)
                // becomes "000041", then "0041"; value "A1" therefore encodes as "00410031".
                String hex_string = "0000" + Integer.toHexString(value.charAt(i_code));
                builder.append(hex_string.substring(hex_string.length() - 4));
            }

            data = "GPS:" + key + "|" + builder.toString();
            // The length passed is the Java string length in characters.
            return SendData(data, data.length());
        }
    }

    public static int doModifyWifiSetting(String param, OnCarControlCallback callback) {
        return SendCommand(18, param, callback);
    }

    /**
     * Unlike the one-parameter form, ssid and password travel as two separate parameters of id 18.
     */
    public static int doModifyWifiSetting(String ssid, String password, OnCarControlCallback callback) {
        return SendCommand(18, ssid, password, callback);
    }

    public static int doGetWifiPassword(OnCarControlCallback callback) {
        // Id 20 is the one command SendCommand allows while disconnected.
        return SendCommand(20, callback);
    }

    public static int doGetSdCardSpace(OnCarControlCallback callback) {
        return SendCommand(19, callback);
    }

    public static int doTakePhoto(OnCarControlCallback callback) {
        return SendCommand(2, callback);
    }

    public static int doRecordShortVideo(OnCarControlCallback callback) {
        return SendCommand(3, callback);
    }

    public static int doSendSocketTest(OnCarControlCallback callback) {
        return SendCommand(99, callback);
    }

    public static int doFormatTFCard(OnCarControlCallback callback) {
        return SendCommand(4, callback);
    }


    public static int doGetAllSettings(OnCarControlCallback callback) {
        return SendCommand(6, callback);
    }


    public static int doDefaultSetting(OnCarControlCallback callback) {
        return SendCommand(5, callback);
    }


    public static int doGetSmallRecordStatus(OnCarControlCallback callback) {
        return SendCommand(21, callback);
    }


    public static int doStartRtsp(OnCarControlCallback callback) {
        return SendCommand(13, callback);
    }

    public static int doStopRtsp(OnCarControlCallback callback) {
        return SendCommand(23, callback);
    }


    public static int doStopAccessFiles(OnCarControlCallback callback) {
        return SendCommand(13, callback);
    }

    public static int doGetFileList(String param, OnCarControlCallback callback) {
        return SendCommand(9, param, callback);
    }

    public static int doGetSettingItemValue(String param, OnCarControlCallback callback) {
        return SendCommand(7, param, callback);
    }


    public static int doSetSettingItemValue(String item_name, String item_value, OnCarControlCallback callback) {
        return SendCommand(8, item_name, item_value, callback);
    }


    public static int doVerifyMd5(String file_path, OnCarControlCallback callback) {
        return SendCommand(22, file_path, callback);
    }

    /**
     * Joins one to ten paths with commas and no trailing comma, e.g. ["a", "b"] gives "a,b", and
     * sends them with the type as id 11. Null, empty or more than ten paths return -1 and nothing
     * is sent.
     */
    public static int doDeleteFile(String type, List<String> files_path, OnCarControlCallback callback) {
        StringBuilder file_path_builder = new StringBuilder();
        if (files_path != null && files_path.size() > 0 && files_path.size() <= 10) {

            for (int i = 0; i < files_path.size(); ++i) {
                file_path_builder.append(files_path.get(i));
                // Breaking on the last element keeps the separator only between entries.
                if (i == files_path.size() - 1) {
                    break;
                }

                file_path_builder.append(",");
            }

            Logger.logWarning("llcTest1011", "---doDeleteFile----------type:" + type);
            Logger.logWarning("llcTest1011", "---doDeleteFile----------file_path_builder:" + file_path_builder.toString());
            return SendCommand(11, type, file_path_builder.toString(), callback);
        } else {
            return -1;
        }
    }

    public static int doDownloadFwupdate(String param, OnCarControlCallback callback) {
        return SendCommand(26, param, callback);
    }

    public static int doGetDeviceConnectInfo(String param, OnCarControlCallback callback) {
        return SendCommand(25, param, callback);
    }

    /**
     * Passes straight to the native call on the caller's thread, with no connection check.
     */
    public static int setDataParam(final String param, int value) {
        return SetDataParam(param, value);
    }
}
