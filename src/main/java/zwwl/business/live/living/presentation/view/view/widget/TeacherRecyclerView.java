/*
 * Adds nothing to RecyclerView: each constructor passes its arguments straight to the matching
 * superclass one, so the horizontal layout manager and adapter must be set by whoever uses it.
 */
package zwwl.business.live.living.presentation.view.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list of the class's teachers on the course detail screen.
 */
public class TeacherRecyclerView extends RecyclerView {

	public TeacherRecyclerView(@NonNull Context context) {
		super(context);
	}

	public TeacherRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public TeacherRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
