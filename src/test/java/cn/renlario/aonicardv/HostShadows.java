package cn.renlario.aonicardv;

import android.media.MediaScannerConnection;
import android.net.Network;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetwork;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * What the phone does and Robolectric leaves out, for every test (listed in robolectric.properties).
 */
public final class HostShadows {
    private HostShadows() {
    }

    /** The media scanner scans each file and calls back, as the phone's does (Robolectric only records the paths). */
    @Implements(MediaScannerConnection.class)
    public static class MediaScan extends ShadowMediaScannerConnection {
        @Implementation
        protected static void scanFile(android.content.Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
            if (paths != null && callback != null) {
                for (String path : paths) {
                    callback.onScanCompleted(path, Uri.fromFile(new File(path)));
                }
            }
        }
    }

    /** An image view shows an image file (Robolectric's legacy ImageDecoder gives no decoder for a file). */
    @Implements(android.widget.ImageView.class)
    public static class ImageFile extends org.robolectric.shadows.ShadowView {
        @Implementation
        protected android.graphics.drawable.Drawable getDrawableFromUri(Uri uri) {
            android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(uri.getPath());
            return bitmap == null ? null : new android.graphics.drawable.BitmapDrawable(
                    org.robolectric.RuntimeEnvironment.getApplication().getResources(), bitmap);
        }
    }

    /** A network resolves names (Robolectric's Network calls a libcore method the JVM does not have). */
    @Implements(Network.class)
    public static class NetworkDns extends ShadowNetwork {
        @Implementation
        protected InetAddress[] getAllByName(String host) throws UnknownHostException {
            return InetAddress.getAllByName(host);
        }

        @Implementation
        protected InetAddress getByName(String host) throws UnknownHostException {
            return InetAddress.getByName(host);
        }
    }
}
