/*
 * Holds the recorders bound to the user, where each entry exposes its MAC and model. device_desc
 * is read in but has no getter.
 */
package cn.renlario.aonicardv.httpserver.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The recorders registered to the user: {"data": [{device_mac, device_desc, device_model}, ...]}.
 */
public class UserDevicesBean implements Serializable {
    /**
     * Nothing here initialises this list, so it stays null when the reply carries no data array.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String device_mac;
        private String device_desc;
        private String device_model;

        public String getDevice_mac() {
            return device_mac;
        }

        public String getDevice_model() {
            return device_model;
        }
    }
}
