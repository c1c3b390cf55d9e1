// Stand-in for uCrop (PictureSelector's fork io.github.lucksiege:ucrop, not served). The library
// opens an interactive crop screen; this replacement crops without one: it loads the source through
// the image engine, cuts the centred area of the requested aspect ratio, writes it as JPEG to the
// destination and returns the result to the fragment as the crop screen would.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    public static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;
    private Options options = new Options();
    private UCropImageEngine imageEngine;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /** dataSource (the other pictures of the interactive screen) is not used here. */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    public void setImageEngine(UCropImageEngine engine) {
        this.imageEngine = engine;
    }

    /**
     * Crops the source and delivers RESULT_OK (or RESULT_CANCELED if it cannot) with the
     * destination to fragment.onActivityResult(requestCode, ...).
     */
    public void start(Activity activity, Fragment fragment, int requestCode) {
        int size = Math.max(activity.getResources().getDisplayMetrics().widthPixels, 1);
        imageEngine.loadImage(activity, source, size, size, bitmap -> {
            Intent result = new Intent();
            boolean ok = false;
            if (bitmap != null) {
                Bitmap cropped = cropToRatio(bitmap, options.aspectX, options.aspectY);
                try (OutputStream out = activity.getContentResolver().openOutputStream(destination)) {
                    ok = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (Exception e) {
                    ok = false;
                }
            }
            result.setData(destination);
            result.putExtra(EXTRA_OUTPUT_URI, destination);
            fragment.onActivityResult(requestCode, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, result);
        });
    }

    private static Bitmap cropToRatio(Bitmap bitmap, float x, float y) {
        if (x <= 0 || y <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int cw = w;
        int ch = Math.round(w * y / x);
        if (ch > h) {
            ch = h;
            cw = Math.round(h * x / y);
        }
        return Bitmap.createBitmap(bitmap, (w - cw) / 2, (h - ch) / 2, cw, ch);
    }

    /**
     * Crop screen settings. Only the aspect ratio changes the result here; the others describe
     * the interactive screen, which this stand-in has not, and are ignored.
     */
    public static class Options {
        float aspectX;
        float aspectY;

        public void setHideBottomControls(boolean hide) {
        }

        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setShowCropFrame(boolean show) {
        }

        public void setShowCropGrid(boolean show) {
        }

        public void withAspectRatio(float x, float y) {
            aspectX = x;
            aspectY = y;
        }

        public void setCropOutputPathDir(String dir) {
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
        }

        public void isForbidCropGifWebp(boolean forbid) {
        }

        public void setMaxScaleMultiplier(float multiplier) {
        }

        public void isDarkStatusBarBlack(boolean dark) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setToolbarColor(int color) {
        }

        public void setToolbarWidgetColor(int color) {
        }
    }
}
