/*
 * Supplies the rows of a popup string list: each row inflates a single-text layout once, keeps its
 * TextView in a holder stored as the view tag, and on reuse only rebinds the text of the item at
 * that position. The list passed in is kept by reference, so changes its owner makes to it show
 * after notifyDataSetChanged.
 */
package business.video.replay.presentation.view.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import business.video.R;

import java.util.List;

public class PopListAdapter extends BaseAdapter {

    private Context context;
    private List<String> items;
    private int selectedIndex = 0;


    public PopListAdapter(Context c, List<String> list) {
        this.context = c;
        this.items = list;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PopItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_pop_list, parent, false);
            holder = new PopItemViewHolder();
            holder.textView = convertView.findViewById(R.id.pop_item_text);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the lookup by id is not repeated.
            holder = (PopItemViewHolder) convertView.getTag();
        }

        holder.textView.setText(items.get(position));
        return convertView;
    }



    static class PopItemViewHolder {
        TextView textView;
    }
}
