package uniform.custom.widget.baserecycleview;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for BaseQuickAdapter (the BaseRecyclerViewAdapterHelper 2.x shape). Child views are
 * looked up once and cached by id; the setters return this so calls can be chained.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Views found so far, by id.
     */
    private final SparseArray<View> views;

    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
        this.views = new SparseArray<>();
    }

    /**
     * Set by the adapter when it creates or binds this holder, so child clicks can reach its
     * listener.
     */
    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int textColor) {
        TextView view = getView(viewId);
        view.setTextColor(textColor);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Works on any Checkable child (CheckBox, RadioButton, Switch, CheckedTextView).
     */
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = getView(viewId);
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    /**
     * Routes clicks on the given children to the adapter's OnItemChildClickListener, with the
     * row's position at the time of the click.
     */
    public BaseViewHolder addOnClickListener(int... viewIds) {
        for (int viewId : viewIds) {
            View view = getView(viewId);
            if (view == null) {
                continue;
            }
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter == null || adapter.getOnItemChildClickListener() == null) {
                        return;
                    }
                    int position = getItemPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, position);
                }
            });
        }
        return this;
    }

    /**
     * The row's position in the adapter's data (there are no header rows). While the row is being
     * bound this is the position it is bound to.
     */
    public int getItemPosition() {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = getLayoutPosition();
        }
        return position;
    }
}
