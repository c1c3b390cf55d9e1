/*
 * Settings screen with switches for recorder auto-connect, a video line and RTSP flip, labels for
 * speed unit, language and cache size, and rows that open other screens. Every switch state and
 * label is read from SharedPreferences in onResume, so values changed on the speed or language
 * screens appear when the user comes back. Tapping a switch flips its boolean field, swaps the
 * open/close icon and writes the new value back under the same key that onResume reads. Clearing
 * the cache goes through a confirmation dialog, deletes the cache folder on a worker thread and
 * updates the size label on the UI thread.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.module.ui.recorder.RecorderConnectListActivity;
import cn.renlario.aonicardv.util.ActivityNavigator;
import cn.renlario.aonicardv.util.DialogFactory;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.util.SharedPreferencesUtils;
import cn.renlario.aonicardv.widget.CommonDialog;
import cn.renlario.aonicardv.widget.CommonItemLayout;

import java.io.File;

import display.WindowStyleHelper;
import app.storage.MediaFileStore;

/**
 * This activity is the click listener for every interactive view it wires up, and the boolean
 * fields below mirror stored preferences so the toggle methods can flip them without reading
 * storage again.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private CommonItemLayout mapItem;
    private CommonItemLayout cacheItem;
    private CommonItemLayout languageItem;
    private CommonItemLayout aboutItem;
    private CommonItemLayout speedItem;
    private CommonItemLayout connectListItem;
    private CommonItemLayout helpItem;
    private LinearLayout connectLayout;
    private LinearLayout videoLineLayout;
    private LinearLayout rtspFlipLayout;
    /**
     * Mirror of the "auto_connect_recorder" preference; onResume reloads it with a default of
     * true, and toggleAutoConnect flips and saves it.
     */
    private boolean autoConnectRecorder;
    private boolean videoLine;
    private boolean rtspFlipEnabled;
    private ImageView connectSwitch;
    private ImageView videoLineSwitch;
    private ImageView rtspFlipSwitch;
    private boolean openVpnState;
    /**
     * Built on the first tap of the clear-cache row and reused for every later tap, so the dialog
     * and its listeners are created once.
     */
    private CommonDialog clearCacheDialog;
    /**
     * Creates the progress dialog shown while the cache folder is deleted; it must exist before
     * showClearCacheDialog runs, which initSettingViews ensures.
     */
    private DialogFactory loadingDialogHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. initSettingViews looks views up with findViewById,
        // which finds nothing until a content view exists.
        setContentView(R.layout.activity_setting);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void loadData() {
    }

    /**
     * All lookups happen here, which is why onCreate sets the layout first.
     */
    @Override
    public void setupViews() {
        initSettingViews();
    }

    @Override
    public void setupListeners() {

    }

    /**
     * Uptime timestamps, in milliseconds, of the most recent title taps, used to detect ten quick
     * taps; null means no tap history and the array is allocated on the next title tap.
     */
    long clickTimes[] = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Labels are refreshed on every resume because the speed-unit and language screens write
        // their preferences and then finish, which brings this screen back.
        updateLanguage();
        updateCacheSize();
        updateSpeedUnit();
        // Defaults apply when a key was never written: auto-connect starts on, while the video
        // line and RTSP flip start off.
        autoConnectRecorder = SharedPreferencesUtils.getBoolean("auto_connect_recorder", true);
        openVpnState = SharedPreferencesUtils.getBoolean("open_vpn_state", true);
        videoLine = SharedPreferencesUtils.getBoolean("show_video_line", false);
        rtspFlipEnabled = SharedPreferencesUtils.getBoolean("show_rtsp_flip", false);
        // Icons are set from the freshly loaded values so each switch shows the stored state, not
        // a state left over from before the pause.
        if (autoConnectRecorder) {
            connectSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_open));
        } else {
            connectSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_close));
        }
        if (videoLine) {
            videoLineSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_open));
        } else {
            videoLineSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_close));
        }
        if (rtspFlipEnabled) {
            rtspFlipSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_open));
        } else {
            rtspFlipSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_close));
        }
    }

    /**
     * Looks up every view and registers this activity as the click listener for the back button,
     * the title, the three switch icons and the speed, language, help, cache, connection-list and
     * about rows; mapItem and the three switch layouts are only looked up.
     */
    private void initSettingViews() {
        WindowStyleHelper.apply(this, 1);
        findViewById(R.id.tv_back).setOnClickListener(this);
        loadingDialogHelper = new DialogFactory();
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(this.getString(R.string.my_setting));
        tvTitle.setOnClickListener(this);

        mapItem = findViewById(R.id.cil_settings_map);
        connectLayout = findViewById(R.id.layout_view_recorder_settings_connect);
        connectSwitch = findViewById(R.id.iv_recorder_settings_connect);
        connectSwitch.setOnClickListener(this);
        videoLineLayout = findViewById(R.id.layout_view_recorder_settings_video_direct_line);
        videoLineSwitch = findViewById(R.id.iv_recorder_settings_video_direct_line);
        videoLineSwitch.setOnClickListener(this);
        rtspFlipLayout = findViewById(R.id.layout_view_recorder_settings_rtsp_flip);
        rtspFlipSwitch = findViewById(R.id.iv_recorder_settings_rtsp_flip);
        rtspFlipSwitch.setOnClickListener(this);
        speedItem = findViewById(R.id.cil_settings_speed);
        speedItem.setOnClickListener(this);
        languageItem = findViewById(R.id.cil_settings_language);
        // The language row is made visible here whatever visibility the layout gives it.
        languageItem.setVisibility(View.VISIBLE);
        languageItem.setOnClickListener(this);
        helpItem = findViewById(R.id.cil_settings_help);
        helpItem.setOnClickListener(this);
        cacheItem = findViewById(R.id.cil_settings_clear);
        cacheItem.setOnClickListener(this);
        connectListItem = findViewById(R.id.cil_settings_connect_list);
        connectListItem.setOnClickListener(this);
        aboutItem = findViewById(R.id.cil_settings_about);
        aboutItem.setOnClickListener(this);
    }


    /**
     * Both branches negate the field, so it always ends opposite to where it started; for example
     * false shows the open icon and becomes true, and that value is saved under "show_video_line".
     */
    private void toggleVideoLine() {
        if (videoLine) {
            videoLineSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_close));
            videoLine = !videoLine;
        } else {
            videoLineSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_open));
            videoLine = !videoLine;
        }
        SharedPreferencesUtils.putBoolean("show_video_line", videoLine);
    }

    /**
     * Same flip as toggleVideoLine, but the new value is also copied into the static
     * MyApplication.autoConnectRecorder so code reading that field sees it without going back to
     * preferences.
     */
    private void toggleAutoConnect() {
        if (autoConnectRecorder) {
            connectSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_close));
            autoConnectRecorder = !autoConnectRecorder;
        } else {
            connectSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_open));
            autoConnectRecorder = !autoConnectRecorder;
        }

        MyApplication.autoConnectRecorder = autoConnectRecorder;
        SharedPreferencesUtils.putBoolean("auto_connect_recorder", autoConnectRecorder);
    }


    //更新英里或千米
    private void updateSpeedUnit() {
        speedItem.setRightTextVisibility(View.VISIBLE);
        // The "speed_uint" key is shared with SwitchSpeedUnitActivity, which writes 0 or 1; a
        // missing key reads as 0.
        int currentUnit = SharedPreferencesUtils.getInt("speed_uint", 0);

        // Only 0 selects the km/h label; every other value, such as 1, falls through to the mile
        // label.
        if (currentUnit == 0) {
            speedItem.setRightText(this.getString(R.string.km_hour));
        } else {
            speedItem.setRightText(this.getString(R.string.mile_hour));
        }

    }

    /**
     * Dispatches by view id for the views registered in initSettingViews; ids not listed fall to
     * the default branch and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_title:
                // Each title tap shifts the ten-slot history left by one and stores the current
                // uptime in the last slot, so slot 0 holds the time of the tap made nine taps
                // earlier.
                if (clickTimes == null) {
                    clickTimes = new long[10];
                }
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                //左移一位，最后一个位置记录开机后的时间；首尾时间差不超过2秒即视为连续点击10次
                clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
                // Example: taps at 0, 200, …, 1800 ms leave 0 in slot 0, and 1800 − 0 ≤ 2000, so
                // the history is dropped and counting starts over; before ten taps have been made,
                // slot 0 is still 0 and the difference is the whole uptime, so the check fails.
                if (SystemClock.uptimeMillis() - clickTimes[0] <= 2000) {
                    clickTimes = null;
                }
                break;
            case R.id.iv_recorder_settings_connect:
                toggleAutoConnect();
                break;
            case R.id.iv_recorder_settings_video_direct_line:
                toggleVideoLine();
                break;
            case R.id.iv_recorder_settings_rtsp_flip:
                toggleRtspFlip();
                break;
            case R.id.cil_settings_speed:
                //切换速度单位界面
                ActivityNavigator.startActivityOfClass(this, SwitchSpeedUnitActivity.class);
                break;

            case R.id.cil_settings_language:
                ActivityNavigator.startActivityOfClass(this, SwitchAppLanuageActivity.class);
                break;

            case R.id.cil_settings_help:
                ActivityNavigator.startActivityOfClass(this, HelpActivity.class);
                break;
            case R.id.cil_settings_about:
                ActivityNavigator.startActivityOfClass(this, AboutActivity.class);
                break;

            // The cache folder is only removed after the user confirms in the dialog.
            case R.id.cil_settings_clear:
                this.showClearCacheDialog();
                break;
            case R.id.cil_settings_connect_list:
                ActivityNavigator.startActivityOfClass(this, RecorderConnectListActivity.class);
                break;

            default:
                break;
        }
    }

    /**
     * Same flip-swap-save pattern as toggleVideoLine, under the "show_rtsp_flip" key.
     */
    private void toggleRtspFlip() {
        if (rtspFlipEnabled) {
            rtspFlipSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_close));
            rtspFlipEnabled = !rtspFlipEnabled;
        } else {
            rtspFlipSwitch.setImageDrawable(this.getResources().getDrawable(R.mipmap.switch_btn_open));
            rtspFlipEnabled = !rtspFlipEnabled;
        }
        SharedPreferencesUtils.putBoolean("show_rtsp_flip", rtspFlipEnabled);
    }

    //更新语言
    private void updateLanguage() {

        // The "app_lanuage" key is written by SwitchAppLanuageActivity and a missing key reads as
        // "en"; a code with no branch below leaves the label's previous text in place.
        String language = SharedPreferencesUtils.getString("app_lanuage", "en");
        languageItem.setRightTextVisibility(View.VISIBLE);
        if (language.equals("zh")) {
            languageItem.setRightText("简体中文");
        } else if (language.equals("en")) {
            languageItem.setRightText("English");
        } else if (language.equals("zh-hant")) {
            languageItem.setRightText("繁體中文");
        } else if (language.equals("lt")) {
            languageItem.setRightText("Lithuanian");
        } else if (language.equals("et")) {
            languageItem.setRightText("Estoński");
        } else if (language.equals("lv")) {
            languageItem.setRightText("Latviešu");
        } else if (language.equals("pl")) {
            languageItem.setRightText("Polski");
        } else if (language.equals("ro")) {
            languageItem.setRightText("România");
        } else if (language.equals("ru")) {
            languageItem.setRightText("Pусский ");
        } else if (language.equals("uk")) {
            languageItem.setRightText("Українська");
        } else if (language.equals("sk")) {
            languageItem.setRightText("Slovenčina");
        } else if (language.equals("es")) {
            languageItem.setRightText("Español");
        } else if (language.equals("de")) {
            languageItem.setRightText("Deutsche");
        } else if (language.equals("it")) {
            languageItem.setRightText("Italiano");
        } else if (language.equals("fr")) {
            languageItem.setRightText("Français");
        } else if (language.equals("cs")) {
            languageItem.setRightText("čeština");
        } else if (language.equals("hu")) {
            languageItem.setRightText("Magyar");
        } else if (language.equals("nl")) {
            languageItem.setRightText("Nederlands");
        } else if (language.equals("be")) {
            languageItem.setRightText("белорусский");
        } else if (language.equals("bg")) {
            languageItem.setRightText("български");
        } else if (language.equals("ja")) {
            languageItem.setRightText("日本語");
        }


    }

    private void updateCacheSize() {
        cacheItem.setRightTextVisibility(View.VISIBLE);
        // The text stays empty when the folder is missing or the size lookup throws; both cases,
        // and an empty result, display "0.00MB".
        String cache = "";
        File cacheDir = new File(MediaFileStore.cardvCacheDir);
        if (cacheDir.exists()) {
            try {
                cache = FileUtils.getFolderSizeText(cacheDir.getAbsoluteFile());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cacheItem.setRightText(TextUtils.isEmpty(cache) ? "0.00MB" : cache);
    }

    /**
     * The clearing work sits on the button using the ok string, which is set as the negative
     * button, while the button using the cancel string (the positive button) only closes the
     * dialog.
     */
    public void showClearCacheDialog() {
        if (clearCacheDialog == null) {
            clearCacheDialog = new CommonDialog.Builder(this)
                    .setTitle(getString(R.string.my_clear_cache))
                    .setMessage(getString(R.string.my_clear_cache_alert))
                    .setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            di.dismiss();
                            // The progress dialog cannot be cancelled by the user; only the
                            // UI-thread runnable closes it after the worker finishes, whether or
                            // not the folder existed.
                            ProgressDialog loadingDialog = loadingDialogHelper.createProgressDialog(SettingActivity.this);
                            loadingDialog.setMessage(SettingActivity.this.getString(R.string.my_clearing_cache));
                            loadingDialog.setCancelable(false);
                            loadingDialog.show();

                            final File fileCacheDir = new File(MediaFileStore.cardvCacheDir);
                            // Deletion runs on its own thread, so the progress dialog shows. The
                            // toast and "0.00MB" appear only if the folder existed; otherwise the
                            // label keeps its old text.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // A single existence check is stored in a final local so the
                                    // worker and the UI runnable act on the same result.
                                    final boolean existed = fileCacheDir.exists();
                                    if (existed) {
                                        FileUtils.deleteFolderFile(fileCacheDir.getAbsolutePath(), true);
                                    }
                                    // The toast, the label change and the dismiss touch views, so
                                    // they are posted back to the UI thread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (existed) {
                                                Toast.makeText(SettingActivity.this, getString(R.string.my_clear_cache_hint), Toast.LENGTH_SHORT).show();
                                                cacheItem.setRightText("0.00MB");
                                            }
                                            loadingDialog.dismiss();
                                        }
                                    });
                                }
                            }).start();
                        }
                    }).setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            // Back can close the confirmation, but a touch outside it cannot.
            clearCacheDialog.setCancelable(true);
            clearCacheDialog.setCanceledOnTouchOutside(false);
        }
        clearCacheDialog.show();
    }


}
