package colors;

import com.luck.picture.lib.utils.StyleUtils;

/**
 * Whether a style colour was set (PictureSelector's StyleUtils.checkStyleValidity).
 */
public class ColorUtils {

    public static boolean isValidColor(int color) {
        return StyleUtils.checkStyleValidity(color);
    }
}
