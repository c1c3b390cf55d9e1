package picture;

import com.luck.picture.lib.config.SelectMimeType;

/**
 * What the picture picker offers: images only, with the camera entry shown in the gallery.
 */
public class PictureConfig {
    public int chooseMode = SelectMimeType.ofImage();
    public boolean displayCamera = true;
}
