/*
 * An ImageView that paints its drawable through a BitmapShader so the image fills a circle (type
 * 0) or a rounded rectangle (type 1), with an optional white ring around the circle. Type, corner
 * radius, border width and the ring flag come from XML attributes. Measuring sets the circle's
 * diameter, onSizeChanged stores the rounded-rect bounds, and every onDraw rebuilds the shader
 * from the current drawable and scales it to cover that shape. Only type and corner radius are
 * kept across instance-state save and restore.
 */
package uniform.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import uniform.custom.R;

public class CircleImageView extends AppCompatImageView {

    private int cornerRadius;

    private RectF rect;
    private Paint paint;

    private int shapeType;

    //渲染图像，使用图像为绘制图形着色
    private BitmapShader shader;
    private int radius;
    private int diameter;
    private Matrix matrix;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        matrix = new Matrix();
        paint = new Paint();
        paint.setAntiAlias(true);
        borderPaint= new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // The corner radius defaults to 10dp when the attribute is absent.
        cornerRadius = ta.getDimensionPixelSize(R.styleable.CircleImageView_borderRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics()));
        //type 0是圆形，1是圆角
        shapeType = ta.getInt(R.styleable.CircleImageView_type, 0);
        //边框宽度
        borderWidth = ta.getDimensionPixelSize(R.styleable.CircleImageView_storke, 0);
        //是否绘制白色边框
        isEdge = ta.getBoolean(R.styleable.CircleImageView_isEdge, false);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A circle forces a square of the smaller measured side; 200x120 becomes 120x120 with
        // radius 60. The rounded type keeps the size from super.
        if (shapeType == 0) {
            diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = diameter / 2;
            setMeasuredDimension(diameter, diameter);
        }
    }

    private void updateShader() {
        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }

        Bitmap bitmap = toBitmap(drawable);

        // CLAMP repeats edge pixels wherever the scaled bitmap does not reach.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        float scale = 1.0f;
        if (shapeType == 0) {
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // The shorter bitmap side is scaled to the diameter; a 400x300 bitmap in a 120 px
            // circle gets 0.4 and becomes 160x120. With no translation the extra width runs past
            // the right edge.
            scale = 1.0f * diameter / bSize;
        } else if (shapeType == 1) {
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                // The larger ratio makes the bitmap cover the whole view; a 150x150 bitmap in a
                // 300x200 view gets max(2, 1.33) = 2.
                scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
            }
        }
        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The shader is rebuilt on every draw, so a new drawable or a new size shows up without
        // extra bookkeeping.
        updateShader();
        if (shapeType == 1) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        } else {
            if (isEdge) {
                // The white circle at full radius is covered by the image circle inset by
                // borderWidth, leaving a ring borderWidth wide.
                canvas.drawCircle(radius, radius, radius, borderPaint);
                canvas.drawCircle(radius, radius, radius - borderWidth, paint);
            } else {
                canvas.drawCircle(radius, radius, radius, paint);
            }
        }
    }

    private int borderWidth;

    private boolean isEdge = false;
    private Paint borderPaint;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        rect = new RectF(0, 0, w, h);
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // Drawables that report no intrinsic size, such as colour drawables, take the view's
            // current size instead.
            if (w <= 0 || h <= 0) {
                w = getWidth();
                h = getHeight();
            }
            // Non-bitmap drawables are rendered at their intrinsic size, or at the view's size
            // when they have none.
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }
    }

    private static final String STATE_INSTANCE = "state_instance";
    private static final String STATE_TYPE = "state_type";
    private static final String STATE_BORDER_RADIUS = "state_border_radius";

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // Super state is wrapped in the bundle under its own key, so restore must unwrap it before
        // handing it to super.
        bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(STATE_TYPE, shapeType);
        bundle.putInt(STATE_BORDER_RADIUS, cornerRadius);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            final Bundle bundle = (Bundle) state;
            super.onRestoreInstanceState(bundle.getParcelable(STATE_INSTANCE));
            shapeType = bundle.getInt(STATE_TYPE);
            cornerRadius = bundle.getInt(STATE_BORDER_RADIUS);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * @param borderRadius unit = DIP
     */
    public void setBorderRadius(int borderRadius) {
        // The argument is in dp; at density 2, 10 becomes 20 px. The view is redrawn only when the
        // pixel value changes.
        int px = dpToPx(borderRadius);
        if (cornerRadius != px) {
            cornerRadius = px;
            invalidate();
        }
    }

    public void setType(int type) {
        if (shapeType != type) {
            shapeType = type;
            // Unknown type values fall back to the circle.
            if (shapeType != CircleImageView.TYPE_CIRCLE
                    && shapeType != CircleImageView.TYPE_ROUND) {
                shapeType = CircleImageView.TYPE_CIRCLE;
            }
            // A relayout is needed because the circle type changes the measured size.
            requestLayout();
        }
    }

    public int dpToPx(int dp) {
        // Scales by display density; the int cast truncates the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;
}
