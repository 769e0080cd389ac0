/*
 * Shows a seat reward card: the given seat id list becomes a seat picture with its name, and a
 * combo count becomes a row of number images. Construction inflates the layout and caches its
 * child views, and setData then fills them. A comma list with more than one id shows the all-seats
 * entry, while a single id is matched against six seat constants.
 */
package business.video.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import business.video.R;

import java.util.List;

import uniform.custom.constants.SeatConstants;
import uniform.custom.utils.NumberImageUtils;

public class MultipleSitRewardView extends LinearLayout {

    // 当前位置信息布局
    private ImageView seatImage;
    private TextView positionName;
    private LinearLayout comboLayout;

    public MultipleSitRewardView(Context context) {
        this(context, null);
    }

    public MultipleSitRewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleSitRewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackground(null);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);

        // The layout is inflated without attaching and then added, so the findViewById calls below
        // can find its children only after addView has run.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.sit_multiple_reward, this, false);
        addView(inflate);
        positionName = findViewById(R.id.tv_position_name);
        seatImage = findViewById(R.id.iv_sit_position);
        comboLayout = findViewById(R.id.layout_combo);
    }

    public void setData(String seatValue, int comboCount) {
        if (!TextUtils.isEmpty(seatValue)) {
            // The seat value is a comma-separated id list: for example "2,5" splits into two ids
            // and picks the all-seats entry, "2" gives one id, and "," gives an empty array that
            // leaves the seat views unchanged.
            String[] positions = seatValue.split(",");
            if (positions.length > 1) {
                seatImage.setImageResource(SeatConstants.ALL.getPic());
                positionName.setText(SeatConstants.ALL.getName());
            } else if (positions.length == 1) {
                // Only one of the six constants can match; an id matching none of them leaves the
                // picture and name as the layout defines them.
                if (SeatConstants.TOP.getId().equals(positions[0])) {
                    seatImage.setImageResource(SeatConstants.TOP.getPic());
                    positionName.setText(SeatConstants.TOP.getName());
                } else if (SeatConstants.RIGHT_TOP.getId().equals(positions[0])) {
                    seatImage.setImageResource(SeatConstants.RIGHT_TOP.getPic());
                    positionName.setText(SeatConstants.RIGHT_TOP.getName());
                } else if (SeatConstants.RIGHT_BOTTOM.getId().equals(positions[0])) {
                    seatImage.setImageResource(SeatConstants.RIGHT_BOTTOM.getPic());
                    positionName.setText(SeatConstants.RIGHT_BOTTOM.getName());
                } else if (SeatConstants.BOTTOM.getId().equals(positions[0])) {
                    seatImage.setImageResource(SeatConstants.BOTTOM.getPic());
                    positionName.setText(SeatConstants.BOTTOM.getName());
                } else if (SeatConstants.LEFT_BOTTOM.getId().equals(positions[0])) {
                    seatImage.setImageResource(SeatConstants.LEFT_BOTTOM.getPic());
                    positionName.setText(SeatConstants.LEFT_BOTTOM.getName());
                } else if (SeatConstants.LEFT_TOP.getId().equals(positions[0])) {
                    seatImage.setImageResource(SeatConstants.LEFT_TOP.getPic());
                    positionName.setText(SeatConstants.LEFT_TOP.getName());
                }
            }
        }
        List<ImageView> icons;
        // A count of 0 or less hides the combo row, so a count of 1 still shows its number, and 3
        // shows the images that NumberImageUtils builds for 3.
        if (comboCount < 1) {
            comboLayout.setVisibility(GONE);
        } else {
            icons = NumberImageUtils.getNumberImages(getContext(), comboCount, 24, 32);
            for (int j = 0; j < icons.size(); j++) {
                // Inserting at j + 1 keeps the layout's own child at index 0 ahead of the number
                // images, in their original order.
                comboLayout.addView(icons.get(j), j + 1);
            }
        }
    }

}
