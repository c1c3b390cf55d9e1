package style;

import com.luck.picture.lib.style.PictureSelectorStyle;

/**
 * The picture selector's look (PictureSelector's PictureSelectorStyle): its bar and its crop
 * screen colours.
 */
public class SelectorConfig {
    private final PictureSelectorStyle style = new PictureSelectorStyle();

    public StyleBar getStyleBar() {
        return new StyleBar(style.getSelectMainStyle());
    }

    public CropStyle getCropStyle() {
        return new CropStyle(style.getTitleBarStyle());
    }
}
