/*
 * Shows the replay playlist as a full-height panel on the right of the screen and keeps its
 * highlighted row in step with what the player reports. The inner adapter binds rows from playList
 * and draws the row at currentIndex in the checked colour. Tapping another row moves the
 * highlight, tells the registered OnPlayListClickListener, closes the panel and sets
 * pendingPlayNotice. The next title event from the event bus then confirms the row by its title;
 * if the flag is set, it also shows a toast naming what is now playing and clears the flag.
 */
package business.video.replay.presentation.view.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import business.video.R;
import business.video.replay.data.model.RePlayListItemEntity;

import com.alvobex.videoliveui.event.EventBus;
import com.alvobex.videoliveui.event.Initializable;
import com.alvobex.videoliveui.event.PlayerEvent;

import component.toolkit.utils.DensityUtils;
import component.toolkit.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import uniform.custom.utils.ToastUtils2;
import uniform.custom.widget.BaseContentDialog;
import uniform.custom.widget.flowrecycleview.FixABugLinerLayoutManager;

public class ReplayListDialog extends BaseContentDialog implements Initializable {

    private RecyclerView recyclerView;

    private ReplayListDialog.ReplayListAdapter adapter;
    /**
     * Holds its own copy of the entries given to the constructor, so later changes to the caller's
     * list do not reach the dialog.
     */
    private List<RePlayListItemEntity> playList = new ArrayList<>();
    /**
     * Index into playList of the highlighted row. It starts at 0 and changes only on a row tap
     * while a listener is set, or on a matching title event.
     */
    private int currentIndex = 0;
    private Context context;
    /**
     * Set by a row tap, so that only the title event following a user's choice produces a toast.
     */
    private boolean pendingPlayNotice = false;

    private OnPlayListClickListener clickListener;



    public ReplayListDialog(Context c, List<RePlayListItemEntity> list) {
        super(c);
        context = c;

        // A null or empty list leaves the playlist empty, and the adapter then reports no rows.
        if (list != null && list.size() != 0) {
            playList.addAll(list);
        }
        Window window = dialog.getWindow();

        int screenHeight = ScreenUtils.getScreenHeight();
        // The panel is 329 dp wide and as tall as the screen. It slides in from the right with the
        // rank dialog animation and does not dim what is behind it.
        int screenWidth = DensityUtils.dip2px(329);

        if (null != window) {
            window.setWindowAnimations(R.style.rank_dialog_animation);
            window.setLayout(screenWidth, screenHeight);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.RIGHT);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Registered here so that title events reach onEvent while the dialog exists; the
        // activity unregisters it when it is destroyed.
        EventBus.getInstance().register(this);
    }

    @Override
    protected View getView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_replay_list, null);
    }

    @Override
    protected int getStyle() {
        return R.style.replay_list_dialog_style;
    }



    @Override
    protected void initView() {
        super.initView();
        recyclerView = contentView.findViewById(R.id.replayRecyclerView);
        adapter = new ReplayListDialog.ReplayListAdapter();

        recyclerView.setLayoutManager(new FixABugLinerLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    public void onEvent(PlayerEvent event) {
        int eventTag = event.getType();
        switch (eventTag) {
            // event 16 carries the real title of the item now playing
            case 16:
                Object data = event.getData();
                if (data instanceof String) {
                    String title = (String)data;
                    if (playList == null || playList.size() == 0) {
                        break;
                    }
                    // Example: with real titles a, b and c and an event title of b, currentIndex
                    // becomes 1 and the toast uses entry 1's show text. With no match, both the
                    // index and the raw title stay as they were.
                    for (int i = 0; i < playList.size(); i++) {
                        RePlayListItemEntity entity = playList.get(i);
                        // getRealTitle must return a non-null value here, since equals is called
                        // on it.
                        if (entity.getRealTitle().equals(title)) {
                            currentIndex = i;
                            title = entity.getShowText();
                            break;
                        }
                    }
                    // The whole list is redrawn because both the old and the new highlighted rows
                    // may change colour.
                    adapter.notifyDataSetChanged();
                    if (pendingPlayNotice) {
                        ToastUtils2.showToast("正在播放：" + title);
                        pendingPlayNotice = false;
                    }
                }
                break;
        }
    }

    private class ReplayListAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ReplayListDialog.ReplayListAdapter.ItemViewHolder itemViewHolder = (ReplayListDialog.ReplayListAdapter.ItemViewHolder) holder;
            bindItemViewHolder(itemViewHolder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return playList.size();
        }

        public ReplayListDialog.ReplayListAdapter.ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(context).inflate(R.layout.dialog_replay_item, parent, false);
            return new ReplayListDialog.ReplayListAdapter.ItemViewHolder(view);
        }

        public void bindItemViewHolder(final ItemViewHolder holder, int position) {

            // Rows show the display text, while title events are matched against the real title.
            holder.bindTitle(playList.get(position).getShowText(), position);

        }

        private class ItemViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            ItemViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.class_title);
            }

            void bindTitle(String title, final int position) {
                titleView.setText(title);
                if (position == currentIndex) {
                    titleView.setTextColor(context.getResources().getColor(R.color.replay_list_checked));
                } else {
                    titleView.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
                }

                // Each bind sets the same listener on the dialog's content view, so a tap on the
                // content area that no row handles closes the panel.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the row already playing does nothing, not even closing the
                        // panel.
                        if (position != currentIndex) {
                            // Without a listener the highlight stays where it was, but the panel
                            // still closes and the flag is still set.
                            if (clickListener != null) {
                                currentIndex = position;
                                adapter.notifyDataSetChanged();
                                clickListener.onPlayItemClick(position);
                            }
                            dismiss();
                            pendingPlayNotice = true;
                        }
                    }
                });
            }
        }
    }

    /**
     * Must be set before the user taps a row; otherwise the tap neither moves the highlight nor
     * reaches the caller.
     */
    public void setClickListener(OnPlayListClickListener listener) {
        clickListener = listener;
    }

    /**
     * Receives the playlist index the user picked; the dialog updates its own highlight before
     * calling it.
     */
    public interface OnPlayListClickListener {
        void onPlayItemClick(int position);
    }
}
