/*
 * Shows a combo count as a row of icons inside a vertical, centered container. init inflates the
 * container from layout_combo and tilts it 15 degrees. setData asks ComboIconUtils for icons for
 * the given count and inserts them at the start of the combo row.
 */
package business.video.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import business.video.R;

import java.util.List;

import uniform.custom.utils.ComboIconUtils;

public class ComboView extends LinearLayout {

    private LinearLayout comboLayout;

    public ComboView(Context context) {
        this(context, null);
    }

    public ComboView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComboView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackground(null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_combo,this, false);
        addView(view);
        comboLayout = (LinearLayout) findViewById(R.id.layout_combo);

        RotateAnimation rotateAnimation = new RotateAnimation(0,20, 0.5f,0.5f);
        rotateAnimation.setDuration(0);
        rotateAnimation.setFillAfter(true);
        // setRotation turns the whole view, children included, 15 degrees clockwise around its
        // pivot, which defaults to the view's center.
        this.setRotation(15);
    }

    public void setData(int combo) {
        List<ImageView> imageViewList = ComboIconUtils.createIcons(getContext(), combo);
        for (int i=0; i<imageViewList.size(); i++)  {
            // Inserting at index i places the icons first and in order, ahead of any children the
            // layout already holds.
            comboLayout.addView(imageViewList.get(i), i);
        }
    }

}
