/*
 * Values map linearly to x through valueToX and xToValue over the width left after padding and two
 * thumb widths. The MIN thumb is drawn left of its value's x and the MAX thumb right of it. Touch
 * down picks the nearer thumb and keeps parents from taking the gesture. Each move turns x back
 * into a value and clamps it against the other thumb, held minCutTime away. Up or cancel reports
 * the result and releases the thumb. onDraw reads only the selected values, so every change is
 * followed by invalidate.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * 视频裁剪区间选择条: two thumbs that pick a [min, max] range of milliseconds between the absolute
 * bounds given at construction. The thumbs keep at least min_cut_time apart. The listener hears
 * touch down, every move (when notifyWhileDragging is set) and touch up, with the pressed thumb.
 */
public class RangeSeekBar extends View {

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, Thumb pressedThumb);
    }

    private final long absoluteMinValue;
    private final long absoluteMaxValue;
    private long selectedMinValue;
    private long selectedMaxValue;
    private long minCutTime;
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener listener;
    private Thumb pressedThumb;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float thumbWidth;
    private final float barHeight;

    public RangeSeekBar(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        // A maximum below the minimum is raised to it, so the span is never negative.
        this.absoluteMaxValue = Math.max(absoluteMaxValue, absoluteMinValue);
        this.selectedMinValue = this.absoluteMinValue;
        this.selectedMaxValue = this.absoluteMaxValue;
        thumbWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        barHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        setFocusable(true);
    }

    public long getSelectedMinValue() {
        return selectedMinValue;
    }

    public long getSelectedMaxValue() {
        return selectedMaxValue;
    }

    public void setSelectedMinValue(long value) {
        // The setters keep min ≤ max but do not enforce minCutTime; only dragging does.
        selectedMinValue = clamp(value, absoluteMinValue, selectedMaxValue);
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMaxValue = clamp(value, selectedMinValue, absoluteMaxValue);
        invalidate();
    }

    /**
     * The smallest range, in milliseconds, that the thumbs can be dragged to.
     */
    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unbounded width falls back to 200px. The height is 56dp, reduced to the parent's
        // limit when one is given.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 200 : MeasureSpec.getSize(widthMeasureSpec);
        int height = (int) barHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    private float usableWidth() {
        // Held to at least 1, so xToValue never divides by zero before layout.
        return Math.max(1f, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbWidth);
    }

    private float valueToX(long value) {
        long span = absoluteMaxValue - absoluteMinValue;
        // With bounds 0 to 10000, no padding, 36px thumbs and 500px of usable width, the value
        // 2500 maps to x = 36 + 125 = 161, and xToValue(161) gives 2500 back.
        float ratio = span == 0 ? 0f : (value - absoluteMinValue) / (float) span;
        return getPaddingLeft() + thumbWidth + ratio * usableWidth();
    }

    private long xToValue(float x) {
        float ratio = (x - getPaddingLeft() - thumbWidth) / usableWidth();
        // Touches beyond either end clamp to the absolute bounds.
        ratio = Math.max(0f, Math.min(1f, ratio));
        return absoluteMinValue + Math.round(ratio * (absoluteMaxValue - absoluteMinValue));
    }

    private static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Outside the range is dimmed, the range is framed, and each thumb is a solid bar.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Dims from the left edge to the MIN thumb's outer edge, and from the MAX thumb's outer
        // edge to the right edge.
        canvas.drawRect(getPaddingLeft(), top, minX - thumbWidth, bottom, paint);
        canvas.drawRect(maxX + thumbWidth, top, getWidth() - getPaddingRight(), bottom, paint);
        paint.setColor(Color.rgb(0xFF, 0xB4, 0x00));
        // The top and bottom frame lines are a quarter of a thumb width thick.
        float frame = thumbWidth / 4;
        canvas.drawRect(minX, top, maxX, top + frame, paint);
        canvas.drawRect(minX, bottom - frame, maxX, bottom, paint);
        rect.set(minX - thumbWidth, top, minX, bottom);
        canvas.drawRect(rect, paint);
        rect.set(maxX, top, maxX + thumbWidth, bottom);
        canvas.drawRect(rect, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearer to the touch is taken.
                float toMin = Math.abs(x - (valueToX(selectedMinValue) - thumbWidth / 2));
                float toMax = Math.abs(x - (valueToX(selectedMaxValue) + thumbWidth / 2));
                pressedThumb = toMin <= toMax ? Thumb.MIN : Thumb.MAX;
                setPressed(true);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                notifyListener(MotionEvent.ACTION_DOWN);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) {
                    return false;
                }
                if (pressedThumb == Thumb.MIN) {
                    // Half a thumb is added to shift the touch from the thumb's centre to its
                    // inner edge. With max 8000 and minCutTime 3000, min can reach at most 5000,
                    // but never less than the absolute minimum.
                    long value = xToValue(x + thumbWidth / 2);
                    selectedMinValue = clamp(value, absoluteMinValue, Math.max(absoluteMinValue, selectedMaxValue - minCutTime));
                } else {
                    long value = xToValue(x - thumbWidth / 2);
                    // Mirrors the MIN case: with min 2000 and minCutTime 3000, max stays at or
                    // above 5000, capped at the absolute maximum.
                    selectedMaxValue = clamp(value, Math.min(absoluteMaxValue, selectedMinValue + minCutTime), absoluteMaxValue);
                }
                invalidate();
                if (notifyWhileDragging) {
                    notifyListener(MotionEvent.ACTION_MOVE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            // A cancel is reported to the listener as ACTION_UP.
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb == null) {
                    return false;
                }
                setPressed(false);
                notifyListener(MotionEvent.ACTION_UP);
                // Cleared only after the listener has been called, so that call still sees which
                // thumb was pressed.
                pressedThumb = null;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyListener(int action) {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue, action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }
}
