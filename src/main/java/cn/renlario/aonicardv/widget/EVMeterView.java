/*
 * Draws a round selector dial: a pale 270° track from 135°, a gradient arc whose sweep is the
 * animated progress, mirrored ticks with labels, and the selected label in large text. setData
 * must run before the first draw, since drawing indexes labels; it sets the default index and
 * starts the animator, whose updates store progress and invalidate. Every onDraw refreshes
 * tickSpacing, which onTouchEvent sums to turn a touch height into an index. Drags and releases
 * both reselect and animate; only a release reports to OnSelectListener.
 */
package cn.renlario.aonicardv.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.Nullable;

public class EVMeterView extends View implements ValueAnimator.AnimatorUpdateListener {
    private float progress;
    private int selectedIndex;
    private String[] labels;
    private Paint paint;
    ObjectAnimator animator;

    private int[] gradientColors = {0xff33bbff,0xff139ce1,0xff129b22,0xfffff721,0xffffb745,0xffff7a22};
    /**
     * Vertical pixel gaps between neighbouring ticks on one side, labels.length / 2 entries;
     * setData zeroes it, onDraw fills it and onTouchEvent reads it.
     */
    private float[] tickSpacing;
    private LinearGradient gradient;
    private OnSelectListener listener;

    private RectF arcBounds = new RectF();
    private Rect textBounds=new Rect();

    public EVMeterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    /**
     * Walks labels.length / 2 + 1 angles from 45° in steps of space, measured from straight down,
     * placing each pair at x = centre ∓ r·sin(angle) with one shared y. With 7 labels the step is
     * 45°, giving 45, 90, 135 and 180: labels 0–2 go on the left, 6–4 on the right, and label 3
     * alone on the top tick.
     */
    private void drawScale(Canvas canvas, float space, int innerRadius, int outterRadius, int centerPoint) {
        float startAngle = 45;
        for (int i = 0; i < labels.length / 2 + 1; i++) {
            float innerStartX = (float) (centerPoint - (innerRadius * Math.sin(Math.toRadians(startAngle))));
            float outLeft = (float) (centerPoint - (outterRadius * Math.sin(Math.toRadians(startAngle))));
            float outRight = (float) (centerPoint + (outterRadius * Math.sin(Math.toRadians(startAngle))));
            float innerEndX = (float) (centerPoint + (innerRadius * Math.sin(Math.toRadians(startAngle))));
            float outY;
            float innerY;
            // Past 90° the tick sits above the centre, so y takes the negative root of the circle
            // equation; at exactly 90° the root is zero either way.
            if (startAngle > 90) {
                outY = (float) (centerPoint + -Math.sqrt(Math.pow(outterRadius, 2) - Math.pow((outLeft - centerPoint), 2)));
                innerY = (float) (centerPoint + -Math.sqrt(Math.pow(innerRadius, 2) - Math.pow((innerStartX - centerPoint), 2)));
            }else {
                outY = (float) (centerPoint + Math.sqrt(Math.pow(outterRadius, 2) - Math.pow((outLeft - centerPoint), 2)));
                innerY = (float) (centerPoint + Math.sqrt(Math.pow(innerRadius, 2) - Math.pow((innerStartX - centerPoint), 2)));
            }
            // 画左边
            paint.setColor(0xffff7a22);
            paint.setStrokeWidth(7);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            canvas.drawLine(innerStartX,innerY,outLeft,outY,paint);
            //  画右边
            canvas.drawLine(innerEndX,innerY,outRight,outY,paint);

            // 画文字
            paint.setColor(0xFF000000);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.FILL);
            float textSize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics());
            paint.setTextSize(textSize);
            if (i != labels.length / 2){
                canvas.drawText(labels[i],outLeft - 90.0f,outY - 20.0f,paint);
                canvas.drawText(labels[labels.length - 1 - i],outRight + 30.0f,outY - 20.0f,paint);
            }else {
                canvas.drawText(labels[i],outLeft - 16.0f,outY - 40.0f,paint);
            }
            startAngle += space;
        }

        // 绘制所选的值
        float textSize=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36, getContext().getResources().getDisplayMetrics());
        paint.setStrokeWidth(2);
        paint.setColor(0xFF139CE1);
        paint.setTextSize(textSize);
        if (selectedIndex < 0) selectedIndex = 0;
        textBounds.setEmpty();
        String text = labels[selectedIndex];
        if ("0".equals(labels[selectedIndex])) text = "+" + text;
        paint.getTextBounds(text, 0, text.length(), textBounds);
        canvas.drawText(text,(getWidth()-138)/2 - textBounds.width() / 4 ,
                (getWidth()-138)/2 + textBounds.height(),paint);
    }

    /**
     * One Paint serves every drawing step, so each step resets the colour, width, style and shader
     * it needs. The animator has no target property and acts only through onAnimationUpdate.
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffd9f6ff);
        paint.setStrokeWidth(20);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        animator = new ObjectAnimator();
        animator.setDuration(680);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(this);
    }

    /**
     * Takes the positive root for every angle, so each entry is the change in r·|cos(angle)|
     * between neighbouring ticks. With 7 labels and r = 210 the entries are about 148, 148 and 62.
     */
    private void computeTickSpacing(float spacing, float startAngle, int centerPoint, int outterRadius) {
        float preTickY = 0.00f;
        for (int i = 0; i < labels.length / 2 + 1; i++) {
            float outY = (float) (centerPoint + Math.sqrt(Math.pow(outterRadius, 2) -
                    Math.pow((float) (centerPoint - (outterRadius * Math.sin(Math.toRadians(startAngle)))) - centerPoint, 2)));
            if (i != 0) {
                tickSpacing[i -1] = Math.abs(preTickY - outY);
            }
            startAngle += spacing;
            preTickY = outY;
        }
    }

    /**
     * A value not in labels, including null, falls back to index 0.
     */
    private int indexOf(String value) {
        for (int i = 0; i < labels.length; i ++) {
            if (labels[i].equals(value)) return i;
        }
        return 0;
    }

    /**
     * Target sweep is index × 270 / (labels.length − 1); index 3 of 7 labels gives 135°. The
     * animation runs from the current progress, and start is called only if the animator is not
     * already started.
     */
    private void animateToIndex(int index) {
        float finalValue = index * ((float) 270/(labels.length - 1));
        animator.setFloatValues(progress, finalValue);
        if (!animator.isStarted())
            animator.start();
    }

    private boolean isInTouchArea(float x, float y, int w, int h) {
        return y>=108.0f&&y<=h&&x>=128.0f&&x<=(w+40);
    }

    public void setData(String[] values, String defValue) {
        this.labels = values;
        selectedIndex = indexOf(defValue);
        this.tickSpacing = new float[labels.length / 2];
        animateToIndex(selectedIndex);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All geometry below assumes a square view, so any other size fails at draw time.
        if (getWidth() != getHeight()) throw new IllegalArgumentException(" Width and height must be equal ! ");

        //绘制完整的圆环
        paint.setColor(0xffd9f6ff);
        paint.setStrokeWidth(20);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        arcBounds.setEmpty();
        arcBounds.set(138, 138, getWidth()-138, getHeight()-138);
        canvas.drawArc(arcBounds,135, 270, false, paint);

        // 渐变进度
        if (progress > 0) {
            if (gradient == null) gradient = new LinearGradient(128, 128, getWidth() - 128, getHeight() - 128, gradientColors, null, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            canvas.drawArc(arcBounds, 135, progress, false, paint);
        }

        //画刻度线和数字
        paint.setStrokeWidth(7);
        paint.setShader(null);
        float itemSpacing = 270.0f / (labels.length - 1);
        // Inner radius equals the track radius, outer is 10 px more, and the centre is width / 2.
        // For a 676 px view: 200, 210 and 338.
        int outterRadius = (getWidth() - 276) / 2 + 10;
        int innerRadius = (getWidth() - 276) / 2;
        int centerPoint = (getWidth() - 276) / 2 + 138;
        float startAngle = 45;
        computeTickSpacing(itemSpacing,startAngle, centerPoint, outterRadius);
        drawScale(canvas, itemSpacing, innerRadius, outterRadius,centerPoint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            // ACTION_MOVE falls through to ACTION_UP, so dragging reselects continuously;
            // ACTION_DOWN reaches the default branch, and returning true keeps the gesture coming.
            case MotionEvent.ACTION_MOVE:

            case MotionEvent.ACTION_UP:
                int totalWidth = 0;
                for (int i = 0; i < tickSpacing.length; i++) {
                    totalWidth += (int) tickSpacing[i];
                }
                int w = getWidth() - 128;
                if (isInTouchArea(event.getX(), event.getY(), w, totalWidth +128)) {
                    float touchPoint = event.getY();
                    // index: 累计刻度距离, tickIndex: 命中的刻度段
                    int index = 0, tickIndex = 0 ,pIndex = 0;
                    // Left half: touchPoint becomes the distance up from the band's bottom edge (y
                    // = totalWidth + 128), and segments are summed from tick 0 upward; pIndex is
                    // the tick at the top of the hit segment.
                    if (event.getX() <= getWidth() / 2) {
                        touchPoint = totalWidth - touchPoint + 128;
                        if (touchPoint > totalWidth) touchPoint = totalWidth;
                        for (int i = 0; i < tickSpacing.length; i++) {
                            index += (int) tickSpacing[i];
                            if (index >= touchPoint) {
                                tickIndex = i;
                                pIndex = i + 1;
                                break;
                            }
                        }
                    }else {
                        // Right half: distance down from y = 128, summing segments from the top
                        // tick downward; pIndex counts ticks from the top, and labels.length / 2
                        // is added below.
                        touchPoint = event.getY() - 128;
                        if (touchPoint > totalWidth) touchPoint = totalWidth;
                        for (int i = tickSpacing.length - 1; i >= 0; i--) {
                            index += (int) tickSpacing[i];
                            if (index >= touchPoint) {
                                tickIndex = i;
                                pIndex = tickSpacing.length - i;
                                break;
                            }
                        }
                    }
                    // rm + gap is how far the touch sits into the hit segment; under half a gap
                    // steps back one tick. With gaps 148, 148 and 62 (total 358), a left touch at
                    // y = 316 gives touchPoint 170, hits the second segment (index 296, pIndex 2),
                    // and 170 − 296 + 148 = 22 < 74, so pIndex becomes 1.
                    float rm = touchPoint - index;
                    if ((rm + tickSpacing[tickIndex]) < (tickSpacing[tickIndex] / 2.0f)) pIndex -=1;
                    if (event.getX() > (getWidth() / 2)) pIndex += labels.length / 2;
                    selectedIndex = pIndex;
                    animateToIndex(selectedIndex);
                }

                // Only a release notifies the listener, reporting the index as it stands, even
                // when the touch fell outside the band.
                if (listener != null && event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onSelect(selectedIndex);
                }
                return true;
            default:
                break;
        }
        return true;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }
}
