/*
 * Serves the picture selector's ImageEngine through Glide: full images, images capped at a given
 * size, album covers, grid thumbnails, and pausing and resuming the requests of a context.
 */
package cydera;

import android.content.Context;
import android.widget.ImageView;

import cn.renlario.aonicardv.avaett.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * Singleton. Each method does nothing when ContextUtils reports the context as not valid.
 */
public class GlideImageEngine implements ImageEngine {

    private GlideImageEngine() {
    }

    /**
     * Holder idiom: the JVM initializes this class, and so creates the single instance, on the
     * first getInstance call, and class loading makes that thread safe.
     */
    private static final class InstanceHolder {
        static final GlideImageEngine INSTANCE = new GlideImageEngine();
    }

    public static GlideImageEngine getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!ContextUtils.isContextValid(context)) {
            return;
        }
        Glide.with(context)
                .load(url)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String url, final int maxWidth,
                          final int maxHeight) {
        if (!ContextUtils.isContextValid(context)) {
            return;
        }
        // Decodes at maxWidth by maxHeight instead of at the view's size.
        Glide.with(context)
                .load(url)
                .override(maxWidth, maxHeight)
                .into(imageView);
    }

    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        if (!ContextUtils.isContextValid(context)) {
            return;
        }
        // Loads a Bitmap at 180 by 180 scaled by 0.5, so about 90 by 90 pixels, then center-crops
        // it and rounds its corners with radius 8. The placeholder shows until the load finishes.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .override(180, 180)
                .sizeMultiplier(0.5f)
                .transform(new CenterCrop(), new RoundedCorners(8))
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        if (!ContextUtils.isContextValid(context)) {
            return;
        }
        // Grid cells use a 200 by 200 center crop with the same placeholder.
        Glide.with(context)
                .load(url)
                .override(200, 200)
                .centerCrop()
                .placeholder(R.drawable.ps_image_placeholder)
                .into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        if (!ContextUtils.isContextValid(context)) {
            return;
        }
        // Glide holds back the requests of this context until resumeRequests is called.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        if (!ContextUtils.isContextValid(context)) {
            return;
        }
        Glide.with(context).resumeRequests();
    }
}
