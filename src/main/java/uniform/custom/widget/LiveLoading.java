/*
 * Draws a fixed-size loading ring: a stroked circle tinted by a sweep gradient from transparent to
 * opaque, plus a filled dot in the opaque color. Sizes come from dimension resources read at field
 * initialization. The arc bounds and shader are built once in the constructor, and onDraw only
 * resets the shared paint before each shape.
 */
package uniform.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import component.toolkit.utils.DensityUtils;

import uniform.custom.R;

/**
 * 环形加载View
 */

public class LiveLoading extends View {

    //控件尺寸
    private final int viewWidth = getResources().getDimensionPixelSize(R.dimen.loading_view_width);
    //画扇型的画笔
    private Paint paint = new Paint();

    //等待弧形的宽度
    private final int ringWidth = getResources().getDimensionPixelSize(R.dimen.loading_ring_width);
    /*****画扇型变量*********/
    //画扇区的位置
    private RectF arcBounds ;
    //支持渐变色
    private Shader shader;
    //内边界padding
    private final int padding = 10;

    // 构造函数
    public LiveLoading(Context context) {
        this(context, null);
    }

    public LiveLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化扇形区域
        arcBounds = new RectF( DensityUtils.dip2px(padding),
                DensityUtils.dip2px(padding),
                viewWidth - DensityUtils.dip2px(padding),
                viewWidth - DensityUtils.dip2px(padding));
        //配置渐变
        int colors[] = {
                Color.argb(0, 96, 25, 134),
                Color.argb(255, 96, 25, 134)
        };
        // Centered on the square's middle. With null positions the two colors spread evenly
        // clockwise from 0 degrees, so opacity rises around the ring.
        shader = new SweepGradient(viewWidth >> 1, viewWidth >> 1, colors, null);
    }

    /**
     * 设置控件大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always takes a square of viewWidth.
        setMeasuredDimension(viewWidth, viewWidth);
    }

    /**
     * 画View
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画扇型(环) 圆心固定,圆弧从右侧开始,倒退着绘制
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ringWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(shader);
        canvas.drawArc(arcBounds, 0, -360, false, paint);

        //绘制小圆点
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(255, 96, 25, 134));
        // The dot sits at the arc's right x and 40dp down, which is the ring's 0-degree point when
        // viewWidth is 80dp. Its radius is half the stroke width, so it matches the ring's
        // thickness.
        canvas.drawCircle(viewWidth - DensityUtils.dip2px(padding), DensityUtils.dip2px(40), ringWidth >> 1, paint);
    }
}
