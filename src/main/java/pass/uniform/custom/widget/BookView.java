/*
 * Draws a looping book-flip animation: a two-page outline with a center spine, with page curves
 * sweeping over it from the right edge to the left. Three ValueAnimators run in turn and then
 * restart the cycle: one page, then two staggered pages, then six. Each writes an angle in degrees
 * into its progress field, and onDraw picks which one to read through animType. Each animator's
 * end callback starts the next stage only while running is true, so stopAnimation, which clears
 * the flag and ends and drops all three animators, breaks the chain. Strokes use startColor, and
 * the background and page fills use endColor.
 */
package pass.uniform.custom.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import pass.uniform.custom.R;

public class BookView extends View {
    //默认渐变色,
    private int startColor;
    private int endColor;
    private float density;//像素密度
    /**
     * One Paint is shared by every drawing step; each step sets style and color before it draws,
     * so those setters have to come first.
     */
    Paint paint;
    Path path;

    //书宽度的一半
    private float pageWidth;
    //书的高度一半
    private float pageHeight;

    //页角相对中心的初始角度
    private float baseAngle;
    //页边弯曲量
    private float curveOffset;
    //书翻折处
    private float foldX;
    private float foldY;
    private float radius;

    //动画变量
    private boolean running = false;
    //动画刷新度
    float oneProgress;
    float twoProgress;
    float threeProgress;

    //每组动画中各页的角度
    float[] twoAngles = new float[2];
    /**
     * Six entries make the third stage six staggered pages; startThreeAnimation derives its end
     * angle and duration from this length.
     */
    float[] threeAngles = new float[6];//分解为6页翻动效果
    //各动画
    ValueAnimator oneAnimator;//动画效果第一步
    ValueAnimator twoAnimator;//动画效果第二步
    ValueAnimator threeAnimator;//动画效果第三步

    //动画类型
    public enum AnimType {ONE, TWO, THREE}

    /**
     * Stays null until the first animator starts, so until then onDraw draws only the closed book.
     */
    private AnimType animType;


    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Falls back to the given default colors when the attributes are absent; the TypedArray is
        // recycled once both colors are read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReadBookView, defStyleAttr, 0);
        startColor = a.getColor(R.styleable.ReadBookView_gradient_start_color, Color.parseColor("#047DFE"));
        endColor = a.getColor(R.styleable.ReadBookView_gradient_end_color, Color.parseColor("#ffffff"));
        a.recycle();

        density = getResources().getDisplayMetrics().density;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(density * 2.5f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        path = new Path();
        // Sizes must exist before onMeasure; onFinishInflate recomputes the same values.
        initSizes();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored: a square of the corner-circle diameter plus 3dp of
        // stroke. radius is set in the constructor. At density 2, radius ≈ 106.5px, so the
        // size is 6 + 213 = 219px.
        int width = (int) (density * 3f + radius * 2);
        int height = (int) (density * 3f + radius * 2);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initSizes();
    }

    private void initSizes() {
        // radius is the distance from the center to a page corner and baseAngle is that corner's
        // angle above the horizontal. A fold at baseAngle therefore lands exactly on the right
        // corner, and one at 180 − baseAngle lands on the left corner. At density 1, the
        // half-sizes 44 and 30 give radius ≈ 53.3, baseAngle ≈ 34.3° and curveOffset ≈ 8.3.
        pageWidth = density * 44f;
        pageHeight = density * 30f;
        radius = (float) Math.sqrt(pageWidth * pageWidth + pageHeight * pageHeight);
        baseAngle = (float) (Math.atan(pageHeight / pageWidth) * 180f / Math.PI);
        curveOffset = (pageHeight / 3f) * (float) Math.cos(baseAngle * Math.PI / 180);

        oneProgress = baseAngle;
        twoProgress = baseAngle;
        threeProgress = baseAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(endColor);
        // drawBook translates the canvas to the center, and the restore on both exits undoes that.
        canvas.save();
        drawBook(canvas);// 画原始页面，四个散页和线
        if (animType == null) {
            canvas.restore();
            return;
        }
        switch (animType) {
            case ONE:
                drawOneFold(canvas);
                break;
            case TWO:
                drawTwoFolds(canvas);
                break;
            case THREE:
                drawThreeFolds(canvas);
                break;
        }
        paint.setColor(startColor);
        // The spine is drawn again last so that page fills drawn over it do not hide it.
        canvas.drawLine(0, pageHeight, 0, -pageHeight, paint);
        canvas.restore();
    }

    /**
     * 画原始页面，四个散页和线
     */
    private void drawBook(Canvas canvas) {
        // From here on, coordinates are relative to the spine midpoint, with y growing downward.
        canvas.translate(getWidth() / 2, getHeight() / 2);//移动中心
        path.reset();//重置路径
        path.moveTo(-pageWidth, -pageHeight);//移动画笔至左上角

        // Both the top and bottom edges use control points curveOffset above the edge, so the two
        // edges bend upward by the same amount, like an open book.
        path.quadTo(-pageWidth / 2, -pageHeight -curveOffset, 0, -pageHeight);
        path.quadTo(pageWidth / 2, -pageHeight -curveOffset, pageWidth, -pageHeight);

        path.lineTo(pageWidth, pageHeight);

        path.quadTo(pageWidth / 2, pageHeight - curveOffset, 0, pageHeight);
        path.quadTo(-pageWidth / 2, pageHeight -curveOffset, -pageWidth, pageHeight);
        path.close();//闭合
        //填充颜色
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(endColor);
        canvas.drawPath(path, paint);
        //描边颜色
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(startColor);
        canvas.drawPath(path, paint);

        canvas.drawLine(0, pageHeight, 0, -pageHeight, paint);
    }

    /**
     * 绘制第一个翻页
     */
    private void drawOneFold(Canvas canvas) {
        drawFold(canvas, oneProgress);
    }


    private void drawTwoFolds(Canvas canvas) {
        //计算两个页面的角度
        for (int i = 0; i < twoAngles.length; i++) {
            // Each later page lags by 90 − baseAngle and is clamped to the range baseAngle to 180
            // − baseAngle. Example with baseAngle 34.3 and twoProgress 100: page 0 is at 100 and
            // page 1 at 44.3.
            float angle = twoProgress - i * (90 - baseAngle);
            angle = angle > (180 - baseAngle) ? (180 - baseAngle) : angle;
            angle = angle < baseAngle ? baseAngle : angle;
            twoAngles[i] = angle;
        }
        //找到哪个页面角度小于90度
        int lower90Index = -1;
        // Angles never grow with the index, so every page after the first one at or below 90 is
        // also on the right side. Left pages are drawn in index order and right pages from the
        // last index back, so on each side the page nearest the vertical is drawn last, on top.
        for (int i = 0; i < twoAngles.length; i++) {
            float angle = twoAngles[i];
            if (angle <= 90) {
                lower90Index = i;
                break;
            } else drawFold(canvas, angle);
        }
        //所有页面均已绘制
        if (lower90Index == -1) return;

        //绘制页面角度小于90度的部分 ，使用该页面角度，从后往前
        for (int i = twoAngles.length - 1; i >= lower90Index; i--) {
            drawFold(canvas, twoAngles[i]);
        }

    }

    private void drawThreeFolds(Canvas canvas) {
        for (int i = 0; i < threeAngles.length; i++) {
            // Pages lag by 15° each here, so six pages fan out over 75°.
            float angle = (threeProgress) - i * 15;
            angle = angle > (180 - baseAngle) ? (180 - baseAngle) : angle;
            angle = angle < baseAngle ? baseAngle : angle;
            threeAngles[i] = angle;
        }
        int lower90Index = -1;
        for (int i = 0; i < threeAngles.length; i++) {
            float angle = threeAngles[i];
            if (angle <= 90) {
                lower90Index = i;
                break;
            } else drawFold(canvas, angle);
        }

        //所有页面均已绘制
        if (lower90Index == -1) return;

        //绘制页面角度小于90度的部分 ，使用该页面角度，从后往前
        for (int i = threeAngles.length - 1; i >= lower90Index; i--) {
            drawFold(canvas, threeAngles[i]);
        }
    }


    /**
     * 画单个页面
     */
    private void drawFold(Canvas canvas, float angle) {
        // The loose corner moves on a circle of radius around the center, and the page keeps its
        // full height of 2 × pageHeight. At 90° it stands upright at (0, −radius).
        foldX = (float) (radius * Math.cos(angle * Math.PI / 180));//计算折叠的x坐标
        foldY = (float) (radius * Math.sin(angle * Math.PI / 180));
        path.reset();
        path.moveTo(0, -pageHeight);
        // The control point is the midpoint of the two top corners, lifted by pageHeight/3 × |cos
        // angle|. The bow is zero when the page is upright, and at baseAngle it equals
        // curveOffset, matching drawBook.
        path.quadTo(foldX / 2, (-foldY + pageHeight) / 2 - pageHeight - pageHeight / 3 * Math.abs((float) Math.cos(angle * Math.PI / 180)), foldX, -foldY);
        path.lineTo(foldX, -foldY + pageHeight * 2);
        path.quadTo(foldX / 2, (-foldY + pageHeight) / 2 - pageHeight - pageHeight / 3 * Math.abs((float) Math.cos(angle * Math.PI / 180)) + 2 * pageHeight, 0, pageHeight);
        paint.setColor(endColor);
        paint.setStyle(Paint.Style.FILL);
        // The path stays open on the spine side: the fill closes it implicitly, while the stroke
        // skips that edge and onDraw draws the spine afterwards.
        canvas.drawPath(path, paint);
        paint.setColor(startColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);


    }


    //动画一
    private void startOneAnimation() {
        // Created once and reused until stopAnimation drops it; listeners are attached only at
        // creation, so restarting does not add duplicates.
        if (null == oneAnimator) {
            oneAnimator = ValueAnimator.ofFloat(baseAngle, 180f - baseAngle).setDuration(1000);//第一步动画时长
            oneAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // running is checked so that an end caused by stopAnimation does not chain
                    // into the next stage.
                    if (running) startTwoAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // animType switches when a stage starts, so onDraw never draws a stage before
                    // its animator has begun.
                    animType = AnimType.ONE;
                }
            });
            oneAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    oneProgress = (float) animation.getAnimatedValue();
                    postInvalidate();//重绘
                }
            });
            oneAnimator.setInterpolator(new AccelerateInterpolator());
        }
        oneAnimator.start();
    }

    //动画二
    private void startTwoAnimation() {
        if (null == twoAnimator) {
            float startValue = baseAngle;//翻页前的初始角度
            // Extended by the page lag so the last page also reaches the left corner. Example:
            // with baseAngle 34.3, the end value is 145.7 + 55.7 = 201.4.
            float endValue = 180f - baseAngle + (90f - baseAngle);

            twoAnimator = ValueAnimator.ofFloat(startValue, endValue).setDuration(1500);//第二步动画时长
            twoAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (running) startThreeAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animType = AnimType.TWO;
                }
            });
            twoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    twoProgress = (float) animation.getAnimatedValue();
                    postInvalidate();//重绘
                }
            });
            twoAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        twoAnimator.start();
    }


    //动画三
    private void startThreeAnimation() {
        if (null == threeAnimator) {
            float startValue = baseAngle;
            // Extended so the sixth page, lagging 75°, passes 180 − baseAngle: with baseAngle
            // 34.3, the end value is 145.7 + 89 = 234.7 and the duration is 1000 + 900 − 1 = 1899
            // ms.
            float endValue = 180f - baseAngle + (threeAngles.length * 15 - 1);
            int duration = 1000 + threeAngles.length * 150 - 1;
            threeAnimator = ValueAnimator.ofFloat(startValue, endValue).setDuration(duration);
            threeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Closes the loop back to stage one, which reuses its cached animator.
                    if (running) startOneAnimation();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animType = AnimType.THREE;
                }
            });
            threeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    threeProgress = (float) animation.getAnimatedValue();
                    postInvalidate();

                }
            });
            threeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        threeAnimator.start();
    }

    /**
     * 开启动画
     */
    public void startAnimation() {
        // Stopping first resets the progress fields and discards the old animators, so each start
        // begins at stage one with fresh animators.
        stopAnimation();
        running = true;
        startOneAnimation();
    }

    /**
     * 停止动画
     */
    public void stopAnimation() {
        // running is cleared before end() because end() calls onAnimationEnd synchronously, and
        // those listeners would otherwise start the next stage.
        running = false;
        if (oneAnimator != null) {
            if (oneAnimator.isRunning()) {
                oneAnimator.end();
                oneAnimator.removeAllUpdateListeners();
            }
            oneAnimator = null;
        }
        if (twoAnimator != null) {
            if (twoAnimator.isRunning()) {
                twoAnimator.end();
                twoAnimator.removeAllUpdateListeners();
            }
            twoAnimator = null;
        }
        if (threeAnimator != null) {
            if (threeAnimator.isRunning()) {
                threeAnimator.end();
                threeAnimator.removeAllUpdateListeners();
            }
            threeAnimator = null;
        }
        // animType keeps its last value, so later draws show that stage's pages lying at baseAngle
        // over the right page.
        oneProgress = baseAngle;
        twoProgress = baseAngle;
        threeProgress = baseAngle;
    }

    /**
     * 设置背景颜色
     */
    public void setBgColor(int bgColor) {
        // Takes effect on the next draw, since nothing here requests a redraw.
        endColor = bgColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain when the view leaves the window, so the animators no longer post redraws
        // to it.
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
