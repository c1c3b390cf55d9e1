/*
 * Builds a newest-first list of PhotoBean entries for the .png and .jpg files listed in a
 * directory. Each bean's resolution and times come from image metadata read by Android's
 * MediaMetadataRetriever, or, if anything in that step throws, by the FFmpeg retriever with the
 * same steps. The time comes from a compact timestamp in the file name when one is found. Failing
 * that, it comes from a metadata date shaped like 20230211T110332.000Z, and otherwise it is
 * 2000-01-01 00:00:00. Sorting compares those times as numbers made from their digits.
 */
package cydera;

import android.media.MediaMetadataRetriever;

import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.StringUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import wseemann.media.FFmpegMediaMetadataRetriever;

/***
 * 照片扫描工具类/
 */
public class PhotoScanner {

    /***
     * 列出所有照片/
     * @param dirPath
     * @return
     */
    public static List<PhotoBean> listPhotos(final String dirPath) {
        final List<PhotoBean> rtn = new ArrayList<PhotoBean>();
        File dir = new File(dirPath);
        // A missing directory gives an empty list rather than null.
        if (!dir.exists()) {
            return rtn;
        } else {
            // The filter does its work as a side effect: each matching file is turned into a bean
            // and added to rtn, and the array listFiles returns is not used.
            dir.listFiles(
                    new FileFilter() {
                        @Override
                        public boolean accept(File f) {
                            String name = f.getName();
                            // The suffix starts at the last dot, so "clip.01.jpg" gives ".jpg";
                            // only .png and .jpg match, in any case.
                            int lastIdx = name.lastIndexOf('.');
                            // Names without any dot, such as README, are skipped.
                            if (lastIdx != -1) {
                                String suffix = name.substring(lastIdx);
                                if (suffix.equalsIgnoreCase(".png") || suffix.equalsIgnoreCase(".jpg")) {
                                    // Each match has its metadata read right here, so a scan costs
                                    // one metadata read per photo.
                                    PhotoBean photo = buildPhotoBean(
                                            f.getName(),
                                            dirPath + "/" + f.getName()
                                    );
                                    rtn.add(photo);
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }
                    }
            );
        }
        //按时间排序/
        sortByTime(rtn);
        return rtn;
    }

    /***
     * 按时间排序/
     * @param photoBeanList
     */
    public static void sortByTime(List<PhotoBean> photoBeanList) {
        // The order is descending because an earlier time returns 1 and sorts after a later one.
        // For example, 2023-02-11 11:03:32 becomes 20230211110332, which is larger than
        // 20000101000000, so it comes first.
        Collections.sort(photoBeanList, new Comparator<PhotoBean>() {
            @Override
            public int compare(PhotoBean o1, PhotoBean o2) {
                if (toTimestamp(o1.getFileCreateTime()) < toTimestamp(o2.getFileCreateTime())) {
                    return 1;
                } else if (toTimestamp(o1.getFileCreateTime()) == toTimestamp(o2.getFileCreateTime())) {
                    return 0;
                }
                return -1;
            }
        });
    }

    /**
     * The date and create time always end up set, since the year-2000 defaults at the end fill any
     * gap. The resolution can stay unset when both readers fail.
     */
    public static PhotoBean buildPhotoBean(String photoName, String photoPath) {
        PhotoBean photo = new PhotoBean();
        photo.setName(photoName);
        photo.setPath(photoPath);

        MediaMetadataRetriever med = new MediaMetadataRetriever();
        FFmpegMediaMetadataRetriever medReFFmpeg = new FFmpegMediaMetadataRetriever();
        // The fallback retriever takes its own string keys.
        final String KEY_IMAGE_WIDTH = FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH;
        final String KEY_IMAGE_HEIGHT = FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT;
        final String METADATA_KEY_DATETIME = FFmpegMediaMetadataRetriever.METADATA_KEY_DATE;
        try {
            med.setDataSource(photoPath);
            String imgWidth = med.extractMetadata(MediaMetadataRetriever.METADATA_KEY_IMAGE_WIDTH);
            String imgHeight = med.extractMetadata(MediaMetadataRetriever.METADATA_KEY_IMAGE_HEIGHT);

            // extractMetadata returns null for a missing key, and string concatenation turns that
            // into the text nullxnull.
            photo.setResolution(imgWidth + "x" + imgHeight);
            String date = med.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DATE);
            String pathDateStr = "";
            String dateStr = "";

            // The name between the last slash and the last dot goes to extractCompactDateTime. A
            // path with no dot makes substring throw, which sends control to the FFmpeg path.
            pathDateStr = DateUtils.extractCompactDateTime(photoPath.substring(photoPath.lastIndexOf("/") + 1, photoPath.lastIndexOf(".")));

            if (StringUtils.isEmpty(pathDateStr)) {
                //20230211T110332.000Z

                if (!StringUtils.isEmpty(date) && date.length() == 20 && date.toLowerCase().contains("t") && date.contains(".")) {
                    // For example, 20230211T110332.000Z keeps its first 15 characters,
                    // 20230211T110332, and removing the lowercased t gives 20230211110332.
                    dateStr = date.substring(0, 15).toLowerCase().replace("t", "");
                } else {
                    // Any other date shape, or no date at all, uses the fixed fallback of
                    // 2000-01-01 00:00:00.
                    dateStr = "20000101000000";
                }
            } else {
                dateStr = pathDateStr;
            }

            // Both stored strings come from one parsed Date: the full time used for sorting and
            // the day alone.
            Date date1 = DateUtils.parseDate(dateStr, "yyyyMMddHHmmss");
            photo.setFileCreateTime(DateUtils.formatWithPattern(date1, "yyyy-MM-dd HH:mm:ss"));
            photo.setDate(DateUtils.formatWithPattern(date1, "yyyy-MM-dd"));
        } catch (Exception exx) {
            // This runs when the platform retriever or any later step throws for this file. The
            // FFmpeg retriever repeats the steps with its own keys, and a failure there is
            // swallowed, which can leave fields unset.
            String imgWidth, imgHeight, date;
            try {
                medReFFmpeg.setDataSource(photoPath);
                imgWidth = medReFFmpeg.extractMetadata(KEY_IMAGE_WIDTH);//图片宽度
                imgHeight = medReFFmpeg.extractMetadata(KEY_IMAGE_HEIGHT);
                photo.setResolution(imgWidth + "x" + imgHeight);
                date = medReFFmpeg.extractMetadata(METADATA_KEY_DATETIME);
                String pathDateStr = "";
                String dateStr = "";
                try {
                    pathDateStr = DateUtils.extractCompactDateTime(photoPath.substring(photoPath.lastIndexOf("/") + 1, photoPath.lastIndexOf(".")));
                    if (StringUtils.isEmpty(pathDateStr)) {
                        //20230211T110332.000Z

                        if (!StringUtils.isEmpty(date) && date.length() == 20 && date.toLowerCase().contains("t") && date.contains(".")) {
                            dateStr = date.substring(0, 15).toLowerCase().replace("t", "");
                        } else {
                            dateStr = "20000101000000";
                        }
                    } else {
                        dateStr = pathDateStr;
                    }

                    Date date1 = DateUtils.parseDate(dateStr, "yyyyMMddHHmmss");
                    photo.setFileCreateTime(DateUtils.formatWithPattern(date1, "yyyy-MM-dd HH:mm:ss"));
                    photo.setDate(DateUtils.formatWithPattern(date1, "yyyy-MM-dd"));
                } catch (Exception exxx) {

                }
            } catch (Exception ex) {

            }

        } finally {
            // Both retrievers are released on every path, and an IOException from the platform
            // retriever's release is rethrown unchecked.
            medReFFmpeg.release();
            try {
                med.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        // Only whichever of date or create time is still empty gets the year-2000 default, so a
        // value already set is kept.
        if ( StringUtils.isEmpty(photo.getDate()) || StringUtils.isEmpty( photo.getFileCreateTime()) ) {
            Date date1 = DateUtils.parseDate("20000101000000", "yyyyMMddHHmmss");
            if ( StringUtils.isEmpty(photo.getDate()) ){
                photo.setDate(DateUtils.formatWithPattern(date1, "yyyy-MM-dd"));
            }
            if ( StringUtils.isEmpty( photo.getFileCreateTime()) ){
                photo.setFileCreateTime(DateUtils.formatWithPattern(date1, "yyyy-MM-dd HH:mm:ss"));
            }
        }
        return photo;
    }

    /**
     * Strips underscores, dashes, colons and spaces, then parses the rest, so 2000-01-01 00:00:00
     * gives 20000101000000. Null or unparsable text gives 0, which makes such beans sort last.
     */
    public static long toTimestamp(String createTime) {
        try {
            if (createTime != null) {
                return Long.parseLong(createTime.replace("_", "").replace("-", "").replace(":", "").replace(" ", ""));
            } else {
                return 0;
            }
        } catch (Exception ex) {
            return 0;
        }
    }
}
