/*
 * onMeasure works out the width left inside the compound padding. When that width is bounded and
 * positive, fitText lowers a paint copy from maxTextSize one pixel at a time until the widest line
 * fits, and applies the size before the normal measure runs. A size set from outside through
 * setTextSize becomes the new ceiling.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自适应字号的文字: a TextView that lowers its text size, down to 10sp, until its longest line
 * fits the width it is given. The size set in the layout or code is the largest used.
 */
public class AdaptionSizeTextView extends AppCompatTextView {

    private static final float MIN_TEXT_SIZE_SP = 10f;
    private float maxTextSize;

    public AdaptionSizeTextView(Context context) {
        super(context);
        maxTextSize = getTextSize();
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0) {
            fitText(available);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void fitText(int available) {
        float min = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP, getResources().getDisplayMetrics());
        // The copy keeps the trial sizes off the view's own paint.
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > min && widestLine(paint) > available) {
            // Steps are whole pixels. With a 48px ceiling and a 30px floor (10sp at density 3), a
            // line that fits at 40px stops after 8 steps.
            size -= 1f;
            paint.setTextSize(size);
        }
        if (size != getTextSize()) {
            // Goes to super so that the override does not raise maxTextSize to the shrunken size.
            // The floor is applied once more because a step can end below min.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, min));
        }
    }

    private float widestLine(TextPaint paint) {
        float widest = 0;
        for (String line : String.valueOf(getText()).split("\n")) {
            widest = Math.max(widest, paint.measureText(line));
        }
        return widest;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        maxTextSize = getTextSize();
    }
}
