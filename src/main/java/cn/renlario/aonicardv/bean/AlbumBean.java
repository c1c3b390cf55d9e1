/*
 * Groups photo or video beans into albums by date. Each static method sorts the list it is given
 * and walks it once. It starts a new AlbumBean whenever an item's date differs from the previous
 * item's, and appends items with the same date to the current album. Each album records the shared
 * date and the index of its first item in the sorted list. The other members are plain accessors
 * and a toString that prints every field.
 */
package cn.renlario.aonicardv.bean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 相册bean
 */

public class AlbumBean extends ResponseResultBean{
    /**
     * Copied from the getDate() of the album's first item, so every item in the album shares it.
     */
    private String date; // 录像文件的时间（以目录显示）
    /**
     * Index, in the sorted input list, of this album's first item. For example, an album starting
     * at the third item has position 2.
     */
    private int position; // 录像文件的开始索引position
    private List<VideoBean> videoBeanList;
    private List<PhotoBean> photoBeanList;


    /**
     * 将文件按时间进行排序，按顺序归纳并分类
     */
    public static List<AlbumBean> getClassifyAlbumBeanByPhotoBean(List<PhotoBean> photoBeanList) {
        List<AlbumBean> albumBeanList = new ArrayList<>();
        // A null input gives an empty list. An empty input does too, because the loop never runs.
        if (photoBeanList == null) {
            return albumBeanList;
        }

        // Sorts the caller's list in place using the bean's own compareTo, so the caller sees the
        // new order afterwards. The grouping below merges only neighbours, so equal dates form one
        // album only if the sort places them side by side.
        Collections.sort(photoBeanList);
        boolean isNewAlbum = true;// 初始化是一个新相册
        // Index in albumBeanList of the album being filled. It rises by one exactly when a new
        // album is about to be appended, so it always points at the last one.
        int count = 0;
        for (int i = 0; i < photoBeanList.size(); i++) {
            // The first item always opens an album, because isNewAlbum starts true. Later items
            // compare dates with the previous item via equals, so the previous item's date must
            // not be null.
            if (i != 0) {
                String lastName = photoBeanList.get(i - 1).getDate();
                if (lastName.equals(photoBeanList.get(i).getDate())) {
                    isNewAlbum = false;
                } else {
                    count++;
                    isNewAlbum = true;
                }
            }
            // Example: sorted dates A, A, B give album 0 (date A, position 0) holding items 0 and
            // 1. Then count becomes 1 and album 1 (date B, position 2) holds item 2.
            if (isNewAlbum) {// 新相册
                List<PhotoBean> beanAbleBeanList = new ArrayList<>();
                beanAbleBeanList.add(photoBeanList.get(i));
                // 创建新的区块
                AlbumBean albumBeanBean = new AlbumBean();
                albumBeanBean.setDate(photoBeanList.get(i).getDate());
                // Only the photo list is set here; the video list stays null on albums built by
                // this method.
                albumBeanBean.setPhotoBeanList(beanAbleBeanList);
                albumBeanBean.setPosition(i);
                albumBeanList.add(albumBeanBean);
            } else {// 相同相册添加
                albumBeanList.get(count).getPhotoBeanList().add(photoBeanList.get(i));
            }
        }
        return albumBeanList;
    }

    /**
     * 将文件按时间进行排序，按顺序归纳并分类
     */
    public static List<AlbumBean> getClassifyAlbumBeanByVideoBean(List<VideoBean> videoBeanList) {
        // Same grouping as the photo version, applied to videos. A null or empty input gives an
        // empty list.
        List<AlbumBean> albumBeanList = new ArrayList<>();
        if (videoBeanList == null) {
            return albumBeanList;
        }

        // Sorts the caller's list in place, so adjacent equal dates can be merged below.
        Collections.sort(videoBeanList);
        boolean isNewAlbum = true;// 初始化是一个新相册
        int count = 0;
        for (int i = 0; i < videoBeanList.size(); i++) {
            if (i != 0) {
                String lastName = videoBeanList.get(i - 1).getDate();
                if (lastName.equals(videoBeanList.get(i).getDate())) {
                    isNewAlbum = false;
                } else {
                    count++;
                    isNewAlbum = true;
                }
            }
            if (isNewAlbum) {// 新相册
                List<VideoBean> beanAbleBeanList = new ArrayList<>();
                beanAbleBeanList.add(videoBeanList.get(i));
                // 创建新的区块
                AlbumBean albumBeanBean = new AlbumBean();
                albumBeanBean.setDate(videoBeanList.get(i).getDate());
                // Only the video list is set here; the photo list stays null on these albums.
                albumBeanBean.setVideoBeanList(beanAbleBeanList);
                albumBeanBean.setPosition(i);
                albumBeanList.add(albumBeanBean);
            } else {// 相同相册添加
                albumBeanList.get(count).getVideoBeanList().add(videoBeanList.get(i));
            }
        }
        return albumBeanList;
    }

    public String getDate() {
        return date;
    }

    public List<PhotoBean> getPhotoBeanList() {
        return photoBeanList;
    }

    public int getPosition() {
        return position;
    }

    public List<VideoBean> getVideoBeanList() {
        return videoBeanList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPhotoBeanList(List<PhotoBean> photoBeanList) {
        this.photoBeanList = photoBeanList;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setVideoBeanList(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }

    @Override
    public String toString() {
        return "AlbumBean{" +
                "date='" + date + '\'' +
                ", position=" + position +
                ", videoBeanList=" + videoBeanList +
                ", photoBeanList=" + photoBeanList +
                '}';
    }
}
