/*
 * Builds a toast view in code and shows it briefly at the centre of the screen. The view is a
 * rounded, translucent black box with the icon above white, centred text.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast with an icon above its text, in the middle of the screen.
 */
public class IconToast {

    public static void showToast(Context context, int iconRes, String text) {
        // The 16 dp padding is also halved to give the 8 dp corner radius.
        int padding = ScreenUtils.dpToPx(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(padding / 2f);
        layout.setBackground(background);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        layout.addView(label);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(layout);
        // CENTER with zero offsets puts the toast mid-screen instead of at its default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
