package uniform.custom.widget.text.textstyleplus;

import android.text.SpannableStringBuilder;
import android.widget.TextView;

/**
 * Builds one styled text from several pieces, each with its own colour and size:
 * {@code new StyleBuilder().addText("a").setTextColor(c).setTextSize(px).commit().addText("b")...show(textView)}.
 * Pieces appear in the order they are committed; a piece that is never committed is left out.
 */
public class StyleBuilder {

    private final SpannableStringBuilder builder = new SpannableStringBuilder();

    /**
     * Starts a piece; style it, then call {@link TextStyleItem#commit()} to append it.
     */
    public TextStyleItem addText(String text) {
        return new TextStyleItem(this, text);
    }

    StyleBuilder append(TextStyleItem item) {
        int start = builder.length();
        builder.append(item.getText());
        item.applySpans(builder, start, builder.length());
        return this;
    }

    public CharSequence build() {
        return new SpannableStringBuilder(builder);
    }

    /**
     * Sets the built text on the view.
     */
    public void show(TextView textView) {
        textView.setText(build());
    }
}
