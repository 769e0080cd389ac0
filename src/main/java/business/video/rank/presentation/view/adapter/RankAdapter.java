/*
 * Renders one ranking row per RankItemEntity for a ListView, reusing row views through a
 * ViewHolder kept as the view tag. The first three positions show medal images instead of a number
 * and a blue name, while later rows show the entity's sort value and a black name. The type set by
 * setType picks the score icon and whether the score goes through NumberUtils.formatNumber. The
 * caller owns the list and must call notifyDataSetChanged after changing it or the type.
 */
package business.video.rank.presentation.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import business.video.R;
import business.video.rank.data.model.RankItemEntity;

import java.util.List;

import uniform.custom.utils.NumberUtils;

public class RankAdapter extends BaseAdapter
{
    /**
     * Held by reference, not copied; a null list makes getCount report zero rows.
     */
    private List<RankItemEntity> items;

    private Context context;

    private String type = "magic_coin";

    public RankAdapter(List<RankItemEntity> items, Context context)
    {
        this.items = items;
        this.context = context;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.rank_item_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.rankNumber = (TextView) convertView.findViewById(R.id.rank_number);
            viewHolder.rankName = (TextView) convertView.findViewById(R.id.rank_name);
            viewHolder.rankContent = (TextView) convertView.findViewById(R.id.rank_content);
            viewHolder.contentIcon = (ImageView) convertView.findViewById(R.id.iv_rank_content);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        RankItemEntity item = items.get(position);
        // Medals follow list position, not the entity's sort value: whatever entity sits at index
        // 0 gets the first medal.
        if (position == 0)
        {
            viewHolder.rankNumber.setText("");
            viewHolder.rankNumber.setBackgroundResource(R.drawable.ico_1);
        }
        else if (position == 1)
        {
            viewHolder.rankNumber.setText("");
            viewHolder.rankNumber.setBackgroundResource(R.drawable.ico_2);
        }
        else if (position == 2)
        {
            viewHolder.rankNumber.setText("");
            viewHolder.rankNumber.setBackgroundResource(R.drawable.ico_3);
        }
        else
        {
            viewHolder.rankNumber.setText(String.valueOf(item.getSort()));
            // The background has to be cleared because a recycled row may still carry a medal
            // image from positions 0 to 2.
            viewHolder.rankNumber.setBackground(null);
        }
        if (position < 3)
        {
            viewHolder.rankName.setTextColor(context.getResources().getColor(R.color.rank_item_name_blue));
        }
        else
        {
            viewHolder.rankName.setTextColor(context.getResources().getColor(R.color.rank_item_name_black));
        }
        viewHolder.rankName.setText(item.getStudent_name());
        // A type other than these three cases sets neither icon nor score, so a recycled row keeps
        // the icon and score it last showed.
        switch (type)
        {
            case "magic_coin":
                //魔币
                setIcon(viewHolder, R.drawable.ico_coin);
                viewHolder.rankContent.setText(NumberUtils.formatNumber(item.getScore()));
                break;

            case "sign_record":
                //签到
                setIcon(viewHolder, R.drawable.ico_signin);
                viewHolder.rankContent.setText(item.getScore());
                break;
            case "homework":
                //作业
                setIcon(viewHolder, R.drawable.ico_homework);
                viewHolder.rankContent.setText(item.getScore());
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * 图标控件为null 时，将图标设置在文字左侧
     */
    private void setIcon(ViewHolder viewHolder, int resource)
    {
        if (viewHolder.contentIcon != null)
        {
            viewHolder.contentIcon.setImageResource(resource);
        }
        else
        {
            Drawable drawable = context.getResources().getDrawable(resource);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // intrinsic size first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            viewHolder.rankContent.setCompoundDrawables(drawable, null, null, null);
        }
    }

    static class ViewHolder
    {
        /**
         * Views are looked up once per inflated row. contentIcon is null when the row layout has
         * no iv_rank_content, which sends setIcon down the compound-drawable path.
         */
        TextView rankNumber;
        TextView rankName;
        TextView rankContent;
        ImageView contentIcon;
    }
}
