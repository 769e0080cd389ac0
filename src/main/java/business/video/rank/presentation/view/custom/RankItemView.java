/*
 * Composite view holding the class/country range radio group, the ranking ListView and the
 * viewer's own rank row. setData copies the entities into the list the RankAdapter was built with,
 * fills the own row and passes the type to the adapter before refreshing. Radio changes go to an
 * OnRequestDataListener, which RankDialog registers itself as, and setRankRangeClass lets the
 * owner force the class range while still getting that callback.
 */
package business.video.rank.presentation.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import business.video.R;
import business.video.rank.data.model.RankItemEntity;
import business.video.rank.presentation.view.adapter.RankAdapter;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.utils.NumberUtils;

/**
 * @desc : RankDialog 的 View。
 */
public class RankItemView extends LinearLayout
{
    private RadioButton classRadio;

    private RadioButton nationRadio;

    private RadioGroup rangeGroup;

    private RankAdapter adapter;

    private String rankType = "magic_coin";

    /**
     * Mirrors the checked radio as class or country, changes only in the check listener, and
     * starts as class.
     */
    private String rankRange = "class";

    /**
     * The same list instance the adapter reads, so setData changes it in place rather than
     * replacing it.
     */
    private List<RankItemEntity> items;

    private ImageView myselfIcon;

    private TextView myselfContent;

    /**
     * 向服务器请求数据的监听类
     */
    private OnRequestDataListener listener;

    private Context context;

    public RankItemView(Context context)
    {
        this(context, null);
    }

    public RankItemView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RankItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * 设置列表数据
     */
    public void setData(List<RankItemEntity> items, RankItemEntity myself, String type)
    {
        // rankType has to be set before bindMyself, which picks the own-row icon and score format
        // from it.
        this.rankType = type;
        this.items.clear();
        this.items.addAll(items);
        bindMyself(myself);

        adapter.setType(rankType);
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置自己的信息
     */
    private void bindMyself(RankItemEntity myself)
    {
        // A null own entry leaves the own row as the previous call left it.
        if (myself == null)
        {
            return;
        }
        TextView rankNumber = (TextView) findViewById(R.id.rank_myself_rank);
        TextView rankName = (TextView) findViewById(R.id.rank_myself_name);
        // The own-row views are looked up on every call. The icon view may be absent from the
        // layout, and setContentIcon handles that case.
        myselfContent = (TextView) findViewById(R.id.rank_myself_content);
        myselfIcon = (ImageView) findViewById(R.id.iv_myself_content);

        // Numeric sorts up to 99 are shown as given and anything else as 99+: "7" shows 7, "150"
        // shows 99+, and a null or non-numeric sort fails parseInt and keeps 99+.
        String rankOnLine = "99+";
        String sort = myself.getSort();

        try
        {
            int rank = Integer.parseInt(sort);
            if (rank <= 99)
            {
                rankOnLine = sort;
            }
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
        }

        rankNumber.setText(rankOnLine);
        rankName.setText(myself.getStudent_name());
        // This is the same switch as in RankAdapter: magic_coin scores go through
        // NumberUtils.formatNumber, sign_record and homework show the raw score, and other types
        // leave the icon and score untouched.
        switch (rankType)
        {
            case "magic_coin":
                //魔币
                setContentIcon(R.drawable.ico_coin);
                myselfContent.setText(NumberUtils.formatNumber(myself.getScore()));
                break;
            case "sign_record":
                //签到
                setContentIcon(R.drawable.ico_signin);
                myselfContent.setText(myself.getScore());
                break;
            case "homework":
                //作业
                setContentIcon(R.drawable.ico_homework);
                myselfContent.setText(myself.getScore());
                break;
            default:
                break;
        }
    }

    private void setContentIcon(int id)
    {
        if (myselfIcon != null)
        {
            myselfIcon.setImageResource(id);
        }
        else
        {
            if (myselfContent != null)
            {
                Drawable drawable = context.getResources().getDrawable(id);
                // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
                // intrinsic size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                myselfContent.setCompoundDrawables(drawable, null, null, null);
            }
        }
    }

    private void initViews()
    {
        // Attaches the layout to this view. The adapter is built over the empty items list before
        // any data arrives.
        View root = LayoutInflater.from(context).inflate(R.layout.rank_item_layout, this, true);

        rangeGroup = (RadioGroup) root.findViewById(R.id.rank_radio_group);
        ListView listView = (ListView) root.findViewById(R.id.rank_listView);

        items = new ArrayList<>();
        adapter = new RankAdapter(items, context);
        listView.setAdapter(adapter);
        classRadio = (RadioButton) root.findViewById(R.id.rank_class);
        nationRadio = (RadioButton) root.findViewById(R.id.rank_nation);

        rangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // An id other than the two buttons keeps the previous rankRange but still notifies
                // the listener with it.
                if (checkedId == R.id.rank_class)
                {
                    //班级
                    rankRange = "class";
                    classRadio.setTextColor(context.getResources().getColor(R.color.white));
                    nationRadio.setTextColor(context.getResources().getColor(R.color.rank_radio_button_uncheck));
                }
                else if (checkedId == R.id.rank_nation)
                {
                    //全国
                    rankRange = "country";
                    nationRadio.setTextColor(context.getResources().getColor(R.color.white));
                    classRadio.setTextColor(context.getResources().getColor(R.color.rank_radio_button_uncheck));
                }
                if (listener != null)
                {
                    listener.onRangeChanged(rankRange);
                }
            }
        });
    }

    public void setOnRequestDataListener(OnRequestDataListener listener)
    {
        this.listener = listener;
    }

    /**
     * 设置范围选择radio组件默认为班级
     */
    public void setRankRangeClass()
    {
        // Checking the group's first child fires onCheckedChanged, which reports the range. When
        // the range is already class, no change event would fire, so the listener is called
        // directly instead.
        if (!(rankRange.equals("class")))
        {
            RadioButton button = (RadioButton) rangeGroup.getChildAt(0);
            button.setChecked(true);
        }
        else
        {
            if (listener != null)
            {
                listener.onRangeChanged(rankRange);
            }
        }
    }

    /**
     * 请求服务器排行榜数据。发起请求在RankDialog中，该类RadioGroup的监听，而后者正是RankDialog的控件
     */
    public interface OnRequestDataListener
    {
        /**
         * Receives class or country on each radio change and on each setRankRangeClass call.
         */
        void onRangeChanged(String range);
    }
}
