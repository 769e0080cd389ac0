/*
 * RecyclerView subclass whose constructors and overrides each only call the superclass, so it acts
 * as a plain RecyclerView. The two- and three-argument constructors let it be inflated from XML.
 */
package zwwl.business.live.living.presentation.view.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class ObservableRecyclerView extends RecyclerView {

	public ObservableRecyclerView(@NonNull Context context) {
		super(context);
	}

	public ObservableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public ObservableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setOnScrollChangeListener(View.OnScrollChangeListener l) {
		super.setOnScrollChangeListener(l);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
}
