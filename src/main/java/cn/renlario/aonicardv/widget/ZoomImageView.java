/*
 * Keeps one Matrix that maps the drawable onto the view and hands it to the ImageView. Setting a
 * picture or resizing the view rebuilds the matrix as a centred fit and records that fit scale in
 * baseScale, which every zoom limit is measured against. Pinch, drag and double-tap only post
 * changes onto the current matrix. applyMatrix then shifts the matrix back into bounds and
 * installs it. Touches go to the scale detector first and reach the gesture detector only when no
 * pinch is under way.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放图片: an ImageView that fits its picture to the view and lets the user pinch it between 1x
 * and 4x, drag it while zoomed, and double-tap to switch between 1x and 2x. A single tap is a
 * click.
 */
public class ZoomImageView extends AppCompatImageView {

    /**
     * This limit is relative to baseScale: with a fit scale of 0.5, the picture can grow to 2.0.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private float baseScale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Without MATRIX, the ImageView would ignore setImageMatrix and lay the picture out
        // itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = currentScale();
                // Clamps the new absolute scale, then turns it back into a relative factor for
                // postScale. With baseScale 0.5, current 0.5 and a pinch factor of 0.8, the 0.4
                // clamps to 0.5 and the factor is 1.
                float target = Math.max(baseScale, Math.min(baseScale * MAX_SCALE, current * detector.getScaleFactor()));
                float factor = target / current;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The detector reports the old point minus the new one, so the distance is negated
                // to move the picture with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap still reaches the view's click listener.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float current = currentScale();
                // The 1.01 margin absorbs float drift. With baseScale 0.5, a current scale of 0.5
                // zooms to 1.0, while 0.8 returns to 0.5.
                float target = current > baseScale * 1.01f ? baseScale : baseScale * DOUBLE_TAP_SCALE;
                matrix.postScale(target / current, target / current, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitToView();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitToView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitToView();
    }

    /**
     * Scales the picture to fit the view and centres it.
     */
    private void fitToView() {
        Drawable d = getDrawable();
        // matrix is tested because this override can run from the superclass constructor, before
        // field initialisers have run. A zero view size returns here until onSizeChanged calls
        // again.
        if (matrix == null || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        // The smaller ratio wins so that both sides fit: a 2000x1000 picture in a 1000x1000 view
        // gets 0.5, shows as 1000x500 and is moved down 250.
        baseScale = Math.min(getWidth() / dw, getHeight() / dh);
        matrix.reset();
        matrix.postScale(baseScale, baseScale);
        matrix.postTranslate((getWidth() - dw * baseScale) / 2f, (getHeight() - dh * baseScale) / 2f);
        setImageMatrix(matrix);
    }

    /**
     * Only the X scale is read, because every scaling here is uniform and Y matches it.
     */
    private float currentScale() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the picture from being dragged off: a side smaller than the view stays centred, a
     * larger one keeps covering it.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(r);
            float dx = 0;
            float dy = 0;
            if (r.width() <= getWidth()) {
                dx = (getWidth() - r.width()) / 2f - r.left;
            } else if (r.left > 0) {
                dx = -r.left;
            } else if (r.right < getWidth()) {
                dx = getWidth() - r.right;
            }
            if (r.height() <= getHeight()) {
                dy = (getHeight() - r.height()) / 2f - r.top;
            } else if (r.top > 0) {
                dy = -r.top;
            } else if (r.bottom < getHeight()) {
                dy = getHeight() - r.bottom;
            }
            matrix.postTranslate(dx, dy);
        }
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (getParent() != null) {
            // While zoomed, the pager around the picture must not take the drag.
            getParent().requestDisallowInterceptTouchEvent(currentScale() > baseScale * 1.01f);
        }
        // With a picture set, every event is consumed so the detectors see whole gestures. Clicks
        // reach listeners only through onSingleTapConfirmed.
        return true;
    }
}
