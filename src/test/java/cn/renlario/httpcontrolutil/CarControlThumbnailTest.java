/*
 * Talks to a Dashcam through CarControl's static command channel. connect() sets the command port,
 * starts the heartbeat, waits for IsConnected and then for a device-info reply, so each test
 * starts with one exchange already logged. The test requests the photo and normal file lists,
 * parses them with BeanParseUtils, and asks for thumbnails. CarControl saves each thumbnail at its
 * MediaFileStore thumbnail path and reports it by index through a callback. Finally, the dashcam's
 * received log is compared in full, so the order of commands matters.
 */
package cn.renlario.httpcontrolutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.storage.MediaFileStore;
import cn.renlario.aonicardv.RecorderLink;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.util.BeanParseUtils;
import dashcam.Dashcam;

/** File lists (msg 9) and thumbnail replies (msg 10) through CarControl's command channel. */
@RunWith(RobolectricTestRunner.class)
public class CarControlThumbnailTest {
    private Dashcam dashcam;
    /**
     * The callbacks do nothing; the connection is checked through CarControl.IsConnected instead.
     */
    private final CarControl.OnHeartBeatCallBack link = new CarControl.OnHeartBeatCallBack() {
        public void OnHeartBeatConnectOK() {
        }

        public void OnHeartBeatConnectFail() {
        }

        public void OnHeartBeatDisconnect() {
        }
    };

    @Before
    public void connect() {
        dashcam = RecorderLink.start();
        CarControl.setOnHeartBeatCallBack(link);
        CarControl.setParam("127.0.0.1", dashcam.commandPort());
        CarControl.HeartBeatStart("127.0.0.1", dashcam.heartbeatPort(), "hi", "aoni");
        assertTrue(RecorderLink.idleUntil(() -> CarControl.IsConnected.get()));
        CarControl.CommandInfo[] info = new CarControl.CommandInfo[1];
        // Its reply is awaited so that the tests start once the device-info exchange is done.
        CarControl.doGetDeviceInfo((code, reply) -> info[0] = reply);
        assertTrue(RecorderLink.idleUntil(() -> info[0] != null));
    }

    @After
    public void stop() {
        RecorderLink.stop(dashcam);
    }

    /**
     * Waits for the reply, checks that it answers the requested type, and returns its param, the
     * JSON list.
     */
    private static String list(String type) {
        CarControl.CommandInfo[] info = new CarControl.CommandInfo[1];
        CarControl.doGetFileList(type, (code, reply) -> info[0] = reply);
        assertTrue(RecorderLink.idleUntil(() -> info[0] != null));
        assertEquals(type, info[0].type);
        return info[0].param;
    }

    private static boolean isJpeg(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        // A JPEG begins with the bytes FF D8, and more than two bytes are required.
        return bytes.length > 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xD8;
    }

    @Test
    public void photoHeadersWithSixFieldsAndVideoHeadersWithSevenAreSaved() throws Exception {
        List<PhotoBean> photos = BeanParseUtils.parsePhotoList(list("photo"));
        assertEquals("/tmp/SD0/DCIM/2024_0101_121000_F.JPG", photos.get(0).getPath());
        List<Integer> shown = new CopyOnWriteArrayList<>();
        // Only index 0 is requested; the callback receives the index once that thumbnail is
        // stored.
        CarControl.doGetPhotoThumbnail(photos, Arrays.asList(0), shown::add);
        assertTrue(RecorderLink.idleUntil(() -> shown.contains(0)));
        assertTrue(isJpeg(MediaFileStore.thumbnailPath(photos.get(0).getPath())));

        List<VideoBean> videos = BeanParseUtils.parseVideoList(list("normal"));
        assertEquals(2, videos.size());
        CarControl.doGetVideoThumbnail(videos, Arrays.asList(0, 1), shown::add);
        // Three indices in all: the photo's 0, then 0 and 1 for the two videos.
        assertTrue(RecorderLink.idleUntil(() -> shown.size() == 3));
        for (VideoBean video : videos) {
            assertTrue(video.getPath(), isJpeg(MediaFileStore.thumbnailPath(video.getPath())));
        }
        // The whole log in order: 1, the photo list, its one thumbnail, the video list, then one
        // 10 line per video thumbnail.
        assertEquals(Arrays.asList("1", "9 photo", "10 /tmp/SD0/DCIM/2024_0101_121000_F.JPG", "9 normal",
                "10 " + videos.get(0).getPath(), "10 " + videos.get(1).getPath()), dashcam.received);
    }
}
