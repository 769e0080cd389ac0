/*
 * Scrolls one line of text left or right on a transparent SurfaceView using a background thread.
 * setText stops any running thread, measures the text in layoutText and starts a new ScrollThread.
 * That thread repeatedly locks the surface, moves two copies of the text by step pixels and
 * redraws them. The thread and the UI share firstX, secondX and clipRect through this view's
 * fields, and surface callbacks toggle the thread's running flag. When a copy runs off and repeat
 * is false, the thread posts message 100 and the handler stops scrolling and calls onLoop.
 */
package uniform.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import component.toolkit.utils.App;

import uniform.custom.R;

/**
 * @describe 可以向左或向右滚动的跑马灯控件
 */

public class MarqueeView extends SurfaceView implements SurfaceHolder.Callback {
    private float textSize = 100;
    private int textColor = Color.RED;
    //字符串宽度
    private int textWidth = 0;
    //字符串高度
    private int textHeight = 0;
    //是否重复移动
    private boolean repeat;
    //跑马灯文本内容
    private String text;
    //第一个字符开始X坐标
    public int firstX = 0;
    //第二个字符开始X坐标
    public int secondX = 0;
    //刷新速度
    private int speed;
    //移动速度
    public int step = 1;
    
    private TextPaint textPaint;
    private SurfaceHolder holder;
    /**
     * Current drawing thread; startScroll replaces it and stopScroll nulls it, so the surface
     * callbacks only touch the latest one.
     */
    private ScrollThread scrollThread;
    /**
     * Shared with the thread and nulled at each start, so the first frame rebuilds it from the
     * width and height captured then.
     */
    private Rect clipRect;
    //surface创建时是否直接绘制文本
    private boolean drawWhenReady = false;
    //支持设置文本与组件间隙距离，这个属性为与textWidth相乘的系数，默认为1.3
    public float gapRatio = 1.3f;
    //滚动的方向
    private int direction;
    //文本开始位置
    private int startPoint;
    //滚动结束监听
    OnMargueeListener listener;

    public MarqueeView(Context context) {
        this(context, null);
    }
    public MarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(attrs, defStyleAttr);
    }
    /**
     * 初始化属性字段
     */
    private void initAttrs(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeView, defStyle, 0);
        textColor = a.getColor(R.styleable.MarqueeView_textcolor, Color.RED);
        textSize = a.getDimension(R.styleable.MarqueeView_textSize, 48);
        repeat = a.getBoolean(R.styleable.MarqueeView_isRepeat, false);
        // startPoint 0 starts both copies at x 0 and any other value offsets them (see
        // layoutText). direction 0 scrolls left and any other value scrolls right.
        startPoint = a.getInt(R.styleable.MarqueeView_startPoint, 0);
        direction = a.getInt(R.styleable.MarqueeView_direction, 0);
        //刷新速度
        speed = a.getInt(R.styleable.MarqueeView_speed, 20);
        a.recycle();
        holder = getHolder();
        holder.addCallback(this);

        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        //设置surfaceview 置顶绘制，背景透明
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
    }

    public void setText(String text) {
        // Stopping first means a null or empty text leaves no thread running; new text restarts
        // from the positions set in layoutText.
        stopScroll();
        if (!TextUtils.isEmpty(text)) {
            layoutText(text);
            startScroll();
        }
    }

    private void startScroll() {
        clipRect = null;
        scrollThread = new ScrollThread();
        scrollThread.view = this;
        scrollThread.holder = holder;
        // Size is read now, so setText must run after layout. Before layout the width and height
        // are 0, and the clip rect and the right-scroll wrap point use 0.
        scrollThread.width = getWidth();
        scrollThread.height = getHeight();
        scrollThread.running = true;
        scrollThread.start();
    }
    /**
     * 加载文本
     */
    protected void layoutText(String text) {
        this.text = text;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setStrokeWidth(0.5f);
        textPaint.setFakeBoldText(true);
        // textHeight is only the font's bottom metric; drawing adds half of it below the vertical
        // middle to place the baseline.
        textWidth = (int) textPaint.measureText(this.text);
        textHeight = (int) textPaint.getFontMetrics().bottom;
        if (startPoint == 0) {
            firstX = 0;
            // Both copies start together at 0. Scrolling left with textWidth 200, both reach -200
            // in the same frame. firstX wraps to -200 + 260 = 60, then secondX wraps to 60 + 260 =
            // 320, so the copies separate after the first wrap.
            secondX = 0;
        } else {
            // Otherwise the first copy starts 10dp in and the second one gap later; for example,
            // textWidth 200 puts the second copy 260px further right.
            firstX = dpToPx(App.getInstance().app, 10f);
            secondX = (int) (firstX + textWidth * gapRatio);
        }
    }

    private boolean drawText() {
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return false;
        }
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Centered horizontally: width 500 and textWidth 200 give x 150. The baseline is the
        // middle of the padded height plus half of textHeight.
        canvas.drawText(text,
            (getWidth() - textWidth) / 2,
            getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2
                + (textHeight / 2),
            textPaint);
        holder.unlockCanvasAndPost(canvas);
        return true;
    }
    /**
     * surface创建后按需绘制居中文本
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        if (drawWhenReady) {
            drawText();
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (scrollThread != null) {
            // Only sets the flag; it does not call start.
            scrollThread.running =true;
        }
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (scrollThread != null) {
            // run's loop exits after the current frame, so drawing stops when the surface goes
            // away.
            scrollThread.running = false;
        }
    }
    /**
     * 绘制线程
     */
    private class ScrollThread extends Thread {
        private int height;
        private int width;
        private int top;
        MarqueeView view;
        private SurfaceHolder holder;
        public boolean running;
        public void drawFrame() {
            // Any exception is swallowed, including the interrupt that stopScroll delivers during
            // the 100ms empty-text sleep; run keeps looping while running is true.
            try {
                synchronized (holder) {
                    if (TextUtils.isEmpty(view.text)) {
                        Thread.sleep(100);
                        return;
                    }
                    if (view.clipRect == null) {
                        view.clipRect = new Rect(0, 0, width, height);
                    }
                    Canvas canvas = holder.lockCanvas(view.clipRect);
                    int baseLine = top + (height / 2);
                    //Canvas 类中 坐标原点(0,0)位于最左端，向右为正，向左为负
                    if (view.direction == 0) {
                        // A copy is fully off the left once its x reaches -textWidth; it then
                        // jumps one gap to the right of the other copy.
                        if (view.firstX <= -view.textWidth) {
                            if (!view.repeat) {
                                //不重复时通知主线程停止滚动
                                view.handler.sendEmptyMessage(100);
                            }
                            view.firstX = (int) (view.secondX + view.textWidth * view.gapRatio);
                        } else {
                            view.firstX -= view.step;
                        }
                        if (view.secondX <= -view.textWidth) {
                            if (!view.repeat) {
                                view.handler.sendEmptyMessage(100);
                            }
                            view.secondX = (int) (view.firstX + view.textWidth * view.gapRatio);
                        //从右往左逆向移动
                        } else {
                            view.secondX -= view.step;
                        }
                    } else {
                        // Rightward scroll moves both copies. Once past the width each restarts just
                        // off the left edge.
                        if (view.firstX >= width) {
                            if (!view.repeat) {
                                view.handler.sendEmptyMessage(100);
                            }
                            // With width 500 and textWidth 200, a copy that reaches x 500 restarts
                            // at -200.
                            view.firstX = -view.textWidth;
                        } else {
                            view.firstX += view.step;
                        }
                        if (view.secondX >= width) {
                            if (!view.repeat) {
                                view.handler.sendEmptyMessage(100);
                            }
                            view.secondX = -view.textWidth;
                        } else {
                            view.secondX += view.step;
                        }
                    }
                    // Positions advance even when lockCanvas returned null, so the text keeps its
                    // pace across skipped frames.
                    if (canvas != null) {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        canvas.drawText(view.text, view.firstX,
                            (view.textHeight / 2) + baseLine,
                            view.textPaint);
                        //第二个字符
                        canvas.drawText(view.text, view.secondX,
                            (view.textHeight / 2) + baseLine,
                            view.textPaint);
                    }
                    holder.unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
            }
        }
        @Override
        public void run() {
            // There is no delay between frames once text is set; the loop checks running before
            // each frame.
            while (running) {
                drawFrame();
            }
        }
    }
    public void stopScroll() {
        if (scrollThread != null) {
            scrollThread.running = false;
            scrollThread.interrupt();
        }
        // Dropped so later surface callbacks cannot reach the stopped thread.
        scrollThread = null;
    }
    /**
     * 滚动结束后停止并回调
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The scroll thread posts message 100. Handler() binds to the constructing thread's
            // looper, so stopScroll and onLoop run there, once for each message received.
            if (msg.what == 100) {
                stopScroll();
                if (listener != null)
                    listener.onLoop();
            }
        }
    };
    /**
     * dp转化为px
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10dp at density 2.75 is 27.5 + 0.5, giving 28px.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 对外暴露的接口
     * @param listener
     */
    public void setOnMargueeListener(OnMargueeListener listener) {
        this.listener = listener;
    }

    public interface OnMargueeListener {
        void onLoop();
    }
}
