/*
 * Describes one driving-recorder Wi-Fi entry in a list: its SSID, device model, password and a
 * flag that marks the current device. The only constructor fixes the SSID and model, because
 * neither has a setter; the password and the flag can be changed later.
 */
package cn.renlario.aonicardv.bean;

import android.widget.ImageView;

import cn.renlario.aonicardv.util.ResourceUtils;

/**
 * 行车记录仪其他配置SSID的item
 */
public class RecorderConnectListBean {

    private String wifiSSID;
    private String model;
    private boolean isLast;
    private String wifiPassword;

    /**
     * @param wifiSSID  记录仪WiFi名称
     * @param model  设备型号
     * @param islast   是否是当前设备
     * @param wifiPassword WiFi密码
     */
    public RecorderConnectListBean(String wifiSSID, String model, boolean islast, String wifiPassword) {
        this.wifiSSID = wifiSSID;
        this.wifiPassword = wifiPassword;
        this.model = model;
        this.isLast = islast;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public void setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public boolean isLast() {
        return isLast;
    }

    public String getModel() {
        return model;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    /**
     * Passes the stored model, the target view and the large-image flag straight to
     * ResourceUtils.loadProductImage without checking them, so a null model is forwarded as is.
     */
    public void setProductImage(ImageView view, boolean is_Large_Imgage) {
        ResourceUtils.loadProductImage(getModel(), view, is_Large_Imgage);
    }

    @Override
    public String toString() {
        return "RecorderConnectListBean{" +
                "wifiSSID='" + wifiSSID + '\'' +
                ", model='" + model + '\'' +
                ", isLast=" + isLast +
                ", wifiPassword='" + wifiPassword + '\'' +
                '}';
    }
}
