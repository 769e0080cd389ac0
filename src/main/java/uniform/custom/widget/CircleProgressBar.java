/*
 * Draws progress as a stroked arc in a square view. The sweep is progress / max of 360 degrees,
 * starting at a position chosen by the progress_location attribute. In Canvas degrees, 0 is three
 * o'clock and angles run clockwise: 1 starts at the left, 2 (the default) at the top, 3 at the
 * right and 4 at the bottom. Stroke width and colour come from attributes and can be changed
 * through setters.
 */
package uniform.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import uniform.custom.R;
import uniform.custom.utils.DeviceInfoUtils;

/**
 * restrict : 圆形进度条
 * label : circle / progress /bar
 */
public class CircleProgressBar extends View {

    //当前进度
    private int progress = 0;
    //最大完成进度
    private int max = 100;

    //画笔
    private Paint paint;
    //画笔宽度
    private float paintWidth;
    //画笔颜色
    private int paintColor = 0xffff0000;
    //开始渲染角度
    private float startAngle;
    //进度起始位置
    private int startPosition;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        startPosition = ta.getInt(R.styleable.CircleProgressBar_progress_location, 2);
        paintWidth = ta.getDimension(R.styleable.CircleProgressBar_progress_paint_width, DeviceInfoUtils.dp2px(4.0F));
        paintColor = ta.getColor(R.styleable.CircleProgressBar_progress_paint_color, paintColor);
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);                    //设置是否抗锯齿
        paint.setStrokeWidth(paintWidth);            //画笔宽度
        paint.setStyle(Paint.Style.STROKE);        //设置空心效果
        paint.setColor(paintColor);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (startPosition == 1) {
            startAngle = -180;
        } else if (startPosition == 2) {
            startAngle = -90;
        } else if (startPosition == 3) {
            startAngle = 0;
        } else if (startPosition == 4) {
            // Any other location value leaves startAngle at 0, the right side.
            startAngle = 90;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Both measure modes are ignored and the view takes the smaller spec size as a square.
        int r = widthSize > heightSize ? heightSize : widthSize;
        setMeasuredDimension(r, r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //定义的圆弧的形状和大小的界限
        RectF rectF = new RectF(paintWidth / 2, paintWidth / 2, getWidth() - paintWidth / 2, getHeight() - paintWidth / 2);
        //根据进度画圆弧
        float sweepAngle = 360 * progress / max;
        canvas.drawArc(rectF, startAngle, sweepAngle, false, paint);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        // A zero max is ignored, so the sweep never divides by zero; a new max shows up on the
        // next draw.
        if (max != 0) {
            this.max = max;
        }
    }

    public void setPaintWidth(int paintWidth) {
        // The argument goes through the same DeviceInfoUtils.dp2px conversion used for the 4dp
        // default width.
        this.paintWidth = DeviceInfoUtils.dp2px(paintWidth);
        paint.setStrokeWidth(this.paintWidth);
    }

    public void setPaintColor(int paintColor) {
        this.paintColor = paintColor;
        paint.setColor(this.paintColor);
    }

}
