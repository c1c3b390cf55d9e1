/*
 * Pairs an int id with an int imgurl, both set by the constructor and changeable later through
 * setters. imgurl is a number, not a string address.
 */
package cn.renlario.aonicardv.bean;

public class BannerBean {
    private int mId;
    private int imgurl ;

    public BannerBean(int id, int imgurl) {
        mId = id;
        this.imgurl = imgurl;
    }

    public int getImgurl() {
        return imgurl;
    }

    public int getmId() {
        return mId;
    }

    public void setImgurl(int imgurl) {
        this.imgurl = imgurl;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }
}
