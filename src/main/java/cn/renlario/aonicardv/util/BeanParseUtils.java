/*
 * Turns the recorder's JSON file list into video or photo beans for the album. items keeps only
 * the array elements that are objects with a non-empty path. Each bean's time comes from its time
 * field or, failing that, from its file name, and its date is the first ten characters of that
 * time.
 */
package cn.renlario.aonicardv.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.bean.VideoBean;

/**
 * Parses the recorder's file list (reply to command 9). The param is a JSON array, one object per
 * file: {"path": "/tmp/SD0/REC/2024_0101_120000_F.MP4", "time": "2024-01-01 12:00:00",
 * "resolution": "1920x1080", "duration": 60000}; only path is required. Without time, it is read
 * from a YYYY_MMDD_HHMMSS file name. A bean's name and fileCreateTime are the time, its date the
 * day of it (the album groups by date).
 */
public class BeanParseUtils {
    /**
     * Matched with find anywhere in the name, so prefixes and suffixes such as _F.MP4 are allowed.
     * The six groups are year, month, day, hour, minute and second.
     */
    private static final Pattern CLIP_TIME = Pattern.compile("(\\d{4})_(\\d{2})(\\d{2})_(\\d{2})(\\d{2})(\\d{2})");

    public static List<VideoBean> parseVideoList(String param) {
        List<VideoBean> videos = new ArrayList<>();
        for (JsonObject item : items(param)) {
            String path = string(item, "path");
            String time = timeOf(item, path);
            // A missing or null duration becomes 0.
            Long duration = item.has("duration") && !item.get("duration").isJsonNull()
                    ? item.get("duration").getAsLong() : 0L;
            videos.add(new VideoBean(dateOf(time), path, time, string(item, "resolution"), time, duration));
        }
        return videos;
    }

    public static List<PhotoBean> parsePhotoList(String param) {
        List<PhotoBean> photos = new ArrayList<>();
        for (JsonObject item : items(param)) {
            String path = string(item, "path");
            String time = timeOf(item, path);
            photos.add(new PhotoBean(dateOf(time), path, time, string(item, "resolution"), time));
        }
        return photos;
    }

    private static List<JsonObject> items(String param) {
        List<JsonObject> items = new ArrayList<>();
        // Null or empty text gives an empty list without parsing.
        if (StringUtils.isEmpty(param)) {
            return items;
        }
        try {
            JsonElement root = JsonParser.parseString(param);
            // A root that is not an array, such as a single object, yields no items.
            JsonArray array = root.isJsonArray() ? root.getAsJsonArray() : new JsonArray();
            for (JsonElement element : array) {
                if (element.isJsonObject() && !StringUtils.isEmpty(string(element.getAsJsonObject(), "path"))) {
                    items.add(element.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            // A parse failure is logged, and the objects gathered before it are still returned.
            Logger.logError("BeanParseUtils", "not a file list: " + e);
        }
        return items;
    }

    private static String string(JsonObject item, String key) {
        JsonElement value = item.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String timeOf(JsonObject item, String path) {
        String time = string(item, "time");
        if (!StringUtils.isEmpty(time)) {
            return time;
        }
        // Only the part after the last slash is searched, so digits in folder names cannot match.
        // For example, /tmp/SD0/REC/2024_0101_120000_F.MP4 gives 2024-01-01 12:00:00.
        Matcher matcher = CLIP_TIME.matcher(path.substring(path.lastIndexOf('/') + 1));
        if (matcher.find()) {
            return matcher.group(1) + "-" + matcher.group(2) + "-" + matcher.group(3) + " "
                    + matcher.group(4) + ":" + matcher.group(5) + ":" + matcher.group(6);
        }
        // With no time and no dated name the time is empty, so the bean's date is empty too.
        return "";
    }

    private static String dateOf(String time) {
        // Takes the yyyy-MM-dd part, so 2024-01-01 12:00:00 gives 2024-01-01. Shorter text is
        // returned whole.
        return time.length() >= 10 ? time.substring(0, 10) : time;
    }
}
