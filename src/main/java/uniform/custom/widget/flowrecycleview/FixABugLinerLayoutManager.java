package uniform.custom.widget.flowrecycleview;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that survives RecyclerView's "Inconsistency detected" crash: when the data
 * was changed without the matching notify call, the layout pass throws IndexOutOfBoundsException;
 * here that pass is dropped (logged) and the next one lays out the new data. Predictive item
 * animations are off, because they read the stale positions that cause the crash.
 */
public class FixABugLinerLayoutManager extends LinearLayoutManager {

    private static final String TAG = "FixABugLinerLayout";

    public FixABugLinerLayoutManager(Context context) {
        super(context);
    }

    public FixABugLinerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "onLayoutChildren: " + e.getMessage());
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
