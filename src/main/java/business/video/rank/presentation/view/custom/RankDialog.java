/*
 * Shows a right-anchored, full-height ranking panel that asks a RankPresenter for data and hands
 * the result to a RankItemView. The constructor sizes the window, then setupPopup reads the ids
 * from params and the user id from shared preferences and builds the presenter, and then loadRank
 * sends the first request. A popup list switches the ranking type and resets the range to class,
 * and the range radios in RankItemView report back through onRangeChanged; both paths end in
 * loadRank. The RankCallback results set the padding view's state and the item view's data.
 */
package business.video.rank.presentation.view.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import business.video.R;
import business.video.rank.data.model.RankEntity;
import business.video.rank.data.model.RankItemEntity;
import business.video.rank.presentation.presenter.RankPresenter;
import business.video.rank.presentation.view.RankProvider;
import business.video.rank.presentation.view.callback.RankCallback;
import business.video.replay.presentation.view.custom.PopupListDialog;

import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uniform.custom.widget.BaseContentDialog;
import uniform.custom.widget.CommonPaddingView;

/**
 * @desc : 排行榜弹窗
 */
public class RankDialog extends BaseContentDialog implements RankCallback, RankItemView.OnRequestDataListener
{
    /**
     * The three titles double as popup entries; the item click matches the picked text against
     * them to derive the rank type.
     */
    private final String titleCoin = "魔币获得榜";

    private final String titleSign = "签到排行榜";

    private final String titleHomework = "作业排行榜";

    private RankPresenter presenter;

    private TextView rankTypeText;

    private ImageView rankTypeIcon;

    private PopupListDialog popup;

    private RankItemView rankItemView;

    private CommonPaddingView paddingView;

    private List<RankItemEntity> rankItems;

    /**
     * Holds only the titles not currently shown, so the popup offers the two other types. It
     * starts without titleCoin because magic_coin is the initial type.
     */
    private List<String> tabTitles;

    /**
     * Caller-supplied request values. course_id, lesson_id and class_id are read once, and
     * lesson_id and class_id again on each class-range load.
     */
    private Map<String, String> params;

    private String userId;

    private String courseId;

    private String lessonId;

    private String classId;

    private String rankType;

    private String rangeType;

    public RankDialog(Context context, Map<String, String> params)
    {
        super(context);
        this.params = params;

        Window dialogWindow = dialog.getWindow();

        // The window takes the full screen height and a fixed width from resources, sits at the
        // right edge and leaves the content behind it undimmed.
        int height = ScreenUtils.getScreenHeight();

        if(dialogWindow != null)
        {
            dialogWindow.setWindowAnimations(R.style.rank_dialog_animation);
            if(context != null)
            {
                dialogWindow.setLayout(context.getResources().getDimensionPixelSize(R.dimen.width_rank_list), height);
            }
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialogWindow.setGravity(Gravity.RIGHT);
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }

        init();
    }

    @Override
    protected View getView(LayoutInflater inflater)
    {
        return inflater.inflate(R.layout.dialog_rank, null);
    }

    @Override
    protected void initView()
    {
        super.initView();
        if(mContext != null)
        {
            rankItemView = (RankItemView) contentView.findViewById(R.id.rank_view);
            rankItemView.setOnRequestDataListener(this);
            paddingView = (CommonPaddingView) contentView.findViewById(R.id.rankPaddingView);
            rankTypeText = (TextView) contentView.findViewById(R.id.rank_type_tv);
            rankTypeIcon = (ImageView) contentView.findViewById(R.id.rank_type_img);

            tabTitles = new ArrayList<String>();
            tabTitles.add("签到排行榜");
            tabTitles.add("作业排行榜");

            rankItems = new ArrayList<>();
        }
    }

    private void init()
    {
        // setupPopup must run before loadRank because it assigns rangeType and presenter, both of
        // which loadRank dereferences.
        setupPopup();
        loadRank();
    }


    /**
     * 向服务器请求数据
     */
    public void loadRank()
    {
        // The country range sends "0" for the lesson and class ids, and the class range restores
        // them from params, so switching back sends the caller's ids again. Any other range keeps
        // the ids from the last load.
        if(rangeType.equals("country"))
        {
            lessonId = "0";
            classId = "0";
        }
        else if(rangeType.equals("class"))
        {
            lessonId = params.get("lesson_id");
            classId = params.get("class_id");
        }
        // State 2 is set before the request and is replaced by 3 or 1 in the callbacks; show()
        // re-applies it if the dialog reappears mid-load.
        paddingView.setViewState(2);
        presenter.loadRank(rangeType, rankType, userId, courseId, lessonId, classId);
    }

    @Override
    protected void initListener()
    {
        super.initListener();
        if(mContext != null)
        {
            rankTypeText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The guard keeps a second click from re-showing an open popup. The arrow
                    // flips up here and back down in the dismiss listener.
                    if(!popup.isShowing())
                    {
                        popup.show();
                        setTypeIcon(R.drawable.btn_up);
                    }
                }
            });
        }
    }

    /**
     * 初始化排行榜类型选择的弹窗
     */
    private void setupPopup()
    {
        if(popup == null)
        {
            popup = new PopupListDialog(mContext);
            popup.setItems(tabTitles);
            popup.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    setTypeIcon(R.drawable.btn_down);

                }
            });
            View tempView = (View) contentView.findViewById(R.id.rankPop);
            popup.setAnchorView(tempView);
            popup.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The title is read before tabTitles is cleared, since the position indexes
                    // the list as it was shown.
                    String content = tabTitles.get(position);
                    popup.dismiss();

                    tabTitles.clear();
                    // Example: from the initial list sign, homework, picking position 1 sets
                    // rankType to homework, rebuilds the list as coin, sign and shows the homework
                    // title.
                    if(content.contains(titleCoin))
                    {
                        rankType = "magic_coin";
                        tabTitles.add(titleSign);
                        tabTitles.add(titleHomework);
                        rankTypeText.setText(titleCoin);
                    }
                    else if(content.contains(titleSign))
                    {
                        rankType = "sign_record";
                        tabTitles.add(titleCoin);
                        tabTitles.add(titleHomework);
                        rankTypeText.setText(titleSign);
                    }
                    else if(content.contains(titleHomework))
                    {
                        rankType = "homework";
                        tabTitles.add(titleCoin);
                        tabTitles.add(titleSign);
                        rankTypeText.setText(titleHomework);
                    }
                    setTypeIcon(R.drawable.btn_down);
                    popup.setItems(tabTitles);
                    // No request is sent here. setRankRangeClass either checks the first range
                    // radio, whose change listener calls onRangeChanged, or calls onRangeChanged
                    // directly when the range is already class, so loadRank runs with the new
                    // rankType.
                    rangeType = "class";
                    rankItemView.setRankRangeClass();
                }
            });

            // These values are set only on the first call, because the whole block is skipped once
            // popup exists. A missing user_id becomes an empty string.
            userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
            courseId = params.get("course_id");
            lessonId = params.get("lesson_id");
            classId = params.get("class_id");
            rankType = "magic_coin";
            rangeType = "class";
            presenter = new RankPresenter(RankProvider.getUseCase(), RankProvider.getStructManager(), this);
        }
    }

    /**
     * 图标控件为null 时，将图标设置在文字右侧
     */
    private void setTypeIcon(int resource)
    {
        if(rankTypeIcon != null)
        {
            rankTypeIcon.setImageResource(resource);
        }
        else
        {
            if(rankTypeText != null)
            {
                Drawable drawable = mContext.getResources().getDrawable(resource);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight
                        ());
                rankTypeText.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    @Override
    public void show()
    {
        super.show();
        //重新显示时，处于加载状态的视图再设置一次加载状态
        if(paddingView.getCurrentState() == 2)
        {
            paddingView.setViewState(2);
        }
    }

    @Override
    protected int getStyle()
    {
        return uniform.custom.R.style.translucent_right_dialog;
    }

    @Override
    public void onRankLoaded(RankEntity rankEntity)
    {
        // A null entity only ends the loading state and leaves the current rows on screen.
        paddingView.setViewState(3);
        if(rankEntity != null)
        {
            List<RankItemEntity> entities = rankEntity.getRank_list();
            // Empty and non-empty lists both reach setData with the server's own-rank entry and
            // the current rankType, which picks the icons and score format.
            if(entities == null || entities.size() == 0)
            {
                rankItems.clear();
                rankItemView.setData(rankItems, rankEntity.getMy_rank(), rankType);
                return;
            }
            rankItems.clear();
            rankItems.addAll(entities);
            rankItemView.setData(rankItems, rankEntity.getMy_rank(), rankType);
        }
    }


    @Override
    public void onRankFailed(Exception e)
    {
        // With no network, the view switches to state 1 and its retry click reruns loadRank with
        // the current range and type. With a network, the error only ends loading with state 3,
        // and the old rows stay.
        boolean isNetConnnet = NetworkUtils.isNetworkAvailable();
        if(!isNetConnnet)
        {
            paddingView.setViewState(1);
            paddingView.setPaddingViewListener(new CommonPaddingView.PaddingViewListener()
            {
                @Override
                public void onDisableNetViewClicked(View view)
                {
                    loadRank();
                }

                @Override
                public void onNewStyleBtnClicked(View view)
                {

                }
            });
        }
        else
        {
            paddingView.setViewState(3);
        }
    }

    //点击切换范围时请求服务器排行榜数据
    @Override
    public void onRangeChanged(String range)
    {
        // The range is stored before loading so that loadRank picks the matching lesson and class
        // ids.
        rangeType = range;
        loadRank();
    }
}
