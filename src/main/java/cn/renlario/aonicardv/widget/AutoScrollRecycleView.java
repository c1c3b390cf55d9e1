package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that can be scrolled smoothly by a Scroller handed to it: whoever owns the
 * Scroller starts a horizontal scroll on it and invalidates this view, and computeScroll then
 * moves the list step by step until the Scroller finishes.
 */
public class AutoScrollRecycleView extends RecyclerView {

    private Scroller scroller;
    private int lastX;
    private int lastStartX;
    private int lastFinalX;

    public AutoScrollRecycleView(Context context) {
        super(context);
    }

    public AutoScrollRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScroller(Scroller scroller) {
        this.scroller = scroller;
        if (scroller != null) {
            lastX = scroller.getCurrX();
            lastStartX = scroller.getStartX();
            lastFinalX = scroller.getFinalX();
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null && scroller.computeScrollOffset()) {
            // A new scroll (other start or end) counts from its own start, so the rest of an
            // aborted one is not added to it.
            if (scroller.getStartX() != lastStartX || scroller.getFinalX() != lastFinalX) {
                lastStartX = scroller.getStartX();
                lastFinalX = scroller.getFinalX();
                lastX = lastStartX;
            }
            int x = scroller.getCurrX();
            scrollBy(x - lastX, 0);
            lastX = x;
            postInvalidateOnAnimation();
        }
    }
}
