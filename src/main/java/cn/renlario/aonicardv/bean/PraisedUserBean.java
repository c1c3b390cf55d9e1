/*
 * Holds one user who liked a shared item: the like record id, the shared item id, the user id, an
 * avatar URL and a nickname. Every field is a String with a plain getter and setter and no checks,
 * so any field left unset stays null.
 */
package cn.renlario.aonicardv.bean;

/**
 * 点赞用户信息
 */
public class PraisedUserBean {

    private String zan_id;
    private String share_id;
    private String user_id;
    private String head_url;
    private String nickname;

    public String getHead_url() {
        return head_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShare_id() {
        return share_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getZan_id() {
        return zan_id;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setZan_id(String zan_id) {
        this.zan_id = zan_id;
    }

    /**
     * Unset fields appear as the text null inside the quotes.
     */
    @Override
    public String toString() {
        return "PraisedUserBean{" +
                "zan_id='" + zan_id + '\'' +
                ", share_id='" + share_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", head_url='" + head_url + '\'' +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
