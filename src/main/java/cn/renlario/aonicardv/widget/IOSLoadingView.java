/*
 * Draws a spinner of 12 bars around the centre of a square view and animates it by redrawing
 * itself every 100 ms. onMeasure fixes the side length and bar size. onDraw draws the one bar
 * rectangle twelve times, rotating the canvas 30° each time, and shades each bar by its offset
 * from currentBar. It then advances currentBar and posts the next redraw, so once drawn it keeps
 * animating on its own.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

// IOS加载动画类，提供接近IOS优雅的加载动画
public class IOSLoadingView extends View {
    private Paint paint; // 画笔
    private int width;   //控件宽度
    private int height;  //控件高度
    private int barWidth;    //条状的宽度
    private int barHeight;   //条状的高度
    private int currentBar = 0;  //当前亮起的条状块
    private Rect rect;   //绘制所需rect
    private String[] colors = {"#bbbbbb", "#aaaaaa", "#999999", "#888888", "#777777", "#666666"};

    public IOSLoadingView(Context context) {
        this(context, null);
    }

    public IOSLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    // 初始化画笔
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Built only on the first draw, so it keeps the size from the first measure.
        if (rect == null) {
            rect = new Rect((width - barWidth) / 2, 0, (width + barWidth) / 2, barHeight);
        }

        // result = i − currentBar picks the colour: 0 to 4 map to colors[0–4], −11 to −8 wrap to
        // colors[1–4], and everything else gets the darkest. With currentBar 10, bars 10, 11, 0, 1
        // and 2 get colors 0–4 and the rest colors[5].
        for (int i = 0; i < 12; i++) {
            int result = i - currentBar;
            if (result >= 5) {
                paint.setColor(Color.parseColor(colors[5]));
            } else if (result >= 0 && result < 5) {
                paint.setColor(Color.parseColor(colors[result]));
            } else if (result >= -7 && result < 0) {
                paint.setColor(Color.parseColor(colors[5]));
            } else if (result >= -11 && result < -7) {
                paint.setColor(Color.parseColor(colors[result + 12]));
            }

            canvas.drawRect(rect, paint);
            canvas.rotate(30, width / 2, width / 2);
        }

        currentBar++;
        if (currentBar > 11) {
            currentBar = 0;
        }
        this.postInvalidateDelayed(100);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.AT_MOST) {
            width = 200;
        } else {
            width = MeasureSpec.getSize(widthMeasureSpec);
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = Math.min(width, height);
        }

        // A 200 px side gives bars 16 px wide and 64 px tall.
        barWidth = width / 12;
        barHeight = barWidth * 4;

        setMeasuredDimension(width, width);
    }
}
