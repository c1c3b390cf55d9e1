package event;

import java.util.List;

import cn.renlario.aonicardv.bean.PhotoBean;

/**
 * A photo list handed to the next screen (photos and photoBeans are the same list).
 */
public class PhotoListEvent {
    public final List<PhotoBean> photos;
    public final List<PhotoBean> photoBeans;

    public PhotoListEvent(List<PhotoBean> photos) {
        this.photos = photos;
        this.photoBeans = photos;
    }
}
