/*
 * Checks, under Robolectric, the rules the album uses to date a file and to lay out its grid. The
 * scanners turn a name and path into a bean whose create time comes first from a stamp in the
 * name, then from the date that the shadow metadata retriever is primed with for that path, then a
 * fixed fallback. A second test makes the shadow retriever throw, and the bean must still get a
 * resolution and a duration. The last test builds day sections from beans and feeds them to the
 * position helper for each cell's span and column.
 */
package cn.renlario.aonicardv.module.ui.album;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.renlario.aonicardv.MediaFiles;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.util.AlbumPositionUtil;
import cn.renlario.aonicardv.widget.AlbumDecoration;
import cydera.PhotoScanner;
import cydera.VideoFileScanner;

/** The album's rules: the time of a file, date sections and the grid's span positions. */
@RunWith(RobolectricTestRunner.class)
public class AlbumRulesTest {
    /**
     * In the first test these paths only key the shadow metadata. The second test writes a real
     * clip here.
     */
    private final String dir = RuntimeEnvironment.getApplication().getFilesDir() + "/rules";

    /**
     * Joins the folder and name into the path the scanner reads, and returns the bean's time as
     * "yyyy-MM-dd HH:mm:ss".
     */
    private static String time(String dir, String name) {
        return VideoFileScanner.buildVideoBean(name, dir + "/" + name).getFileCreateTime();
    }

    @Test
    public void timeComesFromTheNameThenTheMetadataDateThen2000() {
        // The 14-digit stamp between the REC prefix and the _0001F suffix is read as is:
        // 20240501120000 becomes 2024-05-01 12:00:00.
        assertEquals("2024-05-01 12:00:00", time(dir, "REC20240501120000_0001F.mp4"));
        // .mov names carry a two-digit year
        assertEquals("2023-05-01 12:00:00", time(dir, "230501120000.mov"));
        // "clip" holds no stamp, so the metadata date decides. "20230102T030405.000Z" becomes
        // 2023-01-02 03:04:05.
        ShadowMediaMetadataRetriever.addMetadata(dir + "/clip.mp4",
                MediaMetadataRetriever.METADATA_KEY_DATE, "20230102T030405.000Z");
        assertEquals("2023-01-02 03:04:05", time(dir, "clip.mp4"));
        // With no stamp and no metadata for this path, the fallback is midnight on 2000-01-01.
        assertEquals("2000-01-01 00:00:00", time(dir, "other.mp4"));
        ShadowMediaMetadataRetriever.addMetadata(dir + "/pic.jpg",
                MediaMetadataRetriever.METADATA_KEY_DATE, "20230102T030405.000Z");
        // Photos take the same metadata date when the name has no stamp.
        assertEquals("2023-01-02 03:04:05", PhotoScanner.buildPhotoBean("pic.jpg", dir + "/pic.jpg").getFileCreateTime());
    }

    @Test
    public void whenThePlatformCannotReadAVideoFfmpegGivesSizeAndDuration() {
        // The assertions below expect this clip to be 64x36 and about 2 s long.
        File clip = MediaFiles.video(dir, "clip.mp4", 2, false);
        // The shadow retriever throws when it is pointed at this path, as a platform that cannot
        // read the file would.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(clip.getPath()), new IllegalArgumentException());
        VideoBean video = VideoFileScanner.buildVideoBean(clip.getName(), clip.getPath());
        assertEquals("64x36", video.getResolution());
        // A 100 ms tolerance accepts any duration from 1900 to 2100.
        assertEquals(2000, video.getDuration(), 100);
    }

    /**
     * The date is the first ten characters of the time, so "2024-01-02 10:00:00" gives
     * "2024-01-02". Sections group on this field.
     */
    private static VideoBean video(String time) {
        VideoBean video = new VideoBean();
        video.setFileCreateTime(time);
        video.setDate(time.substring(0, 10));
        return video;
    }

    @Test
    public void sectionsGroupByDayAndPartialLastRowsWidenTheirLastItem() {
        List<VideoBean> videos = new ArrayList<>();
        // Newest first: four clips on Jan 2, then two on Jan 1.
        for (String time : new String[]{"2024-01-02 10:00:00", "2024-01-02 09:00:00", "2024-01-02 08:00:00",
                "2024-01-02 07:00:00", "2024-01-01 10:00:00", "2024-01-01 09:00:00"}) {
            videos.add(video(time));
        }
        List<AlbumDecoration.AlbumItem> items = new ArrayList<>();
        for (AlbumBean day : AlbumBean.getClassifyAlbumBeanByVideoBean(videos)) {
            // Each section becomes its first adapter position, its date and its item count.
            items.add(new AlbumDecoration.AlbumItem(day.getPosition(), day.getDate(), day.getVideoBeanList().size()));
        }
        assertEquals(2, items.size());
        // The Jan 2 section covers positions 0 to 3, so the Jan 1 section starts at 4.
        assertEquals(Arrays.asList(0, 4), Arrays.asList(items.get(0).start, items.get(1).start));
        List<Integer> spans = new ArrayList<>();
        List<Integer> columns = new ArrayList<>();
        for (int position = 0; position < videos.size(); position++) {
            spans.add(AlbumPositionUtil.getEdgeType(items, position));
            columns.add(AlbumPositionUtil.getColumnIndex(items, position));
        }
        // The columns run 0 to 2, so rows hold three cells. Jan 2's fourth item sits alone in its
        // row and takes span 3. Jan 1's two items take 1 and 2, which fill the row.
        assertEquals(Arrays.asList(1, 1, 1, 3, 1, 2), spans);
        // The column restarts at 0 with each new row (position 3) and with each new section
        // (position 4).
        assertEquals(Arrays.asList(0, 1, 2, 0, 0, 1), columns);

        List<PhotoBean> photos = new ArrayList<>();
        PhotoBean photo = new PhotoBean();
        photo.setFileCreateTime("2024-01-03 10:00:00");
        photo.setDate("2024-01-03");
        photos.add(photo);
        // Photos are grouped by the same date rule.
        assertEquals("2024-01-03", AlbumBean.getClassifyAlbumBeanByPhotoBean(photos).get(0).getDate());
    }
}
