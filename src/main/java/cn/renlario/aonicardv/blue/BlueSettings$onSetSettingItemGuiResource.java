/*
 * Callback taking two maps of setting GUI resources: single objects, and lists for options.
 */
package cn.renlario.aonicardv.blue;

import java.util.HashMap;
import java.util.List;

public interface BlueSettings$onSetSettingItemGuiResource {
    void pushSettingItemGuiResource(HashMap<String, Object> hashMap);

    void pushSettingOptionGuiResource(HashMap<String, List<Object>> hashMap);
}
