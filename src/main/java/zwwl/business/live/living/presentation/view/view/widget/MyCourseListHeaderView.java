/*
 * FrameLayout header that inflates one layout with two alternative headers; each show call makes
 * one header visible and sets the other to GONE.
 */
package zwwl.business.live.living.presentation.view.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import zwwl.business.live.R;

public class MyCourseListHeaderView extends FrameLayout {
	private int headerMode = 1;

	public MyCourseListHeaderView(@NonNull Context context) {
		super(context);
		initViews();
	}

	public MyCourseListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MyCourseListHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private View finishHeader;
	private View bigHeader;

	private void initViews() {
		// Passing this as the root attaches the inflated views to this FrameLayout and returns
		// this, so both lookups search those children; every constructor runs this, so the fields
		// are set before any show call.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.item_mycourse_header, this);
		finishHeader = view.findViewById(R.id.finish_header);
		bigHeader = view.findViewById(R.id.big_header);
	}

	public void showBigHeader() {
		bigHeader.setVisibility(VISIBLE);
		// GONE rather than INVISIBLE, so the hidden header takes up no space in the frame.
		finishHeader.setVisibility(View.GONE);
	}

	public void showFinishHeader() {
		finishHeader.setVisibility(VISIBLE);
		bigHeader.setVisibility(View.GONE);
	}
}
