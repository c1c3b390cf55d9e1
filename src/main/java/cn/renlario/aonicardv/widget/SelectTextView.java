/*
 * Text view that draws a rectangular frame around its bounds while it is marked selected, on top
 * of its normal text.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SelectTextView extends AppCompatTextView {
    private boolean selected;
    private Paint paint;

    public SelectTextView(Context context) {
        this(context, null);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF33BBFF);
        // The stroke is centred on the view's edges, so about half of its 10 px falls outside the
        // bounds and is clipped.
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Redraws so the frame appears or disappears at once.
        invalidate();
    }

    public void setSelectedColor(int color) {
        // No redraw is requested here; the new colour shows on the next draw.
        paint.setColor(color);
    }
}
