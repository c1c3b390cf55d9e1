package app.storage;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.util.FileUtil;
import cn.renlario.aoniplayer.AVProcess;
import cn.renlario.httpcontrolutil.CarControl;

import it.sephiroth.android.library.exif2.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Media-file operations: path construction, thumbnail lookup, EXIF
 * (de)serialisation of {@link CarControl.MediaInfo} and cache writes.
 *
 * <h3>Cache directory layout</h3>
 * <pre>
 * &lt;appRoot&gt;/avaett/cardv_cache/
 * &lt;appRoot&gt;/avaett/CUT_DIR/
 * &lt;appRoot&gt;/avaett/convert_cache/
 * </pre>
 */
public class MediaFileStore {

    // Root of the cache tree for thumbnails and map files.
    public static String cardvCacheDir =
        FileUtil.getRootDir(MyApplication.getApplication())
            + File.separator + "avaett/cardv_cache/";

    // Directory for cut files.
    public static String cutDirPath =
        FileUtil.getRootDir(MyApplication.getApplication())
            + File.separator + "avaett/CUT_DIR/";

    // Directory for converted files.
    public static String convertCacheDir =
        FileUtil.getRootDir(MyApplication.getApplication())
            + File.separator + "avaett/convert_cache/";

    // -----------------------------------------------------------------------
    // MediaInfo ← formatted string (parsing)
    // -----------------------------------------------------------------------

    /**
     * Parses a CSV-encoded media-info string into a {@link CarControl.MediaInfo}.
     *
     * <p>Known formats:
     * <ol>
     *   <li>4 or 5 fields: {@code fileName,modifiedTime,createdTime,fileSize[,duration]}</li>
     *   <li>3 fields: {@code fileName,fileSize,modifiedTime}</li>
     * </ol>
     * A string without a comma yields an empty {@link CarControl.MediaInfo}.
     *
     * @param info raw comma-separated string; {@code null} returns {@code null}
     * @return populated {@link CarControl.MediaInfo}
     */
    @NonNull
    public static CarControl.MediaInfo parseMediaInfo(String info) {
        if (info == null) return null;
        CarControl.MediaInfo mediaInfo = new CarControl.MediaInfo();

        // A string without a comma returns the MediaInfo with every field left at its default.
        if (info.contains(",")) {
            // String.split drops trailing empty strings, so "a,5,t,," counts as three fields, not
            // five.
            String[] fields = info.split(",");
            // Four or more fields are MediaInfo.toString's long form, name,time,duration,size,flag:
            // "a.MP4,t,5,6" gives duration 5 and fileSize 6. Three fields put the size second.
            // Non-numeric numeric fields throw NumberFormatException.
            if (fields.length > 3) {
                mediaInfo.fileName     = fields[0];
                mediaInfo.modifiedTime = fields[1];
                mediaInfo.duration     = Long.valueOf(fields[2]);
                mediaInfo.fileSize     = Long.valueOf(fields[3]);
                // Any sixth or later field is ignored.
                if (fields.length > 4) mediaInfo.flag = Integer.valueOf(fields[4]);
            } else {
                mediaInfo.fileName     = fields[0];
                mediaInfo.fileSize     = Long.valueOf(fields[1]);
                mediaInfo.modifiedTime = fields[2];
            }
        }
        return mediaInfo;
    }

    // -----------------------------------------------------------------------
    // Path helpers
    // -----------------------------------------------------------------------

    /**
     * Builds the path of the companion map file for {@code srcFile} inside the
     * cache sub-folder for {@code videoType} (0: DCIM, 1: REC, 2: EVENT),
     * creating the folder when it is missing.
     *
     * @return map file path, or {@code ""} for an unusable source path or an unknown type
     */
    public static String buildTargetPath(int videoType, String srcFile) {
        // The last segment is taken as the file name, e.g. "/tmp/SD0/REC/a.MP4" gives "a.MP4".
        if (TextUtils.isEmpty(srcFile) || !srcFile.contains("/")) return "";
        String[] parts = srcFile.split("/");
        String targetDir;
        if (videoType == 0) {
            // The returned string keeps the doubled slash; File normalises it, so mkdirs sees a
            // single directory.
            targetDir = cardvCacheDir + "//" + "DCIM";
        } else if (videoType == 2) {
            targetDir = cardvCacheDir + "//" + "EVENT";
        } else if (videoType == 1) {
            targetDir = cardvCacheDir + "//" + "REC";
        } else {
            // Unknown types return before any directory is created.
            return "";
        }

        File file = new File(targetDir);
        if (!file.exists()) file.mkdirs();

        // Type 1 with "/x/REC/a.MP4" gives cardvCacheDir + "//REC/a.map".
        return targetDir + "/" + toMapFileName(parts[parts.length - 1]);
    }

    /**
     * Returns the path of the JPEG thumbnail sidecar for a device video.
     *
     * <p>Layout: {@code <appRoot>/avaett/cardv_cache/deviceSn{@literal /<path without extension>_thumb.JPG_}}
     *
     * <p>A leading {@code /tmp/SD0/} is stripped from the source path.
     *
     * @param sdSrcFilePath file path from the device SD card
     * @return thumbnail path, or {@code ""} if the source path is empty, has no extension
     *         or resolves outside the cache directory
     */
    public static String thumbnailPath(String sdSrcFilePath) {
        if (TextUtils.isEmpty(sdSrcFilePath)) return "";

        // Only the last dot counts: "/tmp/SD0/REC/a.b.MP4" keeps "a.b" as the stem.
        int dotIdx = sdSrcFilePath.lastIndexOf(".");
        if (dotIdx < 0) return "";

        // "/tmp/SD0/REC/a.MP4" becomes "REC/a_thumb.JPG_" after the prefix strip below.
        String thumbRelPath = sdSrcFilePath.substring(0, dotIdx) + "_thumb.JPG_";

        // Strip the /tmp/SD0/ mount-point prefix.
        String stored = thumbRelPath.startsWith("/tmp/SD0/")
                        ? thumbRelPath.substring("/tmp/SD0/".length())
                        : thumbRelPath;

        // deviceSn is read on every call, so each device gets its own thumbnail folder.
        String result = cardvCacheDir + CarControl.DeviceInfo.deviceSn + "/" + stored;
        // Rejects device paths whose ".." segments would resolve outside the cache tree.
        if (!isWithinDir(cardvCacheDir, result)) return "";
        return result;
    }

    /** Returns {@code true} if {@code path} resolves to a location below {@code baseDir}. */
    private static boolean isWithinDir(String baseDir, String path) {
        // Canonical paths resolve ".." and symlinks; an IOException counts as outside.
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The appended separator stops a sibling such as "cardv_cache2" from matching, and the
            // base directory itself fails too.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Constructs the convert-cache file path for a given file name,
     * creating the cache directory when it is missing.
     *
     * @param filePath file name
     * @return cache path, or {@code ""} if the input is empty or resolves outside the cache directory
     */
    public static String convertCachePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) return "";
        // The directory is created even when the name is later rejected.
        File file = new File(convertCacheDir);
        if (!file.exists()) file.mkdirs();
        // File's string form drops the trailing slash of convertCacheDir, so one '/' separates it
        // from the name.
        String result = file + "/" + filePath;
        // Names with ".." that leave convert_cache, e.g. "../x", return "".
        if (!isWithinDir(convertCacheDir, result)) return "";
        return result;
    }

    /**
     * Converts a video file name to its companion map file name
     * (replaces the extension with {@code .map}).
     *
     * @param mp4name video file name, e.g. {@code "2023_0101_120000_F.MP4"}
     * @return map file name, e.g. {@code "2023_0101_120000_F.map"}
     */
    public static String toMapFileName(String mp4name) {
        if (TextUtils.isEmpty(mp4name)) return "";
        // Only the final extension is replaced: "a.b.MP4" becomes "a.b.map".
        return mp4name.substring(0, mp4name.lastIndexOf(".")) + ".map";
    }

    // -----------------------------------------------------------------------
    // EXIF read / write
    // -----------------------------------------------------------------------

    /**
     * Reads the {@link CarControl.MediaInfo} encoded in an EXIF tag
     * of an image file on disk.
     *
     * @param imagePath absolute path to the image
     * @return populated {@link CarControl.MediaInfo}, or {@code null} on failure
     */
    public static CarControl.MediaInfo readMediaInfo(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) return null;
        // Any exception from reading the tag or from parsing its fields yields null.
        try {
            ExifInterface exif = new ExifInterface();
            exif.readExif(imagePath, 63);
            String description = exif.getTagStringValue(ExifInterface.TAG_IMAGE_DESCRIPTION);
            // An EXIF ASCII value comes back with its NUL terminator, which the last number must not keep.
            return parseMediaInfo(description == null ? null : description.trim());
        } catch (Exception e) {
        }
        return null;
    }

    /** Returns {@code true} if a thumbnail sidecar exists for {@code videoPath}. */
    public static boolean thumbnailExists(String videoPath) {
        String path = thumbnailPath(videoPath);
        return new File(path).exists();
    }

    /**
     * Writes a {@link CarControl.MediaInfo} as an EXIF tag into the image at
     * {@code savePath}.
     *
     * @param mediaInfo mapping object to embed
     * @param savePath  absolute path of the image file to annotate
     * @return {@code 0} on success, {@code -1} on failure
     */
    public static int writeMediaInfoExif(CarControl.MediaInfo mediaInfo,
                                          String savePath) {
        if (mediaInfo == null || savePath == null) return -1;
        try {
            ExifInterface exifInterface = new ExifInterface();
            // The tag holds mediaInfo.toString(). readMediaInfo parses that same tag, so the
            // string must keep one of parseMediaInfo's comma layouts.
            exifInterface.setTag(
                exifInterface.buildTag(ExifInterface.TAG_IMAGE_DESCRIPTION, mediaInfo.toString()));
            exifInterface.writeExif(savePath);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    // -----------------------------------------------------------------------
    // Media save
    // -----------------------------------------------------------------------

    /**
     * Writes data to the cache path declared by {@code mediaInfo.cachePath}
     * and then embeds {@code mediaInfo} into it as EXIF.
     *
     * <p>For MP4 sources whose extension is not {@code "jpg"} the data go
     * through {@link AVProcess#convertIdrFrame}; otherwise the bytes are
     * written as they are via {@link #writeBytesToFile}.
     *
     * @param data      raw image or stream bytes
     * @param offset    start offset in {@code data}
     * @param dataLen   number of valid bytes in {@code data}
     * @param mediaInfo source file descriptor; must include {@code cachePath}
     * @return {@code 0} on success, {@code -1} on failure
     */
    public static int saveMedia(byte[] data,
                                 int offset, int dataLen, CarControl.MediaInfo mediaInfo) {
        if (mediaInfo == null) return -1;

        // cachePath must contain '/'. Everything before the last one is treated as the parent
        // directory.
        String  dest   = mediaInfo.cachePath;

        // Ensure parent directory exists
        String dirPath = dest.substring(0, dest.lastIndexOf("/"));
        File folder = new File(dirPath);
        // Fails only when the folder is absent and cannot be created.
        if (!folder.exists() && !folder.mkdirs()) return -1;

        // The suffix check is case-sensitive, so ".mp4" sources take the byte-copy branch.
        if (mediaInfo.filePath.endsWith(".MP4")) {
            // The comparison is case-sensitive. "JPG" goes through convertIdrFrame.
            if (mediaInfo.extension.equals("jpg")) {
                // JPEG data — straight byte copy
                if (writeBytesToFile(data,offset, dataLen, dest) >= 0)
                    return writeMediaInfoExif(mediaInfo, dest);
            } else {
                if (AVProcess.convertIdrFrame(data,offset, dataLen,  dest) >= 0)
                    return writeMediaInfoExif(mediaInfo, dest);
            }
        } else {
            // Non-MP4 source — byte copy
            if (writeBytesToFile(data,offset, dataLen, dest) >= 0)
                return writeMediaInfoExif(mediaInfo, dest);
        }

        // EXIF is written only after the data step succeeds; otherwise the call fails here.
        return -1;
    }

    /**
     * Writes a byte array to a file, deleting any existing file first.
     *
     * @param data      source bytes
     * @param offset    start offset in {@code data}
     * @param dataLen   number of valid bytes
     * @param cachePath destination path
     * @return {@code 0} on success, {@code -1} on failure
     */
    private static int writeBytesToFile(byte[] data,int  offset, int dataLen, String cachePath) {
        try {
            File dest = new File(cachePath);
            // A file that cannot be deleted aborts with -1 rather than being truncated.
            if (dest.exists() && !dest.delete()) return -1;
            FileOutputStream out = new FileOutputStream(dest);
            // An offset or length outside data throws, and the catch turns that into -1.
            try {
                out.write(data, offset,dataLen);
                out.flush();
            } finally {
                out.close();
            }
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * After a photo download: the media information stored in its thumbnail is written into the
     * downloaded file, so the file carries it as the thumbnail does.
     *
     * @return {@code 0} on success, {@code -1} when the thumbnail has none or writing fails
     */
    public static int copyFile(File thumbnail, String downloadedPath) {
        if (thumbnail == null || !thumbnail.exists()) return -1;
        CarControl.MediaInfo mediaInfo = readMediaInfo(thumbnail.getPath());
        if (mediaInfo == null) return -1;
        return writeMediaInfoExif(mediaInfo, downloadedPath);
    }
}
