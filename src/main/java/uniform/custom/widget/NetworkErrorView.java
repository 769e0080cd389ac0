/*
 * Shows a network error layout whose message has its retry phrase colored. Each constructor runs
 * init, which inflates the layout into this view, finds the text view and then builds the colored
 * text. setErrorText therefore relies on initView having run first.
 */
package uniform.custom.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import uniform.custom.R;

/**
 * @describe 网络错误的布局
 */

public class NetworkErrorView extends RelativeLayout {
    private Context context;
    private TextView messageView;

    public NetworkErrorView(Context context) {
        super(context);
        init(context);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        initView();
        setErrorText();
    }

    private void initView() {
        inflate(context, R.layout.view_network_error, this);
        messageView = (TextView) findViewById(R.id.tv_network_error);
    }

    /**
     * 给TextView添加颜色
     */
    private void setErrorText() {
        if (context == null) {
            return;
        }
        String message = context.getString(R.string.uniform_network_error);
        String clickText = context.getString(R.string.uniform_click_retest);
        // Only the first occurrence is found. For example, clickText of length 4 at index 12
        // colors characters 12 through 15.
        int startIndex = message.indexOf(clickText);
        SpannableString ss = new SpannableString(message);
        // Colored only when clickText is found; when absent
        // (-1), the message stays plain.
        if (startIndex >= 0) {
            int color = context.getResources().getColor(R.color.color_1296db);
            // The span covers start up to start plus length. INCLUSIVE_EXCLUSIVE means text
            // inserted at the start takes the color and text inserted at the end does not.
            ss.setSpan(new ForegroundColorSpan(color),
                    startIndex, startIndex + clickText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        messageView.setText(ss);
    }

}
