/*
 * Draws a loading ring. The ring is a full stroked circle with a sweep gradient that fades from
 * transparent to opaque purple, and a solid dot closes it at the opaque end. The ring bounds, the
 * gradient centre and the dot position all derive from the size, padding and stroke constants.
 */
package com.alvobex.videoliveui.utils;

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

public class LiveLoading extends View{

    private Paint paint = new Paint();
    private final int strokeWidth = 6;
    private final int padding = 10;
    private final int size = 100;
    /**
     * Inset by padding on every side: with size 100 and padding 10 the ring spans 10 to 90 dip,
     * centred at 50.
     */
    private RectF arcBounds = new RectF(DensityUtils.dip2px(padding), DensityUtils.dip2px(padding), DensityUtils.dip2px(size) - DensityUtils.dip2px(padding), DensityUtils.dip2px(size) - DensityUtils.dip2px(padding));
    private Shader gradient;

    public LiveLoading(Context context) {
        this(context, null);
    }

    public LiveLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        int[] colors = new int[2];
        colors[0] = Color.argb(0, 96, 25, 134);//透明处
        colors[1] = Color.argb(255, 96, 25, 134);//显示部分

        // Centred on the ring. With null positions the two colours spread evenly, transparent at 0
        // degrees (three o'clock) and opaque as the sweep returns there.
        gradient = new SweepGradient((float)DensityUtils.dip2px(size/2), (float)DensityUtils.dip2px(size/2), colors, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(DensityUtils.dip2px(size), DensityUtils.dip2px(size));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStrokeWidth((float)DensityUtils.dip2px(strokeWidth));
        paint.setStyle(Paint.Style.STROKE);
        paint.setShader(gradient);
        canvas.drawArc(arcBounds, 0, -360, false, paint);

        //dot at the opaque end of the arc
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(255, 96, 25, 134));
        // The dot sits at x = size - padding = 90 dip, the ring's 0-degree point. Its radius of
        // strokeWidth/2 = 3 dip matches the stroke width.
        canvas.drawCircle((float)DensityUtils.dip2px(size - padding), (float)DensityUtils.dip2px(size/2), (float)DensityUtils.dip2px(strokeWidth/2), paint);
    }
}
