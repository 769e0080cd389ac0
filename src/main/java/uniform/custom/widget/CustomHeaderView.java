package uniform.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uniform.custom.R;

/**
 * Title bar built in code: a back icon on the left (id iv_left), a bold centred title and a share
 * icon on the right (id iv_share, hidden until a page shows it). The child views are public
 * fields so callers set texts, colours and click listeners on them directly; mLeftIv/ivLeft and
 * mTitleCenterTv/tvCenter are the same views under the two names the callers use.
 */
public class CustomHeaderView extends RelativeLayout {

    private static final int HEIGHT_DP = 44;
    private static final int TITLE_COLOR = Color.parseColor("#333333");

    /** The bar's content area; its background paints over the header's own. */
    public RelativeLayout mRootView;
    /** 顶部栏左侧图标：返回 */
    public ImageView mLeftIv;
    public ImageView ivLeft;
    /** 顶部栏中间标题 */
    public TextView mTitleCenterTv;
    public TextView tvCenter;
    /** 顶部栏右侧分享图标 */
    public ImageView mShareIv;

    public CustomHeaderView(Context context) {
        super(context);
        initView(context);
    }

    public CustomHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        int barHeight = dp(HEIGHT_DP);
        int iconPadding = dp(12);

        mRootView = new RelativeLayout(context);
        addView(mRootView, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));

        mLeftIv = new ImageView(context);
        mLeftIv.setId(R.id.iv_left);
        mLeftIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mLeftIv.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        mLeftIv.setImageDrawable(new IconDrawable(IconDrawable.BACK, TITLE_COLOR, dp(2)));
        LayoutParams leftParams = new LayoutParams(barHeight, barHeight);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        mRootView.addView(mLeftIv, leftParams);
        ivLeft = mLeftIv;

        mShareIv = new ImageView(context);
        mShareIv.setId(R.id.iv_share);
        mShareIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mShareIv.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
        mShareIv.setImageDrawable(new IconDrawable(IconDrawable.SHARE, TITLE_COLOR, dp(2)));
        mShareIv.setVisibility(View.GONE);
        LayoutParams shareParams = new LayoutParams(barHeight, barHeight);
        shareParams.addRule(ALIGN_PARENT_RIGHT);
        shareParams.addRule(CENTER_VERTICAL);
        mRootView.addView(mShareIv, shareParams);

        mTitleCenterTv = new TextView(context);
        mTitleCenterTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleCenterTv.setTextColor(TITLE_COLOR);
        // A null typeface with BOLD keeps the default family and only makes the title bold.
        mTitleCenterTv.setTypeface(null, Typeface.BOLD);
        mTitleCenterTv.setGravity(Gravity.CENTER);
        mTitleCenterTv.setSingleLine(true);
        mTitleCenterTv.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Kept clear of both icons so a long title ends with an ellipsis instead of covering them.
        titleParams.leftMargin = barHeight;
        titleParams.rightMargin = barHeight;
        mRootView.addView(mTitleCenterTv, titleParams);
        tvCenter = mTitleCenterTv;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Line icons drawn with a path, so the bar needs no image resources.
     */
    private static class IconDrawable extends Drawable {
        static final int BACK = 0;
        static final int SHARE = 1;

        private final int type;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        IconDrawable(int type, int color, float strokeWidth) {
            this.type = type;
            paint.setColor(color);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        public void draw(Canvas canvas) {
            float w = getBounds().width();
            float h = getBounds().height();
            float l = getBounds().left;
            float t = getBounds().top;
            path.reset();
            if (type == BACK) {
                // A "<" chevron in the left half.
                path.moveTo(l + w * 0.62f, t + h * 0.15f);
                path.lineTo(l + w * 0.28f, t + h * 0.5f);
                path.lineTo(l + w * 0.62f, t + h * 0.85f);
                canvas.drawPath(path, paint);
            } else {
                // Three nodes joined by two lines, the common share glyph.
                float r = Math.min(w, h) * 0.1f;
                float x1 = l + w * 0.75f, y1 = t + h * 0.2f;
                float x2 = l + w * 0.25f, y2 = t + h * 0.5f;
                float x3 = l + w * 0.75f, y3 = t + h * 0.8f;
                path.moveTo(x1, y1);
                path.lineTo(x2, y2);
                path.lineTo(x3, y3);
                canvas.drawPath(path, paint);
                canvas.drawCircle(x1, y1, r, paint);
                canvas.drawCircle(x2, y2, r, paint);
                canvas.drawCircle(x3, y3, r, paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
