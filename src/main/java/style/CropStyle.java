package style;

import com.luck.picture.lib.style.TitleBarStyle;

/**
 * Colour of the crop screen's title widgets (PictureSelector's TitleBarStyle text colour).
 */
public class CropStyle {
    private final TitleBarStyle titleBarStyle;

    public CropStyle(TitleBarStyle titleBarStyle) {
        this.titleBarStyle = titleBarStyle;
    }

    public int getCropColor() {
        return titleBarStyle.getTitleTextColor();
    }
}
