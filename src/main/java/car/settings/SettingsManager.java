/*
 * Singleton that owns the list of recorder settings: parseAllSettings rebuilds it from a JSON
 * array string, initDefaultSettings appends fixed entries, and the getters and system-type filters
 * read from it. Each JSON object becomes a SettingsDataBean whose options value is either a nested
 * JSON array, giving a multi-level bean of type 521, or a comma string, giving a single-level bean
 * of type 520. Each stored bean passes through CarSettingItems.applySettingByName first. Because
 * parseAllSettings clears the list, initDefaultSettings has to run after it for the fixed entries
 * to remain.
 */
package car.settings;

import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.StringUtils;
import cn.renlario.httpcontrolutil.CarControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import car.settings.SettingsDataBean.MultipleOption;
import car.settings.SettingsDataBean.SimpleOption;

public class SettingsManager {
    private static SettingsManager instance = null;
    /**
     * Shared by every instance method and handed out directly by getSettings and parseAllSettings,
     * so callers hold the live list rather than a copy.
     */
    private        List<SettingsDataBean> settings = new ArrayList<>();
    private        String      tag      = SettingsManager.class.getSimpleName();

    private SettingsManager() {
    }

    /**
     * Input is expected like [{"resolution":"1080P","options":"1080P,720P"}]: in each object the
     * options key holds the choices and any other key is the setting name with its value. Returns
     * null for null or empty input or when an exception is caught, otherwise the same list
     * getSettings returns.
     */
    public List<SettingsDataBean> parseAllSettings(String strSettings) {
        List<SettingsDataBean> settingsDataBeans = null;
        Logger.logWarning("devTest0810", "--------------parseAllSettings:" + strSettings);
        try {
            // Cleared before the input is checked, so even a null or empty string empties the
            // stored settings; after a caught exception the list keeps whatever was added before
            // it.
            settings.clear();
            String option = null;
            String name = null;
            String value = null;

            if (null != strSettings && strSettings.length() > 0) {
                JSONArray jsonArray = new JSONArray(strSettings);
                for (int i = 0; i < jsonArray.length(); i++) {
                    SettingsDataBean settingsDataBean = new SettingsDataBean();
                    option = null;
                    name = null;
                    value = null;
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    // When an object has more than one key besides options, the last one the
                    // iterator yields becomes the name and value.
                    for (Iterator iterator = jsonObj.keys(); iterator.hasNext(); ) {
                        String key = (String) iterator.next();
                        if (key.equals("options")) {
                            option = jsonObj.getString(key);
                        } else {
                            value = jsonObj.getString(key);
                            name = key;
                        }
                    }
                    // An object whose only key is options leaves name null, skips this block, and
                    // is still passed to applySettingByName and stored with everything unset.
                    if (!StringUtils.isEmpty(name)) {
                        if (null != option && option.length() > 0) {

                            settingsDataBean.setName(name);
                            settingsDataBean.setValue(value);

                            // A leading bracket marks nested groups, e.g. options
                            // [{"mode":"A","options":"A,B"}] gives one MultipleOption named mode
                            // with option A selected and option B not.
                            if (option.startsWith("[")) {
                                settingsDataBean.setType(521);
                                try {
                                    JSONArray optionArray = new JSONArray(option);
                                    List<MultipleOption> multipleOptions = new ArrayList<>();
                                    for (int j = 0; j < optionArray.length(); j++) {
                                        MultipleOption multipleOption = new MultipleOption();
                                        JSONObject options = optionArray.getJSONObject(j);
                                        String optionStr = null;
                                        String optionName = null;
                                        String optionValue = null;
                                        for (Iterator iterator = options.keys(); iterator.hasNext(); ) {
                                            String key = (String) iterator.next();
                                            if (key.equals("options")) {
                                                optionStr = options.getString(key);
                                            } else {
                                                optionValue = options.getString(key);
                                                optionName = key;
                                            }
                                        }
                                        // A group object with no key besides options skips this
                                        // block and is still added below as an empty
                                        // MultipleOption.
                                        if (null != optionName) {
                                            if (null != optionStr && optionStr.length() > 0) {
                                                multipleOption.setName(optionName);
                                                multipleOption.setType(520);
                                                multipleOption.setValue(optionValue);
                                                List<MultipleOption.Option> optionsList = new ArrayList<>();
                                                for (String split : splitOptions(optionStr)) {
                                                    MultipleOption.Option option1 = new MultipleOption.Option();
                                                    option1.setValue(split);
                                                    if (null != optionValue && null != split && optionValue.equals(split)) {
                                                        option1.setSelected(true);
                                                    }
                                                    optionsList.add(option1);
                                                }
                                                multipleOption.setOptions(optionsList);
                                            } else {
                                                // A named group whose options string is empty is
                                                // skipped and not added to the list.
                                                continue;
                                            }
                                        }
                                        multipleOptions.add(multipleOption);
                                    }
                                    settingsDataBean.setMultipleOptions(multipleOptions);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                List<SimpleOption> simpleOptions = new ArrayList<>();
                                settingsDataBean.setType(520);
                                // e.g. value 720P with options "1080P,720P" gives two
                                // SimpleOptions, with only 720P selected.
                                for (String split : splitOptions(option)) {
                                    SimpleOption simpleOption = new SimpleOption();
                                    simpleOption.setValue(split);
                                    if (null != value && null != split && value.equals(split)) {
                                        simpleOption.setSelected(true);
                                    }
                                    simpleOptions.add(simpleOption);
                                }
                                settingsDataBean.setSimpleOptions(simpleOptions);
                            }
                        } else {
                            // A named setting with an empty options value, or none, is dropped
                            // entirely: continue skips both applySettingByName and the add.
                            continue;
                        }
                    }
                    // The return value is ignored here, so only changes made to the passed bean
                    // itself take effect.
                    CarSettingItems.applySettingByName(settingsDataBean);
                    settings.add(settingsDataBean);
                }
                settingsDataBeans = settings;
            }
        } catch (Exception e) {
        }
        return settingsDataBeans;
    }

    /**
     * Does not clear the list, so each call appends the default entries again. Unlike
     * parseAllSettings, this stores the bean that applySettingByName returns, and fw_version takes
     * its value from CarControl.DeviceInfo at call time.
     */
    public void initDefaultSettings() {
        SettingsDataBean formatSettingUI = CarSettingItems.applySettingByName(new SettingsDataBean("format_sd_card",null));
        SettingsDataBean rebootFactorySettingUI = CarSettingItems.applySettingByName(new SettingsDataBean("restore_factory_settings",null));
        SettingsDataBean wifiPasswordSettingUI = CarSettingItems.applySettingByName(new SettingsDataBean("wifi_password_modify",null));
        SettingsDataBean spaceSettingUI = CarSettingItems.applySettingByName(new SettingsDataBean("sd_card_size",null));
        SettingsDataBean firmwareVersionSettingUI = CarSettingItems.applySettingByName(new SettingsDataBean("fw_version",CarControl.DeviceInfo.fwVersion));
        SettingsDataBean deviceSnSettingUI = CarSettingItems.applySettingByName(new SettingsDataBean("sn",CarControl.DeviceInfo.deviceSn));
        SettingsDataBean firmwareUpdateSettingUI = CarSettingItems.applySettingByName(new SettingsDataBean("setting_item_firmware_update",null));
        settings.add(formatSettingUI);
        settings.add(rebootFactorySettingUI);
        settings.add(wifiPasswordSettingUI);
        settings.add(spaceSettingUI);
        settings.add(firmwareVersionSettingUI);
        settings.add(firmwareUpdateSettingUI);
    }

    public int getSettingsCount() {
        return settings.size();
    }

    public List<SettingsDataBean> getSettings() {
        return settings;
    }

    /**
     * Returns the valueText of the first option whose value equals value, or -1 when value is
     * empty, the list is null or empty, or nothing matches; options with an empty value are never
     * matched.
     */
    public static int findOptionValue(String value, List<MultipleOption.Option> options) {
        int optionText = -1;
        if (!StringUtils.isEmpty(value) && null != options && options.size() > 0) {
            for (MultipleOption.Option option : options) {
                if (!StringUtils.isEmpty(option.getValue()) && option.getValue().equals(value)) {
                    optionText = option.getValueText();
                    break;
                }
            }
        }
        return optionText;
    }

    /**
     * Same first-match lookup as findOptionValue, applied to single-level options.
     */
    public static int findSimpleOptionValue(String value, List<SimpleOption> options) {
        int optionText = -1;
        if (!StringUtils.isEmpty(value) && null != options && options.size() > 0) {
            for (SimpleOption option : options) {
                if (!StringUtils.isEmpty(option.getValue()) && option.getValue().equals(value)) {
                    optionText = option.getValueText();
                    break;
                }
            }
        }
        return optionText;
    }

    /**
     * options must be non-null, since trim runs before any check. The string is trimmed only at
     * its ends, then split on commas: " 1080P,720P " gives [1080P, 720P], "a, b" keeps the space
     * in " b", "a,,b" keeps an empty middle entry, and String.split drops trailing empties so
     * "a,b," gives [a, b]. A blank string gives an empty list.
     */
    public static List<String> splitOptions(String options) {
        List<String> optionList = new ArrayList<>();
        if (!StringUtils.isEmpty(options.trim()) && options.length() > 0) {
            if (options.contains(",")) {
                optionList.addAll(Arrays.asList(options.trim().split(",")));
            } else {
                optionList.add(options.trim());
            }
        }
        return optionList;
    }

    /**
     * Returns the first stored bean whose name equals settingName exactly, or null when the name
     * is empty, the list is empty, or nothing matches.
     */
    public SettingsDataBean getSettingByName(String settingName) {
        SettingsDataBean settingsDataBean = null;
        if (!StringUtils.isEmpty(settingName) && settings.size() > 0) {
            for (SettingsDataBean settingsData : settings) {
                if (null != settingsData && settingsData.getName().equals(settingName)) {
                    settingsDataBean = settingsData;
                    break;
                }
            }
        }
        return settingsDataBean;
    }

    /**
     * Each of these four filters builds a new list holding the stored beans whose system type
     * equals its fixed number; the beans themselves are the same objects, not copies.
     */
    public List<SettingsDataBean> getTypeZeroSettings() {
        List<SettingsDataBean> systemSettings = new ArrayList<>();
        if (settings.size() > 0) {
            for (SettingsDataBean settingsDataBean : settings) {
                if (null != settingsDataBean && settingsDataBean.getSystemType() == 0) {
                    systemSettings.add(settingsDataBean);
                }
            }
        }
        return systemSettings;
    }

    public List<SettingsDataBean> getTypeOneSettings() {
        List<SettingsDataBean> systemSettings = new ArrayList<>();
        if (settings.size() > 0) {
            for (SettingsDataBean settingsDataBean : settings) {
                if (null != settingsDataBean && settingsDataBean.getSystemType() == 1) {
                    systemSettings.add(settingsDataBean);
                }
            }
        }
        return systemSettings;
    }

    public List<SettingsDataBean> getTypeTwoSettings() {
        List<SettingsDataBean> systemSettings = new ArrayList<>();
        if (settings.size() > 0) {
            for (SettingsDataBean settingsDataBean : settings) {
                if (null != settingsDataBean && settingsDataBean.getSystemType() == 2) {
                    systemSettings.add(settingsDataBean);
                }
            }
        }
        return systemSettings;
    }

    public List<SettingsDataBean> getTypeThreeSettings() {
        List<SettingsDataBean> systemSettings = new ArrayList<>();
        if (settings.size() > 0) {
            for (SettingsDataBean settingsDataBean : settings) {
                if (null != settingsDataBean && settingsDataBean.getSystemType() == 3) {
                    systemSettings.add(settingsDataBean);
                }
            }
        }
        return systemSettings;
    }

    /**
     * Created on the first call; every later call returns the same instance and so the same
     * settings list.
     */
    public static SettingsManager getInstance() {
        if (null == instance) {
            instance = new SettingsManager();
        }
        return instance;
    }
}
