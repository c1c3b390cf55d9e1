/*
 * Blank view whose height always equals the status bar height reported by StatusBarUtils.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import cn.renlario.aonicardv.util.StatusBarUtils;

public class StatusBarView extends View {
    private int width;

    private int statusBarHeight;

    public StatusBarView(Context context) {
        super(context);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height spec is ignored, and the width takes the spec size whatever its
        // mode, so wrap_content fills the width on offer.
        int measuredHeight = StatusBarUtils.getStatusBarHeight(this.getContext());

        width = measuredWidth;
        statusBarHeight = measuredHeight;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * Overload mapping false to GONE, so a hidden bar also gives up its space.
     */
    public void setVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }
}
