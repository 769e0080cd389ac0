package uniform.custom.widget.baserecycleview;

import android.view.View;

/**
 * The row holder under its newer (BaseRecyclerViewAdapterHelper 4.x) name; it is a BaseViewHolder
 * with the same lookups and setters. BaseQuickAdapter.OnItemClickListener names it in its adapter
 * parameter.
 */
public class QuickViewHolder extends BaseViewHolder {

    public QuickViewHolder(View view) {
        super(view);
    }
}
