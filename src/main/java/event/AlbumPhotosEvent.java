package event;

import java.util.List;

import cn.renlario.aonicardv.bean.PhotoBean;

/**
 * The recorder's photo list, for the photo viewer.
 */
public class AlbumPhotosEvent {
    public final List<PhotoBean> photos;

    public AlbumPhotosEvent(List<PhotoBean> photos) {
        this.photos = photos;
    }
}
