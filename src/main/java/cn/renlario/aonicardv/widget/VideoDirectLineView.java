/*
 * Draws four white dashed guide lines scaled to the view's current size: two slanting lines that
 * rise from near the bottom corners toward the centre, and two short horizontal marks between
 * them. onSizeChanged stores the width and height that onDraw reads, so until the first layout
 * pass both are zero and every line collapses to the origin.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class VideoDirectLineView extends View {

    private int viewWidth;

    private int viewHeight;

    private PathEffect dashEffect;

    private Paint paint;

    private Path path;

    private int lineColor = Color.WHITE;

    public VideoDirectLineView(Context context) {
        super(context);
        initPaint();
    }

    public VideoDirectLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {

        paint = new Paint();

        paint.setAntiAlias(true);

        paint.setStrokeWidth(2.0f);

        paint.setColor(lineColor);

        paint.setStyle(Paint.Style.STROKE);

        path = new Path();

        // Dashes and gaps are both 8 pixels long, and the phase of 8 shifts the pattern by one
        // dash length, so each line begins with a gap.
        dashEffect = new DashPathEffect(new float[]{8, 8}, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setPathEffect(dashEffect);
        path.reset();
        // Coordinates use integer division before they become floats, so fractions are truncated;
        // for a 1000 by 800 view this line runs from (100, 800) to (400, 500).
        path.moveTo(viewWidth / 10, viewHeight);
        path.lineTo(viewWidth * 4 / 10, viewHeight * 5 / 8);
        canvas.drawPath(path, paint);


        paint.setPathEffect(dashEffect);
        path.reset();
        path.moveTo(viewWidth * 9 / 10, viewHeight);
        path.lineTo(viewWidth * 6 / 10, viewHeight * 5 / 8);
        canvas.drawPath(path, paint);


        paint.setPathEffect(dashEffect);
        path.reset();
        path.moveTo(viewWidth * 2 / 5, viewHeight * 3 / 4);
        path.lineTo(viewWidth * 3 / 5, viewHeight * 3 / 4);
        canvas.drawPath(path, paint);

        paint.setPathEffect(dashEffect);
        path.reset();
        path.moveTo(viewWidth * 14 / 30, viewHeight * 5 / 8);
        path.lineTo(viewWidth * 16 / 30, viewHeight * 5 / 8);
        canvas.drawPath(path, paint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

}
