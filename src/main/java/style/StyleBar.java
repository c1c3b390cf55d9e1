/*
 * Wraps a SelectMainStyle and reads two of its values for callers: its status bar colour, returned
 * as the toolbar colour, and its dark status bar flag.
 */
package style;

import com.luck.picture.lib.style.SelectMainStyle;

/**
 * Status/tool bar colour of the picture selector (PictureSelector's SelectMainStyle).
 */
public class StyleBar {
    private final SelectMainStyle mainStyle;

    public StyleBar(SelectMainStyle mainStyle) {
        this.mainStyle = mainStyle;
    }

    public int getToolbarColor() {
        return mainStyle.getStatusBarColor();
    }

    public boolean isDarkStatus() {
        return mainStyle.isDarkStatusBarBlack();
    }
}
