/*
 * Draws a looping page-flip animation: an open book centred in a square view, with pages that
 * swing about the spine from the right half to the left half. start() runs three ValueAnimators in
 * a chain: one page, then two, then six. Each animator's update listener writes an angle field and
 * posts a redraw, its start listener sets the mode that onDraw switches on, and its end listener
 * starts the next stage while isRunning is true. onDraw moves the origin to the centre, draws the
 * book, draws the current stage's pages back to front, and then redraws the spine line on top.
 * stop(), which also runs on detach, clears isRunning before ending the animators so the chain
 * halts, then drops the animators and resets the angles.
 */
package com.alvobex.feedback.custom.widget;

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

import com.alvobex.feedback.R;

public class BookView extends View {
    /**
     * Selects how many pages onDraw flips: ONE draws one, TWO draws two, and THREE draws six (the
     * length of mThreeAlphas).
     */
    public enum AnimType {
        ONE,
        TWO,
        THREE
    }
    /**
     * Shared by the book and every page, so each draw sets its own style and colour first, because
     * the previous draw leaves them changed.
     */
    Paint mPaint;
    /**
     * x is the width of one page from spine to edge and y is half the page height, both in pixels.
     * dy is how far the top and bottom edges bow upward: 10dp times cos(startAlpha), about 8.3dp.
     */
    private float x,y,dy;
    /**
     * Distance from the spine's centre to a page corner, sqrt(44² + 30²) ≈ 53.25dp. It is the arm
     * length of a turning page and also sizes the view in onMeasure.
     */
    private float radius;
    Path mBookPath;
    /**
     * Current angle in degrees of the lead page in each stage. It runs from startAlpha (lying
     * right) through 90 (upright) to 180 - startAlpha (lying left).
     */
    float mOnceAlpha, mTwoAlpha, mThreeAlpha;
    ValueAnimator mOnceAnimator, mTwoAnimator, mThreeAnimator;
    /**
     * Per-frame angles of each page in a stage, recomputed in drawTwo and drawThree. The array
     * lengths set the page counts, and mThreeAlphas.length also sets the THREE animator's range
     * and duration.
     */
    float[] mTwoAlphas = new float[2];
    float[] mThreeAlphas = new float[6];
    /**
     * atan(30/44) ≈ 34.29°, the angle at which a page of arm length radius ends at the right
     * corner (x, -y). A page at this angle lies on the right half; one at 180 - startAlpha lies on
     * the left half.
     */
    private float startAlpha;
    /**
     * Checked by each animator's end listener; stop() clears it first so that ending an animator
     * does not start the next stage.
     */
    private boolean isRunning = false;
    /**
     * Null until the first animator starts, and until then onDraw draws only the book. stop() does
     * not clear it.
     */
    private AnimType mAnimType;
    private float mDensity;
    private float pageX, pageY;
    private int mGradientStartColor;
    private int mGradientEndColor;

    public BookView(Context context) {
        this(context, null);
    }

    public BookView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When attrs is null, both colours fall back to the defaults given here. The start colour
        // strokes outlines; the end colour fills the background, the book and the pages.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.ReadBookView, defStyleAttr,0);
        mGradientStartColor =
                ta.getColor(R.styleable.ReadBookView_gradient_start_color, Color.parseColor("#047DFE"));
        mGradientEndColor =
                ta.getColor(R.styleable.ReadBookView_gradient_end_color, Color.parseColor("#ffffff"));
        ta.recycle();
        mDensity = getResources().getDisplayMetrics().density;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Stroke width is 2.5dp scaled by screen density, with round joins and caps on the curved
        // outlines.
        mPaint.setStrokeWidth(2.5f * mDensity);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mBookPath = new Path();
        initSizes();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is a square of the page swing plus 3dp, about
        // 109.5dp. radius is set in the constructor.
        setMeasuredDimension(
                (int) (radius * 2f + mDensity * 3f), (int) (radius * 2f + mDensity * 3f));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Recomputes the same sizes as the constructor, since they depend only on density, and
        // puts the three angles back to startAlpha.
        initSizes();
    }

    private void initSizes() {
        x = 44 * mDensity;
        y = 30 * mDensity;
        radius = (float) Math.sqrt(x * x + y * y);

        startAlpha = (float) (Math.atan(y/x) * 180 / Math.PI);
        // cos(startAlpha) is 44/53.25 ≈ 0.826, so dy is about 8.3dp.
        dy = y/3 * (float)Math.cos(startAlpha * Math.PI / 180);
        mOnceAlpha = mTwoAlpha = mThreeAlpha = startAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Painting the whole canvas with the end colour covers the previous frame before the book
        // is redrawn.
        canvas.drawColor(mGradientEndColor);
        //绘制book
        canvas.save();
        drawBook(canvas);
        // No stage has started yet, so only the closed book is shown.
        if(mAnimType == null) {
            canvas.restore();
            return;
        }
        switch (mAnimType) {
            case ONE:
                //绘制一个
                drawOne(canvas);
                break;
            case TWO:
                //绘制两个
                drawTwo(canvas);
                break;
            case THREE:
                //绘制三个
                drawThree(canvas);
                break;
        }

        // The spine is drawn again last so that pages drawn over it do not hide it. restore undoes
        // drawBook's translate to the centre.
        mPaint.setColor(mGradientStartColor);
        canvas.drawLine(0, y, 0, -y, mPaint);
        canvas.restore();
    }

    private void drawBook(Canvas canvas) {
        // Moves the origin to the view's centre. All later drawing in onDraw, including drawTime,
        // uses these centred coordinates until restore.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        mBookPath.reset();
        // The outline goes from the top-left corner along a top edge bowed up by dy through two
        // quadratic curves meeting at the spine. It then runs down the right side, back along a
        // bottom edge bowed the same way, and closes up the left side.
        mBookPath.moveTo(-x, -y);
        mBookPath.quadTo(-x/2, -y - dy , 0, -y);
        mBookPath.quadTo(x/2, -y - dy , x, -y);
        mBookPath.lineTo(x, y);
        mBookPath.quadTo(x/2, y - dy ,0, y);
        mBookPath.quadTo(-x/2, y - dy ,-x, y);
        mBookPath.close();
        // Filled with the end colour to cover the background, then stroked with the start colour,
        // then the spine is drawn at x = 0.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mGradientEndColor);
        canvas.drawPath(mBookPath, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mGradientStartColor);
        canvas.drawPath(mBookPath, mPaint);
        canvas.drawLine(0, y, 0, -y, mPaint);
    }

    private void drawOne(Canvas canvas) {
        drawTime(canvas, mOnceAlpha);
    }

    /**
     * 绘制2个时钟
     * @param canvas
     */
    private void drawTwo(Canvas canvas) {
        int tempIndex = 0;
        for(int i=0; i<mTwoAlphas.length; i++) {
            // The second page lags the first by 90 - startAlpha ≈ 55.71°. Clamping holds each page
            // lying right until it starts and lying left once it lands. For mTwoAlpha = 120 the
            // angles are 120 and 64.29.
            float tempValue = mTwoAlpha - i * (90f - startAlpha);
            if(tempValue > 180f - startAlpha) {
                tempValue = 180f - startAlpha;
            }
            if(tempValue < startAlpha) {
                tempValue = startAlpha;
            }
            mTwoAlphas[i] = tempValue;
        }

        // pages past the middle are drawn first; the rest is drawn back to front
        while(true) {
            // Angles fall as the index rises, so the pages past 90° form a prefix. If every page
            // is past 90, all are drawn here and tempIndex = -1 ends the method.
            if(tempIndex >= mTwoAlphas.length) {
                tempIndex = -1;
                break;
            }
            if(mTwoAlphas[tempIndex] <= 90f) {
                break;
            }
            drawTime(canvas, mTwoAlphas[tempIndex]);
            tempIndex++;
        }
        if(tempIndex == -1) {
            return;
        }
        // Right-side pages go from the last, lowest angle up to the one nearest upright, so the
        // most raised page ends on top. With 120/64.29, page 0 was drawn above and page 1 is drawn
        // here.
        for(int i=mTwoAlphas.length-1; i >= tempIndex; i--) {
            drawTime(canvas, mTwoAlphas[i]);
        }
    }

    /**
     * 绘制3个时钟
     * @param canvas
     */
    private void drawThree(Canvas canvas) {
        int tempIndex = 0;
        for(int i=0; i<mThreeAlphas.length; i++) {
            // Six pages, each lagging the previous one by 15°, are clamped to the same range as in
            // drawTwo. For mThreeAlpha = 100 the angles are 100, 85, 70, 55, 40 and 34.29.
            float tempValue = mThreeAlpha - i * 15;
            if(tempValue > 180f - startAlpha) {
                tempValue = 180f - startAlpha;
            }
            if(tempValue < startAlpha) {
                tempValue = startAlpha;
            }
            mThreeAlphas[i] = tempValue;
        }

        // pages past the middle are drawn first; the rest is drawn back to front
        while(true) {
            if(tempIndex >= mThreeAlphas.length) {
                tempIndex = -1;
                break;
            }
            if(mThreeAlphas[tempIndex] <= 90f) {
                break;
            }
            drawTime(canvas, mThreeAlphas[tempIndex]);
            tempIndex++;
        }
        if(tempIndex == -1) {
            return;
        }
        // In the mThreeAlpha = 100 example, page 0 (100°) was drawn in the loop above, and pages 5
        // down to 1 are drawn here.
        for(int i=mThreeAlphas.length-1; i >= tempIndex; i--) {
            drawTime(canvas, mThreeAlphas[i]);
        }
    }

    private void drawTime(Canvas canvas, float alpha) {
        // x = r * cos(t) ; y = r * sin(t)
        pageX = (float) (radius * Math.cos(alpha * Math.PI / 180));
        pageY = (float) (radius * Math.sin(alpha * Math.PI / 180));
        mBookPath.reset();
        mBookPath.moveTo(0, -y);
        // The control point sits midway between the spine top and the page top, raised by y/3·|cos
        // alpha|. At startAlpha this equals drawBook's -y - dy; at 90° the edge is straight.
        mBookPath.quadTo(pageX / 2, (-pageY + y) / 2 - y - y/3 * (float) Math.abs(Math.cos(Math.PI * alpha / 180)),
                pageX, -pageY);
        // The free edge is a vertical segment 2y long, and the bottom curve is the top curve
        // shifted down by 2y. The path stays open, so the fill closes it along the spine while the
        // stroke leaves that side open.
        mBookPath.lineTo(pageX, -pageY + 2 * y);
        mBookPath.quadTo(pageX / 2, (-pageY + y) / 2 - y - y/3 * (float) Math.abs(Math.cos(Math.PI * alpha / 180)) + 2 * y,
                0, y);
        mPaint.setColor(mGradientEndColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mBookPath, mPaint);

        mPaint.setColor(mGradientStartColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mBookPath, mPaint);
    }

    private void startOne() {
        if(mOnceAnimator == null) {
            // The lead page flips once, from lying right to lying left, in 1000 ms on an
            // accelerating curve. The animator is built on first use and reused until stop() drops
            // it.
            mOnceAnimator = ValueAnimator.ofFloat(startAlpha, 180f-startAlpha).setDuration(1000);
            mOnceAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(isRunning) {
                        startTwo();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mAnimType = AnimType.ONE;
                }
            });
            mOnceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame stores the new angle and posts a redraw; postInvalidate may be
                    // called from any thread.
                    mOnceAlpha = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            mOnceAnimator.setInterpolator(new AccelerateInterpolator());
        }
        mOnceAnimator.start();
    }

    private void startTwo() {
        if(mTwoAnimator == null) {
            // The range ends at 180 - startAlpha + (90 - startAlpha) ≈ 201.42°, so the second
            // page, 55.71° behind, also reaches 145.71° and lies left at the end. It runs 1500 ms
            // with ease-in and ease-out.
            mTwoAnimator = ValueAnimator.ofFloat(startAlpha, 180f-startAlpha + (90f - startAlpha)).setDuration(1500);
            mTwoAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(isRunning) {
                        startThree();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mAnimType = AnimType.TWO;
                }
            });
            mTwoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mTwoAlpha = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            mTwoAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        mTwoAnimator.start();
    }

    private void startThree() {

        if(mThreeAnimator == null) {
            // The range ends at 180 - startAlpha + 15·6 - 1 ≈ 234.71°, so the last page, 75°
            // behind, reaches 159.71° and is clamped to 145.71°. The duration is 1000 + 6·150 - 1
            // = 1899 ms.
            mThreeAnimator = ValueAnimator.ofFloat(startAlpha, 180f-startAlpha + 15 * mThreeAlphas.length - 1)
                    .setDuration(1000 + mThreeAlphas.length * 150 - 1);
            mThreeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(isRunning) {
                        // Loops back to the one-page stage, so the three stages repeat until
                        // stop() runs.
                        startOne();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mAnimType = AnimType.THREE;
                }
            });
            mThreeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mThreeAlpha = (float) animation.getAnimatedValue();
                    postInvalidate();
                }
            });
            mThreeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        mThreeAnimator.start();
    }

    public void start() {
        // Stopping first tears down any earlier chain, so a second start() restarts from one page
        // rather than running two chains.
        stop();
        isRunning = true;
        startOne();
    }

    public void stop() {
        isRunning = false;
        if(mOnceAnimator != null) {
            if(mOnceAnimator.isRunning()) {
                // end() jumps a running animator to its final value and fires its end listener.
                // isRunning is already false, so no next stage starts.
                mOnceAnimator.end();
                mOnceAnimator.removeAllUpdateListeners();
            }
            // Dropping each animator makes the next startOne, startTwo or startThree build a fresh
            // one.
            mOnceAnimator = null;
        }

        if(mTwoAnimator != null) {
            if(mTwoAnimator.isRunning()) {
                mTwoAnimator.end();
                mTwoAnimator.removeAllUpdateListeners();
            }
            mTwoAnimator = null;
        }

        if(mThreeAnimator != null) {
            if(mThreeAnimator.isRunning()) {
                mThreeAnimator.end();
                mThreeAnimator.removeAllUpdateListeners();
            }
            mThreeAnimator = null;
        }
        // The angles return to startAlpha, but mAnimType is kept and no redraw is requested here.
        // A later draw shows the last stage's pages lying on the right half.
        mOnceAlpha = mTwoAlpha = mThreeAlpha = startAlpha;
    }

    public void setBgColor(int bgColor) {

        // Changes the fill colour for the background, book and pages; it takes effect on the next
        // draw.
        this.mGradientEndColor = bgColor;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach ends the chain, so the animators stop starting one another once the
        // view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }
}
