/*
 * Draws an animated open-book loading indicator: a fixed book outline centred in the view, with
 * curved pages that turn about the spine. start() runs three ValueAnimators in a loop (one page
 * turns, then two, then six pages fan over). Each animator's start listener sets animType so
 * onDraw picks the matching draw routine, and its update listener stores the current angle and
 * posts a redraw. Page angles are degrees measured from the right, clamped to baseAngle..180 -
 * baseAngle. stop() clears looping, drops the animators and resets the angles, and it also runs
 * when the view is detached.
 */
package uniform.custom.widget;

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

import uniform.custom.R;

/**
 * restrict : 图书loading view
 * label : book / loading / view
 */
public class BookView extends View {

    public enum AnimType {
        ONE,
        TWO,
        THREE
    }

    private float pageWidth;
    private float pageHeight;
    /**
     * Vertical lift of the control points of the book's curved top and bottom edges; at density 1
     * it is about 8.26 px.
     */
    private float controlOffset;
    private float diagonal;
    private float baseAngle;

    private float endX;
    private float endY;

    private Path path;

    /**
     * Per-frame page angles for phases two and three; their lengths set how many pages each phase
     * turns, and anglesThree.length also sets the phase-three range and duration.
     */
    float[] anglesTwo = new float[2];
    float[] anglesThree = new float[6];

    private AnimType animType;

    ValueAnimator animOne;
    float angleOne;
    ValueAnimator animTwo;
    float angleTwo;
    ValueAnimator animThree;
    float angleThree;

    private boolean looping = false;

    /**
     * Start colour strokes every outline and the spine; end colour fills the background and each
     * page so overlapping pages hide the ones behind.
     */
    private int gradientStartColor;
    private int gradientEndColor;

    private float density;

    Paint paint;

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ReadBookView, defStyleAttr, 0);
        gradientStartColor = ta.getColor(R.styleable.ReadBookView_gradient_start_color, Color.parseColor("#047DFE"));
        gradientEndColor = ta.getColor(R.styleable.ReadBookView_gradient_end_color, Color.parseColor("#ffffff"));
        ta.recycle();
        density = getResources().getDisplayMetrics().density;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2.5f * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        path = new Path();
        initSizes();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Size ignores the measure specs and is always a square two page diagonals wide plus 3dp;
        // at density 1 that is 2 * 53.25 + 3, truncated to 109 px.
        setMeasuredDimension((int) (2 * diagonal + 3 * density), (int) (2 * diagonal + 3 * density));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Recomputes the same sizes and resets the three angles to baseAngle.
        initSizes();
    }

    private void initSizes() {
        pageWidth = 44 * density;
        pageHeight = 30 * density;

        // At density 1: sqrt(44*44 + 30*30) = sqrt(2836), about 53.25, the distance from the spine
        // centre to a page's outer corner.
        diagonal = (float) Math.sqrt(pageWidth * pageWidth + pageHeight * pageHeight);

        // Angle of that corner above the horizontal, about 34.29 degrees at any density since only
        // the ratio 30/44 counts; a page drawn at this angle lies exactly on the book's right
        // half.
        baseAngle = (float) ((Math.atan(pageHeight / pageWidth) * 180) / Math.PI);

        // cos(baseAngle) equals pageWidth / diagonal, so this is pageHeight / 3 scaled by
        // 44/53.25, about 0.83.
        controlOffset = pageHeight / 3f * (float) Math.cos(Math.PI * baseAngle / 180);

        angleOne = angleTwo = angleThree = baseAngle;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Clears the whole view to the end colour before drawing, so earlier frames never show
        // through.
        canvas.drawColor(gradientEndColor);
        canvas.save();

        // drawBook also moves the origin to the view centre; the state saved just before and
        // restored on every exit keeps that translation to this frame.
        drawBook(canvas);

        // Before the first start() no phase is set, so only the closed book is drawn.
        if (animType == null) {
            canvas.restore();
            return;
        }

        switch (animType) {
            case ONE:
                drawStateOne(canvas);
                break;
            case TWO:
                drawStateTwo(canvas);
                break;
            case THREE:
                drawStateThree(canvas);
                break;
        }

        paint.setColor(gradientStartColor);
        // Redraws the spine last so no page fill covers it.
        canvas.drawLine(0, pageHeight, 0, -pageHeight, paint);

        canvas.restore();
    }

    private void drawBook(Canvas canvas) {
        canvas.translate(getWidth() / 2, getHeight() / 2);
        path.reset();
        path.moveTo(-pageWidth, -pageHeight);
        // Each half of the top edge curves up through a control point controlOffset above the
        // edge; y grows downward, so -pageHeight is the top.
        path.quadTo(-pageWidth / 2, -pageHeight - controlOffset, 0, -pageHeight);
        path.quadTo(pageWidth / 2, -pageHeight - controlOffset, pageWidth, -pageHeight);
        path.lineTo(pageWidth, pageHeight);
        path.quadTo(pageWidth / 2, pageHeight - controlOffset, 0, pageHeight);
        path.quadTo(-pageWidth / 2, pageHeight - controlOffset, -pageWidth, pageHeight);
        path.close();

        // Fill first with the background colour, then stroke the same path, so the outline sits on
        // an opaque page.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(gradientEndColor);
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(gradientStartColor);
        canvas.drawPath(path, paint);
        canvas.drawLine(0, pageHeight, 0, -pageHeight, paint);
    }

    private void drawStateOne(Canvas canvas) {
        drawPage(canvas, angleOne);
    }

    private void drawStateTwo(Canvas canvas) {
        for (int i = 0; i < anglesTwo.length; i++) {
            // The second page trails the first by 90 - baseAngle, about 55.7 degrees, so it starts
            // lifting as the first passes vertical. At angleTwo = 120 the angles are 120 and about
            // 64.3.
            float angle = angleTwo - i * (90 - baseAngle);
            // Clamping keeps pages between flat right and flat left; because the raw angles fall
            // as i grows, the clamped array never rises.
            if (angle > 180 - baseAngle) {
                angle = 180 - baseAngle;
            }
            if (angle < baseAngle) {
                angle = baseAngle;
            }
            anglesTwo[i] = angle;
        }

        int visibleIdx = -1;

        // Pages past vertical lie on the left and are drawn leading page first, so a page that
        // lands later covers one that landed earlier.
        for (int i = 0; i < anglesTwo.length; i++) {
            if (anglesTwo[i] > 90) {
                drawPage(canvas, anglesTwo[i]);
            } else {
                // Angles never rise along the array, so every page from here on is still on the
                // right and the loop can stop.
                visibleIdx = i;
                break;
            }
        }

        if (visibleIdx == -1) {
            return;
        }

        // Right-side pages are drawn from the last back to visibleIdx, leaving the page nearest to
        // lifting on top of those still flat.
        for (int i = anglesTwo.length - 1; i >= visibleIdx; i--) {
            drawPage(canvas, anglesTwo[i]);
        }
    }

    private void drawStateThree(Canvas canvas) {
        for (int i = 0; i < anglesThree.length; i++) {
            // Six pages, each trailing the previous by 15 degrees; ordering and clamping follow
            // the same rules as phase two.
            float angle = angleThree - i * 15;
            if (angle > 180 - baseAngle) {
                angle = 180 - baseAngle;
            }
            if (angle < baseAngle) {
                angle = baseAngle;
            }
            anglesThree[i] = angle;
        }

        int visibleIdx = -1;

        for (int i = 0; i < anglesThree.length; i++) {
            if (anglesThree[i] > 90) {
                drawPage(canvas, anglesThree[i]);
            } else {
                visibleIdx = i;
                break;
            }
        }

        if (visibleIdx == -1) {
            return;
        }

        for (int i = anglesThree.length - 1; i >= visibleIdx; i--) {
            drawPage(canvas, anglesThree[i]);
        }
    }

    private void drawPage(Canvas canvas, float angle) {
        double radian = Math.PI * angle / 180;
        // Outer corner of the page on a circle of radius diagonal. At baseAngle this is
        // (pageWidth, pageHeight), the book's right half; at 180 - baseAngle it is (-pageWidth,
        // pageHeight), the left half.
        endX = (float) (diagonal * Math.cos(radian));
        endY = (float) (diagonal * Math.sin(radian));

        path.reset();
        // The page runs from the spine top to its outer top corner, down a straight outer edge 2 *
        // pageHeight long, then back to the spine bottom; the path is left open, so the stroke
        // skips the spine edge while the fill still closes it.
        path.moveTo(0, -pageHeight);
        // The control point sits midway along the edge and is lifted by pageHeight / 3 * |cos|; at
        // baseAngle that lift equals controlOffset, so the page matches the book's curve, and it
        // shrinks to zero as the page stands vertical.
        path.quadTo(endX / 2, (-endY + pageHeight) / 2 - pageHeight - pageHeight / 3 * (float) Math.abs(Math.cos(radian)), endX, -endY);
        path.lineTo(endX, -endY + 2 * pageHeight);
        path.quadTo(endX / 2, (-endY + pageHeight) / 2 - pageHeight - pageHeight / 3 * (float) Math.abs(Math.cos(radian)) + 2 * pageHeight, 0, pageHeight);

        paint.setColor(gradientEndColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);

        paint.setColor(gradientStartColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
    }

    private void startPhaseOne() {
        // Each animator is built once per start() cycle; stop() nulls it so the next start()
        // builds a new one.
        if (animOne == null) {
            animOne = ValueAnimator.ofFloat(baseAngle, 180 - baseAngle).setDuration(1000);
            animOne.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The end listener chains to the next phase only while looping, which keeps
                    // the three phases cycling until stop().
                    if (looping) {
                        startPhaseTwo();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Setting the phase in the start listener means onDraw switches routines only
                    // once this animator actually runs.
                    animType = AnimType.ONE;
                }
            });
            animOne.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angleOne = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animOne.setInterpolator(new AccelerateInterpolator());
        }

        animOne.start();
    }

    private void startPhaseTwo() {
        if (animTwo == null) {
            // The end value adds the trailing gap 90 - baseAngle, so the second page reaches
            // exactly 180 - baseAngle when the animation ends.
            animTwo = ValueAnimator.ofFloat(baseAngle, 180 - baseAngle + (90 - baseAngle)).setDuration(1500);
            animTwo.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // 开始3阶段
                    if (looping) {
                        startPhaseThree();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animType = AnimType.TWO;
                }
            });
            animTwo.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angleTwo = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animTwo.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        animTwo.start();
    }

    private void startPhaseThree() {
        if (animThree == null) {
            // The end value adds 15 degrees per page, minus 1, so the last page clears the 180 -
            // baseAngle clamp; the duration likewise adds 150 ms per page, giving 1899 ms for six
            // pages.
            animThree = ValueAnimator.ofFloat(baseAngle, 180 - baseAngle + (anglesThree.length * 15) - 1).setDuration(1000 + (anglesThree.length * 150) - 1);
            animThree.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (looping) {
                        startPhaseOne();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animType = AnimType.THREE;
                }
            });
            animThree.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    angleThree = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            animThree.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        animThree.start();
    }

    public void start() {
        // Stopping first drops any running chain and resets the angles before a new cycle begins.
        stop();
        looping = true;
        startPhaseOne();
    }

    public void stop() {
        // looping must be cleared before end() is called below; end() fires the end listener,
        // which would otherwise start the next phase.
        looping = false;
        if (animOne != null) {
            if (animOne.isRunning()) {
                animOne.end();
                animOne.removeAllUpdateListeners();
            }
            animOne = null;
        }

        if (animTwo != null) {
            if (animTwo.isRunning()) {
                animTwo.end();
                animTwo.removeAllUpdateListeners();
            }
            animTwo = null;
        }

        if (animThree != null) {
            if (animThree.isRunning()) {
                animThree.end();
                animThree.removeAllUpdateListeners();
            }
            animThree = null;
        }

        // Resets the angles so a later start() begins from the closed-page position.
        angleOne = angleTwo = angleThree = baseAngle;
    }

    public void setBgColor(int bgColor) {
        // Changes the background and page fill colour used from the next draw on.
        this.gradientEndColor = bgColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
