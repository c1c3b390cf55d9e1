/*
 * Application subclass that, in onCreate, wires up app-wide services and loads stored settings
 * into public static fields that other code reads. init stores the Application, reads saved flags,
 * sets up the Wi-Fi connector and the location client, settles the UI language and tidies the
 * stored speed unit. initAndPermissions then deletes stale cache files and starts the recorder
 * when permissions allow. Because application and locationClient are static and read by later
 * steps, init must run before them. The app component is built lazily on the instance, and the
 * HTTP client is set up last with a hostname check tied to the base URL's host.
 */
package cn.renlario.aonicardv;

import config.ApiConstants;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import app.component.AppComponent;

import app.location.GpsLocationClient;

import app.recorder.RecorderManager;

import cydera.SettingsResources;

import app.storage.MediaFileStore;

import app.wifi.ConnectConfig;
import app.wifi.WiFiConnector;

import cn.renlario.aonicardv.httpserver.httplibrary.EasyHttp;
import cn.renlario.aonicardv.module.map.location.LocationClient;
import cn.renlario.aonicardv.module.ui.base.BaseApplication;
import cn.renlario.aonicardv.util.AppInitializer;
import cn.renlario.aonicardv.util.ContextInitializer;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.util.LogLocalUtil;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.PermissionUtil;
import cn.renlario.aonicardv.util.PreferenceUtil;
import cn.renlario.aonicardv.util.SettingsInitializer;
import cn.renlario.httpcontrolutil.CarControlSettings;

import com.tencent.bugly.Bugly;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class MyApplication extends BaseApplication {
    public static boolean firstLocation;
    public static String appVersion;
    public static String deviceId;
    public static String deviceName;
    //是否自动连接记录仪
    public static boolean autoConnectRecorder;

    public static Boolean debugFlag = false;

    /**
     * Set by init. getApplication and getAppContext return it, and the initializers below read it,
     * so it stays null until init has run.
     */
    private static Application application;
    public static String cacheDownloadPath;
    public static String lastCacheDownloadPath;
    /**
     * Refreshed from preferences each time initCacheClear runs, before it is compared with the
     * current time.
     */
    public static long lastClearCacheTime;
    public static int speedUnit = 0;
    //实时路况
    public static boolean realTimeTraffic;
    /**
     * Built by initLocationClient inside init. initAndPermissions hands it to the recorder, so
     * init must come first.
     */
    public static LocationClient locationClient;
    public static LocationClient getLocationClient() {
        return locationClient;
    }

    public static boolean openedOnce = true;
    // The recorder's address (".1" of the joined network), its network prefix and Wi-Fi password.
    public static String recorderIp;
    public static String ipPrefix;
    public static String wifiPassword;
    // Camera layout shown in the live view: 0 front, 1 rear, 2 both.
    public static int screen_display;


    /**
     * application is assigned first because initLocationClient and initLanguage read it. The
     * remaining steps read preferences and build the shared clients in order.
     */
    public static void init(Context context) {
        //1.初始获取Application
        application = (Application) context;
        //4.设置 http-control-utils 需要的全局资源
        CarControlSettings.setGuiProvider(SettingsResources.provider);
        //5.初始化状态标志
        initRecorderFlags(context);
        ContextInitializer.getInstance().init(context);
        initDownloader(context);
        //9.初始化定位客户端
        initLocationClient();
        //10.根据系统的语言设置app语言
        initLanguage();
        //初始速度单位的设置
        initSpeedUnit();
    }

    /**
     * Resends local logs using the date seven days back, but only when storage permission is held;
     * without it nothing is resent.
     */
    private void initLogs() {
        Long date = DateUtils.getDateDaysAgo(7);
        if (PermissionUtil.hasStoragePermission(application)) {
            LogLocalUtil.resendLogs(date);
        }
    }

    /**
     * Stays null until the first getAppComponent call builds it; later calls reuse it.
     */
    private AppComponent appComponent;

    private AppComponent buildAppComponent() {
        return new AppComponent.Builder(this)
                .setVersion(1)
                .build();
    }

    private static void initLocationClient() {
        locationClient = new GpsLocationClient(application);
    }

    /**
     * Sets the connector's timeout to 20000 (1000 * 20) before init, so the connector starts with
     * that config.
     */
    private static void initDownloader(Context context) {
        ConnectConfig connectConfig = new ConnectConfig.Builder()
                .setTimeout(1000 * 20)
                .build();
        WiFiConnector.getInstance()
                .setConfig(connectConfig)
                .init(context);
    }

    /**
     * Each flag defaults to true when nothing has been stored under its key.
     */
    private static void initRecorderFlags(Context context) {
        MyApplication.autoConnectRecorder = PreferenceUtil.getBoolean("auto_connect_recorder", true);
        MyApplication.firstLocation = PreferenceUtil.getBoolean("is_first_location", true);
        MyApplication.realTimeTraffic = PreferenceUtil.getBoolean("is_open_real_time_traffic", true);

    }

    /**
     * Keeps the stored unit at 0 or 1. The -1 default marks a missing value, so a missing value or
     * any other number is rewritten as 0. If reading throws, 0 is written as well.
     */
    private static void initSpeedUnit() {
        try {
            int cacheUnit = PreferenceUtil.getInt("speed_uint", -1);
            if(cacheUnit!=0&&cacheUnit!=1){
                PreferenceUtil.putInt("speed_uint", 0);
            }
        } catch (Exception e) {
            PreferenceUtil.putInt("speed_uint", 0);
        }
    }

    /**
     * Decides the stored language code, then applies it. Without a user choice it follows the
     * system language. With a user choice, two display names are turned into codes.
     */
    private static void initLanguage() {
        String lanuage = PreferenceUtil.getString("app_lanuage", null);
        boolean isUserSetting = PreferenceUtil.getBoolean("is_user_setting_lanuage", false);

        if (TextUtils.isEmpty(lanuage) || !isUserSetting) {
            //获取系统当前的语言, 如果是跟随系统
            Locale locale = Locale.getDefault();
            // The trailing comma stops partial matches: "ja" matches because "ja," is in the list,
            // while an unlisted code such as "ko" falls back to "en".
            if (("zh,en,ja,de,fr,it,es,").contains(locale.getLanguage() + ",")) {
                PreferenceUtil.putString("app_lanuage", locale.getLanguage());
            } else{
                PreferenceUtil.putString("app_lanuage", "en");
            }
        } else {
            // Only these two display names are rewritten; any other stored value is kept as it is
            // and used directly as the locale code.
            if(lanuage.equals("简体中文")){
                PreferenceUtil.putString("app_lanuage", "zh");
            }
            if(lanuage.equals("English")){
                PreferenceUtil.putString("app_lanuage", "en");
            }
        }
        //应用语言设置
        String cacheLanguage = PreferenceUtil.getString("app_lanuage", "en");
        // The locale is built from the language code alone, with no country, and applied to the
        // whole application.
        Locale locale = new Locale(cacheLanguage);
        SettingsInitializer.setAppLocale(application, locale);

    }

    /**
     * On Android Q and later this runs without checking storage permission. Older versions need
     * storage permission first. Either way it deletes the file left at the last cache download
     * path, runs the weekly cache clear, and starts recording only when all permissions are held.
     */
    public static void initAndPermissions() {
        Logger.logWarning("DevTag0130", "--------------:initAndPermissions");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContextInitializer.getInstance().init(application);
            String path = PreferenceUtil.getString("last_cache_download_path", null);
            if (path != null) {
                File lastPathFile = new File(path);
                if (lastPathFile.exists()) {
                    lastPathFile.delete();
                }
            }
            initCacheClear();

            //权限都就绪
            if (PermissionUtil.hasAllPermissions(application)) {
                // The recorder gets the location client before start, so init must already have
                // built it.
                RecorderManager.getInstance().startRecording(locationClient);
                RecorderManager.getInstance().start();
            }

        } else {
            //读写权限
            if (PermissionUtil.hasStoragePermission(application)) {
                ContextInitializer.getInstance().init(application);
                String path = PreferenceUtil.getString("last_cache_download_path", null);
                if (path != null) {
                    File lastPathFile = new File(path);
                    if (lastPathFile.exists()) {
                        lastPathFile.delete();
                    }
                }

                initCacheClear();

                //权限都就绪
                if (PermissionUtil.hasAllPermissions(application)) {
                    RecorderManager.getInstance().startRecording(locationClient);
                    RecorderManager.getInstance().start();
                }
            }
        }
    }

    /**
     * The first run only records the current time and deletes nothing. Later runs clear the cache
     * folder once at least seven days have passed and then restart the timer.
     */
    private static void initCacheClear() {
        lastClearCacheTime = PreferenceUtil.getLong("last_clear_cache_time", 0);
        if (lastClearCacheTime == 0) {
            PreferenceUtil.putLong("last_clear_cache_time", System.currentTimeMillis());
        } else {
            //大于7天清除缓存
            if (System.currentTimeMillis() - lastClearCacheTime >= 604800000L) {
                // 604800000 ms is 7 × 24 × 3600 × 1000. A timestamp from six days ago leaves the
                // folder alone, while eight days triggers deleting its contents and storing the
                // new time.
                File cacheDir = new File(MediaFileStore.cardvCacheDir);
                FileUtils.deleteDir(cacheDir.getAbsolutePath(), true);
                PreferenceUtil.putLong("last_clear_cache_time", System.currentTimeMillis());
            }
        }
    }

    /**
     * Builds the component on first call and caches it on the application instance. The
     * application context must be a MyApplication, or the cast throws ClassCastException.
     */
    public static AppComponent getAppComponent(Context context) {
        return ((MyApplication) context.getApplicationContext())
                .appComponent == null ? ((MyApplication) context.getApplicationContext())
                .appComponent = ((MyApplication) context.getApplicationContext())
                .buildAppComponent() : ((MyApplication) context.getApplicationContext())
                .appComponent;
    }

    /**
     * Sets 60000 for the read, write and connect timeouts, 3 retries with 500 delay plus 500
     * increase, and a cache of 50 * 1024 * 1024 = 52,428,800 bytes. The hostname check is built
     * from the same base URL.
     */
    private void initEasyHttp() {
        EasyHttp.init(this);
        //设置debug模式
        EasyHttp.getInstance().debug("RxEasyHttp")
                .setReadTimeOut(60000)
                .setWriteTimeOut(60000)
                .setConnectTimeout(60000)
                .setRetryCount(3)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setBaseUrl(ApiConstants.BASE_URL)//设置全局URL
                .setCacheMaxSize(50 * 1024 * 1024)//设置缓存大小为50M
                .setCacheVersion(1)//缓存版本
                .setHostnameVerifier(new WhitelistHostnameVerifier(ApiConstants.BASE_URL))
                .setCertificates();

    }

    /**
     * Accepts a TLS hostname only when it matches the host of one configured URL and the
     * platform's default verifier also accepts the session.
     */
    public class WhitelistHostnameVerifier implements HostnameVerifier {
        private String allowedHost;

        public WhitelistHostnameVerifier(String allowedHost) {
            this.allowedHost = allowedHost;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // A null or empty allowed value, or a null hostname, rejects at once. The match
            // ignores case, and the default verifier runs only after the host matches.
            return allowedHost != null && !"".equals(allowedHost) && hostname != null
                    && hostOf(allowedHost).equalsIgnoreCase(hostname)
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }

        /**
         * Returns the URI's host part. If there is no host, as with a bare name without a scheme,
         * or the value cannot be parsed, the value itself is returned.
         */
        private String hostOf(String value) {
            try {
                String host = new URI(value).getHost();
                return host != null ? host : value;
            } catch (URISyntaxException e) {
                return value;
            }
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    /**
     * Same result as getAppComponent, including building it lazily on first call.
     */
    public static AppComponent getProxy(Context context) {
        return getAppComponent(context);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex in attachBaseContext, before onCreate, makes classes in secondary
        // dex files loadable before any startup code uses them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        // The order matters: AppInitializer runs first, and init sets application and
        // locationClient before initAndPermissions and initLogs read them. The HTTP client is set
        // up last.
        super.onCreate();
        //开启Log
        RxFFmpegInvoke.getInstance().setDebug(true);
        //初始化bugly
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        AppInitializer.init(this);
        init(this);
        initAndPermissions();
        initLogs();
        //EasyHttp网络框架
        initEasyHttp();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

}
