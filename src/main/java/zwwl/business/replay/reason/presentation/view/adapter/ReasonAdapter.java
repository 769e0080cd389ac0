/*
 * Shows a list of ReasonDetailsEntity rows in a RecyclerView, each with its reason text and a
 * checked or unchecked box image, and passes the tapped row's entity to an OnItemClickListener.
 * Every row uses one layout, so onCreateViewHolder and onBindViewHolder hand off to the typed
 * create and bind methods.
 */
package zwwl.business.replay.reason.presentation.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zwwl.business.replay.R;
import zwwl.business.replay.reason.data.model.ReasonDetailsEntity;

public class ReasonAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<ReasonDetailsEntity> items;
    private OnItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because every holder comes from createReasonViewHolder.
        bindReasonViewHolder((ViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createReasonViewHolder(viewGroup, i);
    }

    public ViewHolder createReasonViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the row itself; the context
        // field must be set before the first row is created.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_reason, parent, false);
        return new ViewHolder(inflate);
    }

    public void bindReasonViewHolder(ViewHolder holder, int position) {
        if (this.items != null) {
            final ReasonDetailsEntity items = this.items.get(position);
            holder.contentText.setText(items.getReason_content());
            // The entity is kept as the row's tag so the click handler reads whichever entity is
            // bound to this row now, even after the row is recycled.
            holder.itemView.setTag(items);
            // Both branches set an image because a recycled row still shows the previous row's box
            // state.
            if (items.isChecked()) {
                holder.checkImage.setImageResource(R.drawable.check_box_yes);
            } else {
                holder.checkImage.setImageResource(R.drawable.check_box_no);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing while no listener is set.
                    if (listener != null) {
                        listener.onItemClick((ReasonDetailsEntity) holder.itemView.getTag());
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is ever bound.
        return this.items != null ? this.items.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(ReasonDetailsEntity reasonDetailsEntity);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView checkImage;
        TextView contentText;

        ViewHolder(View view) {
            super(view);
            checkImage = view.findViewById(R.id.item_reason_img);
            contentText = view.findViewById(R.id.item_reason_tv);
        }
    }
}
