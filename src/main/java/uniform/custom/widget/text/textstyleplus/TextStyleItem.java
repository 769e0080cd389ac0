package uniform.custom.widget.text.textstyleplus;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * One piece of a StyleBuilder text with its colour and size. Unset values leave the TextView's
 * own colour and size in force for this piece.
 */
public class TextStyleItem {

    private final StyleBuilder styleBuilder;
    private final String text;
    private Integer textColor;
    /** In pixels; 0 means unset. */
    private int textSize;

    TextStyleItem(StyleBuilder styleBuilder, String text) {
        this.styleBuilder = styleBuilder;
        this.text = text == null ? "" : text;
    }

    public TextStyleItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /**
     * @param textSizePx the size in pixels
     */
    public TextStyleItem setTextSize(int textSizePx) {
        this.textSize = textSizePx;
        return this;
    }

    /**
     * Appends this piece to its builder and returns the builder for the next piece.
     */
    public StyleBuilder commit() {
        return styleBuilder.append(this);
    }

    String getText() {
        return text;
    }

    void applySpans(SpannableStringBuilder builder, int start, int end) {
        if (start >= end) {
            return;
        }
        if (textColor != null) {
            builder.setSpan(new ForegroundColorSpan(textColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textSize > 0) {
            builder.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
