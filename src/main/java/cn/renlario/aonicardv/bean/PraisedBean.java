/*
 * Carries the like state of one shared item on top of the response fields of ResponseResultBean:
 * the item id, the total like count and a flag for whether the current user has liked it. It has
 * plain getters and setters.
 */
package cn.renlario.aonicardv.bean;

public class PraisedBean extends ResponseResultBean {
    private String share_id;//视频id
    private int zan_total;// 点赞总数
    private int zan_include_me;//	0：未赞1：已赞

    public String getShare_id() {
        return share_id;
    }

    public int getZan_include_me() {
        return zan_include_me;
    }

    public int getZan_total() {
        return zan_total;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public void setZan_include_me(int zan_include_me) {
        this.zan_include_me = zan_include_me;
    }

    public void setZan_total(int zan_total) {
        this.zan_total = zan_total;
    }

    @Override
    public String toString() {
        return "PraisedBean{" +
                "share_id='" + share_id + '\'' +
                ", zan_total=" + zan_total +
                ", zan_include_me=" + zan_include_me +
                '}';
    }
}
