/*
 * Holds a user profile on top of the response fields of ResponseResultBean: identity, login
 * provider, avatar and home page links, phone number, sex, nickname, registration time, signature,
 * and three counters for fans, followed users and shares. There is only the default constructor,
 * so every String field starts null and every counter starts at 0. The setters store values
 * without checks.
 */
package cn.renlario.aonicardv.bean;

public class UserBean extends ResponseResultBean{
    /**
     * Text fields, each kept exactly as set; the registration time stays a String and is never
     * parsed here.
     */
    private String user_id;
    private String provider;
    private String head_url;
    private String homepage_url;
    private String mobile;
    private String sex;
    private String nickname;
    private String register_time;
    private String sign;
    private int my_fen_total;//我的粉丝总数
    private int my_interest_total;//我关注的总数
    private int share_total;//已分享的总数

    public String getHead_url() {
        return head_url;
    }

    public String getHomepage_url() {
        return homepage_url;
    }

    public String getMobile() {
        return mobile;
    }

    public int getMy_fen_total() {
        return my_fen_total;
    }

    public int getMy_interest_total() {
        return my_interest_total;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvider() {
        return provider;
    }

    public String getRegister_time() {
        return register_time;
    }

    public String getSex() {
        return sex;
    }

    public int getShare_total() {
        return share_total;
    }

    public String getSign() {
        return sign;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * The setters only assign, so a null or empty value replaces the old one without complaint.
     */
    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setHomepage_url(String homepage_url) {
        this.homepage_url = homepage_url;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMy_fen_total(int my_fen_total) {
        this.my_fen_total = my_fen_total;
    }

    public void setMy_interest_total(int my_interest_total) {
        this.my_interest_total = my_interest_total;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShare_total(int share_total) {
        this.share_total = share_total;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Prints every field. The three int counters are wrapped in quotes like the strings, so a
     * share_total of 3 appears as share_total='3'.
     */
    @Override
    public String toString() {
        return "UserBean{" +
                "user_id='" + user_id + '\'' +
                ", provider='" + provider + '\'' +
                ", head_url='" + head_url + '\'' +
                ", homepage_url='" + homepage_url + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex='" + sex + '\'' +
                ", nickname='" + nickname + '\'' +
                ", register_time='" + register_time + '\'' +
                ", sign='" + sign + '\'' +
                ", my_fen_total='" + my_fen_total + '\'' +
                ", my_interest_total='" + my_interest_total + '\'' +
                ", share_total='" + share_total + '\'' +
                '}';
    }
}
