/*
 * Checks how BeanParseUtils turns the recorder's file-list JSON into VideoBean and PhotoBean
 * lists, including the items it drops and the inputs that yield nothing.
 */
package cn.renlario.aonicardv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.renlario.aonicardv.bean.VideoBean;

/** The recorder's file list (the param of msg 9): a JSON array of {path, time, resolution, duration}. */
@RunWith(RobolectricTestRunner.class)
public class BeanParseUtilsTest {

    @Test
    public void itemsNeedAPathAndTakeTheirTimeFromTheClipNameWhenNoneIsGiven() {
        List<VideoBean> videos = BeanParseUtils.parseVideoList("[{\"path\":\"/tmp/SD0/REC/2024_0102_130405_F.MP4\",\"resolution\":\"1920x1080\",\"duration\":60000},"
                + "{\"time\":\"2024-01-01 00:00:00\"},{\"path\":\"/tmp/SD0/EVENT/x.MP4\",\"time\":\"2023-12-31 23:59:58\"}]");
        // The middle item has no path and is dropped, so three items give two beans.
        assertEquals(2, videos.size());
        VideoBean clip = videos.get(0);
        // The first item has no time, so its name, date and creation time come from the
        // yyyy_MMdd_HHmmss part of the clip name.
        assertEquals("2024-01-02 13:04:05", clip.getName());
        assertEquals("2024-01-02", clip.getDate());
        assertEquals("2024-01-02 13:04:05", clip.getFileCreateTime());
        assertEquals("1920x1080", clip.getResolution());
        assertEquals(Long.valueOf(60000), clip.getDuration());
        assertEquals("2023-12-31", videos.get(1).getDate());
        // A missing duration reads as 0.
        assertEquals(Long.valueOf(0), videos.get(1).getDuration());
    }

    @Test
    public void anythingButAnArrayOfObjectsIsAnEmptyList() {
        assertTrue(BeanParseUtils.parseVideoList(null).isEmpty());
        // A lone object, text that is not JSON and an array of strings each give an empty list,
        // not an error.
        assertTrue(BeanParseUtils.parseVideoList("{\"path\":\"/tmp/SD0/REC/a.MP4\"}").isEmpty());
        assertTrue(BeanParseUtils.parsePhotoList("not json").isEmpty());
        assertTrue(BeanParseUtils.parsePhotoList("[\"/tmp/SD0/DCIM/a.JPG\"]").isEmpty());
    }
}
