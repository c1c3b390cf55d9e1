package app.system;

import android.graphics.Color;

public class ColorUtil {
        /**
         * Adds d to each channel and clamps it to 0..255; the result is always opaque. For
         * example, d = -32 on rgb(16, 32, 48) gives rgb(0, 0, 16).
         */
        public static int brighten(int color, int d) {
            int r = Color.red(color) + d;
            r = r < 0 ? 0 : (r > 255 ? 255 : r);
            int g = Color.green(color) + d;
            g = g < 0 ? 0 : (g > 255 ? 255 : g);
            int b = Color.blue(color) + d;
            b = b < 0 ? 0 : (b > 255 ? 255 : b);
            return Color.rgb(r, g, b);
        }
}
