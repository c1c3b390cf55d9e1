/*
 * Holds one firmware record: model, file name, build time, version, an MD5 string and an upgrade
 * log, all as Strings. It extends ResponseResultBean, so it carries that type's data as well. Each
 * field has a plain getter and setter, and toString prints all six quoted.
 */
package cn.renlario.aonicardv.bean;

public class FirmwareBean extends ResponseResultBean {
    private String model; // string  型号
    private String firmware_name; // string  固件名
    private String build_time; // string    版本时间
    /**
     * A String, so any ordering of versions is up to the caller; this class compares nothing.
     */
    private String version; // string   版本
    /**
     * Kept as text only; this class neither computes nor checks a digest against any file.
     */
    private String firmware_md5; // string  md5 字段
    private String upgrade_log; // string  升级记录

    public String getBuild_time() {
        return build_time;
    }

    public String getFirmware_md5() {
        return firmware_md5;
    }

    public String getFirmware_name() {
        return firmware_name;
    }

    public String getModel() {
        return model;
    }

    public String getUpgrade_log() {
        return upgrade_log;
    }

    public String getVersion() {
        return version;
    }

    public void setBuild_time(String build_time) {
        this.build_time = build_time;
    }

    public void setFirmware_md5(String firmware_md5) {
        this.firmware_md5 = firmware_md5;
    }

    public void setFirmware_name(String firmware_name) {
        this.firmware_name = firmware_name;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setUpgrade_log(String upgrade_log) {
        this.upgrade_log = upgrade_log;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        return "FirmwareBean{" +
                "model='" + model + '\'' +
                ", firmware_name='" + firmware_name + '\'' +
                ", build_time='" + build_time + '\'' +
                ", version='" + version + '\'' +
                ", firmware_md5='" + firmware_md5 + '\'' +
                ", upgrade_log='" + upgrade_log + '\'' +
                '}';
    }
}
