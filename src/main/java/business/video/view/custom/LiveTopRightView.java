/*
 * Holds the buttons on the right of the live top bar and opens what each one leads to: a seat
 * dialog, a rank dialog, a magic list dialog, or screen casting. onClick routes taps by view id.
 * The params map and listener from setMap feed each dialog's constructor and the casting check, so
 * setMap should run before the first tap; until then params is empty and every lookup returns
 * null. Dialogs are created on first use and then reused.
 */
package business.video.view.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import business.video.R;
import business.video.ThrowScreenMapper;
import business.video.rank.presentation.view.custom.RankDialog;
import business.video.view.dialog.MagicListDialog;
import business.video.view.dialog.SitDownDialog;

import com.component.videoplayer.manager.PlayListManager;
import com.component.videoplayer.videoData.PlayEntity;

import component.toolkit.bean.ThrowScreenEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.interfaces.zwwl.ZwwlServiceTransfer;

import uniform.custom.utils.FastClickGuard;

public class LiveTopRightView extends LinearLayout implements DialogInterface.OnDismissListener,
        View.OnClickListener {
    private Context context;
    private SitDownDialog sitDownDialog;
    private RankDialog rankDialog;
    private MagicListDialog magicDialog;
    /**
     * Starts empty and is replaced by reference in setMap. The keys read here are is_live,
     * class_id, course_id and lesson_id.
     */
    private Map<String, String> params = new HashMap<>();
    private OnSitDialogEventListener eventListener;
    private ThrowScreenEntity throwScreenEntity;

    public LiveTopRightView(Context context) {
        this(context, null);
    }

    public LiveTopRightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTopRightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
        LinearLayout viewGroup = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.top_view_right_layout, this, false);
        if (viewGroup != null) {
            addView(viewGroup);
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                viewGroup.getChildAt(i).setOnClickListener(this);
            }
        }
    }

    public void setThrowScreenHidden(boolean isHide) {
        findViewById(R.id.top_right_throw_screen).setVisibility(isHide?GONE:VISIBLE);
    }
    public void setThrowScreenData(ThrowScreenEntity entity) {
        Log.e("dev :", "设置投屏数据");
        throwScreenEntity = entity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.top_right_position) {
            // The dialog is built once, with the params current at the first tap; later setMap
            // calls do not reach it. Boolean.valueOf turns a missing is_live into false.
            if (sitDownDialog == null) {
                sitDownDialog = new SitDownDialog((Activity) context,
                        Boolean.valueOf(params.get("is_live")),
                        params.get("class_id"),
                        params.get("course_id"),
                        params.get("lesson_id"),
                        false);
                sitDownDialog.setDialogCancelable(true);
                sitDownDialog.setOnSeatDialogClickListener(new SitDownDialog.OnSeatDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // Confirm closes the dialog before telling the listener. That dismissal
                        // also fires onDismiss, and so onSitDialogDismiss.
                        sitDownDialog.dismiss();
                        if (eventListener != null) {
                            eventListener.onSitConfirm();
                        }
                    }

                    @Override
                    public void onJump() {
                        if (eventListener != null) {
                            eventListener.onSitJump();
                        }
                    }
                });
            }
            sitDownDialog.show();
            // This view is the dismiss listener, so any close of the seat dialog reports
            // onSitDialogDismiss. The rank and magic dialogs get no such listener here.
            sitDownDialog.setOnDismissListener(this);
        } else if (id == R.id.top_right_rank) {
            if (rankDialog == null) {
                rankDialog = new RankDialog(context, params);
            }
            // Skips show when the rank dialog is already up, so repeated taps do not stack calls.
            if(!rankDialog.isShowing()) {
                rankDialog.show();
            }
        } else if (id == R.id.top_right_magic) {
            // Without an Activity context, the magic button does nothing.
            if (context instanceof Activity) {
                if (magicDialog == null) {
                    magicDialog = new MagicListDialog(
                            (Activity) context,
                            params.get("course_id"),
                            params.get("lesson_id"));
                }
                magicDialog.show();
            }
        } else if (id == R.id.top_right_throw_screen) {
            // FastClickGuard drops rapid repeat taps, so casting starts only once for them.
            if (FastClickGuard.isFastClick()) {
                return;
            }
            castThrowScreen();
        }
    }
    private void castThrowScreen() {
        if (throwScreenEntity == null) {
            Log.e("dev : ", "throwScreenEntity----为null");
            return;
        }
        List<PlayEntity> playList = PlayListManager.INSTANCE.getPlayList();
        boolean isLive = Boolean.valueOf(params.get("is_live"));
        // For a replay whose playlist has more than one entry, the entity is rebuilt from the
        // current entry, so casting follows what is playing now. Live mode, or a list of 0 or 1
        // entries, keeps the entity stored by setThrowScreenData. The local variable shadows the
        // field, but setThrowScreenData writes it into the field, which the call below reads.
        if (!isLive && playList!=null && playList.size() > 1) {
            ThrowScreenEntity throwScreenEntity = ThrowScreenMapper.toThrowScreenEntity(PlayListManager.INSTANCE.getCurrentEntity(), false);
            setThrowScreenData(throwScreenEntity);
        }
        ZwwlServiceTransfer.$().getThrowScreenService().startBrowse(0, throwScreenEntity);
    }

    /**
     * 设置参数
     *
     * @param params
     */
    public void setMap(Map<String, String> params,
                       OnSitDialogEventListener eventListener) {
        this.params = params;
        this.eventListener = eventListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (eventListener != null) {
            eventListener.onSitDialogDismiss();
        }
    }
}
