/*
 * RecyclerView whose own touch handling, drag scrolling included, runs only when Build.BRAND is
 * exactly "samsung"; on any other device onTouchEvent returns false and does nothing.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NoScrollRecycleView extends RecyclerView {

    public NoScrollRecycleView(Context context) {
        super(context);
    }

    public NoScrollRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // equals is case-sensitive, so a brand reported in other casing takes the no-touch path.
        if (Build.BRAND.equals("samsung")) {
            return super.onTouchEvent(e);
        }
        return false;
    }
}
