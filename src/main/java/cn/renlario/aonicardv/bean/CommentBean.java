/*
 * Holds one comment on a share, with its ids, author details, content, time and total, plus the
 * parent comment's id, content and author name. It extends ResponseResultBean, so it carries
 * whatever that type holds alongside these twelve String fields. Each field has a plain getter and
 * setter, and toString prints all twelve quoted. Every field is a String, including the count in
 * content_total, so numeric use needs parsing by the caller.
 */
package cn.renlario.aonicardv.bean;

public class CommentBean extends ResponseResultBean {
    /**
     * Identifies this comment; a reply refers to another comment through parent_id.
     */
    private String comment_id; //string  评论 id
    private String share_id; // string  分享 id
    /**
     * Null or whatever text the source sends when the comment has no parent; this class does not
     * distinguish top-level comments itself.
     */
    private String parent_id; // string  父评论 id
    private String user_id; // string   用户 id
    private String provider; // 提供者
    private String content; // string  评论回复的内容
    private String time; // string   时间
    private String head_url; // string   评论人的头像 url
    private String nickname; // string   评论人的名字
    /**
     * A String, not an int, unlike comment_total in the share bean, so a caller must parse it
     * before doing arithmetic.
     */
    private String content_total; //string  评论数量的总和
    /**
     * Carried with each comment alongside parent_id, so the parent's text comes with the reply
     * rather than from a lookup here.
     */
    private String parent_content; // string    父评论的评论内容
    /**
     * Stored together with parent_content; nothing here checks that the two match the comment
     * named by parent_id.
     */
    private String parent_nickname; // string   父评论人的名字

    public String getComment_id() {
        return comment_id;
    }

    public String getContent() {
        return content;
    }

    public String getContent_total() {
        return content_total;
    }

    public String getHead_url() {
        return head_url;
    }

    public String getNickname() {
        return nickname;
    }

    public String getParent_content() {
        return parent_content;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getParent_nickname() {
        return parent_nickname;
    }

    public String getProvider() {
        return provider;
    }

    public String getShare_id() {
        return share_id;
    }

    public String getTime() {
        return time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_total(String content_total) {
        this.content_total = content_total;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setParent_content(String parent_content) {
        this.parent_content = parent_content;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setParent_nickname(String parent_nickname) {
        this.parent_nickname = parent_nickname;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public String toString() {
        return "CommentBean{" +
                "comment_id='" + comment_id + '\'' +
                ", share_id='" + share_id + '\'' +
                ", parent_id='" + parent_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", provider='" + provider + '\'' +
                ", content='" + content + '\'' +
                ", time='" + time + '\'' +
                ", head_url='" + head_url + '\'' +
                ", nickname='" + nickname + '\'' +
                ", content_total='" + content_total + '\'' +
                ", parent_content='" + parent_content + '\'' +
                ", parent_nickname='" + parent_nickname + '\'' +
                '}';
    }
}
