/*
 * Arranges a ViewGroup around a regular polygon centered in the view. onSizeChanged derives the
 * center, the polygon radius and a larger label radius. onDraw strokes the polygon and draws a
 * fixed label outside each vertex, and onLayout centers one child on each vertex. setData sets the
 * vertex count from the list size and inflates one child per entry. pointX and pointY are shared:
 * computePoints fills them during layout and drawPolygon rebuilds them on every draw, using the
 * same formula, so both produce the same coordinates. Vertex i sits i * sectorAngle degrees
 * clockwise from the top.
 */
package uniform.custom.widget.sitdown;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.R;

public class SpliderView extends ViewGroup {
    /**
     * Per instance, so setData on one instance changes the count for that view only.
     */
    private int sectorCount = 8;
    /**
     * Its color and stroke style are set again on each onDraw.
     */
    private Paint linePaint;
    private Paint textPaint;
    /**
     * Stays zero until onSizeChanged runs, so any earlier layout puts every vertex at the center.
     */
    private float radius;
    /**
     * Circle for the labels: the polygon radius plus labelPadding pixels.
     */
    private float labelRadius;
    private float centerX, centerY;
    private float labelPadding = 20;
    /**
     * Computed from the count at construction and again by setData, for example 360 / 8 = 45
     * degrees.
     */
    private float sectorAngle = 360f / sectorCount;
    /**
     * The views setData inflated, in the order they were added as children, so index i matches
     * getChildAt(i).
     */
    private List<View> itemViews = new ArrayList<>();
    /**
     * Vertex x coordinates, with index i at angle i * sectorAngle; pointY holds the matching y
     * values.
     */
    private List<Float> pointX = new ArrayList<>();
    private List<Float> pointY = new ArrayList<>();

    public SpliderView(Context context) {
        this(context, null);
    }

    public SpliderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A ViewGroup skips onDraw by default, and onDraw draws the polygon and the labels.
        setWillNotDraw(false);
        linePaint = new Paint();
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(20);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // pointX and pointY are filled here from the current size and count. Layout stops at the
        // first index with no child.
        computePoints(radius);
        // Each child is centered on its vertex. For example, a 40 x 20 child at the vertex (300,
        // 50) gets the bounds 280, 40, 320, 60.
        for (int i = 0; i < pointX.size(); i++) {
            float x = pointX.get(i);
            float y = pointY.get(i);
            View viewChild = getChildAt(i);
            if (viewChild == null) {
                return;
            }
            itemViews.get(i).layout((int) (x - viewChild.getMeasuredWidth()/2),
                    (int) (y - viewChild.getMeasuredHeight()/2),
                    (int) (x + viewChild.getMeasuredWidth()/2),
                    (int) (y + viewChild.getMeasuredHeight()/2));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super sets this view's own size from the specs, and measureChildren then gives each
        // child the measured size that onLayout reads.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A null list throws on size(). An empty list sets the count to zero, which makes sectorAngle
     * infinite, but every loop bounded by the count then runs zero times.
     */
    public void setData(List<String> listNumName) {
        sectorCount = listNumName.size();
        sectorAngle = 360f / sectorCount;
        this.removeAllViews();
        itemViews.clear();
        invalidate();
        for (int i = 0; i < listNumName.size(); i++) {
            // Passing this as the root with attachToRoot false builds the item's layout params
            // from this parent without attaching it; addView attaches it next.
            View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.item_luozuo, this, false);
            itemViews.add(viewItem);
            addView(viewItem);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        centerX = width / 2;
        centerY = height / 2;
        // For example, a 600 x 400 view gives the center (300, 200), a radius of min(300, 200) / 4
        // * 3 = 150, and a labelRadius of 170.
        radius = Math.min(centerX, centerY) / 4 * 3; //正多边形的半径
        labelRadius = radius + labelPadding;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        linePaint.setColor(Color.BLUE);
        linePaint.setStyle(Paint.Style.STROKE);
        drawPolygon(canvas, radius);
        drawLabels(canvas, labelRadius);

    }

    /**
     * Starts the path at the top point, which equals vertex 0 because sin 0 = 0 and cos 0 = 1. The
     * first lineTo is therefore zero-length, and close() joins the last vertex back to the top.
     */
    private void drawPolygon(Canvas canvas, float polygonRadius) {
        pointX.clear();
        pointY.clear();
        //计算各个点坐标
        double radian = sectorAngle * (Math.PI / 180);//将角度转换为弧度
        Path path = new Path();
        path.moveTo(centerX, centerY - polygonRadius);

        for (int i = 0; i < sectorCount; i++) {
            // Sine for x and negative cosine for y walk clockwise from the top. With 4 sectors and
            // the 150 radius, vertex 1 lands at (450, 200).
            float px = (float) (centerX + polygonRadius * Math.sin(radian * i));
            float py = (float) (centerY - polygonRadius * Math.cos(radian * i));
            path.lineTo(px, py);
            pointX.add(px);
            pointY.add(py);
        }
        path.close();
        canvas.drawPath(path, linePaint);
    }

    private void drawLabels(Canvas canvas, float fontRadius) {
        double radian = sectorAngle * (Math.PI / 180);
        // Draws the top label before the loop, so a label appears at the top even when the count
        // is zero.
        drawLabel(canvas, 0, centerX, centerY - fontRadius);
        for (int i = 0; i < sectorCount; i++) {
            float px = (float) (centerX + fontRadius * Math.sin(radian * i));
            float py = (float) (centerY - fontRadius * Math.cos(radian * i));
            drawLabel(canvas, i * sectorAngle, px, py);
        }
    }

    /**
     * Picks the alignment and vertical offset from the vertex angle so the text sits outside the
     * polygon. With 8 sectors the angles 0 to 315 give the following placements: 0 is centered and
     * raised by half the text height, 45 is left-aligned and raised, 90 is left-aligned on the
     * baseline, 135 is left-aligned and lowered, 180 is centered and lowered, 225 is right-aligned
     * and lowered, and 270 and 315 are right-aligned on the baseline. The shared textPaint
     * alignment is overwritten on every call. An angle outside 0 to 360 draws nothing.
     */
    private void drawLabel(Canvas canvas, float angle, float px, float py) {
        if (0 <= angle && angle <= 10) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("测试标题", px, py - textHeight(textPaint) / 2, textPaint);
        } else if (10 < angle && angle < 80) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("测试标题", px, py - textHeight(textPaint) / 2, textPaint);
        } else if (80 <= angle && angle <= 100) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("测试标题", px, py, textPaint);
        } else if (100 < angle && angle < 170) {
            //低于中心线
            float height = textHeight(textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText("测试标题", px, py + height / 2, textPaint);
        } else if (170 <= angle && angle <= 190) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("测试标题", px, py + textHeight(textPaint) / 2, textPaint);
        } else if (190 < angle && angle < 260) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("测试标题", px, py + textHeight(textPaint) / 2, textPaint);
        } else if (260 <= angle && angle <= 280) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("测试标题", px, py, textPaint);
        } else if (280 < angle && angle < 350) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText("测试标题", px, py, textPaint);
        } else if (350 <= angle && angle <= 360) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("测试标题", px, py - textHeight(textPaint) / 2, textPaint);
        }
    }

    /**
     * Same vertex formula as drawPolygon but without a canvas, so onLayout has positions before
     * any draw.
     */
    private void computePoints(float polygonRadius) {
        pointX.clear();
        pointY.clear();
        double radian = sectorAngle * (Math.PI / 180);
        for (int i = 0; i < sectorCount; i++) {
            pointX.add((float) (centerX + polygonRadius * Math.sin(radian * i)));
            pointY.add((float) (centerY - polygonRadius * Math.cos(radian * i)));
        }
    }

    private float textHeight(Paint paint) {
        // The ascent is negative above the baseline, so this difference is the full line height of
        // the text.
        return paint.descent() - paint.ascent();
    }
}
