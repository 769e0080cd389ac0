/*
 * Shows a vertical reward ranking list inside its own layout. setData stamps every
 * WindRewardEntity with a channel and hands the list to a new WindRewardAdapter on the inner
 * RecyclerView. containsCurrentUser checks a list against the logged-in user id stored in shared
 * preferences.
 */
package business.video.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import business.video.R;
import business.video.livingdetails.data.model.WindRewardEntity;
import business.video.view.reward.WindRewardAdapter;

import component.toolkit.utils.CollectionUtils;
import component.toolkit.utils.SPUtils;

import java.util.List;

import uniform.custom.widget.flowrecycleview.FixABugLinerLayoutManager;

/**
 * @description : 风车排行榜
 */
public class WindListView extends LinearLayout {
    /**
     * Found once in initViews. Each setData call replaces its adapter and its layout manager.
     */
    private RecyclerView recyclerView;

    public WindListView(Context context) {
        this(context, null);
    }

    public WindListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackground(null);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Passing this as parent with attachToRoot false lets the layout root keep its XML layout_
        // attributes, and addView then applies them.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.wind_list, this, false);
        addView(root);

        recyclerView = root.findViewById(R.id.recy_wind_reward);
    }

    /**
     * @description : 设置数据
     */
    public void setData(List<WindRewardEntity> data,String channel) {
        // A null or empty list returns early, so any adapter set by an earlier call stays on
        // screen.
        if (CollectionUtils.isEmpity(data)) {
            return;
        }

        // Every entity receives the same channel through setReward before the adapter reads it.
        for (WindRewardEntity entity : data) {
            entity.setReward(channel);
        }

        WindRewardAdapter adapter = new WindRewardAdapter(data);
        recyclerView.setLayoutManager(new FixABugLinerLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * @description : 判断当前用户是否在data这个集合里面
     */
    public boolean containsCurrentUser(List<WindRewardEntity> data) {
        // Falls back to an empty string when no user id is stored.
        String studentId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");

        if (CollectionUtils.isEmpity(data)) {
            return false;
        }

        for (WindRewardEntity entity : data) {
            // Null entries are skipped, and the first entity whose student id equals the stored id
            // returns true.
            if (entity != null && ("" + studentId).equals(entity.getStudentId())) {
                return true;
            }
        }

        return false;
    }
}
