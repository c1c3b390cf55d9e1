/*
 * Turns a JSON array of settings into SettingItem records held in one static list that every
 * method here reads or rewrites, so findSettingItem and getSettingItems only find items after
 * parseAllSettings has run. Each parse clears that list first, and the list that parseAllSettings
 * returns is the same shared object, not a copy.
 */
package cn.renlario.httpcontrolutil;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarControlSettings {
    private static String TAG = CarControlSettings.class.getSimpleName();
    //设置项与选项的资源信息
    private static HashMap<String, ItemGuiResource> itemGuiResources = new HashMap<>();
    private static HashMap<String, List<OptionGuiResource>> optionGuiResources = new HashMap<>();
    //设置项列表
    private static List<SettingItem> settingItems = new ArrayList<>();

    /**
     * Only one listener is held, so a later registration through either setter replaces an earlier
     * one.
     */
    private static onSetSettingItemGuiResource guiResourceListener = null;


    /**
     * 回调接口
     */
    public interface onSetSettingItemGuiResource {
        /**
         * 设置界面项资源信息
         *
         * @param items 资源信息
         */
        void pushSettingItemGuiResource(HashMap<String, ItemGuiResource> items);

        /**
         * 设置界面项选项资源信息
         *
         * @param options 资源信息
         */
        void pushSettingOptionGuiResource(HashMap<String, List<OptionGuiResource>> options);
    }


    /**
     * 设置监听回调
     *
     * @param listener 监听实例
     */
    public static void setGuiResourceListener(onSetSettingItemGuiResource listener) {
        guiResourceListener = listener;
    }

    /**
     * The name MyApplication uses for {@link #setGuiResourceListener}.
     */
    public static void setGuiProvider(onSetSettingItemGuiResource provider) {
        setGuiResourceListener(provider);
    }


    /**
     * Returns the live shared list, so a later parse changes what a caller already holds.
     */
    public static List<SettingItem> getSettingItems() {
        return settingItems;
    }

    public static class OptionGuiResource {
        public int left;
        public int top;
        public String label;

        public OptionGuiResource(String lable, int left, int top) {
            this.left = left;
            this.top = top;
            this.label = lable;
        }
    }

    public static class ItemGuiResource {
        public int left;
        public int top;
        public int width;

        public ItemGuiResource(int left, int top, int width) {
            this.left = left;
            this.top = top;
            this.width = width;
        }
    }

    public static class SettingItem implements Serializable {
        public String settingItemKey = null;
        public String settingItemValue = null;
        /**
         * addSettingItem replaces this with the result of splitOptions, which may be null or a
         * fixed-size list.
         */
        public List<String> settingItemOptions = new ArrayList<>();

        @Override
        public String toString() {
            return "SettingItem{" +
                    "settingItemKey='" + settingItemKey + '\'' +
                    ", settingItemValue='" + settingItemValue + '\'' +
                    ", settingItemOptions=" + settingItemOptions +
                    '}';
        }
    }

    /**
     * 解析所有设置项
     *
     * @return 设置项列表，可能为null
     */
    @Nullable
    public static List<SettingItem> parseAllSettings(String settings) {

        try {
            // Clearing comes first, so null or empty input leaves the list empty, and a failure
            // part-way leaves only the items added before it.
            settingItems.clear();

            if (settings != null && settings.length() > 0) {
                JSONArray jarr = new JSONArray(settings);
                for (int n = 0; n < jarr.length(); n++) {
                    String key = null;
                    String keyValue = null;
                    String optionsStr = null;
                    JSONObject jsonObject = (JSONObject) jarr.get(n);
                    //遍历json中一个对象的所有key
                    Iterator<String> allKeys = jsonObject.keys();
                    // Every key other than options is taken as the setting name, and if an object
                    // has several such keys, the last one iterated wins. For
                    // {"mic":"on","options":"on,off"} this gives key mic, value on and options
                    // [on, off].
                    while (allKeys.hasNext()) {
                        String keyName = allKeys.next();
                        if (keyName.equals("options")) {
                            optionsStr = jsonObject.getString(keyName);
                        } else {
                            key = keyName;
                            keyValue = jsonObject.getString(keyName);
                        }
                    }
                    // Objects with no keys or only an options key are skipped, and options stays
                    // null when the object has no options key.
                    if (key != null) {
                        List<String> options = splitOptions(optionsStr);
                        addSettingItem(key, keyValue, options);
                    }

                }
                return settingItems;
            }
        } catch (Exception e) {
            // Any JSON error, including an array element that is not an object, makes the method
            // return null.
            return null;
        }
        return null;
    }

    /**
     * 拆分选项
     *
     * @param options 要拆分的选项字符串
     * @return 选项列表，可能为null
     */
    public static List<String> splitOptions(String options) {
        if (options != null && options.length() > 0) {
            if (options.contains(",")) {
                // Arrays.asList gives a fixed-size list, and String.split drops trailing empty
                // parts, so "a,b," gives [a, b].
                return Arrays.asList(options.split(","));
            }
            List<String> op = new ArrayList<>();
            op.add(options);
            return op;
        }
        return null;
    }

    /**
     * 查询设置项
     *
     * @param key 查找关键字（查找内容）
     * @return 找到的项，可能为null
     */
    public static SettingItem findSettingItem(String key) {
        // Linear search that returns the first match, so with duplicate keys the later items are
        // never found; keys are non-null because addSettingItem is only called with a non-null
        // key.
        for (int n = 0; n < settingItems.size(); n++) {
            if (settingItems.get(n).settingItemKey.equals(key)) {
                return settingItems.get(n);
            }
        }
        return null;
    }

    /**
     * 添加设置项
     *
     * @param key       设置项key
     * @param value     设置项value
     * @param optionStr 设置项选项
     */
    private static void addSettingItem(String key, String value, List<String> optionStr) {
        SettingItem settingItem = new SettingItem();
        settingItem.settingItemKey = key;
        settingItem.settingItemValue = value;
        settingItem.settingItemOptions = optionStr;
        settingItems.add(settingItem);
    }
}
