/*
 * Turns hex strings from the device into BlueSettingItem objects for a settings list, and builds
 * hex command strings to send back. Incoming frames go through extractPayload, which normalizes
 * case and spaces and strips the frame head and tail. parseSettingItem reads one setting's name
 * id, value type and option ids from a payload. matchDefaultSetting takes a payload of name/value
 * pairs, finds the matching item in a list of known settings, stores the value and runs
 * configureItem to fill in its labels, icon and item type. parseSdCardSize and formatSize turn
 * capacity values into readable text, and buildInstruction wraps outgoing data with a count and a
 * checksum.
 */
package cn.renlario.aonicardv.util;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.bean.BlueSettingItem;
import cn.renlario.aonicardv.bean.BlueSettingItem.ValueIdsBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import static cn.renlario.aonicardv.util.ResourceUtils.getString;

public class BlueSettingUtils {

    /**
     * Log tag shared by every LogUtil call in this class.
     */
    private static String TAG = "talriren";

    //配置头部通用的设置
    public static BlueSettingItem configureItem(BlueSettingItem blueSettingItem) {
        // Fills in display fields on the item it is given, in place. The nameId picks a branch
        // that sets itemType (0, 1 or 2), the title string and the icon. The branch then gives
        // each option in valueIds a localized label and copies the label of the option whose id
        // equals valueId into valueName. nameId, valueId and valueType must be non-null, since
        // equals is called on each of them. valueIds must be non-null whenever nameId matches a
        // branch.
        String nameId = blueSettingItem.getNameId();
        String valueId = blueSettingItem.getValueId();
        String valueType = blueSettingItem.getValueType();
        List<ValueIdsBean> valueIds = blueSettingItem.getValueIds();
        // Ids are compared case-sensitively. Branches such as "0a00" only match lowercase hex,
        // which is what extractPayload produces. A nameId that matches no branch leaves name,
        // icon, itemType and option labels untouched.
        if (nameId.equals("0100")) {
            //时间设置 默认
            blueSettingItem.setItemType(0);
            blueSettingItem.setName(getString(R.string.car_setting_name_time));
            blueSettingItem.setNameIcon(R.mipmap.time);
            // The label is assigned before the valueId comparison in the same pass, so the
            // selected option's new label is what reaches valueName. An option id with no case
            // here keeps whatever label it already had. If no option id equals valueId, valueName
            // is left as it was.
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_time_option_manual));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_time_option_auto));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }
            }
        } else if (nameId.equals("0200")) {
            //按键音设置 开关
            blueSettingItem.setItemType(1);
            blueSettingItem.setName(getString(R.string.car_setting_name_button_sound));
            blueSettingItem.setNameIcon(R.mipmap.button_sound);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_off));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_on));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }
            }
        } else if (nameId.equals("0300")) {
            // 语言设置 默认
            blueSettingItem.setItemType(0);
            blueSettingItem.setName(getString(R.string.car_setting_name_language));
            blueSettingItem.setNameIcon(R.mipmap.language_setting);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_language_option_english));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_language_option_spanish));
                } else if (valueIdsBean.getValueItemId().equals("0200")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_language_option_russia));
                } else if (valueIdsBean.getValueItemId().equals("0300")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_language_option_china_simple));
                } else if (valueIdsBean.getValueItemId().equals("0400")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_language_option_china_complex));
                } else if (valueIdsBean.getValueItemId().equals("0500")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_language_option_french));
                } else if (valueIdsBean.getValueItemId().equals("0600")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_language_option_german));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }
            }

        } else if (nameId.equals("0400")) {
            //LCD自动关闭 默认
            blueSettingItem.setItemType(0);
            blueSettingItem.setName(getString(R.string.car_setting_name_lcd_auto_off));
            blueSettingItem.setNameIcon(R.mipmap.lcd_auto_off);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_off));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_lcd_auto_off_option_1min));
                } else if (valueIdsBean.getValueItemId().equals("0200")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_lcd_auto_off_option_2min));
                } else if (valueIdsBean.getValueItemId().equals("0300")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_lcd_auto_off_option_3min));
                } else if (valueIdsBean.getValueItemId().equals("0400")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_lcd_auto_off_option_4min));
                } else if (valueIdsBean.getValueItemId().equals("0500")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_lcd_auto_off_option_5min));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }
            }
        } else if (nameId.equals("0500")) {
            //MIC 开关
            blueSettingItem.setItemType(1);
            blueSettingItem.setName(getString(R.string.car_setting_name_mic));
            blueSettingItem.setNameIcon(R.mipmap.mic);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_off));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_on));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }
            }
        } else if (nameId.equals("0600")) {
            // 自动关机 默认
            blueSettingItem.setItemType(0);
            blueSettingItem.setName(getString(R.string.car_setting_name_auto_power_off));
            blueSettingItem.setNameIcon(R.mipmap.auto_power_off);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_off));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_auto_power_off_option_30sec));
                } else if (valueIdsBean.getValueItemId().equals("0200")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_auto_power_off_option_60sec));
                } else if (valueIdsBean.getValueItemId().equals("0300")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_auto_power_off_option_90sec));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }

            }
        } else if (nameId.equals("0700")) {
            //闪屏 默认
            blueSettingItem.setItemType(0);
            blueSettingItem.setName(getString(R.string.car_setting_name_flicker));
            blueSettingItem.setNameIcon(R.mipmap.flicker);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_flicker_option_auto));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_flicker_option_50hz));
                } else if (valueIdsBean.getValueItemId().equals("0200")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_flicker_option_60hz));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }
            }
        } else if (nameId.equals("0800")) {
            //邮戳 弹窗
            blueSettingItem.setItemType(2);
            blueSettingItem.setName(getString(R.string.car_setting_name_stamp));
            blueSettingItem.setNameIcon(R.mipmap.stamp);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_stamp_option_date));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_stamp_option_time));
                } else if (valueIdsBean.getValueItemId().equals("0200")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_stamp_option_driver_id));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }
            }
        } else if (nameId.equals("0900")) {
            //停车模式 开关
            blueSettingItem.setItemType(1);
            blueSettingItem.setName(getString(R.string.car_setting_name_parking_mode));
            blueSettingItem.setNameIcon(R.mipmap.parking_mode);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_off));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_on));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }

            }
        } else if (nameId.equals("0a00")) {
            //重力感应 默认
            blueSettingItem.setItemType(0);
            blueSettingItem.setName(getString(R.string.car_setting_name_gsensor));
            blueSettingItem.setNameIcon(R.mipmap.gsensor);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_off));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_gsensor_option_low));
                } else if (valueIdsBean.getValueItemId().equals("0200")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_gsensor_option_medium));
                } else if (valueIdsBean.getValueItemId().equals("0300")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_gsensor_option_high));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }

            }
        } else if (nameId.equals("0b00")) {
            // wifi设置 开关
            blueSettingItem.setItemType(1);
            blueSettingItem.setName(getString(R.string.setting_item_wifi_enable));
            blueSettingItem.setNameIcon(R.mipmap.setting_item_wifi_enable);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_off));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_on));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }
            }
        } else if (nameId.equals("0c00")) {
            // 自动更新 开关
            blueSettingItem.setItemType(1);
            blueSettingItem.setName(getString(R.string.car_setting_name_auto_update));
            blueSettingItem.setNameIcon(R.mipmap.setting_icon_auto_update);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_off));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_option_on));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }
            }
        } else if (nameId.equals("0d00")) {
            //循环录像 默认
            blueSettingItem.setItemType(0);
            blueSettingItem.setName(getString(R.string.car_setting_name_loop_recording));
            blueSettingItem.setNameIcon(R.mipmap.setting_icon_loop_video);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_loop_recording_reserved));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_loop_recording_1min));
                } else if (valueIdsBean.getValueItemId().equals("0200")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_lcd_auto_off_option_2min));
                } else if (valueIdsBean.getValueItemId().equals("0300")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_loop_recording_3min));
                } else if (valueIdsBean.getValueItemId().equals("0500")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_loop_recording_5min));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }
            }
        } else if (nameId.equals("0e00")) {
            //分辨率 默认
            blueSettingItem.setItemType(0);
            blueSettingItem.setName(getString(R.string.car_setting_name_resolution));
            blueSettingItem.setNameIcon(R.mipmap.setting_icon_resolution);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_resolution_480p30fps));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_resolution_720p30fps));
                } else if (valueIdsBean.getValueItemId().equals("0200")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_resolution_1080p30fps));
                } else if (valueIdsBean.getValueItemId().equals("0400")) {
                    valueIdsBean.setValueItemName(getString(R.string.car_setting_resolution_4kp30fps));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }
            }
        } else if (nameId.equals("0f00")) {
            // 红外线 默认
            blueSettingItem.setItemType(0);
            blueSettingItem.setName(getString(R.string.car_setting_name_ir_led));
            blueSettingItem.setNameIcon(R.mipmap.settings_icon_ir_red);
            for (ValueIdsBean valueIdsBean : valueIds) {
                if (valueIdsBean.getValueItemId().equals("0000")) {
                    valueIdsBean.setValueItemName(getString(R.string.setting_item_gps_ir_led_off));
                } else if (valueIdsBean.getValueItemId().equals("0100")) {
                    valueIdsBean.setValueItemName(getString(R.string.setting_item_gps_ir_led_on));
                } else if (valueIdsBean.getValueItemId().equals("0200")) {
                    valueIdsBean.setValueItemName(getString(R.string.setting_item_gps_ir_led_auto));
                }
                if (valueId.equals(valueIdsBean.getValueItemId())) {
                    blueSettingItem.setValueName(valueIdsBean.getValueItemName());
                }

            }
        }

        //不识别数据
        if (valueType.equals("ffff")) {
            // This check runs after the branch chain, so a valueType of "ffff" overrides the
            // itemType and valueName set above, even for a recognized nameId.
            blueSettingItem.setItemType(-1);
            blueSettingItem.setValueName("unknown");
        }

        // The returned object is the same instance that was passed in, not a copy.
        return blueSettingItem;
    }


    //解析运行状态字节
    public static String getStatusByte(String str) {
        // Returns the two hex characters at positions 10 and 11 of the raw frame, or "error" when
        // the string is empty or lacks the aa55 head or bb66 tail. Unlike extractPayload, nothing
        // is trimmed or lowercased first, so a frame starting with "AA55" gives "error".
        String statusByte;
        if (StringUtils.isEmpty(str)) return "error";
        if (!str.startsWith("aa55") || !str.endsWith("bb66")) return "error";
        // The frame must be at least 12 characters long here, or substring throws.
        statusByte = str.substring(10, 12);
        return statusByte;
    }

    /**
     * Builds a fresh item from one frame's payload, setting only nameId, valueType and the bare
     * option ids. Labels, valueId and itemType stay unset; matchDefaultSetting later supplies
     * valueId before configureItem reads it. A null frame throws inside extractPayload.
     */
    public static BlueSettingItem parseSettingItem(String str) {
        BlueSettingItem blueSettingItem = new BlueSettingItem();
        String data = extractPayload(str);
        // A missing or too-short payload returns an empty item rather than null.
        if (StringUtils.isEmpty(data) || data.length() < 8) {
            return blueSettingItem;
        }

        String nameId = data.substring(0, 4);
        String valueType = data.substring(4, 8);
        blueSettingItem.setNameId(nameId);
        blueSettingItem.setValueType(valueType);
        // 对应值
        String values = data.substring(8, data.length());
        List<ValueIdsBean> valueIds = new ArrayList<>();
        //判断是否是4的倍数
        if (!StringUtils.isEmpty(values) && values.length() % 4 == 0) {
            int size = values.length() / 4;
            for (int j = 0; j < size; j++) {
                String itemStr = values.substring(j * 4, (j + 1) * 4);
                ValueIdsBean valueIdsBean = new ValueIdsBean();
                valueIdsBean.setValueItemId(itemStr);
                valueIds.add(valueIdsBean);
            }
        }

        // The list is always set, even when empty, so callers get a non-null valueIds.
        blueSettingItem.setValueIds(valueIds);
        return blueSettingItem;
    }

    //格式化内存大小
    public static String formatSize(double byteSize) {
        // Divides by 1024 step by step and prints the first quotient below 1024, rounded half-up
        // to two decimals. The input is read as kilobytes: a value under 1024 is printed unchanged
        // with "KB".
        int kb = 1024;
        double ktemp = byteSize / kb;
        // Examples: 512 gives "512.00KB"; 1536 gives 1.5 after one division and prints "1.50MB";
        // 1048576 gives "1.00GB".
        if (ktemp < 1) {
            return new BigDecimal(Double.toString(byteSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double mtemp = ktemp / kb;
        if (mtemp < 1) {
            return new BigDecimal(Double.toString(ktemp)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double gtemp = mtemp / kb;
        if (gtemp < 1) {
            return new BigDecimal(Double.toString(mtemp)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // This last step builds the BigDecimal from the double itself rather than its string form,
        // so the exact binary value is what gets rounded.
        return new BigDecimal(gtemp).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

    //将一个长字符串切成16进制的数组
    public static String[] splitHexPairs(String data) {
        // Cuts a string into two-character pieces, keeping a single trailing character when the
        // length is odd.
        if (StringUtils.isEmpty(data)) return new String[]{};
        char[] chars = data.toCharArray();
        // Array size is half the length rounded up. For example, "abcde" gives 3 slots: "ab", "cd"
        // and "e".
        String[] hexArray = new String[chars.length / 2 + chars.length % 2];
        for (int i = 0; i < chars.length / 2; i++) {
            hexArray[i] = chars[i * 2] + "" + chars[i * 2 + 1];
        }
        if (chars.length % 2 == 1) {
            hexArray[chars.length / 2] = chars[chars.length - 1] + "";
        }
        // Every piece is logged, so long inputs produce one log line per pair.
        for (String s : hexArray) {
            LogUtil.logWarning(TAG, "s:" + s);
        }
        return hexArray;
    }

    //获取有效载荷
    public static String extractPayload(String full) {
        // Normalizes before any check, so spaces, surrounding whitespace and uppercase hex are all
        // accepted. A null argument throws here.
        full = full.trim().toLowerCase().replace(" ", "");
        // Example: "AA55 010000 02000100 0300 BB66" becomes "aa5501000002000100 0300bb66" and
        // yields the payload "02000100". The frame must be at least 18 characters long, or the
        // slice below throws.
        if (StringUtils.isEmpty(full) || !full.startsWith("aa55") || !full.endsWith("bb66")) {
            return null;
        }
        // 去掉开头10个字符和末尾8个字符(校验和与BB66)
        String data = full.substring(10, full.length() - 8);
        return data;
    }

    /**
     * 根据数据匹配默认设置项
     */
    public static BlueSettingItem matchDefaultSetting(String hexData, List<BlueSettingItem> defaultSettings) {
        // Scans a payload of 8-character name/value pairs and updates the first known setting
        // whose nameId matches. Returns null when nothing matches or the payload is unusable.
        // defaultSettings must be non-null, as it is read for logging before any check.
        LogUtil.logWarning(TAG, "----------------mDefaultData:" + defaultSettings.size());
        BlueSettingItem blueSettingItem;
        for (int f = 0; f < defaultSettings.size(); f++) {
            LogUtil.logWarning(TAG, "----------------mDefaultData.get(f).getNameId():" + defaultSettings.get(f).getNameId());
        }
        // A payload that is missing, or whose length is not a multiple of 8, returns null below.
        String data = extractPayload(hexData);
        //判断是否是8的倍数
        if (StringUtils.isEmpty(data) || data.length() % 8 != 0) {
            return null;
        }

        // Example: payload "0200010003000000" yields the chunks "02000100" (name "0200", value
        // "0100") and "03000000".
        for (int a = 0; a < data.length() / 8; a++) {
            String itemStr = data.substring(a * 8, (a + 1) * 8);
            LogUtil.logWarning(TAG, "----------------itemStr:" + itemStr);
            // Always true given the loop bounds and the multiple-of-8 check.
            if (itemStr.length() == 8) {
                String NameId = itemStr.substring(0, 4);
                LogUtil.logWarning(TAG, "----------------nameId:" + NameId);
                String ValueId = itemStr.substring(4, 8);
                LogUtil.logWarning(TAG, "----------------valueId:" + ValueId);
                for (int b = 0; b < defaultSettings.size(); b++) {
                    LogUtil.logWarning(TAG, "----------------mDefaultData.get(b).getNameId():" + defaultSettings.get(b).getNameId());
                    //筛选出对应的设置名称,匹配设置类型
                    if (!StringUtils.isEmpty(defaultSettings.get(b).getNameId()) && !StringUtils.isEmpty(NameId) && defaultSettings.get(b).getNameId().equals(NameId)) {
                        // The list element itself is mutated, so the stored valueId and the labels
                        // set by configureItem stay on the caller's default item.
                        defaultSettings.get(b).setValueId(ValueId);
                        blueSettingItem = configureItem(defaultSettings.get(b));
                        LogUtil.logWarning(TAG, "------------blueSettingItem:" + blueSettingItem);
                        // Returns on the first match. In the example above, once "0200" is found
                        // in the list, the "0300" chunk is never examined.
                        return blueSettingItem;
                    }
                }
            }
        }
        // Reached when no chunk's nameId appears in defaultSettings.
        return null;
    }

    //解析可用/总内存
    public static BlueSettingItem parseSdCardSize(String str) {
        // Builds a display-only item (type 3) whose valueName reads "free/total". It works on the
        // raw string, which is not passed through extractPayload, so spaces are not removed here.
        BlueSettingItem blueSettingItem = new BlueSettingItem();
        blueSettingItem.setNameIcon(R.mipmap.sd);
        blueSettingItem.setItemType(3);
        blueSettingItem.setName(getString(R.string.car_setting_name_sd_card_size));
        String[] total = splitHexPairs(str);
        LogUtil.logWarning(TAG, "total.length:" + total.length);
        String totalSize = "0GB";
        String freeSize = "0GB";
        // Only a string that splits into exactly 17 pairs (33 or 34 characters) is decoded.
        // Anything else shows "0GB/0GB".
        if (total.length == 17) {
            //总容量
            LogUtil.logWarning(TAG, "str:" + str);
            // Bytes are reversed so the highest index comes first. Pairs 5 to 8 holding
            // "00","00","10","00" give totalStr "00100000". Free space uses pairs 9 to 12 the same
            // way.
            String totalStr = total[8] + total[7] + total[6] + total[5];
            String FreeStr = total[12] + total[11] + total[10] + total[9];
            LogUtil.logWarning(TAG, "totalStr:" + totalStr);
            LogUtil.logWarning(TAG, "FreeStr:" + FreeStr);
            // Each value must fit a positive int, at most 7fffffff. Larger or non-hex text makes
            // Integer.valueOf throw NumberFormatException.
            int totalValue = Integer.valueOf(totalStr, 16);
            int FreeValue = Integer.valueOf(FreeStr, 16);
            // formatSize treats these numbers as kilobytes, so 0x00100000 (1048576) shows as
            // "1.00GB".
            totalSize = formatSize(totalValue);
            freeSize = formatSize(FreeValue);
        }
        blueSettingItem.setValueName(freeSize + "/" + totalSize);
        return blueSettingItem;

    }

    /**
     * 生成指令: AA55 + 数据个数 + 数据 + 数据校验和 + BB66
     */
    public static String buildInstruction(String...instruction) {
        // Outputs "AA55", the argument count plus "00", the concatenated data, the checksum plus
        // "00", then "BB66". The checksum is the plain sum of every argument parsed as one hex
        // number, so "0102" adds 258, not 1+2. If there are no arguments, the first is empty, the
        // sum is zero, or the total data length is odd, only "AA55BB66" is returned.
        StringBuffer sb = new StringBuffer();
        //添加开头
        sb.append("AA55");
        //功能
        if (instruction.length > 0 && !StringUtils.isEmpty(instruction[0])) {
            StringBuffer allData=new StringBuffer();
            //数据校验
            int dataCheck = 0;
            for (String s : instruction) {
                // Every argument must be valid hex. An empty or non-hex argument after the first
                // throws NumberFormatException.
                dataCheck += Integer.valueOf(s, 16);
                allData.append(s);

            }
            //数据类型是否有效
            if (dataCheck > 0 && (allData.length() % 2) == 0) {
                //长度
                String hex = Integer.toHexString(instruction.length);
                // The count is the number of arguments, not bytes, padded to two hex digits only
                // when it has one. Integer.toHexString gives lowercase, while the head and tail
                // stay uppercase.
                if (hex.length() == 1) {//补0
                    sb.append("0" + hex + "00");
                } else {
                    sb.append(hex + "00");
                }
                //数据
                sb.append(allData);
                //数据校验和
                String dataCheckStr = Integer.toHexString(dataCheck);
                // A sum of 0x100 or more gives three or more digits, e.g. 0x300 becomes "30000"
                // with its suffix, so this field has no fixed width.
                if (dataCheckStr.length() == 1) {//补0
                    sb.append("0" + dataCheckStr + "00");
                } else {
                    sb.append(dataCheckStr + "00");
                }
            }
        }
        //结尾
        sb.append("BB66");
        // Example: ("01","02") gives sum 3, count "02", data "0102" and the result
        // "AA55020001020300BB66".
        LogUtil.logWarning(TAG, "instruction:" + sb.toString());
        return sb.toString();
    }
}
