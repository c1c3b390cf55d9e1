/*
 * Draws the image, then paints a filled rectangle over its right-hand part, so the uncovered left
 * part grows with a percentage progress value. setProgress stores the value and requests a redraw.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class ProgressImageView extends AppCompatImageView {
    private int progress = 0;

    private Paint paint;
    private Rect progressBounds = new Rect();

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x7DE6E6E6);
        paint.setStyle(Paint.Style.FILL);
    }

    public ProgressImageView(Context context) {
        super(context);
        initPaint();
    }

    public ProgressImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Progress is read as a percentage, so 100 leaves nothing covered; for example, progress
        // 40 on a 200-pixel-wide view gives rectLeft 80, and the overlay spans 80 to 200.
        float progressRatio = progress/100F;
        int rectLeft = (int) (getWidth() * progressRatio);
        progressBounds.set(rectLeft, 0, getWidth(), getHeight());
        canvas.drawRect(progressBounds, paint);
    }
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
