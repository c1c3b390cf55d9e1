/*
 * Turns raw dash-camera setting records into records the settings screen can show. A raw record
 * has a machine key and value but no display text; this code fills in a string-resource name, an
 * icon, a systemType group and value labels. applySettingByName receives a record, matches its
 * name against a fixed chain of keys and passes the same object to one apply method, which changes
 * it in place. Each apply method uses one map...Value function to turn raw values such as "on" or
 * "1080P30FPS" into a string resource id, or -1 when nothing matches. Items whose two options are
 * on and off are retyped 522. Type 521 items carry named sub-options that are labelled one by one.
 */
package car.settings;

import android.text.TextUtils;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.httpcontrolutil.CarControl;

import java.util.List;

/**
 * 车载相机配置项,因不同车载相机API不同,这里进行统一处理
 */
@SuppressWarnings("DuplicatedCode")
public class CarSettingItems {

    /**
     * 统一处理不同的配置项
     *
     * @param settings 有具体值但没有具体显示文案的配置项
     * @return 处理完成后的配置项（有具体值也有显示文案）
     */
    public static SettingsDataBean applySettingByName(SettingsDataBean settings) {
        // Returns null, not the input, when the record is missing or when TextUtils.isEmpty finds
        // its name null or zero-length, so callers must check the result before using it. For any
        // other input the method updates that same object and returns it at the end.
        if (settings == null || TextUtils.isEmpty(settings.getName()))
            return null;

        //分辨率
        if (settings.getName().equals("resolution")) {
            // Names are compared with exact, case-sensitive equals in the order written, and the
            // first match wins. For example, the name "resolution" reaches applyResolutionSetting,
            // and no later branch is tested; "Resolution" would fall through every key to
            // applyDefaultSetting.
            applyResolutionSetting(settings);
        } else if (settings.getName().equals("volume_setting")) {
            // volume_setting is a grouping key. Its handler labels named sub-options such as
            // button_sound, system_volume and video_playback_volume, each with its own mapper, and
            // does not set one value label for the whole item.
            applyVolumeSettingGroup(settings);
        }
        //音量
        else if (settings.getName().equals("volume")) {
            // A standalone volume item is labelled with the volume name resource and
            // mapVolumeValue, which accepts both level words and percentages.
            applyVolumeSetting(settings);
        }
        //音量
        else if (settings.getName().equals("volume")) {
            applyVolumeSetting(settings);
        }
        //系统音量
        else if (settings.getName().equals("system_volume")) {
            // system_volume is labelled with the play-back volume name resource and mapped through
            // mapPlayBackVolumeValue. Inside a volume_setting group, the same sub-option name gets
            // the plain volume name instead.
            applyPlayBackVolumeSetting(settings);
        } else if (settings.getName().equals("button_sound")) {
            // button_sound and voice_play are both plain on/off items. Their handlers share the
            // button_sound icon, but each maps values through its own function.
            applyButtonSoundSetting(settings);
        } else if (settings.getName().equals("voice_play")) {
            applyVoicePlaySetting(settings);
        }
        //时间
        else if (settings.getName().equals("time")) {
            // A time item holds a mode, auto or manual, not a clock reading. Its labels come from
            // the public mapTimeValue.
            applyTimeSetting(settings);
        }
        //语言
        else if (settings.getName().equals("language")) {
            // Language items pass the raw language tag to mapLanguageValue, which accepts both a
            // lower-case and a capitalised spelling for several languages.
            applyLanguageSetting(settings);
        }
        //麦克风
        else if (settings.getName().equals("mic")) {
            // The microphone is treated as a two-state item; values other than on or off get no
            // label.
            applyMicSetting(settings);
        }
        //延时摄影
        else if (settings.getName().equals("timelapse")) {
            // Timelapse uses only the on/off labels. An interval-style value returns -1 from its
            // mapper.
            applyTimelapseSetting(settings);
        }
        //指示灯
        else if (settings.getName().equals("indicator_light")) {
            applyIndicatorLightSetting(settings);
        }
        //录制灯
        else if (settings.getName().equals("rec_led")) {
            // rec_led and indicator_light share the setting_icon_rec_led icon but keep separate
            // name resources.
            applyRecLedSetting(settings);
        }
        //ADAS
        else if (settings.getName().equals("adas")) {
            // ADAS is the first key here whose handler sets systemType 1; the other items given
            // systemType 1 are listed at that handler.
            applyAdasSetting(settings);
        }
        //视频流
        else if (settings.getName().equals("rtsp_switch")) {
            applyRtspSwitchSetting(settings);
        }
        //格式化
        else if (settings.getName().equals("format_sd_card")) {
            // format_sd_card is handled without any value label. Its handler forces type 525
            // whatever type or options arrived.
            applyFormatSdCardSetting(settings);
        }
        //司机编号
        else if (settings.getName().equals("driver_id")) {
            // The driver ID item uses the my_driver_number_setting string for its name and on/off
            // value labels.
            applyDriverIdSetting(settings);
        }
        //图片文字水印
        else if (settings.getName().equals("stamp")) {
            // For stamp items the value names what is printed on pictures: date, time, gps, logo,
            // speed or driver_id.
            applyStampSetting(settings);
        }
        //曝光值
        else if (settings.getName().equals("ev")) {
            applyEvSetting(settings);
        }
        //防频闪
        else if (settings.getName().equals("flicker")) {
            // Anti-flicker values are auto, 50hz or 60hz, all lower case.
            applyFlickerSetting(settings);
        }
        //自动关机
        else if (settings.getName().equals("auto_power_off")) {
            // Auto power-off accepts off and three fixed durations; any other duration gets -1.
            applyAutoPowerOffSetting(settings);
        }
        //LCD自动息屏
        else if (settings.getName().equals("lcd_auto_off")) {
            // lcd_auto_off and lcd_screen_off map values through functions with identical keys and
            // results, so both items show the same labels for the same value.
            applyLcdAutoOffSetting(settings);
        }
        //LCD息屏
        else if (settings.getName().equals("lcd_screen_off")) {
            applyLcdScreenOffSetting(settings);
        }
        //场景模式
        else if (settings.getName().equals("scenario_mode")) {
            // Scenario mode values are drive, scenic, park or default.
            applyScenarioModeSetting(settings);
        }
        //Iagree
        else if (settings.getName().equals("iagree")) {
            applyIagreeSetting(settings);
        }
        //自动静音
        else if (settings.getName().equals("auto_mute")) {
            // The auto_mute key is served by applySmartMuteSetting, so it gets the smart-mute name
            // resource, the smart-mute icon and on/off labels.
            applySmartMuteSetting(settings);
        }
        //测速报警
        else if (settings.getName().equals("speed_camera_alert")) {
            // Speed-camera alert, its alert tone and the speed-limit tone are three separate
            // on/off items with their own names and icons.
            applySpeedCameraAlertSetting(settings);
        }
        //测速声音提醒
        else if (settings.getName().equals("speed_camera_alert_tone")) {
            applySpeedCameraAlertToneSetting(settings);
        }
        //限速声音提醒
        else if (settings.getName().equals("speed_limit_tone")) {
            applySpeedLimitToneSetting(settings);
        }
        //超速警报
        else if (settings.getName().equals("over_speed_alert")) {
            // over_speed_alert holds an offset such as "+10". The overspeed key further down holds
            // an absolute threshold such as "90KM" and uses a different mapper.
            applyOverSpeedAlertSetting(settings);
        }
        //EDOG显示
        else if (settings.getName().equals("lcd_display")) {
            // The lcd_display key selects what the screen shows in this mode: my_speed_view or
            // camera_view.
            applyLcdDisplaySetting(settings);
        }
        //镜像
        else if (settings.getName().equals("mirror")) {
            // The plain mirror key is on/off only. mirror_image, handled near the end of the
            // chain, also supports per-camera sub-options.
            applyMirrorSetting(settings);
        }
        //SD卡容量
        else if (settings.getName().equals("sd_card_size")) {
            // sd_card_size, setting_item_firmware_update, sn and fw_version are the keys whose
            // handlers set systemType 3. Each of these handlers sets a fixed type instead of
            // examining options.
            applySdCardSizeSetting(settings);
        }
        //固件升级
        else if (settings.getName().equals("setting_item_firmware_update")) {
            // The firmware update item gets only a name, an icon and type 524. No value label is
            // set for it.
            applyFirmwareUpdateSetting(settings);
        }
        //序列号
        else if (settings.getName().equals("sn")) {
            applySnSetting(settings);
        }
        //软件版本号
        else if (settings.getName().equals("fw_version")) {
            applyFwVersionSetting(settings);
        }
        //WIFI自动开/关
        else if (settings.getName().equals("wifi_auto")) {
            // WIFI auto on/off is one of the items placed in systemType 2, together with the
            // password item and blueteeth.
            applyWifiAutoSetting(settings);
        }
        //WIFI密码修改
        else if (settings.getName().equals("wifi_password_modify")) {
            // The WIFI password item is forced to type 525 after labelling, so any incoming
            // options are never examined.
            applyWifiPasswordModifySetting(settings);
        }
        //移动侦测
        else if (settings.getName().equals("motion_detect")) {
            applyMotionDetectSetting(settings);
        }
        //疲劳驾驶
        else if (settings.getName().equals("tired_tip")) {
            // Fatigue reminder values are intervals from 30m to 4h, or off.
            applyTiredTipSetting(settings);
        }
        //开灯
        else if (settings.getName().equals("open_light")) {
            applyOpenLightSetting(settings);
        }
        //重力感应
        else if (settings.getName().equals("gsensor")) {
            // G-sensor sensitivity uses its own gsensor labels for off, low, medium and high, not
            // the volume labels that use the same words.
            applyGsensorSetting(settings);
        }
        //停车监控(录制模式)
        else if (settings.getName().equals("parking_mode")) {
            // Parking-mode values name a recording mode. Its slow_recording value shares the 1fps
            // label with record_mode.
            applyParkingModeSetting(settings);
        }
        //恢复出厂设置
        else if (settings.getName().equals("restore_factory_settings")) {
            // Restore factory settings is forced to type 525, like format_sd_card and
            // wifi_password_modify.
            applyRestoreFactorySettingsSetting(settings);
        }
        //删除提醒
        else if (settings.getName().equals("deleting_reminder")) {
            applyDeletingReminderSetting(settings);
        }
        //GPS
        else if (settings.getName().equals("gps")) {
            // The standalone gps item and the gps sub-option inside gps_setting both use
            // mapGpsValue, so their labels match.
            applyGpsSetting(settings);
        }
        //Dis(防抖)
        else if (settings.getName().equals("dis")) {
            // dis and ldc are on/off items in systemType 1.
            applyDisSetting(settings);
        }
        // LDC
        else if (settings.getName().equals("ldc")) {
            applyLdcSetting(settings);
        }
        //关机提示音
        else if (settings.getName().equals("power_off_sound")) {
            applyPowerOffSoundSetting(settings);
        }
        //bluetooth
        else if (settings.getName().equals("blueteeth")) {
            // Only the exact key blueteeth reaches applyBluetoothSetting, which puts the item in
            // systemType 2 next to the WIFI items.
            applyBluetoothSetting(settings);
        }
        //IR_LED(小白灯)
        else if (settings.getName().equals("ir_led")) {
            // IR LED values are off, on or auto. With three options, the on/off pair check fails
            // and the item keeps its incoming type.
            applyIrLedSetting(settings);
        }
        //GPS 格式
        else if (settings.getName().equals("gps_format")) {
            // The GPS format item distinguishes the coordinate styles dd and dmm.
            applyGpsFormatSetting(settings);
        }
        //速度单位
        else if (settings.getName().equals("speed_unit")) {
            // The speed unit is km/h or mph. The same mapper labels the speed_unit sub-option of
            // gps_setting.
            applySpeedUnitSetting(settings);
        }
        //LDWS
        else if (settings.getName().equals("ldws")) {
            // LDWS and FCW are on/off items in systemType 1, and both use the firmware_update
            // icon.
            applyLdwsSetting(settings);
        }
        //FCW
        else if (settings.getName().equals("fcw")) {
            applyFcwSetting(settings);
        }
        //超速警报
        else if (settings.getName().equals("overspeed")) {
            // overspeed takes absolute thresholds from 70KM to 150KM, or off.
            applyOverspeedSetting(settings);
        }
        //关机延时
        else if (settings.getName().equals("power_off_delay")) {
            // Power-off delay accepts off besides its durations; power-on delay accepts durations
            // only.
            applyPowerOffDelaySetting(settings);
        }
        //开机延时
        else if (settings.getName().equals("power_on_delay")) {
            applyPowerOnDelaySetting(settings);
        }
        //白平衡
        else if (settings.getName().equals("wb")) {
            // White balance accepts five lower-case presets.
            applyWbSetting(settings);
        }
        //图像质量
        else if (settings.getName().equals("image_quality")) {
            // Image quality has three tiers: sfine, fine and normal.
            applyImageQualitySetting(settings);
        }
        //提示音调
        else if (settings.getName().equals("beep_sound")) {
            // Beep sound is on/off despite its name resource for a tone.
            applyBeepSoundSetting(settings);
        }
        //慢动作
        else if (settings.getName().equals("slow_recording")) {
            applySlowRecordingSetting(settings);
        }
        //时间格式
        else if (settings.getName().equals("time_format")) {
            // Time format values are date patterns matched exactly, slashes and capitals included.
            applyTimeFormatSetting(settings);
        }
        //格式化提醒
        else if (settings.getName().equals("format_remind")) {
            // The format reminder holds an interval in days or off.
            applyFormatRemindSetting(settings);
        }
        //录制模式
        else if (settings.getName().equals("record_mode")) {
            // Record mode accepts several spellings that share labels; see mapRecordModeValue.
            applyRecordModeSetting(settings);
        }
        //停车启动
        else if (settings.getName().equals("sng")) {
            applySngSetting(settings);
        }
        //交通标识牌识别
        else if (settings.getName().equals("tsr")) {
            // Traffic sign recognition chooses voice, warning_tone or off.
            applyTsrSetting(settings);
        }
        //宽动态
        else if (settings.getName().equals("wdr")) {
            applyWdrSetting(settings);
        }
        //循环录制
        else if (settings.getName().equals("loop_recording")) {
            // loop_recording is labelled through mapLoopVideoValue with 1min, 3min or 5min
            // segments.
            applyLoopRecordingSetting(settings);
        }
        //视频显示
        else if (settings.getName().equals("screen_display")) {
            // The screen display item chooses which camera views are shown. Many aliases map to
            // the same label.
            applyScreenDisplaySetting(settings);
        }
        //多种EDOG类型
        else if (settings.getName().equals("edog_types")) {
            // The edog_types branch handles multi-type EDOG items, whose options such as
            // static_camera or traffic_light each get a label.
            applyEdogTypesSetting(settings);
        }
        //EDOG类型
        else if (settings.getName().equals("edog_types")) {
            applyEdogTypesSetting(settings);
        }
        //EDOG语音
        else if (settings.getName().equals("edog_voice")) {
            // EDOG voice and EDOG status are on/off items; EDOG distance takes upper-case
            // distances.
            applyEdogVoiceSetting(settings);
        }
        //EDOG距离
        else if (settings.getName().equals("edog_distance")) {
            applyEdogDistanceSetting(settings);
        }
        //EDOG状态
        else if (settings.getName().equals("edog_status")) {
            applyEdogStatusSetting(settings);
        }
        // HDR
        else if (settings.getName().equals("hdr")) {
            // HDR uses on/off labels; wdr reuses the same mapper in its own handler.
            applyHdrSetting(settings);
        }
        //速度显示
        else if (settings.getName().equals("speed_display")) {
            // The standalone speed_display item uses the same mapper as the speed_display
            // sub-option of gps_setting.
            applySpeedDisplaySetting(settings);
        }
        //auto_mute
        else if (settings.getName().equals("auto_mute")) {
            applyAutoMuteSetting(settings);
        }
        //mirror_image
        else if (settings.getName().equals("mirror_image")) {
            // mirror_image goes to applyVideoMirrorSetting, which handles both a flat on/off form
            // and a per-camera 521 form.
            applyVideoMirrorSetting(settings);
        }
        //gps_setting
        else if (settings.getName().equals("gps_setting")) {
            // gps_setting is a grouping key whose sub-options gps, speed_display and speed_unit
            // are labelled with their standalone mappers.
            applyGpsSettingGroup(settings);
        }
        //其他
        else {
            // Names not listed above get only systemType 0 and the on/off retyping. Name text,
            // icon and value text keep whatever the record already had.
            applyDefaultSetting(settings);
        }


        // The returned object is the one passed in, now carrying labels; no copy is made here.
        return settings;
    }


    /* --------------------------------- 处理不同的配置项 --------------------------------- start */

    //分辨率
    private static void applyResolutionSetting(SettingsDataBean settings) {
        // Resolution belongs to systemType 0. Its top-level value label always comes from
        // mapResolutionSimpleValue, whatever the item type.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_resolution);
        settings.setPhoto(R.mipmap.setting_icon_resolution);
        // For a model-dependent value such as "1080P30FPS", this label follows
        // StringUtils.isSingleModel at the moment of the call.
        settings.setValueText(mapResolutionSimpleValue(settings.getValue()));

        // A type of 521 selects the per-camera MultipleOptions list. Any other type selects the
        // flat SimpleOption list.
        if (settings.getType() == 521) {
            List<SettingsDataBean.MultipleOption> options = settings.getMultipleOptions();
            // A null or empty list skips all sub-option work, and the item keeps only its
            // top-level label.
            if (options != null && options.size() > 0) {
                for (SettingsDataBean.MultipleOption option : options) {
                    // front
                    if (option.getName().equals("front")) {
                        option.setNameText(R.string.car_setting_resolution_front);
                        // The sub-option's current value is labelled with mapResolutionValue,
                        // which accepts the same keys as the simple mapper.
                        option.setValueText(mapResolutionValue(option.getValue()));
                    }
                    // rear
                    else if (option.getName().equals("rear")) {
                        option.setNameText(R.string.car_setting_resolution_rear);
                        option.setValueText(mapResolutionValue(option.getValue()));
                    }
                    // inside
                    else if (option.getName().equals("inside")) {
                        option.setNameText(R.string.car_setting_resolution_inside);
                        option.setValueText(mapResolutionValue(option.getValue()));
                    }
                    // The retype and the nested labelling below run for every sub-option,
                    // whichever name branch matched, so unknown camera names still get labelled
                    // choices.
                    List<SettingsDataBean.MultipleOption.Option> opt = option.getOptions();
                    // A sub-option whose nested choices are exactly on and off, for example
                    // ["on","off"], becomes type 522 while the parent item stays 521.
                    if (isOnOffPairNested(opt)) {
                        option.setType(522);
                    }
                    if (opt != null && opt.size() > 0) {
                        for (SettingsDataBean.MultipleOption.Option nestOption : opt) {
                            // Each nested choice gets its own label. For example, "1440P30FPS"
                            // gives the single or the multistage 1440p label depending on the
                            // connected model.
                            nestOption.setValueText(mapResolutionValue(nestOption.getValue()));
                        }
                    }
                }
            }
        } else {
            List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
            // In the flat case, a list of exactly two on/off values retypes the whole item to 522,
            // replacing its incoming type.
            if (isOnOffPair(options)) {
                settings.setType(522);
            }
            if (options != null && options.size() > 0) {
                for (SettingsDataBean.SimpleOption option : options) {
                    // Flat options use mapResolutionSimpleValue, the same function as the
                    // top-level value, so the selected option and the displayed value read alike.
                    option.setValueText(mapResolutionSimpleValue(option.getValue()));
                }
            }
        }
    }

    //音量
    private static void applyVolumeSetting(SettingsDataBean settings) {
        // Same pattern as most handlers below: a fixed systemType, name and icon resources, a
        // label for the current value, a retype to 522 for on/off pairs, then a label for each
        // flat option, all through one mapper.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_volume);
        settings.setPhoto(R.mipmap.volume);
        // mapVolumeValue turns words (off, low, medium, high, mute) and numbers with or without a
        // percent sign into labels; anything else gives -1.
        settings.setValueText(mapVolumeValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        // The retype check reads each option's value with equals, so every option value must be
        // non-null.
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        // A null or empty options list leaves the item with only its own value label.
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapVolumeValue(option.getValue()));
            }
        }
    }

    //音量设置(或视频播放音量)
    private static void applyVolumeSettingGroup(SettingsDataBean settings) {
        // Unlike the single-value handlers, this one never sets a top-level value text; only the
        // sub-options or flat options get labels.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_volume_setting);
        settings.setPhoto(R.mipmap.button_sound);
        // With type 521, each named MultipleOption is labelled with the mapper matching its name.
        // With any other type, the flat options are treated as volume values.
        if (settings.getType() == 521) {
            List<SettingsDataBean.MultipleOption> options = settings.getMultipleOptions();
            if (options != null && options.size() > 0) {
                for (SettingsDataBean.MultipleOption option : options) {
                    List<SettingsDataBean.MultipleOption.Option> opt = option.getOptions();
                    // The retype runs before the name match, so a sub-option of any name, known or
                    // not, becomes 522 when its nested choices are exactly an on/off pair.
                    if (isOnOffPairNested(opt)) {
                        option.setType(522);
                    }
                    // button_sound
                    if (option.getName().equals("button_sound")) {
                        option.setNameText(R.string.car_setting_name_button_sound);
                        option.setValueText(mapButtonSoundValue(option.getValue()));

                        if (opt != null && opt.size() > 0) {
                            for (SettingsDataBean.MultipleOption.Option nestOption : opt) {
                                nestOption.setValueText(mapButtonSoundValue(nestOption.getValue()));
                            }
                        }
                    }
                    // system_volume
                    else if (option.getName().equals("system_volume")) {
                        // Inside the group, system_volume takes the generic volume name and
                        // mapVolumeValue. The top-level system_volume key uses the play-back name
                        // and mapper instead.
                        option.setNameText(R.string.car_setting_name_volume);
                        option.setValueText(mapVolumeValue(option.getValue()));

                        if (opt != null && opt.size() > 0) {
                            for (SettingsDataBean.MultipleOption.Option nestOption : opt) {
                                nestOption.setValueText(mapVolumeValue(nestOption.getValue()));
                            }
                        }
                    } else if (option.getName().equals("volume")) {
                        // volume and system_volume sub-options are labelled identically: same name
                        // resource, same mapper for the value and the nested choices.
                        option.setNameText(R.string.car_setting_name_volume);
                        option.setValueText(mapVolumeValue(option.getValue()));

                        if (opt != null && opt.size() > 0) {
                            for (SettingsDataBean.MultipleOption.Option nestOption : opt) {
                                nestOption.setValueText(mapVolumeValue(nestOption.getValue()));
                            }
                        }
                    }
                    // video_playback_volume
                    else if (option.getName().equals("video_playback_volume")) {
                        // video_playback_volume uses mapVideoPlaybackVolumeValue, which accepts
                        // the same words and numbers as mapVolumeValue. For example, "100%" and
                        // "100" both give the 100 label.
                        option.setNameText(R.string.car_setting_name_play_back_volume);
                        option.setValueText(mapVideoPlaybackVolumeValue(option.getValue()));

                        if (opt != null && opt.size() > 0) {
                            for (SettingsDataBean.MultipleOption.Option nestOption : opt) {
                                nestOption.setValueText(mapVideoPlaybackVolumeValue(nestOption.getValue()));
                            }
                        }
                    }
                }
            }
        } else {
            List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
            // Non-521 items fall back to a flat list labelled as volume values. Options
            // ["off","on"] make the item type 522, and the on entry maps to -1 because
            // mapVolumeValue has no on key.
            if (isOnOffPair(options)) {
                settings.setType(522);
            }
            if (options != null && options.size() > 0) {
                for (SettingsDataBean.SimpleOption option : options) {
                    option.setValueText(mapVolumeValue(option.getValue()));
                }
            }
        }
    }

    //视频播放音量
    private static void applyPlayBackVolumeSetting(SettingsDataBean settings) {
        // Reached through the system_volume key. mapPlayBackVolumeValue accepts the same keys as
        // mapVolumeValue, so "50%" and "50" both give the 50 label.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_play_back_volume);
        settings.setPhoto(R.mipmap.volume);
        settings.setValueText(mapPlayBackVolumeValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapPlayBackVolumeValue(option.getValue()));
            }
        }
    }

    //按键声音
    private static void applyButtonSoundSetting(SettingsDataBean settings) {
        // Shares the button_sound icon with voice_play and with the volume_setting group. Values
        // are on or off; anything else maps to -1.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_button_sound);
        settings.setPhoto(R.mipmap.button_sound);
        settings.setValueText(mapButtonSoundValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapButtonSoundValue(option.getValue()));
            }
        }
    }

    //语音播放
    private static void applyVoicePlaySetting(SettingsDataBean settings) {
        // The voice play item is a two-state item; only on and off get labels, and an exact pair
        // of them retypes it to 522.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_voice_play);
        settings.setPhoto(R.mipmap.button_sound);
        settings.setValueText(mapVoicePlayValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapVoicePlayValue(option.getValue()));
            }
        }
    }

    //提示音调
    private static void applyBeepSoundSetting(SettingsDataBean settings) {
        // Beep sound values are on/off. A tone name such as "high" maps to -1.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_beep_sound);
        settings.setPhoto(R.mipmap.setting_icon_beep_sound);
        settings.setValueText(mapBeepSoundValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapBeepSoundValue(option.getValue()));
            }
        }
    }

    // bluetooth
    private static void applyBluetoothSetting(SettingsDataBean settings) {
        // systemType 2 places Bluetooth with the WIFI auto and WIFI password items. Values are
        // labelled on or off.
        settings.setSystemType(2);
        settings.setNameText(R.string.car_setting_name_bluetooth_setting);
        settings.setPhoto(R.mipmap.settings_icon_bluetooth);
        settings.setValueText(mapBluetoothValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapBluetoothValue(option.getValue()));
            }
        }
    }

    // WIFI 密码修改
    private static void applyWifiPasswordModifySetting(SettingsDataBean settings) {
        // The WIFI password item is placed in systemType 2 with the other wireless items.
        settings.setSystemType(2);
        settings.setNameText(R.string.car_setting_name_wifi_setting);
        settings.setPhoto(R.mipmap.wifi_setting);
        settings.setValueText(mapWifiPasswordValue(settings.getValue()));
        // The type is fixed at 525 after labelling, overwriting any incoming type, and options are
        // never examined, so the on/off retype cannot apply.
        settings.setType(525);
    }

    // 时间
    private static void applyTimeSetting(SettingsDataBean settings) {
        // Time items store a mode, auto or manual, and use the public mapTimeValue, which other
        // code can also call.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_time);
        settings.setPhoto(R.mipmap.time);
        settings.setValueText(mapTimeValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapTimeValue(option.getValue()));
            }
        }
    }

    // 日期格式
    private static void applyTimeFormatSetting(SettingsDataBean settings) {
        // Values are date patterns such as "YYYY/MM/DD", matched exactly. "yyyy/mm/dd" in lower
        // case would map to -1.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_time_format);
        settings.setPhoto(R.mipmap.setting_icon_time_format);
        settings.setValueText(mapTimeFormatValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapTimeFormatValue(option.getValue()));
            }
        }
    }

    // 语言
    private static void applyLanguageSetting(SettingsDataBean settings) {
        // The raw language tag is looked up in mapLanguageValue, which lists about twenty
        // languages and returns -1 for any tag not listed.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_language);
        settings.setPhoto(R.mipmap.language_setting);
        settings.setValueText(mapLanguageValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapLanguageValue(option.getValue()));
            }
        }
    }

    // 麦克风
    private static void applyMicSetting(SettingsDataBean settings) {
        // The microphone uses on/off labels; an exact on/off option pair turns the item into type
        // 522.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_mic);
        settings.setPhoto(R.mipmap.mic);
        settings.setValueText(mapMicValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapMicValue(option.getValue()));
            }
        }
    }

    // 延时摄影
    private static void applyTimelapseSetting(SettingsDataBean settings) {
        // Timelapse values other than on and off get -1 from mapTimelapseValue, so interval
        // options show no label.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_timelapse);
        settings.setPhoto(R.mipmap.timelapse_setting);
        settings.setValueText(mapTimelapseValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapTimelapseValue(option.getValue()));
            }
        }
    }

    // 指示灯
    private static void applyIndicatorLightSetting(SettingsDataBean settings) {
        // Indicator light shares the setting_icon_rec_led icon with the recording LED item.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_indicator_light);
        settings.setPhoto(R.mipmap.setting_icon_rec_led);
        settings.setValueText(mapIndicatorLightValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapIndicatorLightValue(option.getValue()));
            }
        }
    }

    // 录制灯
    private static void applyRecLedSetting(SettingsDataBean settings) {
        // The recording LED item uses on/off labels and the same icon as indicator_light.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_rec_led);
        settings.setPhoto(R.mipmap.setting_icon_rec_led);
        settings.setValueText(mapRecLedValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapRecLedValue(option.getValue()));
            }
        }
    }

    // ADAS
    private static void applyAdasSetting(SettingsDataBean settings) {
        // systemType 1 is also set by the handlers for motion_detect, tired_tip, open_light,
        // gsensor, parking_mode, dis, ldc, ldws, fcw, overspeed, record_mode, sng and tsr.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_adas);
        settings.setPhoto(R.mipmap.setting_icon_adas);
        settings.setValueText(mapAdasValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapAdasValue(option.getValue()));
            }
        }
    }

    // rtsp_switch
    private static void applyRtspSwitchSetting(SettingsDataBean settings) {
        // The RTSP switch is on/off; its mapper gives -1 for any other value.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_rtsp_switch);
        settings.setPhoto(R.mipmap.rtsp_switch);
        settings.setValueText(mapRtspSwitchValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapRtspSwitchValue(option.getValue()));
            }
        }
    }

    // 格式化SD卡
    private static void applyFormatSdCardSetting(SettingsDataBean settings) {
        // No value text and no option handling. Type 525 is forced, the same type given to
        // restore_factory_settings and wifi_password_modify.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_format_sd_card);
        settings.setPhoto(R.mipmap.format_sd_card);
        settings.setType(525);
    }

    // 司机编号
    private static void applyDriverIdSetting(SettingsDataBean settings) {
        // The name comes from my_driver_number_setting, not a car_setting_name resource. Values
        // are treated as on/off.
        settings.setSystemType(0);
        settings.setNameText(R.string.my_driver_number_setting);
        settings.setPhoto(R.mipmap.driver_id);
        settings.setValueText(mapDriverIdValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapDriverIdValue(option.getValue()));
            }
        }
    }

    // 图片文字水印 stamp
    private static void applyStampSetting(SettingsDataBean settings) {
        // Stamp values name what is printed on pictures; exactly one of date, time, gps, logo,
        // speed or driver_id gets a label, and anything else gets -1.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_stamp);
        settings.setPhoto(R.mipmap.stamp);
        settings.setValueText(mapStampValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapStampValue(option.getValue()));
            }
        }
    }

    // 曝光值
    private static void applyEvSetting(SettingsDataBean settings) {
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_ev);
        settings.setPhoto(R.mipmap.ev);
        settings.setValueText(mapEvValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapEvValue(option.getValue()));
            }
        }
    }

    // 防频闪
    private static void applyFlickerSetting(SettingsDataBean settings) {
        // Anti-flicker values are auto, 50hz or 60hz, lower case with an hz suffix; "50Hz" would
        // map to -1.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_flicker);
        settings.setPhoto(R.mipmap.flicker);
        settings.setValueText(mapFlickerValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapFlickerValue(option.getValue()));
            }
        }
    }

    // 自动关机
    private static void applyAutoPowerOffSetting(SettingsDataBean settings) {
        // Auto power-off offers off, 1min, 3min and 5min, each with its own auto_power_off label;
        // other durations map to -1.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_auto_power_off);
        settings.setPhoto(R.mipmap.auto_power_off);
        settings.setValueText(mapAutoPowerOffValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapAutoPowerOffValue(option.getValue()));
            }
        }
    }

    // LCD自动息屏
    private static void applyLcdAutoOffSetting(SettingsDataBean settings) {
        // LCD auto-off accepts never as well as off, and labels them differently.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_lcd_auto_off);
        settings.setPhoto(R.mipmap.lcd_auto_off);
        settings.setValueText(mapLcdAutoOffValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapLcdAutoOffValue(option.getValue()));
            }
        }
    }

    // LCD全屏息屏
    private static void applyLcdScreenOffSetting(SettingsDataBean settings) {
        // LCD screen-off uses a mapper with the same keys and results as LCD auto-off, including
        // the borrowed 30sec label.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_lcd_screen_off);
        settings.setPhoto(R.mipmap.lcd_screen_off);
        settings.setValueText(mapLcdScreenOffValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapLcdScreenOffValue(option.getValue()));
            }
        }
    }

    // 场景模式
    private static void applyScenarioModeSetting(SettingsDataBean settings) {
        // Scenario mode values drive, scenic, park and default each map to a scenario_mode_option
        // label.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_scenario_mode);
        settings.setPhoto(R.mipmap.scenario_mode_setting);
        settings.setValueText(mapScenarioModeValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapScenarioModeValue(option.getValue()));
            }
        }
    }

    // Iagree
    private static void applyIagreeSetting(SettingsDataBean settings) {
        // The name resource is setting_item_iagree and values are on/off.
        settings.setSystemType(0);
        settings.setNameText(R.string.setting_item_iagree);
        settings.setPhoto(R.mipmap.setting_icon_iagree);
        settings.setValueText(mapIagreeValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapIagreeValue(option.getValue()));
            }
        }
    }

    // 软件版本号
    private static void applyFwVersionSetting(SettingsDataBean settings) {
        // Grouped under systemType 3 with sn and sd_card_size. The type is forced to 523 and
        // options are never examined.
        settings.setSystemType(3);
        settings.setNameText(R.string.car_setting_name_fw_version);
        settings.setPhoto(R.mipmap.fw_version);
        settings.setValueText(mapFwVersionValue(settings.getValue()));
        settings.setType(523);
    }

    // WIFI自动开/关
    private static void applyWifiAutoSetting(SettingsDataBean settings) {
        // WIFI auto is a systemType 2 item with on/off labels.
        settings.setSystemType(2);
        settings.setNameText(R.string.setting_item_wifi_auto);
        settings.setPhoto(R.mipmap.setting_icon_wifi_auto);
        settings.setValueText(mapWifiAutoValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapWifiAutoValue(option.getValue()));
            }
        }
    }

    // 移动侦测
    private static void applyMotionDetectSetting(SettingsDataBean settings) {
        // Motion detection is an on/off item in systemType 1. The related parking_mode and
        // record_mode values use a separate motion_detect label.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_motion_detect);
        settings.setPhoto(R.mipmap.move_detect);
        settings.setValueText(mapMotionDetectValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapMotionDetectValue(option.getValue()));
            }
        }
    }

    // 疲劳驾驶
    private static void applyTiredTipSetting(SettingsDataBean settings) {
        // Fatigue reminder values are off or an interval of 30m, 1h, 2h, 3h or 4h; "45m" would map
        // to -1.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_tired_tip);
        settings.setPhoto(R.mipmap.tired_tip);
        settings.setValueText(mapTiredTipValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapTiredTipValue(option.getValue()));
            }
        }
    }

    // 开灯
    private static void applyOpenLightSetting(SettingsDataBean settings) {
        // The open light item uses the open_big_light icon and on/off labels.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_open_light);
        settings.setPhoto(R.mipmap.open_big_light);
        settings.setValueText(mapOpenLightValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapOpenLightValue(option.getValue()));
            }
        }
    }

    // 重力感应
    private static void applyGsensorSetting(SettingsDataBean settings) {
        // Sensitivity values off, low, medium and high get gsensor-specific labels, not the volume
        // ones that use the same words.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_gsensor);
        settings.setPhoto(R.mipmap.gsensor);
        settings.setValueText(mapGsensorValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapGsensorValue(option.getValue()));
            }
        }
    }

    //HDR
    private static void applyHdrSetting(SettingsDataBean settings) {
        // HDR is labelled on or off; mapHdrValue is also used for wdr items.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_hdr);
        settings.setPhoto(R.mipmap.setting_icon_hdr);
        settings.setValueText(mapHdrValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapHdrValue(option.getValue()));
            }
        }
    }

    // 停车监控 录制模式
    private static void applyParkingModeSetting(SettingsDataBean settings) {
        // Parking values name a recording mode. slow_recording shares the 1fps label with record
        // mode, and motion_detect and parking_mode get their own record_ labels.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_parking_mode);
        settings.setPhoto(R.mipmap.parking_mode);
        settings.setValueText(mapParkingModeValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapParkingModeValue(option.getValue()));
            }
        }
    }

    // 恢复出厂设置
    private static void applyRestoreFactorySettingsSetting(SettingsDataBean settings) {
        // Forced to type 525 after labelling, so any incoming options are never examined.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_restore_factory_settings);
        settings.setPhoto(R.mipmap.restore_factory_settings);
        settings.setValueText(mapRestoreFactoryValue(settings.getValue()));
        settings.setType(525);
    }

    // 镜像
    private static void applyMirrorSetting(SettingsDataBean settings) {
        // The plain mirror item is on/off only. mirror_image is handled by applyVideoMirrorSetting
        // with per-camera support.
        settings.setSystemType(0);
        settings.setNameText(R.string.setting_item_mirror);
        settings.setPhoto(R.mipmap.mirror_setting);
        settings.setValueText(mapMirrorValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapMirrorValue(option.getValue()));
            }
        }
    }

    // 删除提醒
    private static void applyDeletingReminderSetting(SettingsDataBean settings) {
        // The deleting reminder item uses on/off labels and a single flat option list.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_deleting_reminder);
        settings.setPhoto(R.mipmap.setting_icon_deleting_reminder);
        settings.setValueText(mapDeletingReminderValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapDeletingReminderValue(option.getValue()));
            }
        }
    }

    // GPS
    private static void applyGpsSetting(SettingsDataBean settings) {
        // The same on/off mapper is reused for the gps sub-option inside applyGpsSettingGroup, so
        // both forms show identical labels.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_gps);
        settings.setPhoto(R.mipmap.setting_icon_gps);
        settings.setValueText(mapGpsValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapGpsValue(option.getValue()));
            }
        }
    }

    // Dis
    private static void applyDisSetting(SettingsDataBean settings) {
        // DIS is an on/off item in systemType 1.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_dis);
        settings.setPhoto(R.mipmap.setting_icon_dis);
        settings.setValueText(mapDisValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapDisValue(option.getValue()));
            }
        }
    }

    // LDC
    private static void applyLdcSetting(SettingsDataBean settings) {
        // LDC is an on/off item in systemType 1 with its own icon.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_ldc);
        settings.setPhoto(R.mipmap.setting_icon_ldc);
        settings.setValueText(mapLdcValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapLdcValue(option.getValue()));
            }
        }
    }

    // 关机提示音
    private static void applyPowerOffSoundSetting(SettingsDataBean settings) {
        // The power-off sound item is on/off; an exact on/off pair retypes it to 522.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_power_off_sound);
        settings.setPhoto(R.mipmap.power_off_sound);
        settings.setValueText(mapPowerOffSoundValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapPowerOffSoundValue(option.getValue()));
            }
        }
    }

    // IR_LED(小白灯)
    private static void applyIrLedSetting(SettingsDataBean settings) {
        // Labels come from the setting_item_gps_ir_led resources and include auto besides on and
        // off. Options [on, off, auto] fail the size check, so the item is not retyped to 522.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_ir_led);
        settings.setPhoto(R.mipmap.settings_icon_ir_red);
        settings.setValueText(mapIrLedValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapIrLedValue(option.getValue()));
            }
        }
    }

    // GPS 格式
    private static void applyGpsFormatSetting(SettingsDataBean settings) {
        // Coordinate formats dd and dmm are the only accepted values.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_gps_format);
        settings.setPhoto(R.mipmap.setting_icon_gps_format);
        settings.setValueText(mapGpsFormatValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapGpsFormatValue(option.getValue()));
            }
        }
    }

    // 自动静音
    private static void applySmartMuteSetting(SettingsDataBean settings) {
        // Reached by the auto_mute key. It uses the smart-mute name and icon with on/off labels.
        settings.setSystemType(0);
        settings.setNameText(R.string.setting_item_smart_mute);
        settings.setPhoto(R.mipmap.setting_icon_smart_mute);
        settings.setValueText(mapSmartMuteValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapSmartMuteValue(option.getValue()));
            }
        }
    }

    // 测速报警
    private static void applySpeedCameraAlertSetting(SettingsDataBean settings) {
        // The speed camera alert is an on/off item.
        settings.setSystemType(0);
        settings.setNameText(R.string.setting_item_speed_camera_alert);
        settings.setPhoto(R.mipmap.setting_icon_speed_camera_alert);
        settings.setValueText(mapSpeedCameraAlertValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapSpeedCameraAlertValue(option.getValue()));
            }
        }
    }

    // 限速声音提醒
    private static void applySpeedLimitToneSetting(SettingsDataBean settings) {
        // The speed limit tone is an on/off item with its own icon.
        settings.setSystemType(0);
        settings.setNameText(R.string.setting_item_speed_limit_tone);
        settings.setPhoto(R.mipmap.setting_icon_speed_limit_tone);
        settings.setValueText(mapSpeedLimitToneValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapSpeedLimitToneValue(option.getValue()));
            }
        }
    }

    // 测速声音提醒
    private static void applySpeedCameraAlertToneSetting(SettingsDataBean settings) {
        // The speed camera alert tone is an on/off item, separate from the alert itself.
        settings.setSystemType(0);
        settings.setNameText(R.string.setting_item_speed_camera_alert_tone);
        settings.setPhoto(R.mipmap.setting_icon_speed_camera_alert_tone);
        settings.setValueText(mapSpeedCameraAlertToneValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapSpeedCameraAlertToneValue(option.getValue()));
            }
        }
    }

    // 超速警报
    private static void applyOverSpeedAlertSetting(SettingsDataBean settings) {
        // Values are offsets written with a leading plus sign, from +0 to +30.
        settings.setSystemType(0);
        settings.setNameText(R.string.setting_item_over_speed_alert);
        settings.setPhoto(R.mipmap.setting_icon_over_speed_alert);
        settings.setValueText(mapOverSpeedAlertValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapOverSpeedAlertValue(option.getValue()));
            }
        }
    }

    //EDOG显示
    private static void applyLcdDisplaySetting(SettingsDataBean settings) {
        // Labels one of two display views: my_speed_view or camera_view.
        settings.setSystemType(0);
        settings.setNameText(R.string.setting_item_lcd_display);
        settings.setPhoto(R.mipmap.setting_icon_lcd_display);
        settings.setValueText(mapLcdDisplayValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapLcdDisplayValue(option.getValue()));
            }
        }
    }

    //速度显示
    private static void applySpeedDisplaySetting(SettingsDataBean settings) {
        // Uses the setting_icon_speed_unit icon, shared with applySpeedUnitSetting.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_speed_display);
        settings.setPhoto(R.mipmap.setting_icon_speed_unit);
        settings.setValueText(mapSpeedDisplayValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapSpeedDisplayValue(option.getValue()));
            }
        }
    }

    //速度单位
    private static void applySpeedUnitSetting(SettingsDataBean settings) {
        // Speed unit values are km/h or mph, matched exactly.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_speed_unit);
        settings.setPhoto(R.mipmap.setting_icon_speed_unit);
        settings.setValueText(mapSpeedUnitValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapSpeedUnitValue(option.getValue()));
            }
        }
    }

    //LDWS
    private static void applyLdwsSetting(SettingsDataBean settings) {
        // LDWS uses the firmware_update icon, as FCW does, and on/off labels.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_ldws);
        settings.setPhoto(R.mipmap.firmware_update);
        settings.setValueText(mapLdwsValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapLdwsValue(option.getValue()));
            }
        }
    }

    //FCW
    private static void applyFcwSetting(SettingsDataBean settings) {
        // FCW is an on/off item in systemType 1.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_fcw);
        settings.setPhoto(R.mipmap.firmware_update);
        settings.setValueText(mapFcwValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapFcwValue(option.getValue()));
            }
        }
    }

    // 超速警报
    private static void applyOverspeedSetting(SettingsDataBean settings) {
        // Overspeed thresholds are absolute values with an upper-case KM suffix, unlike the +N
        // offsets of over_speed_alert.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_overspeed);
        settings.setPhoto(R.mipmap.setting_icon_overspeed);
        settings.setValueText(mapOverspeedValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapOverspeedValue(option.getValue()));
            }
        }
    }

    // 关机延时
    private static void applyPowerOffDelaySetting(SettingsDataBean settings) {
        // Unlike power-on delay, this setting also accepts off, labelled with the generic off
        // string.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_power_off_delay);
        settings.setPhoto(R.mipmap.setting_icon_power_off_delay);
        settings.setValueText(mapPowerOffDelayValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapPowerOffDelayValue(option.getValue()));
            }
        }
    }

    // 开机延时
    private static void applyPowerOnDelaySetting(SettingsDataBean settings) {
        // Power-on delay accepts 10sec, 20sec, 30sec or 60sec; it has no off value.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_power_on_delay);
        settings.setPhoto(R.mipmap.setting_icon_power_on_delay);
        settings.setValueText(mapPowerOnDelayValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapPowerOnDelayValue(option.getValue()));
            }
        }
    }

    //白平衡
    private static void applyWbSetting(SettingsDataBean settings) {
        // White balance presets are auto, cloudy, fluorescent, incandescent and sunny.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_wb);
        settings.setPhoto(R.mipmap.setting_icon_wb);
        settings.setValueText(mapWbValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapWbValue(option.getValue()));
            }
        }
    }

    // 图像质量
    private static void applyImageQualitySetting(SettingsDataBean settings) {
        // Quality tiers are sfine, fine and normal.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_image_quality);
        settings.setPhoto(R.mipmap.setting_icon_image_quality);
        settings.setValueText(mapImageQualityValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapImageQualityValue(option.getValue()));
            }
        }
    }

    // 慢动作
    private static void applySlowRecordingSetting(SettingsDataBean settings) {
        // Slow recording uses on/off labels only.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_slow_recording);
        settings.setPhoto(R.mipmap.setting_icon_slow_recording);
        settings.setValueText(mapSlowRecordingValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapSlowRecordingValue(option.getValue()));
            }
        }
    }

    // 格式化提醒
    private static void applyFormatRemindSetting(SettingsDataBean settings) {
        // Uses the setting_icon_format_prompt icon. Values are 15days, 30days, 60days or off.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_format_remind);
        settings.setPhoto(R.mipmap.setting_icon_format_prompt);
        settings.setValueText(mapFormatRemindValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapFormatRemindValue(option.getValue()));
            }
        }
    }

    // 录制模式
    private static void applyRecordModeSetting(SettingsDataBean settings) {
        // The name resource is car_setting_name_record_code and the icon is
        // setting_icon_monitor_mode; values go through mapRecordModeValue.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_record_code);
        settings.setPhoto(R.mipmap.setting_icon_monitor_mode);
        settings.setValueText(mapRecordModeValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapRecordModeValue(option.getValue()));
            }
        }
    }

    // 停车启动
    private static void applySngSetting(SettingsDataBean settings) {
        // SNG is an on/off item in systemType 1 with the vehicle-ahead-start icon.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_sng);
        settings.setPhoto(R.mipmap.setting_icon_vehicle_ahead_start);
        settings.setValueText(mapSngValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapSngValue(option.getValue()));
            }
        }
    }

    // 交通标志识别
    private static void applyTsrSetting(SettingsDataBean settings) {
        // TSR values choose how signs are announced (voice, warning_tone or off) and use the
        // speed-limit-sign icon.
        settings.setSystemType(1);
        settings.setNameText(R.string.car_setting_name_tsr);
        settings.setPhoto(R.mipmap.setting_icon_speed_limit_sign);
        settings.setValueText(mapTsrValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapTsrValue(option.getValue()));
            }
        }
    }

    // 宽动态
    private static void applyWdrSetting(SettingsDataBean settings) {
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_wdr);
        settings.setPhoto(R.mipmap.setting_icon_wdr);
        // WDR is on or off, as HDR is, so it shares HDR's labels.
        settings.setValueText(mapHdrValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapHdrValue(option.getValue()));
            }
        }
    }

    // 循环录像
    private static void applyLoopRecordingSetting(SettingsDataBean settings) {
        // Loop recording durations 1min, 3min and 5min go through mapLoopVideoValue; other lengths
        // map to -1.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_loop_recording);
        settings.setPhoto(R.mipmap.setting_icon_loop_video);
        settings.setValueText(mapLoopVideoValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapLoopVideoValue(option.getValue()));
            }
        }
    }

    // 视频显示
    private static void applyScreenDisplaySetting(SettingsDataBean settings) {
        // Values choose which camera views are on screen. Several value spellings collapse to one
        // label; see mapScreenDisplayValue.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_screen_display);
        settings.setPhoto(R.mipmap.setting_icon_video_mode);
        settings.setValueText(mapScreenDisplayValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapScreenDisplayValue(option.getValue()));
            }
        }
    }

    // 多种EDOG类型
    private static void applyEdogTypesSetting(SettingsDataBean settings) {
        // EDOG types options each name a category such as static_camera or traffic_light, or off.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_edog_types);
        settings.setPhoto(R.mipmap.setting_edog_types);
        settings.setValueText(mapEdogTypesValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapEdogTypesValue(option.getValue()));
            }
        }
    }

    // EDOG语音
    private static void applyEdogVoiceSetting(SettingsDataBean settings) {
        // EDOG voice is on/off.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_edog_voice);
        settings.setPhoto(R.mipmap.setting_edog_voice);
        settings.setValueText(mapEdogVoiceValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapEdogVoiceValue(option.getValue()));
            }
        }
    }

    // EDOG距离
    private static void applyEdogDistanceSetting(SettingsDataBean settings) {
        // Distances are upper-case strings such as "300M" or "AUTO".
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_edog_distance);
        settings.setPhoto(R.mipmap.setting_edog_distance);
        settings.setValueText(mapEdogDistanceValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapEdogDistanceValue(option.getValue()));
            }
        }
    }

    // EDOG状态
    private static void applyEdogStatusSetting(SettingsDataBean settings) {
        // EDOG status is on/off and uses the setting_edog icon.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_edog_status);
        settings.setPhoto(R.mipmap.setting_edog);
        settings.setValueText(mapEdogStatusValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapEdogStatusValue(option.getValue()));
            }
        }
    }

    // AUTO MUTE
    private static void applyAutoMuteSetting(SettingsDataBean settings) {
        settings.setSystemType(0);
        settings.setNameText(R.string.setting_item_auto_mute);
        settings.setPhoto(R.mipmap.setting_icon_auto_mute);
        settings.setValueText(mapAutoMuteValue(settings.getValue()));
        List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
        if (isOnOffPair(options)) {
            settings.setType(522);
        }
        if (options != null && options.size() > 0) {
            for (SettingsDataBean.SimpleOption option : options) {
                option.setValueText(mapAutoMuteValue(option.getValue()));
            }
        }
    }

    // MIRROR
    private static void applyVideoMirrorSetting(SettingsDataBean settings) {
        // Handles mirror_image, including a per-camera form. With type 521, each front, inside or
        // rear sub-option is labelled separately, and every nested choice goes through
        // mapVideoMirrorValue.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_video_mirror);
        settings.setPhoto(R.mipmap.mirror_setting);
        // The top-level label is set in both branches, before the type check.
        settings.setValueText(mapVideoMirrorValue(settings.getValue()));
        if (settings.getType() == 521) {
            List<SettingsDataBean.MultipleOption> options = settings.getMultipleOptions();
            if (options != null && options.size() > 0) {
                for (SettingsDataBean.MultipleOption option : options) {
                    // front
                    if (option.getName().equals("front")) {
                        option.setNameText(R.string.car_setting_video_mirror_front);
                        option.setValueText(mapVideoMirrorValue(option.getValue()));
                    }
                    // inside
                    else if (option.getName().equals("inside")) {
                        option.setNameText(R.string.car_setting_video_mirror_inside);
                        option.setValueText(mapVideoMirrorValue(option.getValue()));
                    }
                    // rear
                    else if (option.getName().equals("rear")) {
                        option.setNameText(R.string.car_setting_video_mirror_rear);
                        option.setValueText(mapVideoMirrorValue(option.getValue()));
                    }
                    List<SettingsDataBean.MultipleOption.Option> opt = option.getOptions();
                    // Same rule as for resolution: nested choices that are exactly on and off make
                    // that sub-option 522, while the parent stays 521.
                    if (isOnOffPairNested(opt)) {
                        option.setType(522);
                    }
                    if (opt != null && opt.size() > 0) {
                        for (SettingsDataBean.MultipleOption.Option nestOption : opt) {
                            nestOption.setValueText(mapVideoMirrorValue(nestOption.getValue()));
                        }
                    }
                }
            }
        } else {
            List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
            // In the flat form, an exact on/off pair retypes the whole item to 522.
            if (isOnOffPair(options)) {
                settings.setType(522);
            }
            if (options != null && options.size() > 0) {
                for (SettingsDataBean.SimpleOption option : options) {
                    option.setValueText(mapVideoMirrorValue(option.getValue()));
                }
            }
        }
    }

    // GPS设置
    private static void applyGpsSettingGroup(SettingsDataBean settings) {
        // Like the volume group, no top-level value text is set here.
        settings.setSystemType(0);
        settings.setNameText(R.string.car_setting_name_gps_setting);
        settings.setPhoto(R.mipmap.setting_icon_gps);

        // Type 521 labels named sub-options. Any other type labels a flat list with
        // mapGpsSettingValue.
        if (settings.getType() == 521) {
            List<SettingsDataBean.MultipleOption> options = settings.getMultipleOptions();
            if (options != null && options.size() > 0) {
                for (SettingsDataBean.MultipleOption option : options) {
                    List<SettingsDataBean.MultipleOption.Option> opt = option.getOptions();
                    // The retype runs before the name match, so any sub-option with an exact
                    // on/off nested pair becomes 522.
                    if (isOnOffPairNested(opt)) {
                        option.setType(522);
                    }
                    // gps
                    if (option.getName().equals("gps")) {
                        // gps, speed_display and speed_unit sub-options each use the mapper of the
                        // standalone key with the same name, so grouped and standalone items show
                        // the same labels.
                        option.setNameText(R.string.car_setting_name_gps);
                        option.setValueText(mapGpsValue(option.getValue()));

                        if (opt != null && opt.size() > 0) {
                            for (SettingsDataBean.MultipleOption.Option nestOption : opt) {
                                nestOption.setValueText(mapGpsValue(nestOption.getValue()));
                            }
                        }
                    }
                    // speed_display
                    else if (option.getName().equals("speed_display")) {
                        option.setNameText(R.string.car_setting_name_speed_display);
                        option.setValueText(mapSpeedDisplayValue(option.getValue()));

                        if (opt != null && opt.size() > 0) {
                            for (SettingsDataBean.MultipleOption.Option nestOption : opt) {
                                nestOption.setValueText(mapSpeedDisplayValue(nestOption.getValue()));
                            }
                        }
                    }
                    // speed_unit
                    else if (option.getName().equals("speed_unit")) {
                        option.setNameText(R.string.car_setting_name_speed_unit);
                        option.setValueText(mapSpeedUnitValue(option.getValue()));

                        if (opt != null && opt.size() > 0) {
                            for (SettingsDataBean.MultipleOption.Option nestOption : opt) {
                                nestOption.setValueText(mapSpeedUnitValue(nestOption.getValue()));
                            }
                        }
                    }
                }
            }
        } else {
            List<SettingsDataBean.SimpleOption> options = settings.getSimpleOptions();
            // Flat options of a non-521 gps_setting item are on/off only. For example, options
            // ["on","off"] make the item type 522 and get the on and off labels.
            if (isOnOffPair(options)) {
                settings.setType(522);
            }
            if (options != null && options.size() > 0) {
                for (SettingsDataBean.SimpleOption option : options) {
                    option.setValueText(mapGpsSettingValue(option.getValue()));
                }
            }
        }
    }

    //SD卡容量
    private static void applySdCardSizeSetting(SettingsDataBean settings) {
        // The SD card size item is placed in systemType 3 and forced to type 523; options are
        // never examined.
        settings.setSystemType(3);
        settings.setNameText(R.string.car_setting_name_sd_card_size);
        settings.setPhoto(R.mipmap.sd);
        settings.setValueText(mapSdCardSizeValue(settings.getValue()));
        settings.setType(523);
    }

    //固件升级
    private static void applyFirmwareUpdateSetting(SettingsDataBean settings) {
        // No value text is set, and type 524 is set by this handler alone in this class.
        settings.setSystemType(3);
        settings.setNameText(R.string.car_setting_name_firmware_update);
        settings.setPhoto(R.mipmap.firmware_update);
        settings.setType(524);
    }

    // 序列号
    private static void applySnSetting(SettingsDataBean settings) {
        // The serial number item is placed in systemType 3 and forced to type 523 like fw_version.
        settings.setSystemType(3);
        settings.setNameText(R.string.car_setting_name_device_sn);
        settings.setPhoto(R.mipmap.device_sn);
        settings.setValueText(mapSnValue(settings.getValue()));
        settings.setType(523);
    }

    //默认值
    private static void applyDefaultSetting(SettingsDataBean settings) {
        // The fallback still applies the on/off retype, so an unrecognised key with options
        // ["on","off"] becomes 522. Name text and icon are not set here.
        settings.setSystemType(0);
        if (settings.getType() == 521) {
            List<SettingsDataBean.MultipleOption> options = settings.getMultipleOptions();
            if (options != null && options.size() > 0) {
                for (SettingsDataBean.MultipleOption option : options) {
                    // For 521 items only the sub-options are retyped; the parent keeps 521.
                    if (isOnOffPairNested(option.getOptions())) {
                        option.setType(522);
                    }
                }
            }
        } else {
            if (isOnOffPair(settings.getSimpleOptions())) {
                settings.setType(522);
            }
        }
    }

    /* --------------------------------- 处理不同的配置项 --------------------------------- end */


    /* --------------------------------- 根据不同类型的值显示不同的值(值并不是总是显示该文本值,有可能会根据配置项名称来获得不同的文本值) --------------------------------- start */

    /**
     * 按键声音
     */
    private static int mapButtonSoundValue(String value) {
        // Returns a string resource id, or -1 when the value is empty or unrecognised; callers
        // pass the result straight to setValueText. Matching is exact and case-sensitive, so "ON"
        // gives -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 自动关机
     */
    private static int mapAutoPowerOffValue(String value) {
        // "off" has its own auto_power_off label rather than the generic off string; "1min",
        // "3min" and "5min" are the only durations.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("off")) {
            return R.string.car_setting_auto_power_off_option_off;
        } else if (value.equals("1min")) {
            return R.string.car_setting_auto_power_off_option_1min;
        } else if (value.equals("3min")) {
            return R.string.car_setting_auto_power_off_option_3min;
        } else if (value.equals("5min")) {
            return R.string.car_setting_auto_power_off_option_5min;
        } else {
            return -1;
        }
    }

    /**
     * bluetooth
     */
    private static int mapBluetoothValue(String value) {
        // "on" and "off" use the generic option labels.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * WIFI自动开/关
     */
    private static int mapWifiAutoValue(String value) {
        // Two keys only; "On" or any other value returns -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 时间
     */
    public static int mapTimeValue(String value) {
        // Public, unlike the other mappers, so code outside this class can label a time mode.
        // "auto" and "manual" are the only keys.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("auto")) {
            return R.string.car_setting_time_option_auto;
        } else if (value.equals("manual")) {
            return R.string.car_setting_time_option_manual;
        } else {
            return -1;
        }
    }

    /**
     * 时间格式
     */
    private static int mapTimeFormatValue(String value) {
        // Each of the three orderings has its own label; "YYYY-MM-DD" with dashes would map to -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("YYYY/MM/DD")) {
            return R.string.car_setting_time_format_yyyy_mm_dd;
        } else if (value.equals("MM/DD/YYYY")) {
            return R.string.car_setting_time_format_mm_dd_yyyy;
        } else if (value.equals("DD/MM/YYYY")) {
            return R.string.car_setting_time_format_dd_mm_yyyy;
        } else {
            return -1;
        }
    }

    /**
     * 语言
     */
    private static int mapLanguageValue(String value) {
        // This guard runs before the switch because a switch on a null String throws
        // NullPointerException.
        if (StringUtils.isEmpty(value)) {
            return -1;
        }
        // A String switch compares with equals, so case matters. Several languages list both a
        // lower-case and a capitalised key that share one resource, for example "french" and
        // "French".
        switch (value) {

            case "ChineseSimple":
                return R.string.car_setting_language_option_china_simple;
            case "ChineseComplex":
                return R.string.car_setting_language_option_china_complex;
            case "English":
                return R.string.car_setting_language_option_english;
            // portugal is matched only in lower case; "Portugal" falls out of the switch and
            // returns -1.
            case "portugal":
                return R.string.car_setting_language_option_portugal;
            case "Polish":
                return R.string.car_setting_language_option_polish;
            case "spanish":
            case "Spanish":
                return R.string.car_setting_language_option_spanish;
            case "italian":
            case "Italian":
                return R.string.car_setting_language_option_italian;
            case "french":
            case "French":
                return R.string.car_setting_language_option_french;
            case "german":
            case "German":
                return R.string.car_setting_language_option_german;
            case "japan":
            case "Japan":
                return R.string.car_setting_language_option_japan;
            case "CzechRepublic":
                return R.string.car_setting_language_option_czechrepublic;
            case "Russia":
                return R.string.car_setting_language_option_russia;
            case "Slask":
                return R.string.car_setting_language_option_slask;
            case "Slovakian":
                return R.string.car_setting_language_option_slovakian;
            case "Hungary":
                return R.string.car_setting_language_option_hungary;
            case "Belarusian":
                // From Belarusian on, the resources use the setting_item_ prefix instead of
                // car_setting_.
                return R.string.setting_item_language_option_belarusian;
            case "Ukrainian":
                return R.string.setting_item_language_option_ukrainian;
            case "Romanian":
                return R.string.setting_item_language_option_romanian;
            case "Latvian":
                return R.string.setting_item_language_option_latvian;
            case "Lithuanian":
                return R.string.setting_item_language_option_lithuanian;
            case "Estonian":
                return R.string.setting_item_language_option_estonian;
            case "Bulgarian":
                return R.string.setting_item_language_option_bulgarian;
        }
        // Reached for any tag not listed in the switch.
        return -1;
    }

    /**
     * 麦克风
     */
    private static int mapMicValue(String value) {
        // The microphone accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 延时摄影
     */
    private static int mapTimelapseValue(String value) {
        // Timelapse accepts on and off only; other values give -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 慢动作
     */
    private static int mapSlowRecordingValue(String value) {
        // Slow recording accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 指示灯
     */
    private static int mapIndicatorLightValue(String value) {
        // The indicator light accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * ADAS
     */
    private static int mapAdasValue(String value) {
        // ADAS accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 图片文字水印 stamp
     */
    private static int mapStampValue(String value) {
        // Each stamp value picks one label. A combined value joining two of these names gets -1,
        // since matching is whole-string.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("date")) {
            return R.string.car_setting_stamp_option_date;
        } else if (value.equals("time")) {
            return R.string.car_setting_stamp_option_time;
        } else if (value.equals("gps")) {
            return R.string.car_setting_stamp_option_gps;
        } else if (value.equals("logo")) {
            return R.string.car_setting_stamp_option_logo;
        } else if (value.equals("speed")) {
            return R.string.car_setting_stamp_option_speed;
        } else if (value.equals("driver_id")) {
            return R.string.car_setting_stamp_option_driver_id;
        } else {
            return -1;
        }
    }

    /**
     * 曝光值
     */
    private static int mapEvValue(String value) {
        return -1;
    }

    /**
     * 防频闪
     */
    private static int mapFlickerValue(String value) {
        // Frequencies are lower case with an hz suffix; "50Hz" would not match.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("auto")) {
            return R.string.car_setting_flicker_option_auto;
        } else if (value.equals("50hz")) {
            return R.string.car_setting_flicker_option_50hz;
        } else if (value.equals("60hz")) {
            return R.string.car_setting_flicker_option_60hz;
        } else {
            return -1;
        }
    }

    /**
     * LCD自动息屏
     */
    private static int mapLcdAutoOffValue(String value) {
        // "30sec" borrows the auto-power-off 30sec string while the other durations use
        // lcd_auto_off strings; "off" and "never" have separate labels.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("5min")) {
            return R.string.car_setting_lcd_auto_off_option_5min;
        } else if (value.equals("3min")) {
            return R.string.car_setting_lcd_auto_off_option_3min;
        } else if (value.equals("2min")) {
            return R.string.car_setting_lcd_auto_off_option_2min;
        } else if (value.equals("1min")) {
            return R.string.car_setting_lcd_auto_off_option_1min;
        } else if (value.equals("30sec")) {
            return R.string.car_setting_auto_power_off_option_30sec;
        } else if (value.equals("off")) {
            return R.string.car_setting_lcd_auto_off_option_off;
        } else if (value.equals("never")) {
            return R.string.car_setting_lcd_auto_off_option_never;
        } else {
            return -1;
        }
    }

    /**
     * LCD息屏
     */
    private static int mapLcdScreenOffValue(String value) {
        // Same keys and resources as mapLcdAutoOffValue, including the borrowed 30sec label.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("5min")) {
            return R.string.car_setting_lcd_auto_off_option_5min;
        } else if (value.equals("3min")) {
            return R.string.car_setting_lcd_auto_off_option_3min;
        } else if (value.equals("2min")) {
            return R.string.car_setting_lcd_auto_off_option_2min;
        } else if (value.equals("1min")) {
            return R.string.car_setting_lcd_auto_off_option_1min;
        } else if (value.equals("30sec")) {
            return R.string.car_setting_auto_power_off_option_30sec;
        } else if (value.equals("off")) {
            return R.string.car_setting_lcd_auto_off_option_off;
        } else if (value.equals("never")) {
            return R.string.car_setting_lcd_auto_off_option_never;
        } else {
            return -1;
        }
    }

    /**
     * 场景模式
     */
    private static int mapScenarioModeValue(String value) {
        // The four scenario values map to scenario_mode_option labels that sit under the
        // car_setting_name prefix.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("drive")) {
            return R.string.car_setting_name_scenario_mode_option_drive;
        } else if (value.equals("scenic")) {
            return R.string.car_setting_name_scenario_mode_option_scenic;
        } else if (value.equals("park")) {
            return R.string.car_setting_name_scenario_mode_option_park;
        } else if (value.equals("default")) {
            return R.string.car_setting_name_scenario_mode_option_default;
        } else {
            return -1;
        }
    }

    /**
     * iagree
     */
    private static int mapIagreeValue(String value) {
        // iagree accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 停车监控 录制模式
     */
    private static int mapParkingModeValue(String value) {
        // slow_recording shares the 1fps label used by record mode, while motion_detect and
        // parking_mode get their record_ labels.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("slow_recording")) {
            return R.string.car_setting_record_mode_1fps;
        } else if (value.equals("motion_detect")) {
            return R.string.car_setting_record_motion_detect;
        } else if (value.equals("parking_mode")) {
            return R.string.car_setting_record_parking_mode;
        } else {
            return -1;
        }
    }

    /**
     * 疲劳驾驶
     */
    private static int mapTiredTipValue(String value) {
        // "off" has a tired_tip-specific label. The interval keys "30m", "1h" to "4h" mix minute
        // and hour suffixes.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("off")) {
            return R.string.car_setting_tired_tip_option_off;
        } else if (value.equals("30m")) {
            return R.string.car_setting_tired_tip_option_30m;
        } else if (value.equals("1h")) {
            return R.string.car_setting_tired_tip_option_1h;
        } else if (value.equals("2h")) {
            return R.string.car_setting_tired_tip_option_2h;
        } else if (value.equals("3h")) {
            return R.string.car_setting_tired_tip_option_3h;
        } else if (value.equals("4h")) {
            return R.string.car_setting_tired_tip_option_4h;
        } else {
            return -1;
        }
    }

    /**
     * 移动侦测
     */
    private static int mapMotionDetectValue(String value) {
        // Motion detection accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 自动静音
     */
    private static int mapAutoMuteValue(String value) {
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 音量
     */
    private static int mapVolumeValue(String value) {
        // Covers level words and percentages. "100", "75" and "50" are accepted with or without %,
        // so "75%" and "75" both return setting_item_volume_75. "80" and "60" match only without
        // %, so "80%" gives -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("off")) {
            return R.string.car_setting_volume_option_off;
        } else if (value.equals("low")) {
            return R.string.car_setting_volume_option_low;
        } else if (value.equals("medium")) {
            return R.string.car_setting_volume_option_medium;
        } else if (value.equals("high")) {
            return R.string.car_setting_volume_option_high;
        } else if (value.equals("mute")) {
            return R.string.setting_item_volume_mute;
        } else if (value.equals("100")) {
            return R.string.setting_item_volume_100;
        } else if (value.equals("100%")) {
            return R.string.setting_item_volume_100;
        } else if (value.equals("80")) {
            return R.string.setting_item_volume_80;
        } else if (value.equals("75")) {
            return R.string.setting_item_volume_75;
        } else if (value.equals("75%")) {
            return R.string.setting_item_volume_75;
        } else if (value.equals("60")) {
            return R.string.setting_item_volume_60;
        } else if (value.equals("50")) {
            return R.string.setting_item_volume_50;
        } else if (value.equals("50%")) {
            return R.string.setting_item_volume_50;
        } else {
            return -1;
        }
    }

    /**
     * 视频播放音量
     */
    private static int mapVideoPlaybackVolumeValue(String value) {
        // Keys and results match mapVolumeValue exactly, including the percent forms.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("off")) {
            return R.string.car_setting_volume_option_off;
        } else if (value.equals("low")) {
            return R.string.car_setting_volume_option_low;
        } else if (value.equals("medium")) {
            return R.string.car_setting_volume_option_medium;
        } else if (value.equals("high")) {
            return R.string.car_setting_volume_option_high;
        } else if (value.equals("mute")) {
            return R.string.setting_item_volume_mute;
        } else if (value.equals("100")) {
            return R.string.setting_item_volume_100;
        } else if (value.equals("100%")) {
            return R.string.setting_item_volume_100;
        } else if (value.equals("80")) {
            return R.string.setting_item_volume_80;
        } else if (value.equals("75")) {
            return R.string.setting_item_volume_75;
        } else if (value.equals("75%")) {
            return R.string.setting_item_volume_75;
        } else if (value.equals("60")) {
            return R.string.setting_item_volume_60;
        } else if (value.equals("50")) {
            return R.string.setting_item_volume_50;
        } else if (value.equals("50%")) {
            return R.string.setting_item_volume_50;
        } else {
            return -1;
        }
    }

    /**
     * 系统音量
     */
    private static int mapPlayBackVolumeValue(String value) {
        // Keys and results match mapVolumeValue; this mapper serves the top-level system_volume
        // key.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("off")) {
            return R.string.car_setting_volume_option_off;
        } else if (value.equals("low")) {
            return R.string.car_setting_volume_option_low;
        } else if (value.equals("medium")) {
            return R.string.car_setting_volume_option_medium;
        } else if (value.equals("high")) {
            return R.string.car_setting_volume_option_high;
        } else if (value.equals("mute")) {
            return R.string.setting_item_volume_mute;
        } else if (value.equals("100")) {
            return R.string.setting_item_volume_100;
        } else if (value.equals("100%")) {
            return R.string.setting_item_volume_100;
        } else if (value.equals("80")) {
            return R.string.setting_item_volume_80;
        } else if (value.equals("75")) {
            return R.string.setting_item_volume_75;
        } else if (value.equals("75%")) {
            return R.string.setting_item_volume_75;
        } else if (value.equals("60")) {
            return R.string.setting_item_volume_60;
        } else if (value.equals("50")) {
            return R.string.setting_item_volume_50;
        } else if (value.equals("50%")) {
            return R.string.setting_item_volume_50;
        } else {
            return -1;
        }
    }

    /**
     * HDR
     */
    private static int mapHdrValue(String value) {
        // Also used for wdr items, so both show the same on/off labels.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 速度显示
     */
    private static int mapSpeedDisplayValue(String value) {
        // Speed display accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 自动静音
     */
    private static int mapSmartMuteValue(String value) {
        // Serves the auto_mute key through applySmartMuteSetting.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 图像镜像
     */
    private static int mapVideoMirrorValue(String value) {
        // Used for the top-level value, the per-camera sub-options and their nested choices of
        // mirror_image.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 删除提醒
     */
    private static int mapDeletingReminderValue(String value) {
        // The deleting reminder accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 镜像
     */
    private static int mapMirrorValue(String value) {
        // The plain mirror accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 白平衡
     */
    private static int mapWbValue(String value) {
        // Five lower-case presets; "Auto" with a capital would map to -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("auto")) {
            return R.string.car_setting_wb_auto;
        } else if (value.equals("cloudy")) {
            return R.string.car_setting_wb_cloudy;
        } else if (value.equals("fluorescent")) {
            return R.string.car_setting_wb_fluorescent;
        } else if (value.equals("incandescent")) {
            return R.string.car_setting_wb_incandescent;
        } else if (value.equals("sunny")) {
            return R.string.car_setting_wb_sunny;
        } else {
            return -1;
        }
    }

    /**
     * 图像质量
     */
    private static int mapImageQualityValue(String value) {
        // Three quality tiers, compared exactly.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("sfine")) {
            return R.string.car_setting_image_quality_sfine;
        } else if (value.equals("fine")) {
            return R.string.car_setting_image_quality_fine;
        } else if (value.equals("normal")) {
            return R.string.car_setting_image_quality_normal;
        } else {
            return -1;
        }
    }

    /**
     * 提示音调
     */
    private static int mapBeepSoundValue(String value) {
        // Beep sound accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 格式化提醒
     */
    private static int mapFormatRemindValue(String value) {
        // "off" has its own format_remind label; the intervals carry a days suffix.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("15days")) {
            return R.string.car_setting_format_remind_15days;
        } else if (value.equals("30days")) {
            return R.string.car_setting_format_remind_30days;
        } else if (value.equals("60days")) {
            return R.string.car_setting_format_remind_60days;
        } else if (value.equals("off")) {
            return R.string.car_setting_format_remind_off;
        } else {
            return -1;
        }
    }

    /**
     * 录制模式
     */
    private static int mapRecordModeValue(String value) {
        // Three spellings, "1fps", "1f1s" and "slow_recording", share the 1fps label.
        // "motion_detection" and "motion_detect" look alike but return different resources.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("1fps")) {
            return R.string.car_setting_record_mode_1fps;
        } else if (value.equals("1f1s")) {
            return R.string.car_setting_record_mode_1fps;
        } else if (value.equals("motion_detection")) {
            return R.string.car_setting_record_mode_motion_detection;
        } else if (value.equals("motion_detect")) {
            return R.string.car_setting_record_motion_detect;
        } else if (value.equals("off")) {
            return R.string.car_setting_record_mode_off;
        } else if (value.equals("slow_recording")) {
            return R.string.car_setting_record_mode_1fps;
        } else if (value.equals("parking_mode")) {
            return R.string.car_setting_record_parking_mode;
        } else {
            return -1;
        }
    }

    /**
     * 停车启动
     */
    private static int mapSngValue(String value) {
        // SNG accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 交通标志识别
     */
    private static int mapTsrValue(String value) {
        // "warning_tone" is shown with the tsr_beep label.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("voice")) {
            return R.string.car_setting_tsr_voice;
        } else if (value.equals("warning_tone")) {
            return R.string.car_setting_tsr_beep;
        } else if (value.equals("off")) {
            return R.string.car_setting_tsr_off;
        } else {
            return -1;
        }
    }

    /**
     * 宽动态
     */
    private static int mapLoopRecordingValue(String value) {
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("1min")) {
            return R.string.car_setting_loop_recording_1min;
        } else if (value.equals("3min")) {
            return R.string.car_setting_loop_recording_3min;
        } else if (value.equals("5min")) {
            return R.string.car_setting_loop_recording_5min;
        } else {
            return -1;
        }
    }

    /**
     * 循环录像
     */
    private static int mapLoopVideoValue(String value) {
        // Durations share the loop_recording resources; anything other than 1min, 3min or 5min
        // returns -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("1min")) {
            return R.string.car_setting_loop_recording_1min;
        } else if (value.equals("3min")) {
            return R.string.car_setting_loop_recording_3min;
        } else if (value.equals("5min")) {
            return R.string.car_setting_loop_recording_5min;
        } else {
            return -1;
        }
    }

    /**
     * 视频显示
     */
    private static int mapScreenDisplayValue(String value) {
        // Several aliases fold together. "RearMajor" and "front_cabin" give the both_front_full
        // label, and "inside" and "cabin" give the inside label. "cabin_front", "both_inside_full"
        // and "both_cabin_full" give the both_inside_full label.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("front")) {
            return R.string.car_setting_screen_display_front;
        } else if (value.equals("rear")) {
            return R.string.car_setting_screen_display_rear;
        } else if (value.equals("both")) {
            return R.string.car_setting_screen_display_both;
        } else if (value.equals("both_front_full")) {
            return R.string.car_setting_screen_display_both_front_full;
        } else if (value.equals("both_rear_full")) {
            return R.string.car_setting_screen_display_both_rear_full;
        } else if (value.equals("both_rear_full")) {
            return R.string.car_setting_screen_display_both_rear_full;
        } else if (value.equals("cabin_front")) {
            return R.string.car_setting_screen_display_both_inside_full;
        } else if (value.equals("RearMajor")) {
            return R.string.car_setting_screen_display_both_front_full;
        } else if (value.equals("front_cabin")) {
            return R.string.car_setting_screen_display_both_front_full;
        } else if (value.equals("inside")) {
            return R.string.car_setting_screen_display_inside;
        } else if (value.equals("cabin")) {
            return R.string.car_setting_screen_display_inside;
        } else if (value.equals("both_inside_full")) {
            return R.string.car_setting_screen_display_both_inside_full;
        } else if (value.equals("both_cabin_full")) {
            return R.string.car_setting_screen_display_both_inside_full;
        } else if (value.equals("both_cabin_full")) {
            return R.string.car_setting_screen_display_both_inside_full;
        } else if (value.equals("front_inside")) {
            return R.string.car_setting_screen_display_front_and_inside;
        } else {
            return -1;
        }
    }

    /**
     * EDOG类型
     */
    private static int mapEdogTypesValue(String value) {
        // "off" reuses the generic off label; the other values have setting_item_edog_types
        // resources.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("static_camera")) {
            return R.string.setting_item_edog_types_item_static_camera;
        } else if (value.equals("mobile_camera")) {
            return R.string.setting_item_edog_types_item_mobile_camera;
        } else if (value.equals("traffic_light")) {
            return R.string.setting_item_edog_types_item_traffic_light;
        } else if (value.equals("police_post")) {
            return R.string.setting_item_edog_types_item_police_post;
        } else if (value.equals("kcc")) {
            return R.string.setting_item_edog_types_item_kcc;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else if (value.equals("redlight_check")) {
            return R.string.setting_item_edog_types_redlight_check;
        } else {
            return -1;
        }
    }

    /**
     * EDOG语音
     */
    private static int mapEdogVoiceValue(String value) {
        // EDOG voice accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * EDOG距离
     */
    private static int mapEdogDistanceValue(String value) {
        // Case-sensitive: "AUTO" and "100M" match, but "auto" or "100m" return -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("AUTO")) {
            return R.string.setting_item_edog_distance_item_auto;
        } else if (value.equals("100M")) {
            return R.string.setting_item_edog_distance_item_100m;
        } else if (value.equals("200M")) {
            return R.string.setting_item_edog_distance_item_200m;
        } else if (value.equals("300M")) {
            return R.string.setting_item_edog_distance_item_300m;
        } else if (value.equals("400M")) {
            return R.string.setting_item_edog_distance_item_400m;
        } else if (value.equals("500M")) {
            return R.string.setting_item_edog_distance_item_500m;
        } else {
            return -1;
        }
    }

    /**
     * EDOG状态
     */
    private static int mapEdogStatusValue(String value) {
        // EDOG status accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 测速报警
     */
    private static int mapSpeedCameraAlertValue(String value) {
        // The speed camera alert accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 限速声音提醒
     */
    private static int mapSpeedLimitToneValue(String value) {
        // The speed limit tone accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 测速声音提醒
     */
    private static int mapSpeedCameraAlertToneValue(String value) {
        // The speed camera alert tone accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 开灯
     */
    private static int mapOpenLightValue(String value) {
        // The open light item accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 超速警报
     */
    private static int mapOverSpeedAlertValue(String value) {
        // Keys include the plus sign, so "+10" matches and "10" gives -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("+0")) {
            return R.string.setting_item_over_speed_alert_item_0;
        } else if (value.equals("+5")) {
            return R.string.setting_item_over_speed_alert_item_5;
        } else if (value.equals("+10")) {
            return R.string.setting_item_over_speed_alert_item_10;
        } else if (value.equals("+20")) {
            return R.string.setting_item_over_speed_alert_item_20;
        } else if (value.equals("+30")) {
            return R.string.setting_item_over_speed_alert_item_30;
        } else {
            return -1;
        }
    }

    /**
     * EDOG显示
     */
    private static int mapLcdDisplayValue(String value) {
        // Only my_speed_view and camera_view are labelled.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("my_speed_view")) {
            return R.string.setting_item_lcd_display_item_my_speed_view;
        } else if (value.equals("camera_view")) {
            return R.string.setting_item_lcd_display_item_camera_view;
        } else {
            return -1;
        }
    }

    /**
     * 视频流
     */
    private static int mapRtspSwitchValue(String value) {
        // The RTSP switch accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 录制灯
     */
    private static int mapRecLedValue(String value) {
        // The recording LED accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 语音播放
     */
    private static int mapVoicePlayValue(String value) {
        // Voice play accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 开机延时
     */
    private static int mapPowerOnDelayValue(String value) {
        // There is no off key, so an "off" value here gives -1; the durations run 10sec to 60sec.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("60sec")) {
            return R.string.car_setting_power_on_delay_60s;
        } else if (value.equals("30sec")) {
            return R.string.car_setting_power_on_delay_30s;
        } else if (value.equals("20sec")) {
            return R.string.car_setting_power_on_delay_20s;
        } else if (value.equals("10sec")) {
            return R.string.car_setting_power_on_delay_10s;
        } else {
            return -1;
        }
    }

    /**
     * 关机延时
     */
    private static int mapPowerOffDelayValue(String value) {
        // "off" uses the generic off label; each duration has a power_off_delay label.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else if (value.equals("10sec")) {
            return R.string.car_setting_power_off_delay_10s;
        } else if (value.equals("20sec")) {
            return R.string.car_setting_power_off_delay_20s;
        } else if (value.equals("30sec")) {
            return R.string.car_setting_power_off_delay_30s;
        } else if (value.equals("60sec")) {
            return R.string.car_setting_power_off_delay_60s;
        } else {
            return -1;
        }
    }

    /**
     * 超速警报
     */
    private static int mapOverspeedValue(String value) {
        // Thresholds run from 70KM to 150KM in steps of 10 with an upper-case KM suffix, or off;
        // "75KM" would return -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("off")) {
            return R.string.setting_item_overspeed_off;
        } else if (value.equals("70KM")) {
            return R.string.setting_item_overspeed_70km;
        } else if (value.equals("80KM")) {
            return R.string.setting_item_overspeed_80km;
        } else if (value.equals("90KM")) {
            return R.string.setting_item_overspeed_90km;
        } else if (value.equals("100KM")) {
            return R.string.setting_item_overspeed_100km;
        } else if (value.equals("110KM")) {
            return R.string.setting_item_overspeed_110km;
        } else if (value.equals("120KM")) {
            return R.string.setting_item_overspeed_120km;
        } else if (value.equals("130KM")) {
            return R.string.setting_item_overspeed_130km;
        } else if (value.equals("140KM")) {
            return R.string.setting_item_overspeed_140km;
        } else if (value.equals("150KM")) {
            return R.string.setting_item_overspeed_150km;
        } else {
            return -1;
        }
    }

    /**
     * LDWS
     */
    private static int mapLdwsValue(String value) {
        // LDWS accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * FCW
     */
    private static int mapFcwValue(String value) {
        // FCW accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 速度单位
     */
    private static int mapSpeedUnitValue(String value) {
        // "km/h" must include the slash; "kmh" gives -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("km/h")) {
            return R.string.setting_item_speed_unit_km;
        } else if (value.equals("mph")) {
            return R.string.setting_item_speed_unit_mph;
        } else {
            return -1;
        }
    }

    /**
     * GPS 格式
     */
    private static int mapGpsFormatValue(String value) {
        // Only dd and dmm are labelled.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("dd")) {
            return R.string.setting_item_gps_format_dd;
        } else if (value.equals("dmm")) {
            return R.string.setting_item_gps_format_dmm;
        } else {
            return -1;
        }
    }

    /**
     * GPS
     */
    private static int mapGpsValue(String value) {
        // Used by the standalone gps item and by the gps sub-option of gps_setting.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * gps setting value
     */
    private static int mapGpsSettingValue(String value) {
        // Labels the flat options of a non-521 gps_setting item as on or off.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * DIS(防抖)
     */
    private static int mapDisValue(String value) {
        // DIS accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * LDC
     */
    private static int mapLdcValue(String value) {
        // LDC accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 关机提示音
     */
    private static int mapPowerOffSoundValue(String value) {
        // The power-off sound accepts on and off only.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * 重力感应
     */
    private static int mapGsensorValue(String value) {
        // The words match the volume levels, but they return gsensor-specific resources.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("off")) {
            return R.string.car_setting_gsensor_option_off;
        } else if (value.equals("low")) {
            return R.string.car_setting_gsensor_option_low;
        } else if (value.equals("medium")) {
            return R.string.car_setting_gsensor_option_medium;
        } else if (value.equals("high")) {
            return R.string.car_setting_gsensor_option_high;
        } else {
            return -1;
        }
    }


    /**
     * IR_LED(小白灯)
     */
    private static int mapIrLedValue(String value) {
        // Three states, each with a setting_item_gps_ir_led resource.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("off")) {
            return R.string.setting_item_gps_ir_led_off;
        } else if (value.equals("on")) {
            return R.string.setting_item_gps_ir_led_on;
        } else if (value.equals("auto")) {
            return R.string.setting_item_gps_ir_led_auto;
        } else {
            return -1;
        }
    }

    /**
     * 恢复出厂设置
     */
    private static int mapRestoreFactoryValue(String value) {
        return -1;
    }

    /**
     * 软件版本号
     */
    private static int mapFwVersionValue(String value) {
        return -1;
    }

    /**
     * 序列号
     */
    private static int mapSnValue(String value) {
        return -1;
    }

    /**
     * WIFI密码修改
     */
    private static int mapWifiPasswordValue(String value) {
        return -1;
    }

    /**
     * 司机编号
     */
    private static int mapDriverIdValue(String value) {
        // Driver ID values are treated as on/off; any other value returns -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("on")) {
            return R.string.car_setting_option_on;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    /**
     * SD卡容量
     */
    private static int mapSdCardSizeValue(String value) {
        return -1;
    }

    // RESOLUTION
    private static int mapResolutionValue(String value) {
        // Used for per-camera sub-options and their nested choices. Keys join resolution and
        // frame-rate text and are matched exactly, so "1080p30fps" returns -1.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("720P720P")) {
            return R.string.car_setting_resolution_multistage_720p720p;
        } else if (value.equals("2560*1440P30FPS")) {
            return R.string.car_setting_resolution_multistage_2560_1440p;
        } else if (value.equals("1920*1080P30FPS")) {
            return R.string.car_setting_resolution_multistage_1920_1080p;
        } else if (value.equals("1080P1080P")) {
            return R.string.car_setting_resolution_multistage_1080p1080p;
        } else if (value.equals("1524P30FPS")) {
            return R.string.car_setting_resolution_multistage_1524P30FPS;
        } else if (value.equals("1440P30FPS")) {
            // For 1440P30FPS, 1080P30FPS and 720P30FPS the label depends on the connected model.
            // StringUtils.isSingleModel on CarControl.DeviceInfo.model picks the single_ resource,
            // otherwise the multistage_ one, so the result follows that static field at call time.
            if (StringUtils.isSingleModel(CarControl.DeviceInfo.model)) {
                return R.string.car_setting_resolution_single_1440p30fps;
            } else {
                return R.string.car_setting_resolution_multistage_1440p30fps;
            }
        } else if (value.equals("1296P30FPS")) {
            return R.string.car_setting_resolution_multistage_1296p30fps;
        } else if (value.equals("1080P60FPS")) {
            return R.string.car_setting_resolution_multistage_1080p60fps;
        } else if (value.equals("1080P30FPS")) {
            if (StringUtils.isSingleModel(CarControl.DeviceInfo.model)) {
                return R.string.car_setting_resolution_single_1080p30fps;
            } else {
                return R.string.car_setting_resolution_multistage_1080p30fps;
            }
        } else if (value.equals("720P30FPS")) {
            if (StringUtils.isSingleModel(CarControl.DeviceInfo.model)) {
                return R.string.car_setting_resolution_single_720p30fps;
            } else {
                return R.string.car_setting_resolution_multistage_720p30fps;
            }
        } else if (value.equals("720P60FPS")) {
            return R.string.car_setting_resolution_multistage_720p60fps;
        } else if (value.equals("720P120FPS")) {
            return R.string.car_setting_resolution_multistage_720p120fps;
        } else if (value.equals("1080P1080PR")) {
            return R.string.car_setting_resolution_multistage_1080p1080pr;
        } else if (value.equals("1080P720P")) {
            return R.string.car_setting_resolution_multistage_1080p720p;
        } else if (value.equals("4K1080P")) {
            return R.string.car_setting_resolution_multistage_4k1080p;
        } else if (value.equals("720P1080P")) {
            return R.string.car_setting_resolution_multistage_720p1080p;
        } else if (value.equals("1296P720P")) {
            return R.string.car_setting_resolution_multistage_1296p720p;
        } else if (value.equals("1296P720PR")) {
            return R.string.car_setting_resolution_multistage_1296p720pr;
        } else if (value.equals("4KP30FPS")) {
            // Both 4KP30FPS and 4K30FPS return the 4kp30fps label.
            return R.string.car_setting_resolution_multistage_4kp30fps;
        } else if (value.equals("4K30FPS")) {
            return R.string.car_setting_resolution_multistage_4kp30fps;
        } else if (value.equals("1440P1080P")) {
            return R.string.car_setting_resolution_multistage_1440p1080p;
        } else if (value.equals("1440P720P")) {
            return R.string.car_setting_resolution_multistage_1440p720p;
        } else if (value.equals("1440P1080P1080P")) {
            return R.string.car_setting_resolution_multistage_1440p1080p1080p;
        } else if (value.equals("1080P1080P1080P")) {
            return R.string.car_setting_resolution_multistage_1080p1080p1080p;
        } else if (value.equals("1600P1080P")) {
            return R.string.car_setting_resolution_multistage_1600p1080p;
        } else if (value.equals("1600P30FPS")) {
            return R.string.car_setting_resolution_multistage_1600p30fps;
        } else if (value.equals("off")) {
            // "off" returns the generic off label, so the off entry of an on/off nested pair still
            // gets text.
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }

    // RESOLUTION
    private static int mapResolutionSimpleValue(String value) {
        // Used for the top-level value and flat options. For each key it returns the same resource
        // as mapResolutionValue; only the order of the checks differs.
        if (StringUtils.isEmpty(value)) {
            return -1;
        } else if (value.equals("720P720P")) {
            return R.string.car_setting_resolution_multistage_720p720p;
        } else if (value.equals("2560*1440P30FPS")) {
            return R.string.car_setting_resolution_multistage_2560_1440p;
        } else if (value.equals("1920*1080P30FPS")) {
            return R.string.car_setting_resolution_multistage_1920_1080p;
        } else if (value.equals("1080P1080P")) {
            return R.string.car_setting_resolution_multistage_1080p1080p;
        } else if (value.equals("1524P30FPS")) {
            return R.string.car_setting_resolution_multistage_1524P30FPS;
        } else if (value.equals("1440P30FPS")) {
            // The same model check as mapResolutionValue chooses between the single and multistage
            // 1440p labels.
            if (StringUtils.isSingleModel(CarControl.DeviceInfo.model)) {
                return R.string.car_setting_resolution_single_1440p30fps;
            } else {
                return R.string.car_setting_resolution_multistage_1440p30fps;
            }
        } else if (value.equals("4K1080P")) {
            return R.string.car_setting_resolution_multistage_4k1080p;
        } else if (value.equals("1296P30FPS")) {
            return R.string.car_setting_resolution_multistage_1296p30fps;
        } else if (value.equals("1080P60FPS")) {
            return R.string.car_setting_resolution_multistage_1080p60fps;
        } else if (value.equals("1080P30FPS")) {
            if (StringUtils.isSingleModel(CarControl.DeviceInfo.model)) {
                return R.string.car_setting_resolution_single_1080p30fps;
            } else {
                return R.string.car_setting_resolution_multistage_1080p30fps;
            }
        } else if (value.equals("720P30FPS")) {
            if (StringUtils.isSingleModel(CarControl.DeviceInfo.model)) {
                return R.string.car_setting_resolution_single_720p30fps;
            } else {
                return R.string.car_setting_resolution_multistage_720p30fps;
            }
        } else if (value.equals("4K30FPS")) {
            return R.string.car_setting_resolution_multistage_4kp30fps;
        } else if (value.equals("720P60FPS")) {
            return R.string.car_setting_resolution_multistage_720p60fps;
        } else if (value.equals("720P120FPS")) {
            return R.string.car_setting_resolution_multistage_720p120fps;
        } else if (value.equals("1080P1080PR")) {
            return R.string.car_setting_resolution_multistage_1080p1080pr;
        } else if (value.equals("1080P720P")) {
            return R.string.car_setting_resolution_multistage_1080p720p;
        } else if (value.equals("720P1080P")) {
            return R.string.car_setting_resolution_multistage_720p1080p;
        } else if (value.equals("1296P720P")) {
            return R.string.car_setting_resolution_multistage_1296p720p;
        } else if (value.equals("1296P720PR")) {
            return R.string.car_setting_resolution_multistage_1296p720pr;
        } else if (value.equals("4KP30FPS")) {
            return R.string.car_setting_resolution_multistage_4kp30fps;
        } else if (value.equals("1440P1080P")) {
            return R.string.car_setting_resolution_multistage_1440p1080p;
        } else if (value.equals("1440P720P")) {
            return R.string.car_setting_resolution_multistage_1440p720p;
        } else if (value.equals("1440P1080P1080P")) {
            return R.string.car_setting_resolution_multistage_1440p1080p1080p;
        } else if (value.equals("1080P1080P1080P")) {
            return R.string.car_setting_resolution_multistage_1080p1080p1080p;
        } else if (value.equals("1600P1080P")) {
            return R.string.car_setting_resolution_multistage_1600p1080p;
        } else if (value.equals("1600P30FPS")) {
            return R.string.car_setting_resolution_multistage_1600p30fps;
        } else if (value.equals("off")) {
            return R.string.car_setting_option_off;
        } else {
            return -1;
        }
    }
    /* --------------------------------- 根据不同类型的值显示不同的值(值并不是总是显示该文本值,有可能会根据配置项名称来获得不同的文本值) --------------------------------- end */

    /* --------------------------------- 检测值类型是不是纯开或纯关的,这样就可以自动显示开关值 --------------------------------- start */

    /**
     * 多项配置的子选项是否只有开和关
     */
    private static boolean isOnOffPairNested(List<SettingsDataBean.MultipleOption.Option> options) {
        // True only for a non-null list of exactly two choices whose values are each on or off, so
        // ["off","on"] and ["on","off"] pass and a list of one or three does not. The null and
        // size tests come first, so values are read only from two-element lists; those values must
        // be non-null.
        return options != null && options.size() == 2 && ((options.get(0).getValue().equals("on") || options.get(0).getValue().equals("off")) && (options.get(1).getValue().equals("off") || options.get(1).getValue().equals("on")));
    }

    private static boolean isOnOffPair(List<SettingsDataBean.SimpleOption> options) {
        // Same rule for flat SimpleOptions: ["on","off"] gives true, and ["on","auto"] gives false
        // because the second value is neither. Two identical values such as ["on","on"] also pass.
        return options != null && options.size() == 2 && ((options.get(0).getValue().equals("on") || options.get(0).getValue().equals("off")) && (options.get(1).getValue().equals("off") || options.get(1).getValue().equals("on")));
    }
    /* --------------------------------- 检测值类型是不是纯开或纯关的,这样就可以自动显示开关值 --------------------------------- end */
}
