/*
 * Serializable holder for one device setting: a key, its current value and the list of allowed
 * option strings, with a readable toString for logging.
 */
package cn.renlario.aonicardv.blue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlueSettings$SettingItem implements Serializable {
    public String settingItemKey = null;
    public String settingItemValue = null;
    /**
     * Starts empty rather than null, so options can be appended directly.
     */
    public List<String> settingItemOptions = new ArrayList<>();

    /**
     * A null key or value prints as the text null.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SettingItem{");
        stringBuilder.append("settingItemKey='");
        stringBuilder.append(this.settingItemKey);
        stringBuilder.append('\'');
        stringBuilder.append(", settingItemValue='");
        stringBuilder.append(this.settingItemValue);
        stringBuilder.append('\'');
        stringBuilder.append(", settingItemOptions=");
        stringBuilder.append(this.settingItemOptions);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
