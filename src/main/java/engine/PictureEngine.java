package engine;

import com.luck.picture.lib.engine.ImageEngine;

import cydera.GlideImageEngine;

/**
 * Supplies the image engine the picture picker draws its thumbnails with: the app's Glide engine.
 */
public class PictureEngine {
    public static ImageEngine createEngine() {
        return GlideImageEngine.getInstance();
    }
}
