/*
 * Draws a ring of 24 small white dots spaced 15 degrees apart, clockwise from the top, and
 * enlarges the one dot that matches the current progress angle. The angle comes from setProgress
 * or from a Runnable on a Handler that advances it and reposts itself; startAnimation starts that
 * loop, detaching from the window cancels it, and reattaching restarts it once startAnimation has
 * been called.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

//环形进度条
public class CircleProgressView extends View {

    private Paint paint;
    /**
     * Progress is an angle in degrees. onDraw rounds it down to a multiple of 15 to choose which
     * dot to enlarge.
     */
    int progress;

    public CircleProgressView(Context context) {
        super(context);
        initPaint();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(7); //设置画笔宽度
        paint.setAntiAlias(true); //指定是否使用抗锯齿功能,如果使用,画图的速度较慢
        paint.setStrokeCap(Paint.Cap.ROUND); //设置画笔样式为圆形
        paint.setStrokeJoin(Paint.Join.ROUND);
        // With a round cap, drawPoint renders a filled circle whose diameter is the stroke width.
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int viewWidth = getWidth();
        // The width alone gives both centre coordinates, so the ring is centred only in a square
        // view.
        int halfViewWidth = viewWidth / 2;
        // The 20 px margin keeps the enlarged dots inside the view's edge.
        int radius = halfViewWidth - 20; //圆环半径
        for (int i = 1; i <= 24; i++) {
            int angle = 15 * i; //角度
            int x = 0;
            int y = 0;
            // Only 180 and 360 rely on these direct assignments, since the trig branches skip
            // them. For 90 and 270, angle % 90 is 0, so the trig branches recompute the same
            // point.
            if (angle == 90) {
                x = halfViewWidth + radius;
                y = halfViewWidth;
            } else if (angle == 180) {
                y = halfViewWidth + radius;
                x = halfViewWidth;
            } else if (angle == 270) {
                y = halfViewWidth;
                x = halfViewWidth - radius;
            } else if (angle == 360) {
                y = halfViewWidth - radius;
                x = halfViewWidth;
            }
            //计算0-180度之间的粒子坐标
            if (angle > 0 && angle < 180) {
                // angle % 90 gives the offset within the quarter. For 105 degrees the offset is
                // 15, and the 90-180 branch places the dot cos15·r right of centre and sin15·r
                // below it.
                double angle2 = Math.toRadians(angle % 90);
                double sina = Math.sin(angle2);
                double cosa = Math.cos(angle2);
                if (angle > 0 && angle < 90) {//按顺时针方向计算0-90度之间的粒子坐标
                    x = (int) (halfViewWidth + sina * radius);
                    y = (int) (halfViewWidth - cosa * radius);
                } else {//按顺时针方向计算90-180度之间的粒子坐标
                    x = (int) (halfViewWidth + cosa * radius);
                    y = (int) (halfViewWidth + sina * radius);
                }
            } else if (angle > 180 && angle < 360) {//计算180-360度之间的粒子坐标
                double angle2 = Math.toRadians(angle % 90);
                double sina = Math.sin(angle2);
                double cosa = Math.cos(angle2);
                if (angle > 180 && angle < 270) {//按顺时针方向计算180-270度之间的粒子坐标
                    x = (int) (halfViewWidth - sina * radius);
                    y = (int) (halfViewWidth + cosa * radius);
                } else {//按顺时针方向计算270-360度之间的粒子坐标
                    y = (int) (halfViewWidth - sina * radius);
                    x = (int) (halfViewWidth - cosa * radius);
                }
            }
            //改变亮点状态
            if (angle == this.progress - this.progress % 15) {
                paint.setStrokeWidth(15);
            } else {
                paint.setStrokeWidth(7);
            }
            canvas.drawPoint(x, y, paint);
        }
    }

    private Handler handler = new Handler();
    int percent = 0;
    private boolean animating;

    /**
     * While the animation loop runs, its next tick overwrites this value.
     */
    public void setProgress(int progress) {
        this.progress = progress;//360*Percentage
        invalidate();
    }

    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // percent cycles through 5, 10 … 100, so progress steps by 18 degrees up to 360.
            // Percent 5 gives 18, which enlarges the 15-degree dot. One full cycle takes 20 ticks.
            if (percent == 100) {
                percent = 0;
            }
            percent = percent + 5;
            progress = (int) ((double) percent * 360 / 100);

            invalidate();
            // Reposts itself every 50 ms while the view is attached.
            handler.postDelayed(progressRunnable, 50);
        }
    };

    public void startAnimation() {
        animating = true;
        // Removing first stops repeated calls from starting a second loop, which would double the
        // speed.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // percent is not reset, so the loop resumes where it stopped.
        if (animating) {
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // animating stays true, so onAttachedToWindow can restart the loop.
        handler.removeCallbacks(progressRunnable);
        super.onDetachedFromWindow();
    }
}
