package uniform.custom.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import component.toolkit.utils.DensityUtils;

/**
 * Turns number text into a row of image views, one per character, each drawn in code (bold
 * gold digits with a dark outline) at the given size in dp (default 20 x 28).
 */
public class NumberImageUtils {
    private static final int DEFAULT_WIDTH_DP = 20;
    private static final int DEFAULT_HEIGHT_DP = 28;

    public static List<ImageView> getNumberImages(Context context, int number) {
        return getNumberImages(context, String.valueOf(number));
    }

    public static List<ImageView> getNumberImages(Context context, String text) {
        return getNumberImages(context, text, DEFAULT_WIDTH_DP, DEFAULT_HEIGHT_DP);
    }

    public static List<ImageView> getNumberImages(Context context, int number, int widthDp, int heightDp) {
        return getNumberImages(context, String.valueOf(number), widthDp, heightDp);
    }

    public static List<ImageView> getNumberImages(Context context, String text, int widthDp, int heightDp) {
        List<ImageView> images = new ArrayList<>();
        if (text == null) {
            return images;
        }
        int width = DensityUtils.dip2px(widthDp);
        int height = DensityUtils.dip2px(heightDp);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            ImageView imageView = new ImageView(context);
            // narrow characters (".", "+") take half the width
            int charWidth = Character.isDigit(c) || Character.isLetter(c) ? width : width / 2;
            imageView.setLayoutParams(new LinearLayout.LayoutParams(charWidth, height));
            imageView.setImageDrawable(new CharDrawable(String.valueOf(c)));
            images.add(imageView);
        }
        return images;
    }

    /**
     * One character filling its bounds.
     */
    static class CharDrawable extends Drawable {
        private final String text;
        private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CharDrawable(String text) {
            this.text = text;
            fillPaint.setColor(Color.parseColor("#FFD33F"));
            fillPaint.setTypeface(Typeface.DEFAULT_BOLD);
            fillPaint.setTextAlign(Paint.Align.CENTER);
            strokePaint.setColor(Color.parseColor("#8A3B00"));
            strokePaint.setTypeface(Typeface.DEFAULT_BOLD);
            strokePaint.setTextAlign(Paint.Align.CENTER);
            strokePaint.setStyle(Paint.Style.STROKE);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            float textSize = bounds.height() * 0.9f;
            fillPaint.setTextSize(textSize);
            strokePaint.setTextSize(textSize);
            strokePaint.setStrokeWidth(textSize / 10f);
            Paint.FontMetrics metrics = fillPaint.getFontMetrics();
            float x = bounds.exactCenterX();
            float y = bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2f;
            canvas.drawText(text, x, y, strokePaint);
            canvas.drawText(text, x, y, fillPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            fillPaint.setAlpha(alpha);
            strokePaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            fillPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
