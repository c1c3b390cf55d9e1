/*
 * Holds one banner record as six String fields: id, provider, time, image address, jump address
 * and enable flag. Each field has a plain getter and setter. toString prints all six quoted, under
 * the same snake_case names the fields use.
 */
package cn.renlario.aonicardv.bean;

public class AoWorldBannerBean {
    private String banner_id; // banner id
    private String provider; // 提供者
    private String time; // 时间
    private String image_url; // 图片url
    private String jump_url; // 跳转url
    /**
     * Kept as raw text; nothing in this class parses it into a boolean, so callers must compare
     * the string themselves.
     */
    private String enable; // 是否显示

    public String getBanner_id() {
        return banner_id;
    }

    public String getEnable() {
        return enable;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getJump_url() {
        return jump_url;
    }

    public String getProvider() {
        return provider;
    }

    public String getTime() {
        return time;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "AoWorldBannerBean{" +
                "banner_id='" + banner_id + '\'' +
                ", provider='" + provider + '\'' +
                ", time='" + time + '\'' +
                ", image_url='" + image_url + '\'' +
                ", jump_url='" + jump_url + '\'' +
                ", enable='" + enable + '\'' +
                '}';
    }
}
