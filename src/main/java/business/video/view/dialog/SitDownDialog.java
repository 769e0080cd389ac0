/*
 * Shows a full-screen seat-picking dialog in which the current user takes one of six fixed
 * positions; it draws each occupant's head picture and name and enables the confirm button once
 * the user's id appears in the seat list. In live mode, show() registers socket listeners and asks
 * for the seat list, and each seat tap sends a rob-seat message. Every seat-list or sit-down reply
 * goes through handleSeatResponse, which replaces seatList, stores the user's seat id in
 * preferences and redraws. In replay mode no socket is used: a one-entry list for the user is
 * built from preferences and rebuilt locally on each tap. releaseListeners undoes the socket
 * registration and any pending refresh when the dialog is cancelled or dismissed.
 */
package business.video.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import business.video.livingdetails.data.model.SeatEntity;

import com.alibaba.fastjson.JSON;

import component.toolkit.utils.CollectionUtils;
import component.toolkit.utils.NetworkUtils;
import component.toolkit.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import service.listener.OnmessageListener;
import service.message.invoke.InvokeMessage;
import service.socket.SocketManager;

import uniform.custom.R;
import uniform.custom.constants.LiveInteractionConstants;
import uniform.custom.constants.RoleConstants;
import uniform.custom.constants.SeatConstants;
import uniform.custom.utils.DeviceInfoUtils;
import uniform.custom.utils.EyeProtectUtils;
import uniform.custom.utils.ToastUtils2;
import uniform.custom.utils.ViewScaler;
import uniform.custom.widget.BaseContentDialog;

/**
 * 学生端落座弹窗
 */
public class SitDownDialog extends BaseContentDialog implements View.OnClickListener {
    /**
     * Chooses between the socket-driven live flow and the local replay flow in show(), onClick and
     * getSeatHeadRes.
     */
    private boolean isLive;
    private String liveId;
    private String liveName;
    private String seatId;
    /**
     * Created with no explicit Looper, so it posts to the looper of the thread that builds the
     * dialog; it only carries the delayed seat-list refresh.
     */
    private Handler handler = new Handler();
    /**
     * The delayed refresh, built in registerListeners and scheduled by otherLeaveListener;
     * releaseListeners removes it so it cannot run after the dialog closes.
     */
    private Runnable timeoutRunnable;
    /**
     * Both this and sitDownListener feed handleSeatResponse, so a seat-list reply and a sit-down
     * reply redraw the seats the same way.
     */
    private OnmessageListener seatListListener;
    private OnmessageListener sitDownListener;

    private ImageView topImage;
    private ImageView topBgImage;
    private TextView topName;

    private ImageView rightTopImage;
    private ImageView rightTopBgImage;
    private TextView rightTopName;

    private ImageView rightBottomImage;
    private ImageView rightBottomBgImage;
    private TextView rightBottomName;

    private ImageView bottomImage;
    private ImageView bottomBgImage;
    private TextView bottomName;

    private ImageView leftBottomImage;
    private ImageView leftBottomBgImage;
    private TextView leftBottomName;

    private ImageView leftTopImage;
    private ImageView leftTopBgImage;
    private TextView leftTopName;
    private Button confirmButton;

    /**
     * The current seats, shared by renderSeats, isSeated, syncMySeat and the confirm button; null
     * until the first reply in live mode, so isSeated returns false before then.
     */
    private List<SeatEntity> seatList;
    private View keepEyeLayout;

    /**
     * 60 * 1000 = 60000 ms, the wait between an other-leave event and the seat-list request it
     * triggers.
     */
    private long timeoutMillis = 60 * 1000;

    /**
     * Set once in the constructor; the skip controls show only when this is true and the dialog is
     * live.
     */
    private boolean skipEnabled;
    private TextView jumpText;
    private ImageView jumpDesImage;
    private TextView jumpDesText;
    private OnmessageListener otherLeaveListener;
    private OnSeatDialogClickListener clickListener;
    /**
     * Zero means no tap has been accepted yet, which lets the very first tap skip the debounce
     * check.
     */
    private long lastClickTime = 0;
    /**
     * Taps within 300 ms of the last accepted one are dropped: accepted at 1000, a tap at 1200
     * gives 200 < 300 and is ignored, while one at 1350 goes through.
     */
    private long clickIntervalMillis = 300;

    private ConstraintLayout parentLayout;

    public SitDownDialog(Activity activity,
                         boolean isLiving,
                         String liveId,
                         String liveName,
                         String seatId,
                         boolean skipEnabled) {
        super(activity);
        this.isLive = isLiving;
        this.liveId = liveId;
        this.liveName = liveName;
        this.seatId = seatId;
        this.skipEnabled = skipEnabled;
        // The window is made full screen and full size, so every touch lands on the decor view and
        // the outside-touch listener below can tell inside from outside.
        Window dialogWindow = dialog.getWindow();
        //去掉状态栏和底部虚拟键的黑边
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setGravity(Gravity.CENTER);
        //点击外部
        dialogWindow.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A down outside contentView is treated like the back key;
                    // Dialog.onBackPressed only cancels when the dialog is cancelable, which
                    // show() turns on.
                    if (!isTouchInView(motionEvent, contentView)) {
                        //外部
                        if (dialog != null) {
                            dialog.onBackPressed();
                        }
                    }
                }
                // Returning false leaves every touch to the normal dispatch, so taps inside the
                // content still reach the seat views.
                return false;
            }
        });

        // Kept non-cancelable until show() switches it on, so an early back press or outside touch
        // does nothing.
        dialog.setCancelable(false);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle built from its measured
     * size; edges count as inside. A view at (100, 50) measuring 400 by 300 accepts raw x from 100
     * to 500 and raw y from 50 to 350. A null view counts as not touched, so the caller treats the
     * touch as outside.
     */
    private static boolean isTouchInView(MotionEvent motionEvent, View contentView) {
        if (contentView == null) {
            return false;
        }
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        float x = location[0];
        float x2 = location[0] + contentView.getMeasuredWidth();
        float y = location[1];
        float y2 = location[1] + contentView.getMeasuredHeight();
        float motionEventRawX = motionEvent.getRawX();
        float motionEventRawY = motionEvent.getRawY();
        return motionEventRawX >= x && motionEventRawX <= x2 && motionEventRawY >= y && motionEventRawY <= y2;
    }

    @Override
    protected View getView(LayoutInflater inflater) {
        contentView = inflater.inflate(R.layout.dialog_sit_down_layout, null);

        // Posted so the resize runs on the UI thread once the view is attached, when screen size
        // and layout params can be applied.
        contentView.post(new Runnable() {
            @Override
            public void run() {
                adjustLayoutSize();
            }
        });
        return contentView;
    }


    @Override
    protected void initView() {
        topImage = contentView.findViewById(R.id.iv_sit_top);
        topBgImage = contentView.findViewById(R.id.iv_bg_sit_top);
        topName = contentView.findViewById(R.id.tv_top_name);
        rightTopImage = contentView.findViewById(R.id.iv_right_top);
        rightTopBgImage = contentView.findViewById(R.id.iv_bg_right_top);
        rightTopName = contentView.findViewById(R.id.tv_right_top_name);
        rightBottomImage = contentView.findViewById(R.id.iv_right_bottom);
        rightBottomBgImage = contentView.findViewById(R.id.iv_bg_right_bottom);
        rightBottomName = contentView.findViewById(R.id.tv_right_bottom_name);
        bottomImage = contentView.findViewById(R.id.iv_sit_bottom);
        bottomBgImage = contentView.findViewById(R.id.iv_bg_sit_bottom);
        bottomName = contentView.findViewById(R.id.tv_bottom_name);
        leftBottomImage = contentView.findViewById(R.id.iv_left_bottom);
        leftBottomBgImage = contentView.findViewById(R.id.iv_bg_left_bottom);
        leftBottomName = contentView.findViewById(R.id.tv_left_bottom_name);
        leftTopImage = contentView.findViewById(R.id.iv_left_top);
        leftTopBgImage = contentView.findViewById(R.id.iv_bg_left_top);
        leftTopName = contentView.findViewById(R.id.tv_left_top_name);
        confirmButton = contentView.findViewById(R.id.iv_sit_confirm);
        jumpText = contentView.findViewById(R.id.tv_jump);
        jumpDesImage = contentView.findViewById(R.id.iv_jump_des);
        jumpDesText = contentView.findViewById(R.id.tv_jump_des);
        keepEyeLayout = contentView.findViewById(R.id.fl_keep_eye);

        parentLayout = contentView.findViewById(R.id.constra_sitdown_parent);
        // Sets the initial enabled state from whatever seatList holds, which is disabled until a
        // list contains the user.
        updateConfirmButton();
    }

    @Override
    protected int getStyle() {
        return R.style.DialogActivityTheme;
    }

    @Override
    public void initListener() {
        confirmButton.setOnClickListener(this);
        topImage.setOnClickListener(this);
        topBgImage.setOnClickListener(this);
        rightTopImage.setOnClickListener(this);
        rightTopBgImage.setOnClickListener(this);
        rightBottomImage.setOnClickListener(this);
        rightBottomBgImage.setOnClickListener(this);
        bottomImage.setOnClickListener(this);
        bottomBgImage.setOnClickListener(this);
        leftBottomImage.setOnClickListener(this);
        leftBottomBgImage.setOnClickListener(this);
        leftTopImage.setOnClickListener(this);
        leftTopBgImage.setOnClickListener(this);
        jumpText.setOnClickListener(this);
        jumpDesImage.setOnClickListener(this);
        // While the skip control is visible, any down inside the content hides the description
        // text first. The event is consumed only when it falls inside that text's bounds; the
        // bounds survive because INVISIBLE keeps its layout. The touch's coordinates within
        // contentView are compared with the text's position within its parent.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                        && jumpText.getVisibility() == View.VISIBLE) {
                    jumpDesText.setVisibility(View.INVISIBLE);
                    return isPointInView(jumpDesText, motionEvent);
                }
                return false;
            }
        });

        // Cancelling, through back or an outside touch, removes the socket listeners and the
        // pending refresh; a dismiss that follows runs releaseListeners again.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                releaseListeners();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                releaseListeners();
            }
        });
    }

    /**
     * A listener set by the page is called after the dialog's own release, so setting one does not
     * leave the socket listeners and the refresh behind.
     */
    @Override
    public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                releaseListeners();
                if (listener != null) {
                    listener.onDismiss(dialogInterface);
                }
            }
        });
    }

    /**
     * Each step is guarded by a null check because the listeners and the runnable exist only after
     * registerListeners, which runs in live mode alone; in replay mode this does nothing.
     */
    private void releaseListeners() {
        if (seatListListener != null) {
            SocketManager.getInstance().removeListener(seatListListener);
        }

        if (sitDownListener != null) {
            SocketManager.getInstance().removeListener(sitDownListener);
        }

        if (otherLeaveListener != null) {
            SocketManager.getInstance().removeListener(otherLeaveListener);
        }
        if (timeoutRunnable != null) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    private boolean isPointInView(View view, MotionEvent event) {
        return event.getX() >= view.getX() && event.getX() <= (view.getX() + view.getWidth())
                && event.getY() >= view.getY() && event.getY() <= (view.getY() + view.getHeight());
    }

    /**
     * Called on each live show(), so every showing builds fresh listener objects; releaseListeners
     * must have removed the earlier ones or both sets would receive events.
     */
    private void registerListeners() {
        seatListListener = new OnmessageListener() {
            @Override
            public void dispatch(Object... args) {
                handleSeatResponse(args);
            }
        };

        sitDownListener = new OnmessageListener() {
            @Override
            public void dispatch(Object... args) {
                handleSeatResponse(args);
            }
        };

        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                requestSeatList(false);
            }
        };

        otherLeaveListener = new OnmessageListener() {
            @Override
            public void dispatch(Object... args) {
                // Each other-leave event queues another refresh 60 s later; requestSeatList(false)
                // drops it if the dialog is no longer showing by then.
                handler.postDelayed(timeoutRunnable, timeoutMillis);
            }
        };

        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_OTHER_LEAVE.getEventName(), otherLeaveListener);

        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_RECEIVE_SEAT_LIST.getEventName(), seatListListener);

        SocketManager.getInstance().addListener(LiveInteractionConstants.EVENT_RECEIVE_SIT_DOWN.getEventName(), sitDownListener);

    }

    /**
     * Expects args[0] to be a JSON string with an outer code and a data object holding its own
     * code and a seats array. optInt returns 0 for a missing code, so an absent code counts like
     * 200 as success. Any exception, including empty args, a missing data object or unparsable
     * seats, ends in the generic failure toast.
     */
    private void handleSeatResponse(Object[] args) {
        try {
            String response = args[0].toString();
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("code") == 200 || jsonObject.optInt("code") == 0) {
                JSONObject data = jsonObject.optJSONObject("data");
                if (data.optInt("code") == 200 || data.optInt("code") == 0) {
                    String seats = data.optString("seats");
                    // The whole list is replaced, not merged, so renderSeats clears every position
                    // absent from this reply.
                    seatList = JSON.parseArray(seats, SeatEntity.class);
                    // Stores the seat id before redrawing so other readers of live_seat_id see the
                    // same state the dialog shows.
                    syncMySeat();
                    renderSeats(seatList);
                    updateConfirmButton();
                } else {
                    ToastUtils2.show(data.optString("err_msg"));
                }
            } else {
                ToastUtils2.show(jsonObject.optString("err_msg"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils2.show("抢座位失败");
        }
    }

    /**
     * 遍历学生座位列表 同步登陆id关联的座位
     */
    private void syncMySeat() {
        // An empty or null list means the user holds no seat, so the stored seat id is cleared.
        if (CollectionUtils.isEmpity(seatList)) {
            SPUtils.getInstance("zgxt_sp_common_config").putStringRes("live_seat_id", "");
            return;
        }
        final String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        // A non-matching entry writes an empty id, and a match overwrites it and returns. The
        // stored value ends as the user's seat id when one matches and empty otherwise.
        for (SeatEntity seatEntity : seatList) {
            if (("" + userId).equals(seatEntity.getUserId())) {
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("live_seat_id", seatEntity.getSeatId());
                // A seat whose role is -1 has no role yet, so the role saved under live_role_id is
                // sent as the avatar in a submit-role message.
                if (seatEntity.getRoleId().equals("-1")) {
                    final JSONObject filterJoin = new JSONObject();
                    try {
                        filterJoin.put("event", LiveInteractionConstants.EVENT_SUBMIT_ROLE.getEventName());
                        final JSONObject data = new JSONObject();
                        data.put("avatar", SPUtils.getInstance("zgxt_sp_common_config").getString("live_role_id", ""));
                        filterJoin.put("channel", "common");
                        filterJoin.put("data", data);
                        final InvokeMessage invokeMessage = new InvokeMessage(LiveInteractionConstants.SEND.getEventName(), filterJoin);
                        SocketManager.getInstance().send(invokeMessage);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return;
            }
            SPUtils.getInstance("zgxt_sp_common_config").putStringRes("live_seat_id", "");
        }
    }

    @Override
    public void show() {
        // The eye-protect background is applied before the window appears.
        EyeProtectUtils.setEyeProtectBackground((Activity) mContext, keepEyeLayout);
        super.show();
        // Cancelling is enabled only once shown; a setDialogCancelable call made before show() is
        // overwritten here.
        dialog.setCancelable(true);
        loadSeats();
        updateJumpVisibility();
    }

    private void loadSeats() {
        if (isLive) {
            registerListeners();
            requestSeatList(true);
        } else {
            // Replay mode reads the last locally chosen seat from replay_seat_id and draws it
            // without any network request.
            final String role_id = SPUtils.getInstance("zgxt_sp_common_config").getString("replay_seat_id", "");
            seatList = createReplaySeatList(role_id);
            renderSeats(seatList);
            updateConfirmButton();
        }
    }

    /**
     * isShow true lets the request go out from show(); the timed refresh passes false so nothing
     * is sent once the dialog is gone.
     */
    private void requestSeatList(boolean isShow) {
        if (!isShow && !isShowing()) {
            return;
        }
        final JSONObject sitDownJSon = new JSONObject();
        try {
            sitDownJSon.put("channel", "common");
            sitDownJSon.put("event", LiveInteractionConstants.EVENT_REQUEST_SEAT_LIST.getEventName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final InvokeMessage seatlistMessage = new InvokeMessage(LiveInteractionConstants.SEND.getEventName(), sitDownJSon);
        SocketManager.getInstance().send(seatlistMessage);
    }


    /**
     * A null list returns early and leaves every position as drawn before. For each entry, the
     * position with the same seat id gets its head picture, a selected background when it is the
     * user's own, and the name or 我 for the user.
     */
    private void renderSeats(List<SeatEntity> seatList) {
        if (seatList == null) {
            return;
        }
        this.seatList = seatList;
        String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        for (SeatEntity seatEntity : this.seatList) {
            // A seat whose user id matches the stored user_id is drawn as the user's own, selected
            // and labelled 我.
            final boolean isMe = seatEntity.getUserId().equals(userId);
            if (SeatConstants.TOP.getId().equals(seatEntity.getSeatId())) {
                topImage.setImageResource(getSeatHeadRes(isMe, seatEntity.getRoleId()));
                topBgImage.setBackgroundResource(R.drawable.selector_student_seat_headbg);
                topBgImage.setSelected(isMe);
                topName.setText(isMe ? "我" : seatEntity.getUserName());
                topName.setVisibility(View.VISIBLE);
                topName.setSelected(isMe);
            } else if (SeatConstants.RIGHT_TOP.getId().equals(seatEntity.getSeatId())) {
                rightTopImage.setImageResource(getSeatHeadRes(isMe, seatEntity.getRoleId()));
                rightTopBgImage.setBackgroundResource(R.drawable.selector_student_seat_headbg);
                rightTopBgImage.setSelected(isMe);
                rightTopName.setText(isMe ? "我" : seatEntity.getUserName());
                rightTopName.setVisibility(View.VISIBLE);
                rightTopName.setSelected(isMe);
            } else if (SeatConstants.RIGHT_BOTTOM.getId().equals(seatEntity.getSeatId())) {
                rightBottomImage.setImageResource(getSeatHeadRes(isMe, seatEntity.getRoleId()));
                rightBottomBgImage.setBackgroundResource(R.drawable.selector_student_seat_headbg);
                rightBottomBgImage.setSelected(isMe);
                rightBottomName.setText(isMe ? "我" : seatEntity.getUserName());
                rightBottomName.setVisibility(View.VISIBLE);
                rightBottomName.setSelected(isMe);
            } else if (SeatConstants.BOTTOM.getId().equals(seatEntity.getSeatId())) {
                bottomImage.setImageResource(getSeatHeadRes(isMe, seatEntity.getRoleId()));
                bottomBgImage.setBackgroundResource(R.drawable.selector_student_seat_headbg);
                bottomBgImage.setSelected(isMe);
                bottomName.setText(isMe ? "我" : seatEntity.getUserName());
                bottomName.setVisibility(View.VISIBLE);
                bottomName.setSelected(isMe);
            } else if (SeatConstants.LEFT_BOTTOM.getId().equals(seatEntity.getSeatId())) {
                leftBottomImage.setImageResource(getSeatHeadRes(isMe, seatEntity.getRoleId()));
                leftBottomBgImage.setBackgroundResource(R.drawable.selector_student_seat_headbg);
                leftBottomBgImage.setSelected(isMe);
                leftBottomName.setText(isMe ? "我" : seatEntity.getUserName());
                leftBottomName.setVisibility(View.VISIBLE);
                leftBottomName.setSelected(isMe);
            } else if (SeatConstants.LEFT_TOP.getId().equals(seatEntity.getSeatId())) {
                leftTopImage.setImageResource(getSeatHeadRes(isMe, seatEntity.getRoleId()));
                leftTopBgImage.setBackgroundResource(R.drawable.selector_student_seat_headbg);
                leftTopBgImage.setSelected(isMe);
                leftTopName.setText(isMe ? "我" : seatEntity.getUserName());
                leftTopName.setVisibility(View.VISIBLE);
                leftTopName.setSelected(isMe);
            }
        }
        // 清空列表中没有的座位
        if (!seatList.contains(new SeatEntity(SeatConstants.TOP.getId()))) {
            // An empty position drops its picture, shows the empty-seat background and hides its
            // name with INVISIBLE so the layout keeps its space.
            topImage.setImageBitmap(null);
            topBgImage.setBackgroundResource(R.drawable.icoon_sit_empity);
            topBgImage.setSelected(false);
            topName.setText("");
            topName.setVisibility(View.INVISIBLE);
            topName.setSelected(false);
        }
        if (!seatList.contains(new SeatEntity(SeatConstants.RIGHT_TOP.getId()))) {
            rightTopImage.setImageBitmap(null);
            rightTopBgImage.setBackgroundResource(R.drawable.icoon_sit_empity);
            rightTopBgImage.setSelected(false);
            rightTopName.setText("");
            rightTopName.setVisibility(View.INVISIBLE);
            rightTopName.setSelected(false);
        }
        if (!seatList.contains(new SeatEntity(SeatConstants.RIGHT_BOTTOM.getId()))) {
            rightBottomImage.setImageBitmap(null);
            rightBottomBgImage.setBackgroundResource(R.drawable.icoon_sit_empity);
            rightBottomBgImage.setSelected(false);
            rightBottomName.setText("");
            rightBottomName.setVisibility(View.INVISIBLE);
            rightBottomName.setSelected(false);
        }
        if (!seatList.contains(new SeatEntity(SeatConstants.BOTTOM.getId()))) {
            bottomImage.setImageBitmap(null);
            bottomBgImage.setBackgroundResource(R.drawable.icoon_sit_empity);
            bottomBgImage.setSelected(false);
            bottomName.setText("");
            bottomName.setVisibility(View.INVISIBLE);
            bottomName.setSelected(false);
        }
        if (!seatList.contains(new SeatEntity(SeatConstants.LEFT_BOTTOM.getId()))) {
            leftBottomImage.setImageBitmap(null);
            leftBottomBgImage.setBackgroundResource(R.drawable.icoon_sit_empity);
            leftBottomBgImage.setSelected(false);
            leftBottomName.setText("");
            leftBottomName.setVisibility(View.INVISIBLE);
            leftBottomName.setSelected(false);
        }
        if (!seatList.contains(new SeatEntity(SeatConstants.LEFT_TOP.getId()))) {
            leftTopImage.setImageBitmap(null);
            leftTopBgImage.setBackgroundResource(R.drawable.icoon_sit_empity);
            leftTopBgImage.setSelected(false);
            leftTopName.setText("");
            leftTopName.setVisibility(View.INVISIBLE);
            leftTopName.setSelected(false);
        }
    }

    /**
     * 抢座位
     */
    private void robSeat(String seat) {
        // Sends is_live, the rob-seat event, channel common and data.seat, wrapped in a SEND
        // message. The result arrives, if at all, through the sit-down or seat-list listener, not
        // here.
        final JSONObject filterJoin1 = new JSONObject();
        try {
            filterJoin1.put("is_live", isLive);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            filterJoin1.put("event", LiveInteractionConstants.EVENT_ROB_SEAT.getEventName());
            filterJoin1.put("channel", "common");
            final JSONObject data = new JSONObject();
            data.put("seat", seat);
            filterJoin1.put("data", data);

            final InvokeMessage invokeMessage = new InvokeMessage(LiveInteractionConstants.SEND.getEventName(), filterJoin1);
            SocketManager.getInstance().send(invokeMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The skip tap closes the dialog and reports confirm first. onJump follows only when the
        // user holds no seat and the network is up. The handler then returns without running the
        // checks below.
        if (v.getId() == R.id.tv_jump) {
            dismiss();
            if (clickListener != null) {
                clickListener.onConfirm();
            }
            if (isSeated()) {
                return;
            }
            if (clickListener != null && NetworkUtils.isNetworkAvailable()) {
                clickListener.onJump();
            }
            return;
        } else if (v.getId() == R.id.iv_jump_des) {
            jumpDesText.setVisibility(View.VISIBLE);
        }
        // Checked before the debounce, so a tap refused here does not set lastClickTime.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils2.show("请您连接网络");
            return;
        }

        // Only live mode needs the socket; replay seat changes are purely local. The message
        // points to skip when the skip control is visible.
        if (isLive && !SocketManager.getInstance().isConnected()) {
            //连接断开
            if (jumpText.getVisibility() == View.VISIBLE) {
                ToastUtils2.show("服务繁忙，点击跳过，稍后再试");
            } else {
                ToastUtils2.show("落座失败，请稍后再试");
            }
            return;
        }

        if (lastClickTime != 0 && (System.currentTimeMillis() - lastClickTime) < clickIntervalMillis) {
            return;
        }
        // Updated before any branch runs, so even a seat tap whose request fails counts as the
        // last accepted tap.
        lastClickTime = System.currentTimeMillis();

        if (v.getId() == R.id.iv_sit_confirm) {
            if (clickListener != null) {
                clickListener.onConfirm();
            }

        } else if (v.getId() == R.id.iv_sit_top
                || v.getId() == R.id.iv_bg_sit_top) {
            // Live mode asks the server for the seat and waits for a reply; replay mode takes the
            // seat at once, stores it in replay_seat_id for the next show(), and refreshes the
            // confirm button.
            if (isLive) {
                robSeat(SeatConstants.TOP.getId());
            } else {
                seatList = createReplaySeatList(SeatConstants.TOP.getId());
                renderSeats(seatList);
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("replay_seat_id", SeatConstants.TOP.getId());
                updateConfirmButton();
            }
        } else if (v.getId() == R.id.iv_right_top
                || v.getId() == R.id.iv_bg_right_top) {
            if (isLive) {
                robSeat(SeatConstants.RIGHT_TOP.getId());
            } else {
                seatList = createReplaySeatList(SeatConstants.RIGHT_TOP.getId());
                renderSeats(seatList);
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("replay_seat_id", SeatConstants.RIGHT_TOP.getId());
                updateConfirmButton();
            }
        } else if (v.getId() == R.id.iv_right_bottom
                || v.getId() == R.id.iv_bg_right_bottom) {
            if (isLive) {
                robSeat(SeatConstants.RIGHT_BOTTOM.getId());
            } else {
                seatList = createReplaySeatList(SeatConstants.RIGHT_BOTTOM.getId());
                renderSeats(seatList);
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("replay_seat_id", SeatConstants.RIGHT_BOTTOM.getId());
                updateConfirmButton();
            }
        } else if (v.getId() == R.id.iv_sit_bottom
                || v.getId() == R.id.iv_bg_sit_bottom) {
            if (isLive) {
                robSeat(SeatConstants.BOTTOM.getId());
            } else {
                seatList = createReplaySeatList(SeatConstants.BOTTOM.getId());
                renderSeats(seatList);
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("replay_seat_id", SeatConstants.BOTTOM.getId());
                updateConfirmButton();
            }
        } else if (v.getId() == R.id.iv_left_bottom
                || v.getId() == R.id.iv_bg_left_bottom) {
            if (isLive) {
                robSeat(SeatConstants.LEFT_BOTTOM.getId());
            } else {
                seatList = createReplaySeatList(SeatConstants.LEFT_BOTTOM.getId());
                renderSeats(seatList);
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("replay_seat_id", SeatConstants.LEFT_BOTTOM.getId());
                updateConfirmButton();
            }
        } else if (v.getId() == R.id.iv_left_top
                || v.getId() == R.id.iv_bg_left_top) {
            if (isLive) {
                robSeat(SeatConstants.LEFT_TOP.getId());
            } else {
                seatList = createReplaySeatList(SeatConstants.LEFT_TOP.getId());
                renderSeats(seatList);
                SPUtils.getInstance("zgxt_sp_common_config").putStringRes("replay_seat_id", SeatConstants.LEFT_TOP.getId());
                updateConfirmButton();
            }
        }
    }

    /**
     * The argument becomes the seat id of the single entry; the role comes from replay_role_id and
     * the user from the stored id and name, so replay always shows the user alone.
     */
    private List<SeatEntity> createReplaySeatList(String roleId) {
        final List<SeatEntity> result = new ArrayList<>();
        final SeatEntity seatEntity = new SeatEntity();
        String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        String userName = SPUtils.getInstance("zgxt_sp_common_config").getString("user_name", "");
        seatEntity.setRoleId(SPUtils.getInstance("zgxt_sp_common_config").getString("replay_role_id", ""));
        seatEntity.setUserId(userId);
        seatEntity.setSeatId(roleId);
        seatEntity.setUserName(userName);
        result.add(seatEntity);
        return result;
    }

    public void updateConfirmButton() {
        // Enabled exactly when the current list contains the user's id.
        confirmButton.setEnabled(isSeated());
    }

    public void updateJumpVisibility() {
        // INVISIBLE instead of GONE keeps the layout unchanged whichever way the skip controls are
        // set.
        if (isLive && skipEnabled) {
            jumpText.setVisibility(View.VISIBLE);
            jumpDesImage.setVisibility(View.VISIBLE);
        } else {
            jumpText.setVisibility(View.INVISIBLE);
            jumpDesImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns true when any entry's user id equals the stored user_id; a null list gives false.
     */
    private boolean isSeated() {
        if (seatList == null) {
            return false;
        }
        final String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        for (SeatEntity seatEntity : seatList) {
            if (("" + userId).equals(seatEntity.getUserId())) {
                confirmButton.setEnabled(true);
                return true;
            }
        }
        return false;
    }

    /**
     * An empty role gives the default head picture. For the user's own seat, role -1 means no role
     * chosen yet, so the stored live or replay role is used instead; role_id must then be numeric
     * or Integer.valueOf throws NumberFormatException. Any other role goes straight to
     * RoleConstants.roleId2HeadImage.
     */
    public int getSeatHeadRes(boolean isMe, String role_id) {
        if (TextUtils.isEmpty(role_id)) {
            return RoleConstants.WSW.getHeadPicRes();
        }
        if (isMe) {
            if (Integer.valueOf(role_id) == -1) {
                if (isLive) {
                    role_id = SPUtils.getInstance("zgxt_sp_common_config").getString("live_role_id", "");
                } else {
                    role_id = SPUtils.getInstance("zgxt_sp_common_config").getString("replay_role_id", "");
                }
            }
        }
        return RoleConstants.roleId2HeadImage(role_id);
    }

    /**
     * 用于绑定按钮监听事件
     *
     * @param clickListener
     */
    public void setOnSeatDialogClickListener(OnSeatDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 控制选座弹窗点击外部能不能消失
     *
     * @param cancelable
     */
    public void setDialogCancelable(boolean cancelable) {
        // show() sets cancelable to true, so this takes lasting effect only when called after
        // show().
        this.dialog.setCancelable(cancelable);
    }

    /**
     * onConfirm fires from the enabled confirm button and from the skip tap; onJump fires only
     * from the skip tap, when the user holds no seat and the network is up.
     */
    public interface OnSeatDialogClickListener {

        void onConfirm();

        void onJump();
    }

    public void adjustLayoutSize() {
        // The layout is sized for 680 by 590 dp. Because maxSide is never below minSide, the early
        // return amounts to minSide > height, where screens whose short side exceeds 590 dp keep
        // the natural size.
        int maxSide = DeviceInfoUtils.getMaxScreenSide(mContext);
        int minSide = DeviceInfoUtils.getMinScreenSide(mContext);
        int width = DeviceInfoUtils.dp2px(680.0f);
        int height = DeviceInfoUtils.dp2px(590.0f);
        if (maxSide > height && minSide > height) {
            return;
        }
        contentView.measure(0, 0);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                width, height);
        contentView.setLayoutParams(layoutParams);
        // Otherwise the view is fixed at 680 by 590 dp and scaled by minSide / height. Example: at
        // a density of 2 the height is 1180 px, and a 1000 px short side gives a factor of about
        // 0.847.
        ViewScaler.scaleView(minSide / (height * 1.0f), contentView);
    }
}
