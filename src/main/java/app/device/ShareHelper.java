/*
 * Sends images, videos or text to other apps through the system share chooser. shareByType picks
 * image or video handling from an integer, and each path acts only when platformName is "System".
 * Files are passed as content URIs from API 24 and as file URIs below it.
 */
package app.device;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import cn.renlario.aonicardv.avaett.R;
import cn.renlario.aonicardv.util.Logger;
import cn.renlario.aonicardv.util.ResourceUtils;

import java.io.File;

/**
 * 分享帮助类
 */
public class ShareHelper {

    private Activity activity;

    private static ShareHelper instance;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * The activity passed in the latest call is kept. Later calls return the same instance bound to
     * the activity they pass.
     */
    public static ShareHelper getInstance(Activity activity) {
        if (instance == null)
            instance = new ShareHelper(activity);
        else
            instance.activity = activity;
        return instance;
    }

    /**
     * @param type 分享的类型 0-图片 1-视频
     */
    public void shareByType(int type, String platformName, String shareTitle, String shareSiteUrl,
                            String shareText, String shareImagePath, int sharePlatform) {
        // Type 0 shares an image and uses shareSiteUrl as its file path; type 1 shares a video or
        // text; any other type is ignored.
        switch (type) {
            case 0:
                shareImage(platformName, shareTitle, shareSiteUrl);
                break;
            case 1:
                shareVideo(platformName, shareTitle, shareSiteUrl, shareText,
                        shareImagePath, sharePlatform);
                break;
            default:
                break;
        }
    }

    /**
     * 分享视频
     */
    public void shareVideo(String platformName, String shareTitle, String shareSiteUrl,
                           String shareText, String shareImagePath, int sharePlatform) {
        // platformName must be non-null, since equals is called on it.
        if (platformName.equals("System")) {
            // sharePlatform 1 shares the file at shareImagePath as video; any other value shares
            // shareText as plain text.
            if (sharePlatform == 1) {
                try {
                    File file = new File(shareImagePath);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    Uri uri;
                    // From API 24 a file URI sent to another app throws FileUriExposedException,
                    // so a content URI with a read grant is used instead.
                    if (Build.VERSION.SDK_INT >= 24) {
                        uri = getVideoContentUri(activity, file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        uri = Uri.fromFile(file);//传输图片或者文件 采用流的方式
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("video/*");
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.system_share)));
                } catch (Exception e) {
                    Logger.logWarning("llcTest0621", "-------Exception--:" + e.getMessage());
                }
            } else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "2");
                // Both extras use EXTRA_TEXT, so this value replaces the earlier one and shareText
                // is what gets sent.
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setType("text/plain");
                activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.system_share)));
            }
        }
    }

    /**
     * Tries three sources in order. First, the MediaStore video row whose DATA column equals the
     * absolute path, giving the external video URI with that row's id appended; a row with _ID 42
     * yields a URI ending in /42. Failing that, a FileProvider URI for the file. Failing that, a
     * newly inserted MediaStore row.
     */
    private static Uri getVideoContentUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Logger.logWarning("llcTest0621", "----------getVideoContentUri:" + filePath);
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?",
                new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        if (uri == null) {
            Logger.logWarning("llcTest0621", "----------getVideoContentUri 22222:");
            // FileProvider serves only paths configured for the authority; for any other path,
            // getUriForFile throws IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, "cn.renlario.aonicardv.avaett.fileprovider", file);
        }
        if (uri == null) {
            Logger.logWarning("llcTest0621", "----------getVideoContentUri 11111:");
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            uri = context.getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        Logger.logWarning("llcTest0621", "----------getVideoContentUri uri :" + uri.toString());

        return uri;
    }

    /**
     * 分享图片
     */
    public void shareImage(String platformName, String shareTitle, String shareImageUrl) {
        Logger.logWarning("llcTestShare", "-------platformName--:" + platformName);
        Logger.logWarning("llcTestShare", "-------ShareTitle--:" + shareTitle);
        Logger.logWarning("llcTestShare", "-------ShareImageUrl--:" + shareImageUrl);
        ResourceUtils.getString(com.zhy.autolayout.R.string.app_name);
        // Platform names other than "System" only log the arguments.
        if (platformName.equals("System")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            File file = new File(shareImageUrl);
            Uri content_uri_image;
            if (Build.VERSION.SDK_INT >= 24) {
                // setFlags replaces any existing flags with the read grant, which the receiving
                // app needs in order to open the content URI.
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                content_uri_image = FileProvider.getUriForFile(activity,
                        "cn.renlario.aonicardv.avaett.fileprovider", file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, content_uri_image);
            } else {
                content_uri_image = Uri.fromFile(file);
                shareIntent.putExtra(Intent.EXTRA_STREAM, content_uri_image);
            }
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.system_share)));
        }
    }
}
