/*
 * Draws a racetrack-shaped progress indicator: two half-circle ends joined by straight top and
 * bottom bars, filled clockwise from the left end as progress rises. onLayout fits a box with a
 * fixed 0.4 height-to-width ratio into the view. onDraw splits that box into four segment
 * rectangles, paints a grey background track, then paints the coloured fill for the current
 * percentage. setProgress only records a target; a Handler then raises the shown progress by one
 * unit per frame and invalidates, so the fill animates up to the target.
 */
package dolphin.tools.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import cn.renlario.aonicardv.util.ScreenUtils;
import app.system.ColorUtil;

import dolphin.tools.R;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class TrackProgressBar extends View {

    private int barWidth;
    private int barHeight;
    /**
     * Height of the drawn box as a fraction of its width; onLayout uses it to size the box and
     * onDraw uses it for the width of each end.
     */
    private final double barRatio = 0.4;
    /**
     * Area the track is drawn in, set by onLayout: the largest box of that ratio centred in the
     * view, shrunk by haloRadius on every side.
     */
    private RectF barRect;
    private Integer fillColor;
    private Integer fillShadeColor;
    private Integer barBgColor;
    private Integer barBgBorderColor;

    private int trackWidth;
    private int haloRadius;
    /**
     * Shown progress in raw units, moved one step per frame toward targetProgress; onDraw converts
     * it to a percentage of maxProgress.
     */
    private int progress = 0;
    private int targetProgress = 0;
    private int maxProgress;
    /**
     * One raw unit advances per delay, so going from 0 to 100 takes at least 100 frames, about one
     * second.
     */
    private final int frameDelayMs = 10;

    public TrackProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        barRect = new RectF();

        // Styled attributes must be recycled, hence the finally; the defaults are an 18dp track, a
        // 5dp glow and a maximum of 100.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);

        try {
            trackWidth = a.getDimensionPixelSize(R.styleable.ProgressBar_trackWidth, ScreenUtils.dpToPx(getContext(), 18));
            haloRadius = a.getDimensionPixelSize(R.styleable.ProgressBar_haloRadius, ScreenUtils.dpToPx(getContext(), 5));
            maxProgress = a.getInt(R.styleable.ProgressBar_maxProgress, 100);
        } finally {
            a.recycle();
        }
    }

    private void drawBottomArc(final Canvas canvas, Paint paint, RectF baseRect, float trackWidth, int config, int start, double barCount) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Uses the same vertical gradient as drawTopArc so the two quarters of the left end share
        // one shading.
        paint.setShader(new LinearGradient(0, baseRect.top + trackWidth + baseRect.height() / 3, 0, baseRect.bottom - trackWidth, config, start, Shader.TileMode.CLAMP));
        // Starts at the bottom (90 degrees) and sweeps clockwise toward the left, which closes the
        // loop.
        canvas.drawArc(baseRect, 90, (float) (90f * barCount), false, paint);
    }

    private void drawLeftToRightBar(final Canvas canvas, Paint paint, RectF baseRect, float trackWidth, int configBar1, int configBar2, double barCount) {
        // r is half the track width; it extends the bar past its rectangle and is also the corner
        // radius, so the ends are round caps.
        float r = trackWidth / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.BUTT);
        RectF p = new RectF(baseRect);
        p.left -= r;
        p.right += r;
        // The gradient spans the middle half of the widened rectangle and clamps outside it; it is
        // built before the right edge is cut, so colours stay in place while the bar grows.
        paint.setShader(new LinearGradient(p.left + p.width() / 4, 0, p.right - p.width() / 4, 0, configBar1, configBar2, Shader.TileMode.CLAMP));
        // Length grows from 2r, a single round dot, to the full widened width; a widened width of
        // 220 with r 10 and barCount 0.5 gives 20 + 200 * 0.5 = 120.
        p.right = p.left + (float) ((p.width() - r * 2) * barCount) + (2 * r);
        canvas.drawRoundRect(p, r, r, paint);
    }

    /**
     * Fills by percentage in five stages: 0-10 the upper quarter of the left end, 10-40 the top
     * bar, 40-60 the right end, 60-90 the bottom bar, 90-100 the lower quarter of the left end. A
     * stage starts only once the one before it is full. For 25 percent the first quarter is full
     * and the top bar gets c = (25 - 10) / 30 = 0.5.
     */
    private void drawProgress(Canvas canvas, RectF[] rectArray, int progress) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(trackWidth);

        // End colours are paired so that neighbouring segments meet on one colour: color3 ends the
        // top bar and starts the right end, and color4 ends the right end and starts the bottom
        // bar.
        int color1 = Color.rgb(248, 163, 150);
        int color2 = Color.rgb(41, 226, 128);
        int color3 = Color.rgb(189, 210, 89);
        int color4 = Color.rgb(161, 227, 71);

        if (progress > 0) {
            double c = progress < 10 ? progress / 10.0 : 1.0;
            drawTopArc(canvas, paint, rectArray[0], trackWidth, color1, color2, c);
        }

        if (progress > 10) {
            double c = progress < 40 ? (progress - 10) / 30.0 : 1.0;
            drawLeftToRightBar(canvas, paint, rectArray[1], trackWidth, color1, color3, c);
        }

        if (progress > 40) {
            double c = progress < 60 ? (progress - 40) / 20.0 : 1.0;
            drawVerticalArc(canvas, paint, rectArray[2], trackWidth, color3, color4, c);
        }

        if (progress > 60) {
            double c = progress < 90 ? (progress - 60) / 30.0 : 1.0;
            drawRightToLeftBar(canvas, paint, rectArray[3], trackWidth, color4, color2, c);
        }

        if (progress > 90) {
            double c = progress < 100 ? (progress - 90) / 10.0 : 1.0;
            drawBottomArc(canvas, paint, rectArray[0], trackWidth, color1, color2, c);
        }
    }

    private void drawVerticalArc(final Canvas canvas, Paint paint, RectF baseRect, float trackWidth, int config, int start, double barCount) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setShader(new LinearGradient(0, baseRect.top, 0, baseRect.bottom, config, start, Shader.TileMode.CLAMP));
        // Starts at the top (-90 degrees) and sweeps clockwise, by up to 180 degrees, down to the
        // bottom bar.
        canvas.drawArc(baseRect, -90, (float) (180f * barCount), false, paint);
    }

    private void drawRightToLeftBar(final Canvas canvas, Paint paint, RectF baseRect, float trackWidth, int configBar1, int configBar2, double barCount) {
        float r = trackWidth / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.BUTT);
        RectF p = new RectF(baseRect);
        p.left -= r;
        p.right += r;
        paint.setShader(new LinearGradient(p.right - p.width() / 4, 0, p.left + p.width() / 4, 0, configBar1, configBar2, Shader.TileMode.CLAMP));
        // Moves the left edge right by the unfilled share; unlike the top bar there is no minimum
        // length. With a widened width of 200 and barCount 0.25, the edge moves 150 and leaves 50.
        p.left += (float) (p.width() * (1 - barCount));
        canvas.drawRoundRect(p, r, r, paint);
    }

    /**
     * Uses the same rectangles as the fill so that the background and the fill line up.
     */
    private void drawBackground(final Canvas canvas, RectF[] rectArray) {
        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);

        // The glow is drawn only when progress is exactly at the maximum.
        if (progress == maxProgress) {
            bgPaint.setShadowLayer(haloRadius, 0, 0, Color.rgb(229, 255, 147));
        }
        bgPaint.setStrokeWidth(trackWidth);
        bgPaint.setStyle(Paint.Style.STROKE);
        int color = getBarBgColor();
        bgPaint.setColor(color);
        // The left end is stroked from the bottom, through the left, to the top; the right end
        // below runs from the top, through the right, to the bottom.
        canvas.drawArc(rectArray[0], 90, 180, false, bgPaint);
        bgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectArray[1], bgPaint);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setColor(getBarBgColor());
        canvas.drawArc(rectArray[2], -90, 180, false, bgPaint);
        bgPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(rectArray[3], bgPaint);
    }

    private void drawTopArc(final Canvas canvas, Paint paint, RectF baseRect, float trackWidth, int config, int start, double barCount) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setShader(new LinearGradient(0, baseRect.top + trackWidth + baseRect.height() / 3, 0, baseRect.bottom - trackWidth, config, start, Shader.TileMode.CLAMP));
        // Starts at the left point (-180 degrees) and sweeps clockwise toward the top; this is the
        // first stage of the fill.
        canvas.drawArc(baseRect, -180, (float) (90f * barCount), false, paint);
    }

    public Integer getBarBgBorderColor() {
        if (barBgBorderColor == null)
            barBgBorderColor = Color.argb(180, 255, 255, 255);

        return barBgBorderColor;
    }

    /**
     * Stores a light grey default the first time the colour is read while null; drawBackground
     * reads through this getter, so setting null restores the default on the next draw.
     */
    public Integer getBarBgColor() {
        if (barBgColor == null)
            barBgColor = Color.rgb(243, 243, 243);

        return barBgColor;
    }

    public int getBarHeight() {
        return barHeight;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public int getFillColor() {
        if (fillColor == null)
            fillColor = Color.rgb(252, 42, 151);

        return fillColor;
    }

    /**
     * Reads the fill colour through its getter, which also stores the default, then passes it to
     * ColorUtil.brighten with -50.
     */
    public int getFillColor2() {
        return ColorUtil.brighten(fillColor = getFillColor(), -50);
    }

    /**
     * Derived once with a further -50 step and then cached; a later fill colour change does not
     * refresh it unless setFillShadeColor is called.
     */
    public Integer getFillShadeColor() {

        if (fillShadeColor == null)
            fillShadeColor = ColorUtil.brighten(getFillColor2(), -50);

        return fillShadeColor;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public RectF getRect() {
        return barRect;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rebuilt on every draw from barRect: 0 is the left end, 1 the top bar, 2 the right end
        // and 3 the bottom bar.
        RectF[] rectArray = new RectF[4];
        rectArray[0] = new RectF();
        // Ends are inset by half the track width because strokes are centred on their path; this
        // keeps each stroke inside barRect.
        rectArray[0].left = barRect.left + trackWidth / 2;
        rectArray[0].right = (float) (rectArray[0].left + (barRect.width() * barRatio));
        rectArray[0].top = barRect.top + trackWidth / 2;
        rectArray[0].bottom = barRect.bottom - trackWidth / 2;

        rectArray[2] = new RectF();
        rectArray[2].right = barRect.right - trackWidth / 2;
        rectArray[2].left = (float) (rectArray[2].right - (barRect.width() * barRatio));
        rectArray[2].top = rectArray[0].top;
        rectArray[2].bottom = rectArray[0].bottom;

        rectArray[1] = new RectF();
        // The top bar runs from the centre of the left end to the centre of the right end, where
        // the half circles begin.
        rectArray[1].left = rectArray[0].right - rectArray[0].width() / 2;
        rectArray[1].right = rectArray[2].left + rectArray[2].width() / 2;
        rectArray[1].top = barRect.top;
        rectArray[1].bottom = rectArray[1].top + trackWidth;

        rectArray[3] = new RectF();
        rectArray[3].left = rectArray[1].left;
        rectArray[3].right = rectArray[1].right;
        rectArray[3].top = barRect.bottom - trackWidth;
        rectArray[3].bottom = rectArray[3].top + trackWidth;

        drawBackground(canvas, rectArray);
        // Multiplies as a long to avoid int overflow; if maxProgress is 0 or less, the raw value
        // is passed on. Progress 50 of a maximum of 200 gives 25.
        drawProgress(canvas, rectArray, maxProgress > 0 ? (int) (progress * 100L / maxProgress) : progress);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Picks the side that limits the box. For a 500 by 300 view, 300 / 0.4 = 750 is at least
        // 500, so width governs: the box is 500 wide and 200 tall.
        if (getWidth() <= getHeight() / barRatio) {
            barWidth = getWidth();
            barHeight = (int) (barWidth * barRatio);
        } else {
            barHeight = getHeight();
            barWidth = (int) (barHeight / barRatio);
        }
        // Centres the box, then insets each side by haloRadius so the glow drawn at full progress
        // has room.
        barRect.left = (getWidth() - barWidth) / 2 + haloRadius;
        barRect.top = (getHeight() - barHeight) / 2 + haloRadius;
        barRect.right = barRect.left + barWidth - haloRadius * 2;
        barRect.bottom = barRect.top + barHeight - haloRadius * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * An exact spec is used as given; otherwise the result is only the padding, capped under
     * AT_MOST, so wrap_content leaves no room for the track itself. measureHeight applies the same
     * rule vertically.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    public void setBarBgBorderColor(Integer barBgBorderColor) {
        this.barBgBorderColor = barBgBorderColor;
    }

    public void setBarBgColor(Integer barBgColor) {
        this.barBgColor = barBgColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setFillShadeColor(int fillShadeColor) {
        this.fillShadeColor = fillShadeColor;
    }

    /**
     * Takes effect on the next draw, for both the percentage and the full-progress glow.
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public synchronized void setProgress(int i) {
        this.targetProgress = i;
        scheduleRedraw();
    }

    private synchronized void scheduleRedraw() {
        // Checking for a pending message keeps a single animation chain, however often setProgress
        // is called.
        if (!animHandler.hasMessages(0)) {
            animHandler.sendEmptyMessageDelayed(0, frameDelayMs);
        }
    }

    // Advances the shown progress one step per frame until it reaches the target
    private Handler animHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The chain reschedules itself only while below the target, so it ends on reaching it;
            // progress is never lowered here, so a smaller target leaves the fill where it is.
            if (progress < targetProgress) {
                progress++;
                invalidate();
                animHandler.sendEmptyMessageDelayed(0, frameDelayMs);
            }
            return false;
        }
    });
}
