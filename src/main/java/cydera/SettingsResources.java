/*
 * Fills two caller-supplied lookup maps that tie device setting keys to Android resource ids. One
 * map turns a setting key into a title and an icon. The other turns each option value string of
 * that setting into a display label. SettingsResourceProvider implements
 * onSetSettingItemGuiResource: pushSettingItemGuiResource puts one ItemGuiResource per key, and
 * pushSettingOptionGuiResource puts an ordered list of OptionGuiResource per key. The two methods
 * share no state and can run in either order; only the matching key strings link their output. The
 * one runtime input is CarControl.DeviceInfo.model, which the option method reads to pick the
 * labels of two resolution entries.
 */
package cydera;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.DeviceModelUtil;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings.ItemGuiResource;
import cn.renlario.httpcontrolutil.CarControlSettings.OptionGuiResource;
import cn.renlario.httpcontrolutil.CarControlSettings.onSetSettingItemGuiResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds a single shared provider in a static field. The class has no other members, so code
 * reaches both map-filling methods through SettingsResources.provider.
 */
public class SettingsResources {
    /**
     * Built eagerly when SettingsResources is initialised. The provider has no fields, so every
     * call writes newly constructed resource objects into the map it is handed. Nothing is cached
     * or carried over from an earlier call, and calling a method twice just writes equal entries
     * again.
     */
    public static SettingsResourceProvider provider = new SettingsResourceProvider();

    /**
     * Stateless implementation of onSetSettingItemGuiResource. Both methods write into a HashMap
     * supplied by the caller and return nothing. The caller owns the maps and decides when they
     * are filled and how long they live.
     */
    public static class SettingsResourceProvider implements onSetSettingItemGuiResource {
        /**
         * Puts one ItemGuiResource per setting key into the given map. Each is built from a group
         * number, a string resource for the title and a mipmap resource for the icon. The map is
         * never cleared here, so entries under keys not written below survive. A key already
         * present is overwritten, because HashMap.put replaces the old value. A null map makes the
         * first put throw NullPointerException before anything is added.
         */
        @Override
        public void pushSettingItemGuiResource(HashMap<String, ItemGuiResource> itemGuiResourceList) {
            // The first constructor argument is 0 for this run of entries; later runs use 1, 2 and
            // 3. HashMap keeps no insertion order, so the order of these lines never reaches a
            // reader of the map. Only each key-to-value pair matters, and the group comes solely
            // from that first argument.
            itemGuiResourceList.put("resolution", new ItemGuiResource(0, R.string.car_setting_name_resolution, R.mipmap.setting_icon_resolution));
            itemGuiResourceList.put("screen_display", new ItemGuiResource(0, R.string.car_setting_name_screen_display, R.mipmap.setting_icon_video_mode));
            itemGuiResourceList.put("loop_recording", new ItemGuiResource(0, R.string.car_setting_name_loop_recording, R.mipmap.setting_icon_loop_video));
            itemGuiResourceList.put("wdr", new ItemGuiResource(0, R.string.car_setting_name_wdr, R.mipmap.setting_icon_wdr));
            // time also has an option list (auto, manual) in pushSettingOptionGuiResource. A key
            // string must be spelled identically in both methods for the two maps to line up;
            // renaming it in only one method leaves a title with no options, or options with no
            // title.
            itemGuiResourceList.put("time", new ItemGuiResource(0, R.string.car_setting_name_time, R.mipmap.time));
            itemGuiResourceList.put("volume", new ItemGuiResource(0, R.string.car_setting_name_volume, R.mipmap.volume));
            itemGuiResourceList.put("button_sound", new ItemGuiResource(0, R.string.car_setting_name_button_sound, R.mipmap.button_sound));
            itemGuiResourceList.put("language", new ItemGuiResource(0, R.string.car_setting_name_language, R.mipmap.language_setting));
            itemGuiResourceList.put("timelapse", new ItemGuiResource(0, R.string.car_setting_name_timelapse, R.mipmap.timelapse_setting));
            itemGuiResourceList.put("scenario_mode", new ItemGuiResource(0, R.string.car_setting_name_scenario_mode, R.mipmap.scenario_mode_setting));
            itemGuiResourceList.put("lcd_screen_off", new ItemGuiResource(0, R.string.car_setting_name_lcd_screen_off, R.mipmap.lcd_screen_off));
            itemGuiResourceList.put("lcd_auto_off", new ItemGuiResource(0, R.string.car_setting_name_lcd_auto_off, R.mipmap.lcd_auto_off));
            itemGuiResourceList.put("mic", new ItemGuiResource(0, R.string.car_setting_name_mic, R.mipmap.mic));
            itemGuiResourceList.put("auto_power_off", new ItemGuiResource(0, R.string.car_setting_name_auto_power_off, R.mipmap.auto_power_off));
            itemGuiResourceList.put("flicker", new ItemGuiResource(0, R.string.car_setting_name_flicker, R.mipmap.flicker));
            // ev, driver_id, format_sd_card, rtsp_switch and restore_factory_settings get a title
            // and icon here but no option list in pushSettingOptionGuiResource. HashMap.get on the
            // option map returns null for these keys, so any code reading both maps has to allow
            // for a setting with no options.
            itemGuiResourceList.put("ev", new ItemGuiResource(0, R.string.car_setting_name_ev, R.mipmap.ev));
            itemGuiResourceList.put("stamp", new ItemGuiResource(0, R.string.car_setting_name_stamp, R.mipmap.stamp));
            itemGuiResourceList.put("driver_id", new ItemGuiResource(0, R.string.my_driver_number_setting, R.mipmap.driver_id));
            itemGuiResourceList.put("format_sd_card", new ItemGuiResource(0, R.string.car_setting_name_format_sd_card, R.mipmap.format_sd_card));
            itemGuiResourceList.put("rtsp_switch", new ItemGuiResource(0, R.string.car_setting_name_rtsp_switch, R.mipmap.rtsp_switch));
            itemGuiResourceList.put("rec_led", new ItemGuiResource(0, R.string.car_setting_name_rec_led, R.mipmap.setting_icon_rec_led));
            itemGuiResourceList.put("gps", new ItemGuiResource(0, R.string.car_setting_name_gps, R.mipmap.setting_icon_gps));
            itemGuiResourceList.put("deleting_reminder", new ItemGuiResource(0, R.string.car_setting_name_deleting_reminder, R.mipmap.setting_icon_deleting_reminder));
            itemGuiResourceList.put("mirror", new ItemGuiResource(0, R.string.setting_item_mirror, R.mipmap.mirror_setting));
            // Each of the four edog_ keys also receives its own option list in the second method:
            // on/off for status and voice, distances from AUTO to 500M, and a list of camera
            // types.
            itemGuiResourceList.put("edog_status", new ItemGuiResource(0, R.string.car_setting_name_edog_status, R.mipmap.setting_edog));
            itemGuiResourceList.put("edog_distance",new ItemGuiResource(0, R.string.car_setting_name_edog_distance, R.mipmap.setting_edog_distance));
            itemGuiResourceList.put("edog_voice",new ItemGuiResource(0, R.string.car_setting_name_edog_voice, R.mipmap.setting_edog_voice));
            itemGuiResourceList.put("edog_types",new ItemGuiResource(0, R.string.car_setting_name_edog_types, R.mipmap.setting_edog_types));
            itemGuiResourceList.put("restore_factory_settings", new ItemGuiResource(0, R.string.car_setting_name_restore_factory_settings, R.mipmap.restore_factory_settings));
            itemGuiResourceList.put("format_remind", new ItemGuiResource(0, R.string.car_setting_name_format_remind, R.mipmap.setting_icon_format_prompt));
            itemGuiResourceList.put("time_format", new ItemGuiResource(0, R.string.car_setting_name_time_format, R.mipmap.setting_icon_time_format));
            itemGuiResourceList.put("slow_recording", new ItemGuiResource(0, R.string.car_setting_name_slow_recording, R.mipmap.setting_icon_slow_recording));
            itemGuiResourceList.put("hdr", new ItemGuiResource(0, R.string.car_setting_name_hdr, R.mipmap.setting_icon_hdr));
            itemGuiResourceList.put("beep_sound", new ItemGuiResource(0, R.string.car_setting_name_beep_sound, R.mipmap.setting_icon_beep_sound));
            itemGuiResourceList.put("image_quality", new ItemGuiResource(0, R.string.car_setting_name_image_quality, R.mipmap.setting_icon_image_quality));
            itemGuiResourceList.put("wb", new ItemGuiResource(0, R.string.car_setting_name_wb, R.mipmap.setting_icon_wb));
            itemGuiResourceList.put("power_off_delay", new ItemGuiResource(0, R.string.car_setting_name_power_off_delay, R.mipmap.setting_icon_power_off_delay));
            itemGuiResourceList.put("power_on_delay", new ItemGuiResource(0, R.string.car_setting_name_power_on_delay, R.mipmap.setting_icon_power_on_delay));
            itemGuiResourceList.put("power_off_sound", new ItemGuiResource(0, R.string.car_setting_name_power_off_sound, R.mipmap.power_off_sound));

            // Entries with first argument 1 start here. Every key in this run, from parking_mode
            // to adas, also has an option list in the second method. So do overspeed, fcw and ldws
            // further down, which use 1 as well.
            itemGuiResourceList.put("parking_mode", new ItemGuiResource(1, R.string.car_setting_name_parking_mode, R.mipmap.parking_mode));
            itemGuiResourceList.put("ldc", new ItemGuiResource(1, R.string.car_setting_name_ldc, R.mipmap.setting_icon_ldc));
            itemGuiResourceList.put("dis", new ItemGuiResource(1, R.string.car_setting_name_dis, R.mipmap.setting_icon_dis));
            itemGuiResourceList.put("gsensor", new ItemGuiResource(1, R.string.car_setting_name_gsensor, R.mipmap.gsensor));
            itemGuiResourceList.put("open_light", new ItemGuiResource(1, R.string.car_setting_name_open_light, R.mipmap.open_big_light));
            itemGuiResourceList.put("tired_tip", new ItemGuiResource(1, R.string.car_setting_name_tired_tip, R.mipmap.tired_tip));
            itemGuiResourceList.put("motion_detect", new ItemGuiResource(1, R.string.car_setting_name_motion_detect, R.mipmap.move_detect));
            itemGuiResourceList.put("tsr", new ItemGuiResource(1, R.string.car_setting_name_tsr, R.mipmap.setting_icon_speed_limit_sign));
            itemGuiResourceList.put("record_mode", new ItemGuiResource(1, R.string.car_setting_name_record_code, R.mipmap.setting_icon_monitor_mode));
            itemGuiResourceList.put("sng", new ItemGuiResource(1, R.string.car_setting_name_sng, R.mipmap.setting_icon_vehicle_ahead_start));
            itemGuiResourceList.put("adas", new ItemGuiResource(1, R.string.car_setting_name_adas, R.mipmap.setting_icon_adas));

            // Group 2 run. wifi_password_modify has no option list in the second method, while
            // wifi_auto and blueteeth each get an on/off pair there. Both methods spell the
            // blueteeth key the same way, which is what keeps them matched.
            itemGuiResourceList.put("wifi_password_modify", new ItemGuiResource(2, R.string.car_setting_name_wifi_setting, R.mipmap.wifi_setting));
            itemGuiResourceList.put("wifi_auto", new ItemGuiResource(2, R.string.setting_item_wifi_auto, R.mipmap.setting_icon_wifi_auto));
            itemGuiResourceList.put("blueteeth", new ItemGuiResource(2, R.string.car_setting_name_bluetooth_setting, R.mipmap.settings_icon_bluetooth));

            // Group 3 run. None of these four keys receives an option list in
            // pushSettingOptionGuiResource, so lookups for them in the option map return null.
            itemGuiResourceList.put("sd_card_size", new ItemGuiResource(3, R.string.car_setting_name_sd_card_size, R.mipmap.sd));
            itemGuiResourceList.put("fw_version", new ItemGuiResource(3, R.string.car_setting_name_fw_version, R.mipmap.fw_version));
            itemGuiResourceList.put("sn", new ItemGuiResource(3, R.string.car_setting_name_device_sn, R.mipmap.device_sn));
            itemGuiResourceList.put("setting_item_firmware_update", new ItemGuiResource(3, R.string.car_setting_name_firmware_update, R.mipmap.firmware_update));

            // These three go back to group 1 after the group 3 run. Because the map is unordered,
            // where they sit in the source does not change their group; only the first argument
            // does.
            itemGuiResourceList.put("overspeed", new ItemGuiResource(1, R.string.car_setting_name_overspeed, R.mipmap.setting_icon_overspeed));
            itemGuiResourceList.put("fcw", new ItemGuiResource(1, R.string.car_setting_name_fcw, R.mipmap.firmware_update));
            itemGuiResourceList.put("ldws", new ItemGuiResource(1, R.string.car_setting_name_ldws, R.mipmap.firmware_update));
            // speed_unit uses group 0 and has a km/h and mph option list in the second method.
            itemGuiResourceList.put("speed_unit", new ItemGuiResource(0, R.string.car_setting_name_speed_unit, R.mipmap.setting_icon_speed_unit));

            // From gps_format on, every key in this final run uses group 0 and also has an option
            // list in the second method.
            itemGuiResourceList.put("gps_format", new ItemGuiResource(0, R.string.car_setting_name_gps_format, R.mipmap.setting_icon_gps_format));
            itemGuiResourceList.put("ir_led", new ItemGuiResource(0, R.string.car_setting_name_ir_led, R.mipmap.settings_icon_ir_red));
            itemGuiResourceList.put("lcd_display", new ItemGuiResource(0, R.string.setting_item_lcd_display, R.mipmap.setting_icon_lcd_display));
            itemGuiResourceList.put("speed_limit_tone", new ItemGuiResource(0, R.string.setting_item_speed_limit_tone, R.mipmap.setting_icon_speed_limit_tone));
            itemGuiResourceList.put("over_speed_alert", new ItemGuiResource(0, R.string.setting_item_over_speed_alert, R.mipmap.setting_icon_over_speed_alert));
            itemGuiResourceList.put("speed_camera_alert", new ItemGuiResource(0, R.string.setting_item_speed_camera_alert, R.mipmap.setting_icon_speed_camera_alert));
            itemGuiResourceList.put("speed_camera_alert_tone", new ItemGuiResource(0, R.string.setting_item_speed_camera_alert_tone, R.mipmap.setting_icon_speed_camera_alert_tone));
            itemGuiResourceList.put("auto_mute", new ItemGuiResource(0, R.string.setting_item_auto_mute, R.mipmap.setting_icon_auto_mute));
            itemGuiResourceList.put("auto_mute", new ItemGuiResource(0, R.string.setting_item_smart_mute, R.mipmap.setting_icon_smart_mute));
            itemGuiResourceList.put("iagree", new ItemGuiResource(0, R.string.setting_item_iagree, R.mipmap.setting_icon_iagree));

        }

        /**
         * For each setting key that offers a choice, puts an ordered list of OptionGuiResource
         * objects. Each holds an option value string, a label string resource and a third argument
         * that is -1 in every entry here. ArrayList keeps insertion order, so the order of the add
         * calls is the order of each list and decides every option's index. As with the item
         * method, existing keys are overwritten and nothing is removed. A null map throws on the
         * first put.
         */
        @Override
        public void pushSettingOptionGuiResource(HashMap<String, List<OptionGuiResource>> optionGuiResourceHashMap) {
            // key and list are reused across sections. Only the resolution section goes through
            // key; every later section passes a literal key string straight to put.
            String key;
            List<OptionGuiResource> list;
            // Resolution options are built under their own variable and then handed over through
            // list. The map keeps a reference to this same ArrayList, so adding to listString
            // after the put would also change what the map holds under resolution.
            List<OptionGuiResource> listString = new ArrayList<>();
            // Each value string is stored exactly as written. Nothing here parses a resolution or
            // frame rate out of it, so a new value needs its own entry and label. Values differing
            // only in a trailing R, such as 1080P1080P and 1080P1080PR, are separate entries with
            // separate labels.
            listString.add(new OptionGuiResource("720P720P", R.string.car_setting_resolution_720p720p, -1));
            listString.add(new OptionGuiResource("1080P1080P", R.string.car_setting_resolution_1080p1080p, -1));
            listString.add(new OptionGuiResource("1524P30FPS", R.string.car_setting_resolution_1524P30FPS, -1));
            listString.add(new OptionGuiResource("1440P30FPS", R.string.car_setting_resolution_1440p30fps, -1));
            listString.add(new OptionGuiResource("1296P30FPS", R.string.car_setting_resolution_1296p30fps, -1));
            listString.add(new OptionGuiResource("1080P60FPS", R.string.car_setting_resolution_1080p60fps, -1));
            // The model check runs on every call, against whatever CarControl.DeviceInfo.model
            // holds at that moment. Lists already put into a map do not change if the model
            // changes later. Both branches add the same two value strings at the same positions,
            // so the list keeps 16 entries, with 1080P30FPS at index 6 and 720P30FPS at index 7.
            // Only the label differs: car_setting_resolution_single_1080p30fps when containsModel
            // returns true, car_setting_resolution_1080p30fps when it returns false.
            if (DeviceModelUtil.containsModel(CarControl.DeviceInfo.model))
            {
                listString.add(new OptionGuiResource("1080P30FPS", R.string.car_setting_resolution_single_1080p30fps, -1));
                listString.add(new OptionGuiResource("720P30FPS", R.string.car_setting_resolution_single_720p30fps, -1));
            }
            else
            {
                listString.add(new OptionGuiResource("1080P30FPS", R.string.car_setting_resolution_1080p30fps, -1));
                listString.add(new OptionGuiResource("720P30FPS", R.string.car_setting_resolution_720p30fps, -1));
            }

            // These eight entries are appended after whichever branch ran, so their indexes, 8
            // through 15, do not depend on the model check.
            listString.add(new OptionGuiResource("720P60FPS", R.string.car_setting_resolution_720p60fps, -1));
            listString.add(new OptionGuiResource("720P120FPS", R.string.car_setting_resolution_720p120fps, -1));
            listString.add(new OptionGuiResource("1080P1080PR", R.string.car_setting_resolution_1080p1080pr, -1));
            listString.add(new OptionGuiResource("1080P720P", R.string.car_setting_resolution_1080p720p, -1));
            listString.add(new OptionGuiResource("720P1080P", R.string.car_setting_resolution_720p1080p, -1));
            listString.add(new OptionGuiResource("1296P720P", R.string.car_setting_resolution_1296p720p, -1));
            listString.add(new OptionGuiResource("1296P720PR", R.string.car_setting_resolution_1296p720pr, -1));
            listString.add(new OptionGuiResource("4KP30FPS", R.string.car_setting_resolution_4kp30fps, -1));
            // The only use of key; the put stores listString under resolution, replacing any list
            // a caller had placed there.
            key = "resolution";
            list = listString;
            optionGuiResourceHashMap.put(key, list);

            // A new ArrayList starts each section. Reusing the previous object would append these
            // options to the list already stored under the earlier key, because the map holds a
            // reference to it and not a copy.
            list = new ArrayList<>();
            // Values here mix lower case with underscores and CamelCase, as in FrontMajor and
            // RearMajor. No case folding happens in this class, so a value differing only in
            // letter case would be a separate entry.
            list.add(new OptionGuiResource("front", R.string.car_setting_screen_display_front, -1));
            list.add(new OptionGuiResource("rear", R.string.car_setting_screen_display_rear, -1));
            list.add(new OptionGuiResource("both", R.string.car_setting_screen_display_both, -1));
            list.add(new OptionGuiResource("both_front_full", R.string.car_setting_screen_display_both_front_full, -1));
            list.add(new OptionGuiResource("both_rear_full", R.string.car_setting_screen_display_both_rear_full, -1));
            list.add(new OptionGuiResource("both", R.string.car_setting_screen_display_both, -1));
            list.add(new OptionGuiResource("FrontMajor", R.string.car_setting_screen_display_both_rear_full, -1));   //主前副后
            list.add(new OptionGuiResource("RearMajor", R.string.car_setting_screen_display_both_front_full, -1));    //主后副前
            optionGuiResourceHashMap.put("screen_display", list);

            list = new ArrayList<>();
            // The same value strings recur under other keys; 1min, 3min and 5min also appear in
            // lcd_auto_off and auto_power_off. Each key has its own list, so one value string can
            // carry a different label in each setting.
            list.add(new OptionGuiResource("1min", R.string.car_setting_loop_recording_1min, -1));
            list.add(new OptionGuiResource("3min", R.string.car_setting_loop_recording_3min, -1));
            list.add(new OptionGuiResource("5min", R.string.car_setting_loop_recording_5min, -1));
            optionGuiResourceHashMap.put("loop_recording", list);

            list = new ArrayList<>();
            // This on/off pair, using car_setting_option_on and car_setting_option_off, is built
            // again as a separate list for many keys below. Each is its own ArrayList, so editing
            // one key's list never touches another's.
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("wdr", list);

            list = new ArrayList<>();
            // tsr uses its own label resources rather than the shared on/off pair, and its three
            // values are voice, warning_tone and off.
            list.add(new OptionGuiResource("voice", R.string.car_setting_tsr_voice, -1));
            list.add(new OptionGuiResource("warning_tone", R.string.car_setting_tsr_beep, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_tsr_off, -1));
            optionGuiResourceHashMap.put("tsr", list);

            list = new ArrayList<>();
            // motion_detection and motion_detect are two distinct values with different labels.
            // slow_recording, added near the end, shares the label resource of 1fps, so both
            // values display the same text. The list has six entries, and off sits at index 3.
            list.add(new OptionGuiResource("1fps", R.string.car_setting_record_mode_1fps, -1));
            list.add(new OptionGuiResource("motion_detection", R.string.car_setting_record_mode_motion_detection, -1));
            list.add(new OptionGuiResource("motion_detect", R.string.car_setting_record_motion_detect, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_record_mode_off, -1));
            list.add(new OptionGuiResource("slow_recording", R.string.car_setting_record_mode_1fps, -1));
            list.add(new OptionGuiResource("parking_mode", R.string.car_setting_record_parking_mode, -1));
            optionGuiResourceHashMap.put("record_mode", list);

            list = new ArrayList<>();
            // off is the last entry here, while in volume, gsensor and tired_tip it comes first.
            // Index follows the add calls, so moving an add shifts the index of every option after
            // it.
            list.add(new OptionGuiResource("15days", R.string.car_setting_format_remind_15days, -1));
            list.add(new OptionGuiResource("30days", R.string.car_setting_format_remind_30days, -1));
            list.add(new OptionGuiResource("60days", R.string.car_setting_format_remind_60days, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_format_remind_off, -1));
            optionGuiResourceHashMap.put("format_remind", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("sng", list);

            list = new ArrayList<>();
            // Two values, auto and manual. time also appears as a value inside the stamp list,
            // which is a different key with its own list and label, so the two do not interact.
            list.add(new OptionGuiResource("auto", R.string.car_setting_time_option_auto, -1));
            list.add(new OptionGuiResource("manual", R.string.car_setting_time_option_manual, -1));
            optionGuiResourceHashMap.put("time", list);

            list = new ArrayList<>();
            // Volume accepts several spellings: words from off to high, mute, bare numbers and
            // numbers with a percent sign. 100 and 100%, 75 and 75%, and 50 and 50% each share one
            // label resource, so either spelling shows the same text. 80 and 60 have no percent
            // form. The list ends with 13 entries.
            list.add(new OptionGuiResource("off", R.string.car_setting_volume_option_off, -1));
            list.add(new OptionGuiResource("low", R.string.car_setting_volume_option_low, -1));
            list.add(new OptionGuiResource("medium", R.string.car_setting_volume_option_medium, -1));
            list.add(new OptionGuiResource("high", R.string.car_setting_volume_option_high, -1));
            list.add(new OptionGuiResource("mute", R.string.setting_item_volume_mute, -1));
            list.add(new OptionGuiResource("100", R.string.setting_item_volume_100, -1));
            list.add(new OptionGuiResource("100%", R.string.setting_item_volume_100, -1));
            list.add(new OptionGuiResource("80", R.string.setting_item_volume_80, -1));
            list.add(new OptionGuiResource("75", R.string.setting_item_volume_75, -1));
            list.add(new OptionGuiResource("75%", R.string.setting_item_volume_75, -1));
            list.add(new OptionGuiResource("60", R.string.setting_item_volume_60, -1));
            list.add(new OptionGuiResource("50", R.string.setting_item_volume_50, -1));
            list.add(new OptionGuiResource("50%", R.string.setting_item_volume_50, -1));
            optionGuiResourceHashMap.put("volume", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("button_sound", list);

            list = new ArrayList<>();
            // Strings are kept exactly as written, so the capitalised values here and the
            // lower-case ones added after them are distinct entries in one list. With those and
            // the final group, the list ends with 27 entries.
            list.add(new OptionGuiResource("English", R.string.car_setting_language_option_english, -1));
            list.add(new OptionGuiResource("German", R.string.car_setting_language_option_german, -1));
            list.add(new OptionGuiResource("Japan", R.string.car_setting_language_option_japan, -1));
            list.add(new OptionGuiResource("Spanish", R.string.car_setting_language_option_spanish, -1));
            list.add(new OptionGuiResource("French", R.string.car_setting_language_option_french, -1));
            list.add(new OptionGuiResource("Italian", R.string.car_setting_language_option_italian, -1));
            list.add(new OptionGuiResource("ChineseSimple", R.string.car_setting_language_option_china_simple, -1));
            list.add(new OptionGuiResource("ChineseComplex", R.string.car_setting_language_option_china_complex, -1));
            list.add(new OptionGuiResource("Russia", R.string.car_setting_language_option_russia, -1));
            list.add(new OptionGuiResource("Hungary", R.string.car_setting_language_option_hungary, -1));
            list.add(new OptionGuiResource("Slovakian", R.string.car_setting_language_option_slovakian, -1));
            list.add(new OptionGuiResource("CzechRepublic", R.string.car_setting_language_option_czechrepublic, -1));
            list.add(new OptionGuiResource("Slask", R.string.car_setting_language_option_slask, -1));
            list.add(new OptionGuiResource("Polish", R.string.car_setting_language_option_polish, -1));

            // Lower-case forms of five languages already listed above, each reusing the label
            // resource of its capitalised twin, plus portugal, which appears only in this
            // lower-case form.
            list.add(new OptionGuiResource("italian", R.string.car_setting_language_option_italian, -1));
            list.add(new OptionGuiResource("german", R.string.car_setting_language_option_german, -1));
            list.add(new OptionGuiResource("french", R.string.car_setting_language_option_french, -1));
            list.add(new OptionGuiResource("spanish", R.string.car_setting_language_option_spanish, -1));
            list.add(new OptionGuiResource("japan", R.string.car_setting_language_option_japan, -1));
            list.add(new OptionGuiResource("portugal", R.string.car_setting_language_option_portugal, -1));

            list.add(new OptionGuiResource("Bulgarian", R.string.setting_item_language_option_bulgarian, -1));        //保加利亚
            list.add(new OptionGuiResource("Estonian", R.string.setting_item_language_option_estonian, -1));      //爱沙尼亚
            list.add(new OptionGuiResource("Lithuanian", R.string.setting_item_language_option_lithuanian, -1));     //立陶宛
            list.add(new OptionGuiResource("Latvian", R.string.setting_item_language_option_latvian, -1));     //拉脱维亚
            list.add(new OptionGuiResource("Romanian", R.string.setting_item_language_option_romanian, -1));    //罗马尼亚
            list.add(new OptionGuiResource("Ukrainian", R.string.setting_item_language_option_ukrainian, -1));     //乌克兰
            list.add(new OptionGuiResource("Belarusian", R.string.setting_item_language_option_belarusian, -1));     //白俄罗斯
            optionGuiResourceHashMap.put("language", list);

            list = new ArrayList<>();
            // never and off are separate values with separate labels. The same seven values and
            // labels are built again as an independent list for lcd_screen_off near the end of the
            // method.
            list.add(new OptionGuiResource("never", R.string.car_setting_lcd_auto_off_option_never, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_lcd_auto_off_option_off, -1));
            list.add(new OptionGuiResource("30sec", R.string.car_setting_auto_power_off_option_30sec, -1));
            list.add(new OptionGuiResource("1min", R.string.car_setting_lcd_auto_off_option_1min, -1));
            list.add(new OptionGuiResource("2min", R.string.car_setting_lcd_auto_off_option_2min, -1));
            list.add(new OptionGuiResource("3min", R.string.car_setting_lcd_auto_off_option_3min, -1));
            list.add(new OptionGuiResource("5min", R.string.car_setting_lcd_auto_off_option_5min, -1));
            optionGuiResourceHashMap.put("lcd_auto_off", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("mic", list);

            list = new ArrayList<>();
            // Shares the value strings off, 1min, 3min and 5min with other lists but uses
            // auto_power_off label resources. It has no never or 30sec entry, so those values find
            // no label under this key.
            list.add(new OptionGuiResource("off", R.string.car_setting_auto_power_off_option_off, -1));
            list.add(new OptionGuiResource("1min", R.string.car_setting_auto_power_off_option_1min, -1));
            list.add(new OptionGuiResource("3min", R.string.car_setting_auto_power_off_option_3min, -1));
            list.add(new OptionGuiResource("5min", R.string.car_setting_auto_power_off_option_5min, -1));
            optionGuiResourceHashMap.put("auto_power_off", list);

            list = new ArrayList<>();
            // Three values with auto first; the two frequency values end in lower-case hz, which
            // is part of the value string.
            list.add(new OptionGuiResource("auto", R.string.car_setting_flicker_option_auto, -1));
            list.add(new OptionGuiResource("50hz", R.string.car_setting_flicker_option_50hz, -1));
            list.add(new OptionGuiResource("60hz", R.string.car_setting_flicker_option_60hz, -1));
            optionGuiResourceHashMap.put("flicker", list);

            list = new ArrayList<>();
            // Pairs each of six values with a label. How many of them may be chosen at once is not
            // decided here; the list only supplies the labels.
            list.add(new OptionGuiResource("date", R.string.car_setting_stamp_option_date, -1));
            list.add(new OptionGuiResource("time", R.string.car_setting_stamp_option_time, -1));
            list.add(new OptionGuiResource("gps", R.string.car_setting_stamp_option_gps, -1));
            list.add(new OptionGuiResource("logo", R.string.car_setting_stamp_option_logo, -1));
            list.add(new OptionGuiResource("speed", R.string.car_setting_stamp_option_speed, -1));
            list.add(new OptionGuiResource("driver_id", R.string.car_setting_stamp_option_driver_id, -1));
            optionGuiResourceHashMap.put("stamp", list);

            list = new ArrayList<>();
            // Mixes on and off with three mode values. slow_recording, motion_detect and
            // parking_mode reuse the label resources of the same values in the record_mode list,
            // so they read the same in both settings.
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            list.add(new OptionGuiResource("slow_recording", R.string.car_setting_record_mode_1fps, -1));
            list.add(new OptionGuiResource("motion_detect", R.string.car_setting_record_motion_detect, -1));
            list.add(new OptionGuiResource("parking_mode", R.string.car_setting_record_parking_mode, -1));
            optionGuiResourceHashMap.put("parking_mode", list);

            list = new ArrayList<>();
            // Four levels with off first. They use gsensor-specific label resources, so their text
            // can differ from the same value strings in the volume list.
            list.add(new OptionGuiResource("off", R.string.car_setting_gsensor_option_off, -1));
            list.add(new OptionGuiResource("low", R.string.car_setting_gsensor_option_low, -1));
            list.add(new OptionGuiResource("medium", R.string.car_setting_gsensor_option_medium, -1));
            list.add(new OptionGuiResource("high", R.string.car_setting_gsensor_option_high, -1));
            optionGuiResourceHashMap.put("gsensor", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("open_light", list);

            list = new ArrayList<>();
            // off first, then 30m and 1h to 4h, each with its own tired_tip label resource; six
            // entries in all.
            list.add(new OptionGuiResource("off", R.string.car_setting_tired_tip_option_off, -1));
            list.add(new OptionGuiResource("30m", R.string.car_setting_tired_tip_option_30m, -1));
            list.add(new OptionGuiResource("1h", R.string.car_setting_tired_tip_option_1h, -1));
            list.add(new OptionGuiResource("2h", R.string.car_setting_tired_tip_option_2h, -1));
            list.add(new OptionGuiResource("3h", R.string.car_setting_tired_tip_option_3h, -1));
            list.add(new OptionGuiResource("4h", R.string.car_setting_tired_tip_option_4h, -1));
            optionGuiResourceHashMap.put("tired_tip", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("motion_detect", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("slow_recording", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("hdr", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("beep_sound", list);

            list = new ArrayList<>();
            // The value strings contain slashes and upper-case field letters. Here they are plain
            // text paired with labels, not patterns given to any date formatter.
            list.add(new OptionGuiResource("YYYY/MM/DD", R.string.car_setting_time_format_yyyy_mm_dd, -1));
            list.add(new OptionGuiResource("MM/DD/YYYY", R.string.car_setting_time_format_mm_dd_yyyy, -1));
            list.add(new OptionGuiResource("DD/MM/YYYY", R.string.car_setting_time_format_dd_mm_yyyy, -1));
            optionGuiResourceHashMap.put("time_format", list);

            list = new ArrayList<>();
            // Three values in the order sfine, fine, normal, each with its own image_quality
            // label.
            list.add(new OptionGuiResource("sfine", R.string.car_setting_image_quality_sfine, -1));
            list.add(new OptionGuiResource("fine", R.string.car_setting_image_quality_fine, -1));
            list.add(new OptionGuiResource("normal", R.string.car_setting_image_quality_normal, -1));
            optionGuiResourceHashMap.put("image_quality", list);

            list = new ArrayList<>();
            // off, then four delays from 10sec to 60sec. power_on_delay below has the same four
            // delays with its own labels but no off entry, so its indexes start at 10sec.
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            list.add(new OptionGuiResource("10sec", R.string.car_setting_power_off_delay_10s, -1));
            list.add(new OptionGuiResource("20sec", R.string.car_setting_power_off_delay_20s, -1));
            list.add(new OptionGuiResource("30sec", R.string.car_setting_power_off_delay_30s, -1));
            list.add(new OptionGuiResource("60sec", R.string.car_setting_power_off_delay_60s, -1));
            optionGuiResourceHashMap.put("power_off_delay", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("10sec", R.string.car_setting_power_on_delay_10s, -1));
            list.add(new OptionGuiResource("20sec", R.string.car_setting_power_on_delay_20s, -1));
            list.add(new OptionGuiResource("30sec", R.string.car_setting_power_on_delay_30s, -1));
            list.add(new OptionGuiResource("60sec", R.string.car_setting_power_on_delay_60s, -1));
            optionGuiResourceHashMap.put("power_on_delay", list);

            list = new ArrayList<>();
            // auto first, then the remaining four values in alphabetical order.
            list.add(new OptionGuiResource("auto", R.string.car_setting_wb_auto, -1));
            list.add(new OptionGuiResource("cloudy", R.string.car_setting_wb_cloudy, -1));
            list.add(new OptionGuiResource("fluorescent", R.string.car_setting_wb_fluorescent, -1));
            list.add(new OptionGuiResource("incandescent", R.string.car_setting_wb_incandescent, -1));
            list.add(new OptionGuiResource("sunny", R.string.car_setting_wb_sunny, -1));
            optionGuiResourceHashMap.put("wb", list);

            list = new ArrayList<>();
            // off, then speeds from 70KM to 150KM in steps of 10, ten entries in all. The
            // upper-case KM suffix is part of each value string.
            list.add(new OptionGuiResource("off", R.string.setting_item_overspeed_off, -1));
            list.add(new OptionGuiResource("70KM", R.string.setting_item_overspeed_70km, -1));
            list.add(new OptionGuiResource("80KM", R.string.setting_item_overspeed_80km, -1));
            list.add(new OptionGuiResource("90KM", R.string.setting_item_overspeed_90km, -1));
            list.add(new OptionGuiResource("100KM", R.string.setting_item_overspeed_100km, -1));
            list.add(new OptionGuiResource("110KM", R.string.setting_item_overspeed_110km, -1));
            list.add(new OptionGuiResource("120KM", R.string.setting_item_overspeed_120km, -1));
            list.add(new OptionGuiResource("130KM", R.string.setting_item_overspeed_130km, -1));
            list.add(new OptionGuiResource("140KM", R.string.setting_item_overspeed_140km, -1));
            list.add(new OptionGuiResource("150KM", R.string.setting_item_overspeed_150km, -1));
            optionGuiResourceHashMap.put("overspeed", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("fcw", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("ldws", list);

            list = new ArrayList<>();
            // Two literal values; km/h contains a slash and mph does not.
            list.add(new OptionGuiResource("km/h", R.string.setting_item_speed_unit_km, -1));
            list.add(new OptionGuiResource("mph", R.string.setting_item_speed_unit_mph, -1));
            optionGuiResourceHashMap.put("speed_unit", list);

            list = new ArrayList<>();
            // Two values, dd and dmm, with gps_format label resources.
            list.add(new OptionGuiResource("dd", R.string.setting_item_gps_format_dd, -1));
            list.add(new OptionGuiResource("dmm", R.string.setting_item_gps_format_dmm, -1));
            optionGuiResourceHashMap.put("gps_format", list);

            list = new ArrayList<>();
            // Three values with off first; the labels come from resources named
            // setting_item_gps_ir_led_*.
            list.add(new OptionGuiResource("off", R.string.setting_item_gps_ir_led_off, -1));
            list.add(new OptionGuiResource("on", R.string.setting_item_gps_ir_led_on, -1));
            list.add(new OptionGuiResource("auto", R.string.setting_item_gps_ir_led_auto, -1));
            optionGuiResourceHashMap.put("ir_led", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("blueteeth", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("adas", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("rec_led", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("power_off_sound", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("dis", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("ldc", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("deleting_reminder", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("gps", list);

            list = new ArrayList<>();
            // Uses edog-specific on/off labels rather than the shared car_setting_option_on and
            // car_setting_option_off pair, so the text can differ from other on/off settings.
            list.add(new OptionGuiResource("on", R.string.setting_item_edog_status_item_on, -1));
            list.add(new OptionGuiResource("off", R.string.setting_item_edog_status_item_off, -1));
            optionGuiResourceHashMap.put("edog_status", list);

            list = new ArrayList<>();
            // AUTO is upper case here, while other lists use auto. Lists are per key, so the two
            // spellings do not clash. Distances run from 100M to 500M in steps of 100, six entries
            // counting AUTO.
            list.add(new OptionGuiResource("AUTO", R.string.setting_item_edog_distance_item_auto, -1));
            list.add(new OptionGuiResource("100M", R.string.setting_item_edog_distance_item_100m, -1));
            list.add(new OptionGuiResource("200M", R.string.setting_item_edog_distance_item_200m, -1));
            list.add(new OptionGuiResource("300M", R.string.setting_item_edog_distance_item_300m, -1));
            list.add(new OptionGuiResource("400M", R.string.setting_item_edog_distance_item_400m, -1));
            list.add(new OptionGuiResource("500M", R.string.setting_item_edog_distance_item_500m, -1));
            optionGuiResourceHashMap.put("edog_distance", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.setting_item_edog_voice_item_on, -1));
            list.add(new OptionGuiResource("off", R.string.setting_item_edog_voice_item_off, -1));
            optionGuiResourceHashMap.put("edog_voice", list);

            list = new ArrayList<>();
            // off is sixth of the seven entries, between kcc and redlight_check, and takes the
            // shared car_setting_option_off label instead of an edog_types resource.
            list.add(new OptionGuiResource("static_camera", R.string.setting_item_edog_types_item_static_camera, -1));
            list.add(new OptionGuiResource("mobile_camera", R.string.setting_item_edog_types_item_mobile_camera, -1));
            list.add(new OptionGuiResource("traffic_light", R.string.setting_item_edog_types_item_traffic_light, -1));
            list.add(new OptionGuiResource("police_post", R.string.setting_item_edog_types_item_police_post, -1));
            list.add(new OptionGuiResource("kcc", R.string.setting_item_edog_types_item_kcc, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            list.add(new OptionGuiResource("redlight_check", R.string.setting_item_edog_types_redlight_check, -1));
            optionGuiResourceHashMap.put("edog_types", list);

            list = new ArrayList<>();
            // Two values for what the LCD shows, each with its own lcd_display label resource.
            list.add(new OptionGuiResource("my_speed_view", R.string.setting_item_lcd_display_item_my_speed_view, -1));
            list.add(new OptionGuiResource("camera_view", R.string.setting_item_lcd_display_item_camera_view, -1));
            optionGuiResourceHashMap.put("lcd_display", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("speed_limit_tone", list);

            list = new ArrayList<>();
            // Values keep a leading plus sign. They run from +0 to +30 in uneven steps: +0, +5,
            // +10, +20, +30.
            list.add(new OptionGuiResource("+0", R.string.setting_item_over_speed_alert_item_0, -1));
            list.add(new OptionGuiResource("+5", R.string.setting_item_over_speed_alert_item_5, -1));
            list.add(new OptionGuiResource("+10", R.string.setting_item_over_speed_alert_item_10, -1));
            list.add(new OptionGuiResource("+20", R.string.setting_item_over_speed_alert_item_20, -1));
            list.add(new OptionGuiResource("+30", R.string.setting_item_over_speed_alert_item_30, -1));
            optionGuiResourceHashMap.put("over_speed_alert", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("speed_camera_alert", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("speed_camera_alert_tone", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("auto_mute", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("auto_mute", list);

            // iagree, mirror, wifi_auto and timelapse each get their own on/off list, and each of
            // these keys also has an item entry in pushSettingItemGuiResource.
            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("iagree", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("mirror", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("wifi_auto", list);

            list = new ArrayList<>();
            list.add(new OptionGuiResource("on", R.string.car_setting_option_on, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_option_off, -1));
            optionGuiResourceHashMap.put("timelapse", list);

            list = new ArrayList<>();
            // Rebuilt from scratch rather than reusing the lcd_auto_off list object, so the two
            // keys hold independent lists with equal content, and a change to one leaves the other
            // as it was.
            list.add(new OptionGuiResource("never", R.string.car_setting_lcd_auto_off_option_never, -1));
            list.add(new OptionGuiResource("off", R.string.car_setting_lcd_auto_off_option_off, -1));
            list.add(new OptionGuiResource("30sec", R.string.car_setting_auto_power_off_option_30sec, -1));
            list.add(new OptionGuiResource("1min", R.string.car_setting_lcd_auto_off_option_1min, -1));
            list.add(new OptionGuiResource("2min", R.string.car_setting_lcd_auto_off_option_2min, -1));
            list.add(new OptionGuiResource("3min", R.string.car_setting_lcd_auto_off_option_3min, -1));
            list.add(new OptionGuiResource("5min", R.string.car_setting_lcd_auto_off_option_5min, -1));
            optionGuiResourceHashMap.put("lcd_screen_off", list);

            list = new ArrayList<>();
            // Four values, with default listed last; as in every list here, the add order is the
            // option order.
            list.add(new OptionGuiResource("drive", R.string.car_setting_name_scenario_mode_option_drive, -1));
            list.add(new OptionGuiResource("scenic", R.string.car_setting_name_scenario_mode_option_scenic, -1));
            list.add(new OptionGuiResource("park", R.string.car_setting_name_scenario_mode_option_park, -1));
            list.add(new OptionGuiResource("default", R.string.car_setting_name_scenario_mode_option_default, -1));
            optionGuiResourceHashMap.put("scenario_mode", list);

        }

        /**
         * Private, so instances come only from code inside SettingsResources, which creates the
         * one stored in provider.
         */
        private SettingsResourceProvider() {
        }
    }
}
