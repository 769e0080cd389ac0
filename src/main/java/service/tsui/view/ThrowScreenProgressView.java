/*
 * A horizontal seek bar that draws a track between two time labels, a filled part and a round
 * slider at the fraction progress, and lets the user drag that slider. The constructor sets
 * density-based sizes, onSizeChanged turns them into track geometry, and onDraw places the slider
 * from progress on every frame. setProgress pushes external updates but is ignored while a drag is
 * active. onTouchEvent starts a drag only on a press near the slider, moves it by finger deltas,
 * recomputes progress and the current-time label, and reports the final progress to the listener
 * on release.
 */
package service.tsui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ThrowScreenProgressView extends View {
    // 进度条的currentTime
    private String currentTimeStr = "00:00";
    // 进度条的wholeTime
    private String wholeTimeStr = "00:00";
    private long currentTime;
    private long wholeTime;
    // 当前进度
    private float progress = 0f;
    // 开始点坐标
    private float startX;
    private float startY;
    // 结束点坐标
    private float endX;
    private float endY;
    // 当前点坐标
    private float pointX;
    private float pointY;
    private float lastX;
    private float lastY;
    // 进度的坐标
    private float progressX;
    private float progressY;
    private float density;
    // 画笔宽度
    private float width;
    // 实际进度条的宽度
    private float progressWidth;
    // 小圆点的slider的半径
    private float radius;
    // 进度条slider的半径 包括外圆
    private float radiusOutside;
    // 获取的进度条长度
    private float progressLen;
    // Text的宽高
    private Rect rect;
    // 画实际进度条的画笔
    private Paint mLinePaint;
    // 画文字的画笔
    private Paint mTextPaint;
    // 时间文字与边缘的间距
    private float padding;
    // 点击位置与进度条圆心允许的最大距离
    private float dX;
    // 两边左右边时间文字占的宽度
    private float textAreaWidth;
    // 是否点击中slider
    private boolean isAction = false;

    public ThrowScreenProgressView(Context context) {
        this(context, null);
    }

    public ThrowScreenProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All sizes scale with screen density. For example, density 3 gives a stroke width of 6 px, an
     * inner dot radius of 9, an outer circle radius of 15 and a touch half-size of 90.
     */
    public ThrowScreenProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rect = new Rect();
        density = context.getResources().getDisplayMetrics().density;
        width = 2 * density;
        radius = width * 1.5F;
        radiusOutside = width * 2.5F;
        dX = 15 * width;

        // 画实际进度条
        mLinePaint = new Paint();
        // 开始点和结束点，就是为圆角，不是为方角了
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeWidth(width);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setAntiAlias(true);
        // 画文字
        textAreaWidth = 35 * density;
        mTextPaint = new TextPaint();
        mTextPaint.setColor(0xFFFFFFFF);
        mTextPaint.setTextSize(12 * density);
        mTextPaint.setAntiAlias(true);

        padding = 2 * density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, at density 1 on a 400 px wide view: startX = 3 + 35 + 2 = 40 and endX =
        // 360.
        startX = 1.5F * width + textAreaWidth + padding;
        // getHeight() / 2 is integer division, so an odd height rounds down before it is stored as
        // a float.
        startY = getHeight() / 2;
        endX = getWidth() - startX;
        endY = startY;
        progressX = startX;
        progressY = startY;

        // This equals endX - startX (320 in the example above), so progress 0 maps to startX and
        // progress 1 maps to endX.
        progressWidth = getWidth() - width * 3F - textAreaWidth * 2 - padding * 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制进度条
        mLinePaint.setColor(getResources().getColor(R.color.color_10FFFFFF));
        canvas.drawLine(startX, startY, endX, endY, mLinePaint);

        // 绘制进度条Slider
        progressLen = progressWidth * progress;
        progressX = startX + progressLen;

        mLinePaint.setColor(getResources().getColor(R.color.color_30FF6E07));
        canvas.drawCircle(progressX, progressY, radiusOutside, mLinePaint);

        mLinePaint.setColor(getResources().getColor(R.color.color_FF6E07));
        canvas.drawLine(startX, startY, progressX, progressY, mLinePaint);
        canvas.drawCircle(progressX, progressY, radius, mLinePaint);

        // 绘制时间
        mTextPaint.getTextBounds(currentTimeStr, 0, currentTimeStr.length(), rect);
        // The baseline is the view's centre plus half the measured text height, which puts the
        // label roughly in the vertical middle.
        canvas.drawText(currentTimeStr, 0 + padding, (float) (getHeight() / 2 + rect.height() / 2),
                mTextPaint);

        mTextPaint.getTextBounds(wholeTimeStr, 0, wholeTimeStr.length(), rect);
        // The right label is right-aligned, using its measured width plus the padding.
        canvas.drawText(wholeTimeStr, getWidth() - rect.width() - padding,
                (float) (getHeight() / 2 + rect.height() / 2), mTextPaint);
    }

    public void setProgress(float progress, long currentTime, long wholeTime) {
        // While the user drags, outside updates are dropped so the slider does not jump back;
        // currentTime and wholeTime also stay unchanged.
        if (isAction){
            return;
        }
        this.currentTime = currentTime;
        this.wholeTime = wholeTime;
        // Values are split by 60, so 125 becomes "02" and "05", shown as "02:05".
        currentTimeStr = parseMin(currentTime) + ":" + parseSec(currentTime);
        wholeTimeStr = parseMin(wholeTime) + ":" + parseSec(wholeTime);
        this.progress = progress;
        invalidate();
    }

    /**
     * Minutes are not wrapped, so 3725 gives "62". Values of 10 or more are left unpadded.
     */
    public String parseMin(long time) {
        String result;
        long temp = time / 60;
        if (temp == 0) {
            result = "00";
        } else if (temp < 10) {
            result = "0" + temp;
        } else {
            result = temp + "";
        }

        return result;
    }

    public String parseSec(long time) {
        long temp = time % 60;

        return (temp < 10) ? "0" + temp : "" + temp;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each press clears any earlier drag, then tests a square of half-size dX around the
        // slider centre.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //按下时禁止父容器拦截后续事件
            getParent().requestDisallowInterceptTouchEvent(true);
            isAction = false;
            this.pointX = event.getX();
            this.pointY = event.getY();
            if (pointX <= progressX + dX && pointX >= progressX - dX) {
                if (pointY <= progressY + dX && pointY >= progressY - dX) {
                    isAction = true;
                }
            }
        }
        // The slider follows relative finger movement and does not jump to the touch point. For
        // example, with progressX 100 and the finger moving from 150 to 160, progressX becomes
        // 110.
        if(isAction && event.getAction() != MotionEvent.ACTION_DOWN){
            this.lastX = pointX;
            this.pointX = event.getX();
            //移动距离，可以判断左右。
            float dX = pointX - lastX;
            this.progressX += dX;
            // Clamped so the slider never leaves the track ends.
            if(progressX < startX){
                progressX = startX;
            }
            if(progressX > endX){
                progressX = endX;
            }
            //当前进度百分比
            this.progress = (progressX - startX) / progressWidth;
            //更新当前时间
            this.currentTime = (long)(wholeTime * progress);
            this.currentTimeStr = parseMin(currentTime) + ":" + parseSec(currentTime);
            postInvalidate();
        }
        // UP and CANCEL first pass through the move block above, so the last finger position is
        // applied before the seek is reported.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // onSeek fires only for drags that began on the slider.
            if(isAction && listener != null){
                listener.onSeek(progress);
            }
            isAction = false;
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Every event is consumed, including presses that miss the slider.
        return true;
    }

    public void setPointActionListener(OnPointActionListener listener){
        this.listener = listener;
    }
    /**
     * The listener is optional; when it is null, a finished drag is not reported.
     */
    private OnPointActionListener listener;

    public interface OnPointActionListener{
        void onSeek(float progress);
    }
}
