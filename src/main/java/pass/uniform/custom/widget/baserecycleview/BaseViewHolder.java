/*
 * ViewHolder that finds each child view by id once and caches it in a SparseArray, so binding a
 * recycled item again skips findViewById; setText is built on getView and returns the holder so
 * calls can chain.
 */
package pass.uniform.custom.widget.baserecycleview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表项的 ViewHolder：按 id 缓存子 view，并提供常用的赋值方法
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // When the id is not found, null is cached, so the next call searches again and
            // setText then throws a NullPointerException.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The unchecked cast means a type that does not match the real view fails with
        // ClassCastException at the caller.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }
}
