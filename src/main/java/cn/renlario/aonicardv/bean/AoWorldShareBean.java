/*
 * Holds one shared post with eighteen fields: ids, provider, type, media and web addresses,
 * location and coordinates, time, platform, like and comment counts, content, and the sharer's
 * avatar and name. Three fields are ints (zan_total, zan_include_me, comment_total) and the rest
 * are Strings. Every field has a plain getter and setter, and toString prints all eighteen.
 * Nothing here validates or links the fields; for example, url and thumb_url are stored
 * independently, and gps is an unparsed string.
 */
package cn.renlario.aonicardv.bean;

public class AoWorldShareBean {
    private String share_id; //string  分享 id
    private String user_id; //string  用户 id
    private String provider; // 提供者
    private String type; //string   分享类型
    /**
     * Stored as given; whether it points to a video or an image is told only by type, which this
     * class never checks.
     */
    private String url; //string   视频或图片的地址
    private String location; //string  位置
    private String time; //string  时间
    private String platform; //string 系统、 APP 来源
    /**
     * An int that defaults to 0 until setZan_total is called, so an unset count reads as zero
     * likes.
     */
    private int zan_total; // int   赞的总数
    /**
     * An int rather than a boolean, defaulting to 0. The class gives no meaning to any particular
     * value; callers interpret it.
     */
    private int zan_include_me; // int 点赞的人是否包含自己
    private String content; // string  内容
    /**
     * Coordinates kept as one string; this class does no parsing or splitting into latitude and
     * longitude.
     */
    private String gps; // string   位置坐标
    /**
     * A String flag, unlike the int zan_include_me, so the two must be tested differently by
     * callers.
     */
    private String is_aoworld; // 是否是 aoworld 用户
    private String web_url; // string   分享网页的地址
    private String thumb_url; //string    分享的图片或视频的缩略图
    private String head_url; //string 分享人的头像
    private String nickname; //string 分享人的名字
    /**
     * Defaults to 0 until set. It is not kept in step with any comment list, since this class
     * holds none.
     */
    private int comment_total; // int  评论条数

    public int getComment_total() {
        return comment_total;
    }

    public String getContent() {
        return content;
    }

    public String getGps() {
        return gps;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getIs_aoworld() {
        return is_aoworld;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPlatform() {
        return platform;
    }

    public String getProvider() {
        return provider;
    }

    public String getShare_id() {
        return share_id;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getWeb_url() {
        return web_url;
    }

    public int getZan_include_me() {
        return zan_include_me;
    }

    public int getZan_total() {
        return zan_total;
    }

    public void setComment_total(int comment_total) {
        this.comment_total = comment_total;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setIs_aoworld(String is_aoworld) {
        this.is_aoworld = is_aoworld;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }

    public void setZan_include_me(int zan_include_me) {
        this.zan_include_me = zan_include_me;
    }

    public void setZan_total(int zan_total) {
        this.zan_total = zan_total;
    }

    @Override
    public String toString() {
        return "AoWorldShareBean{" +
                "share_id='" + share_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", provider='" + provider + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", location='" + location + '\'' +
                ", time='" + time + '\'' +
                ", platform='" + platform + '\'' +
                ", zan_total=" + zan_total +
                ", zan_include_me=" + zan_include_me +
                ", content='" + content + '\'' +
                ", gps='" + gps + '\'' +
                ", is_aoworld='" + is_aoworld + '\'' +
                ", web_url='" + web_url + '\'' +
                ", thumb_url='" + thumb_url + '\'' +
                ", head_url='" + head_url + '\'' +
                ", nickname='" + nickname + '\'' +
                ", comment_total=" + comment_total +
                '}';
    }
}
