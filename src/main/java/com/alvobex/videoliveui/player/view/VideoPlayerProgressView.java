/*
 * Draws a horizontal seek bar: a white full-width track, a yellow played segment and a white
 * circular thumb placed at progress/duration along the track. setProgress feeds the playback
 * position from outside, except while the user drags the thumb. A drag starts only when a
 * touch-down lands within the touch slop of the thumb; later events recompute progress from x and
 * report it, and up or cancel reports the final value.
 */
package com.alvobex.videoliveui.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alvobex.videoliveui.R;

public class VideoPlayerProgressView extends View {


  private boolean dragging;
  private float thumbX;
  private float thumbY;
  private float strokeWidth;

  private float outerRadius;
  private float innerRadius;
  private float centerY;
  private float barY;

  private float touchX;
  private float touchY;
  private Paint linePaint;

  private float density;

  /**
   * Half-size of the square around the thumb that starts a drag: 30 stroke widths, i.e. 60 dp on
   * each side.
   */
  private float touchSlop;
  private OnPointActionListener pointActionListener;

  private long progress;
  private long duration;

  private Paint textPaint;

  //进度条左右边距
  private float trackStart;
  private float trackEnd;

  private float trackLength;

  private float trackPadding;
  private float gap;
  private float thumbOffset;

  public VideoPlayerProgressView(Context context) {
    this(context, null);
  }

  public VideoPlayerProgressView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public VideoPlayerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    density = context.getResources().getDisplayMetrics().density;
    strokeWidth = 2 * density;

    outerRadius = 2.5f * strokeWidth;
    innerRadius = 1.5f * strokeWidth;

    touchSlop = 30f * strokeWidth;

    linePaint = new Paint();
    linePaint.setStrokeCap(Paint.Cap.ROUND);
    linePaint.setStrokeWidth(strokeWidth);
    linePaint.setStyle(Paint.Style.FILL);
    linePaint.setAntiAlias(true);
    trackPadding = 0 * density;

    textPaint = new TextPaint();
    textPaint.setColor(Color.WHITE);
    textPaint.setTextSize(12 * density);
    textPaint.setAntiAlias(true);
    gap = 2 * density;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Each end is inset by 1.5 stroke widths plus padding and gap; e.g. at density 2, strokeWidth
    // 4 px and gap 4 px give trackStart 10 px. trackLength equals trackEnd minus trackStart.
    trackStart = 1.5f * strokeWidth + trackPadding + gap;
    centerY = getHeight() / 2;
    trackEnd = getWidth() - trackStart;
    barY = centerY;
    thumbX = trackStart;
    thumbY = centerY;
    trackLength = getWidth() - 3 * strokeWidth - 2 * trackPadding - 2 * gap;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    //正常状态颜色
    linePaint.setColor(getResources().getColor(R.color.white));
    linePaint.setShader(null);
    canvas.drawLine(trackStart, centerY, trackEnd, barY, linePaint);

    // Zero duration keeps the thumb at the track start and avoids dividing by zero; e.g.
    // trackLength 300, progress 30000, duration 120000 gives offset 75.
    if (duration == 0) {
      thumbOffset = 0;
    } else {
      thumbOffset = trackLength * progress / duration;
    }

    thumbX = trackStart + thumbOffset;
    //已播放状态颜色
    LinearGradient mLinearGradient = new LinearGradient(trackStart - 10, centerY, thumbX, thumbY,
        getResources().getColor(R.color.color_progress_yellow),
        getResources().getColor(R.color.color_progress_yellow), Shader.TileMode.MIRROR);
    linePaint.setShader(mLinearGradient);

    // The played segment stops outerRadius short of the thumb centre.
    canvas.drawLine(trackStart, centerY, thumbX - outerRadius, thumbY, linePaint);

    linePaint.setColor(getResources().getColor(R.color.white));
    linePaint.setShader(null);
    //画圆
    canvas.drawCircle(thumbX, thumbY, outerRadius, linePaint);
    linePaint.setColor(getResources().getColor(R.color.white));
    linePaint.setShader(null);
    canvas.drawCircle(thumbX, thumbY, innerRadius, linePaint);
  }

  public void setProgress(long progress, long duration) {
    if (dragging) {
      //正在拖动,不接收外界改变进度的消息
      return;
    }
    // Duration is ignored during a drag too, so the drag keeps computing against the duration from
    // before it began.
    this.duration = duration;
    this.progress = progress;
    invalidate();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    touchX = event.getX();
    touchY = event.getY();

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // Every down stops the parent from intercepting, even one that misses the thumb, until up or
      // cancel.
      getParent().requestDisallowInterceptTouchEvent(true);

      dragging = false;
      // A hit needs both the x and the y distance from the thumb centre to be within touchSlop.
      if (touchX <= (thumbX + touchSlop) && touchX >= (thumbX - touchSlop)) {

        if (touchY <= (thumbY + touchSlop) && touchY >= (thumbY - touchSlop)) {
          dragging = true;
        }
      }
    }

    // The down only arms the drag; each later event clamps x to the track and converts it. E.g.
    // trackStart 10, trackLength 300, x 160, duration 120000 give percent 0.5 and progress 60000.
    if (dragging && event.getAction() != MotionEvent.ACTION_DOWN) {
      if (touchX < trackStart) {
        touchX = trackStart;
      }
      if (touchX > trackEnd) {
        touchX = trackEnd;
      }
      float percent = (touchX - trackStart) / trackLength;
      progress = (long) (percent * duration);
      if (pointActionListener != null) {
        pointActionListener.onDragProgress(progress, duration);
      }
      postInvalidate();
    }

    // The up or cancel event was already converted above, so onDragEnd receives the progress at
    // the release point.
    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
      if (dragging && pointActionListener != null) {
        pointActionListener.onDragEnd(progress);
      }
      dragging = false;
      getParent().requestDisallowInterceptTouchEvent(false);
    }
    // Every event is consumed, so touches away from the thumb do not reach views below.
    return true;
  }

  public void setPointActionListener(OnPointActionListener pointActionListener) {
    this.pointActionListener = pointActionListener;
  }

  public interface OnPointActionListener {
    void onDragProgress(long progress, long duration);
    void onDragEnd(long progress);
  }
}
