/*
 * Keeps the list of recorders this app has connected to as a JSON array of
 * RecorderConnectListBean, stored through PrefsUtil under recorder_connect_list. Each call reads
 * the whole array, changes it in memory with Gson and writes it back. saveRecorderConnect records
 * a connection and moves the last flag to that SSID, while updateRecorderField rewrites one named
 * field of the entries whose SSID matches. Both swallow any exception, which leaves the stored
 * string as it was.
 */
package cn.renlario.aonicardv.util;

import android.text.TextUtils;

import cn.renlario.aonicardv.bean.RecorderConnectListBean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecorderConnectListHelper {

    /**
     * Null entries are skipped; SSID itself must be non-null, which the caller ensures by checking
     * that it is not empty first.
     */
    private static boolean hasSSID(List<RecorderConnectListBean> list, String SSID) {
        for (RecorderConnectListBean bean : list) {
            if (bean != null && SSID.equals(bean.getWifiSSID())) {
                return true;
            }
        }
        return false;
    }


    public static void saveRecorderConnect(String SSID ,String password,String macAddress){
       try {
           String recorderConnectList = PrefsUtil.getString2("recorder_connect_list",
                   null);
           List<RecorderConnectListBean> list ;
           // With nothing stored, the first entry is created directly, even for an empty SSID.
           if (recorderConnectList == null) {
               list = new ArrayList<>();
               list.add(new RecorderConnectListBean(SSID, macAddress, true, password));
           }else {
               list = new Gson().fromJson(recorderConnectList,
                       new TypeToken<List<RecorderConnectListBean>>() {
                       }.getType());
               // The presence check compares the SSID of each stored entry. An empty SSID always
               // goes to the update branch.
               if (!TextUtils.isEmpty(SSID) && !hasSSID(list, SSID)) {
                   // A newly appended entry is flagged last, and the existing entries lose their
                   // last flags.
                   for (RecorderConnectListBean bean : list) {
                       if (bean != null) {
                           bean.setLast(false);
                       }
                   }
                   list.add(new RecorderConnectListBean(SSID, macAddress, true, password));
               } else {
                   // For a known SSID the entry's password is replaced and its flag set, while its
                   // MAC address stays as stored; every other entry loses the flag. A null entry
                   // or null SSID here throws, and the catch drops the whole save.
                   for (int i = 0; i < list.size(); i++) {
                       if (list.get(i).getWifiSSID().equals(SSID)) {
                           list.get(i).setLast(true);
                           list.get(i).setWifiPassword(password);
                       } else {
                           list.get(i).setLast(false);
                       }
                   }
               }
           }
           // The whole list is serialized again and replaces the previous array.
           PrefsUtil.setString2("recorder_connect_list", new Gson().toJson(list));
       }catch (Exception e){}
    }

    /**
     * 更新json数组的字段
     * @param wifiSSID
     * @param updateKey  需要修改的key
     * @param updateFiled 需要修改的值
     */
    public static void updateRecorderField(String wifiSSID, String updateKey,
                                           String updateFiled) {
       try {
           String recorderConnectList = PrefsUtil.getString2("recorder_connect_list",
                   null);
           if (TextUtils.isEmpty(recorderConnectList) || TextUtils.isEmpty(wifiSSID)) {
               return;
           }
           List<RecorderConnectListBean> list = new Gson().fromJson(recorderConnectList,
                   new TypeToken<List<RecorderConnectListBean>>() {
                   }.getType());
           if (list == null || list.size() == 0) {
               return;
           }
           // jsonObject stays null unless some entry matched, and that decides below whether
           // anything is written.
           JSONObject jsonObject = null;
           for (int i = 0; i < list.size(); i++) {
               RecorderConnectListBean recorderConnectListBean = list.get(i);
               if (recorderConnectListBean == null || !recorderConnectListBean.getWifiSSID().equals(wifiSSID)) {
                   continue;
               }
               // The bean goes through JSON so that a field can be set by its serialized name: the
               // key is put with a string value and Gson rebuilds the bean, dropping a key that
               // matches no field.
               String tempResult = new Gson().toJson(recorderConnectListBean);

               try {
                   jsonObject = new JSONObject(tempResult);
                   jsonObject.put(updateKey, updateFiled);
                   RecorderConnectListBean listBean = new Gson().fromJson(jsonObject.toString(),
                           new TypeToken<RecorderConnectListBean>() {
                           }.getType());
                   list.set(i, listBean);
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
           if (jsonObject != null) {
               PrefsUtil.setString2("recorder_connect_list", new Gson().toJson(list));
           }
       }catch (Exception e){}
    }

}
