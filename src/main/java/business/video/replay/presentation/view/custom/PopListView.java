/*
 * A ListView with a transparent background whose width is forced to fit its widest row. Before the
 * normal measure pass it asks the adapter to build every row, measures each one without
 * constraints and keeps the largest width.
 */
package business.video.replay.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import business.video.R;

public class PopListView extends ListView {


    public PopListView(Context context) {
        this(context, null);
    }

    public PopListView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PopListView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Exact width: the widest item plus horizontal padding
        int width = getMaxWidthOfChildren() + getPaddingLeft() + getPaddingRight();

        // Example: a widest row of 120 px with 8 px padding on each side gives an exact width of
        // 136 px, while the height keeps the parent's spec.
        int withSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(withSpec, heightMeasureSpec);
    }



    private int getMaxWidthOfChildren() {
        int maxWidth = 0;
        View view = null;

        int count = getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Handing the previous row back as convertView lets a recycling adapter reuse one view
            // for all rows. A spec of 0 means UNSPECIFIED, so each row reports its natural width.
            view = getAdapter().getView(i, view, this);
            view.measure(0, 0);
            if (view.getMeasuredWidth() > maxWidth) {
                maxWidth = view.getMeasuredWidth();
            }
        }
        return maxWidth;
    }
}
