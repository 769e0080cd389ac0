/*
 * Text view used as a button: init centres the text, and setBgColor builds a StateListDrawable
 * from two rounded rectangles made by roundRect, showing the pressed colour while the view is
 * pressed and the normal colour otherwise.
 */
package pass.uniform.custom.widget.button;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 通用按钮：圆角背景，按下时换成按压色
 */
public class CommonButton extends AppCompatTextView {

    /**
     * Corner radius in dp, turned into pixels with the screen density in roundRect; at density 2.0
     * it becomes 44 px.
     */
    private static final float CORNER_DP = 22f;

    public CommonButton(Context context) {
        super(context);
        init();
    }

    public CommonButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    /**
     * Sets the normal and the pressed background colour.
     */
    public void setBgColor(int normalColor, int pressedColor) {
        StateListDrawable background = new StateListDrawable();
        // Order matters: StateListDrawable uses the first state that matches, and the empty state
        // set matches every state, so the pressed state has to be added first.
        background.addState(new int[]{android.R.attr.state_pressed}, roundRect(pressedColor));
        background.addState(new int[]{}, roundRect(normalColor));
        setBackground(background);
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CORNER_DP,
                getResources().getDisplayMetrics()));
        drawable.setColor(color);
        return drawable;
    }
}
