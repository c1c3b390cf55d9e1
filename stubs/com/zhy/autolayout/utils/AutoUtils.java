/*
 * Stand-in for com.zhy:autolayout (AutoLayout, not served): scales a view's pixel sizes, margins,
 * paddings and text size from the design draft to the screen. The draft size comes from the
 * application's <meta-data android:name="design_width"/"design_height">; without it the factor is
 * 1 and views keep their sizes.
 */
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AutoUtils {

    private static float scaleX = -1f;
    private static float scaleY = -1f;

    private AutoUtils() {
    }

    /** Scales size, margins, paddings and text size. */
    public static void auto(View view) {
        autoSize(view);
        if (!init(view.getContext())) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
            mp.leftMargin = x(mp.leftMargin);
            mp.rightMargin = x(mp.rightMargin);
            mp.topMargin = y(mp.topMargin);
            mp.bottomMargin = y(mp.bottomMargin);
        }
        view.setPadding(x(view.getPaddingLeft()), y(view.getPaddingTop()), x(view.getPaddingRight()), y(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * scaleY);
        }
    }

    /** Scales a fixed width and height; MATCH_PARENT and WRAP_CONTENT stay. */
    public static void autoSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null || !init(view.getContext())) {
            return;
        }
        if (lp.width > 0) {
            lp.width = x(lp.width);
        }
        if (lp.height > 0) {
            lp.height = y(lp.height);
        }
    }

    private static int x(int px) {
        return Math.round(px * scaleX);
    }

    private static int y(int px) {
        return Math.round(px * scaleY);
    }

    /** @return whether there is anything to scale */
    private static boolean init(Context context) {
        if (scaleX < 0) {
            scaleX = 1f;
            scaleY = 1f;
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle meta = info.metaData;
                if (meta != null && meta.getInt("design_width") > 0 && meta.getInt("design_height") > 0) {
                    DisplayMetrics dm = context.getResources().getDisplayMetrics();
                    int w = Math.min(dm.widthPixels, dm.heightPixels);
                    int h = Math.max(dm.widthPixels, dm.heightPixels);
                    scaleX = w / (float) meta.getInt("design_width");
                    scaleY = h / (float) meta.getInt("design_height");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keep factor 1
            }
        }
        return scaleX != 1f || scaleY != 1f;
    }
}
