/*
 * Shows the control overlay for an active cast: a top bar with back button and device name, a
 * progress bar, and a row with play/pause, change-screen and close. Events from the cast service
 * set the play button's selected state and feed positions into the progress bar, which turns a
 * dragged fraction back into a seek time using the last known duration. A Handler runs show and
 * hide requests in order: SHOW_UI slides the bars in and queues HIDE_UI after DELAY_TIME, and
 * HIDE_UI slides them out and, in landscape, makes the window fullscreen. isShow guards both
 * directions, so a repeated request does nothing.
 */
package service.tsui.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;
import component.toolkit.utils.DensityUtils;
import component.toolkit.utils.LogUtils;

import java.util.List;

import service.interfaces.zwwl.IThrowScreenService;
import service.interfaces.zwwl.ZwwlServiceTransfer;

import uniform.custom.utils.StatusBarUtil;

/**
 * @des 真正的投屏控制布局
 */
public class RealThrowScreenView extends FrameLayout implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvName;
    private TextView tvTitle;
    private ConstraintLayout topLinear;
    private ThrowScreenProgressView pvProgress;
    private TextView courseTitle;
    private ThrowScreenCoverLayout pvPointCover;
    private ImageView ivThrowScreen;
    private TextView tvCloseScreen;
    private ImageView ivPlayOrPause;
    private TextView tvChangeScreen;
    private LinearLayout llOperateLinear;
    private ObjectAnimator operateInAnimator;
    private ObjectAnimator operateOutAnimator;
    private ObjectAnimator backInAnimator;
    private ObjectAnimator backOutAnimator;
    /**
     * Entity the overlay belongs to; position updates for any other entity id are ignored, and its
     * progress record is updated as playback moves on.
     */
    private ThrowScreenEntity throwScreenEntity;

    private ObjectAnimator statusBgInAnimator;
    private ObjectAnimator statusBgOutAnimator;

    /**
     * Message codes for the handler; every SHOW_UI queues a HIDE_UI, so the bars hide by
     * themselves DELAY_TIME ms (2 s) after being shown.
     */
    private static final int HIDE_UI = 1;
    private static final int SHOW_UI = 2;
    private static final int DELAY_TIME = 2000;

    /**
     * True while the bars are shown; showOperate and hideOperate return early when it already has
     * the wanted value, so animations are not restarted.
     */
    private boolean isShow;
    private Context mContext;

    /**
     * Last positive duration from the cast service, in the same unit as completedTime; it stays 0
     * until such a report arrives, so a seek before then goes to position 0.
     */
    private long totalProgress = 0;

    public RealThrowScreenView(Context context) {
        this(context, null);
    }

    public RealThrowScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RealThrowScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout is added at index 0, so any other child of this frame is drawn above
        // it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_throwing_screen, this, false);
        addView(view, 0);
        mContext = context;
        // initView must run before initListener, because the listeners are set on the views it
        // looks up.
        initView();
        initListener();

        // A tap on the frame itself only queues a delayed hide; it never shows the bars.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessageDelayed(HIDE_UI, DELAY_TIME);
            }
        });
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        tvName = findViewById(R.id.tv_name);
        tvTitle = findViewById(R.id.tv_title);
        topLinear = findViewById(R.id.top_linear);
        pvProgress = findViewById(R.id.pv_progress);
        courseTitle = findViewById(R.id.course_title);
        pvPointCover = findViewById(R.id.pv_point_cover);
        ivThrowScreen = findViewById(R.id.iv_throw_screen);
        tvCloseScreen = findViewById(R.id.tv_close_screen);
        ivPlayOrPause = findViewById(R.id.iv_play_or_pause);
        tvChangeScreen = findViewById(R.id.tv_change_screen);
        llOperateLinear = findViewById(R.id.ll_operate_linear);
    }

    /**
     * Position updates are dropped until this has set throwScreenEntity; the play button state is
     * read from the service now instead of waiting for the next event, and live content hides the
     * operate row.
     */
    public void initData(ThrowScreenEntity data) {
        throwScreenEntity = data;
        LogUtils.e("dev getLastPlayProgressRecord : ", "" + data.getLastPlayProgressRecord());
        courseTitle.setText(data.getTitle());
        llOperateLinear.setVisibility(data.isLive() ? GONE : VISIBLE);
        ivPlayOrPause.setSelected(ZwwlServiceTransfer.$().getThrowScreenService().isPlaying());
        setThrowScreenUI();
    }

    private void initListener() {
        ivBack.setOnClickListener(this);
        tvCloseScreen.setOnClickListener(this);
        tvChangeScreen.setOnClickListener(this);
        ivPlayOrPause.setOnClickListener(this);
        ivThrowScreen.setOnClickListener(this);

        // Turns the bar fraction into a position: with totalProgress 600000 and a fraction 0.25,
        // seekTo gets 150000, truncated to int.
        pvProgress.setPointActionListener(new ThrowScreenProgressView.OnPointActionListener() {
            @Override
            public void onSeek(float seekProgress) {
                int seekTime = (int) (seekProgress * totalProgress);
                ZwwlServiceTransfer.$().getThrowScreenService().seekTo(seekTime);
            }
        });

        // Taps in the centre band of the cover toggle the bars.
        pvPointCover.setCoverEventListener(new ThrowScreenCoverLayout.OnCoverEventListener() {
            @Override
            public void onOperate() {
                setOperationView();
            }
        });

        // 播放状态监听
        ZwwlServiceTransfer.$().getThrowScreenService().addOnThrowingScreenListener(new IThrowScreenService.OnThrowingScreenListener() {
            @Override
            public void onSearchSuccess(List<ThrowScreenSearchDetailBean> data) {

            }

            @Override
            public void onSearchError(String message) {

            }

            // Selected means playing: only onPlayStart sets it, while loading, pause, exit, error
            // and completion all clear it.
            @Override
            public void onStartLoading() {
                ivPlayOrPause.setSelected(false);
            }

            @Override
            public void onPlayStart() {
                ivPlayOrPause.setSelected(true);
            }

            @Override
            public void onPlayPause() {
                ivPlayOrPause.setSelected(false);
            }

            @Override
            public void onPlayExit() {
                ivPlayOrPause.setSelected(false);
            }

            @Override
            public void onPlayError(String message) {
                ivPlayOrPause.setSelected(false);
            }

            @Override
            public void onPlayComplete() {
                ivPlayOrPause.setSelected(false);
            }

            @Override
            public void onPlayPositionUpdate(long completedTime, long countTime) {
                // Updates are matched by id against the entity held by the service, so reports for
                // a different video leave the bar alone.
                ThrowScreenEntity screenVideoEntity = ZwwlServiceTransfer.$().getThrowScreenService().getThrowScreenVideoEntity();
                if (throwScreenEntity == null || screenVideoEntity == null || !TextUtils.equals(screenVideoEntity.getId(), throwScreenEntity.getId())) {
                    return;
                }

                // The duration is kept only when positive, so a report of 0 does not wipe a known
                // length.
                if (countTime > 0) {
                    totalProgress = countTime;
                }
                // For example 30000 done of 120000 gives 0.25; a duration of 0 gives 0 instead of
                // dividing by zero.
                float seekProgress = countTime > 0 ? completedTime * 1.0f / countTime : 0f;
                // Both entity objects get the position, so the service's copy and this view's copy
                // agree.
                screenVideoEntity.setLastPlayProgressRecord(completedTime);
                throwScreenEntity.setLastPlayProgressRecord(completedTime);

                if (pvProgress != null) {
                    pvProgress.setProgress(seekProgress, completedTime, countTime);
                }
            }

            @Override
            public void onConnectSuccess(ThrowScreenSearchDetailBean data, ThrowScreenEntity entity) {
                // Shows the name of the receiver that was just connected.
                tvName.setText(data.getName());
            }

            @Override
            public void onConnectError(String message) {

            }

            @Override
            public void onBrowseStart(ThrowScreenEntity entity) {

            }

            @Override
            public void onBrowseStop() {

            }

            @Override
            public void onDisconnect(String message) {
                LogUtils.e("断开链接");
            }
        });
    }

    /**
     * Hides at once only when shown, replacing any queued delayed hide with an immediate one.
     */
    public void setHideOperationView() {
        if (isShow) {
            handler.removeMessages(HIDE_UI);
            handler.sendEmptyMessage(HIDE_UI);
        }
    }

    /**
     * Toggles the bars; showing goes through SHOW_UI, which also queues the automatic hide.
     */
    public void setOperationView() {
        if (isShow) {
            // 隐藏
            handler.removeMessages(HIDE_UI);
            handler.sendEmptyMessage(HIDE_UI);
        } else {    //显示
            handler.sendEmptyMessage(SHOW_UI);
        }
    }

    /**
     * 设置投屏界面UI
     */
    private void setThrowScreenUI() {
        // 设置电视名字字号
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 设置标题字号
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // 设置按钮字号
        tvCloseScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvChangeScreen.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        // 设置按钮大小
        LinearLayout.LayoutParams throwScreenParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(110), DensityUtils.dip2px(43));
        // Both buttons get new 110 x 43 dp LinearLayout params, replacing the layout's own sizes
        // and margins; only the change-screen button gets a 1 dp right margin.
        throwScreenParams.rightMargin = DensityUtils.dip2px(1);
        tvChangeScreen.setLayoutParams(throwScreenParams);
        LinearLayout.LayoutParams closeScreenParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(110), DensityUtils.dip2px(43));
        tvCloseScreen.setLayoutParams(closeScreenParams);

        // Title and operate-row visibility are applied only once an entity has been set.
        if (throwScreenEntity != null) {
            courseTitle.setText(throwScreenEntity.getTitle());
            llOperateLinear.setVisibility(throwScreenEntity.isLive() ? GONE : VISIBLE);
        }
    }

    /**
     * Asks the service to search for receivers for the current entity, then hides the bars at
     * once.
     */
    public void startBrowse() {
        ZwwlServiceTransfer.$().getThrowScreenService().startBrowse(0, throwScreenEntity);
        handler.sendEmptyMessage(HIDE_UI);
    }

    /**
     * An empty name keeps the name shown before; any non-null data shows the bars and queues a
     * hide DELAY_TIME later.
     */
    public void updateThrowScreenView(ThrowScreenSearchDetailBean data) {
        if (data != null) {
            if (!"".equals(data.getName())) {
                tvName.setText(data.getName());
            }
            handler.sendEmptyMessage(SHOW_UI);
            handler.sendEmptyMessageDelayed(HIDE_UI, DELAY_TIME);
        }
    }

    /**
     * Ends any running bar animation first, through initOperateAnim, so the slide-in starts from
     * its own start value; the status background view is optional and is animated only when the
     * layout has it.
     */
    private void showOperate() {
        if (isShow) {
            return;
        }
        isShow = true;
        ivBack.setVisibility(VISIBLE);
        initOperateAnim();
        if (backInAnimator != null) {
            backInAnimator.start();
        }
        if (operateInAnimator != null) {
            operateInAnimator.start();
        }

        View statusBg = findViewById(R.id.status_bg);
        if (statusBg == null) {
            return;
        }
        initStatusBgAnim(statusBg);
        if (statusBgInAnimator != null) {
            statusBgInAnimator.start();
        }
    }

    /**
     * Mirrors showOperate; ivBack is not made invisible here, the top bar holding it slides off
     * screen instead.
     */
    private void hideOperate() {
        if (!isShow) {
            return;
        }
        isShow = false;
        initOperateAnim();
        if (operateOutAnimator != null) {
            operateOutAnimator.start();
        }
        if (backOutAnimator != null) {
            backOutAnimator.start();
        }

        View statusBg = findViewById(R.id.status_bg);
        if (statusBg == null) {
            return;
        }
        initStatusBgAnim(statusBg);
        if (statusBgOutAnimator != null) {
            statusBgOutAnimator.start();
        }
    }

    /**
     * Both animators are built once from the status bar height at that time and only retargeted
     * later; with a 72 px bar, the in animation runs translationY from -72 to 0. Running ones are
     * ended so the opposite slide does not compete with them.
     */
    private void initStatusBgAnim(View bgView) {
        if (mContext == null) {
            return;
        }
        int statusHeight = StatusBarUtil.getStatusBarHeight(mContext);
        if (statusBgInAnimator == null) {
            statusBgInAnimator = ObjectAnimator.ofFloat(bgView, "translationY", -statusHeight, 0);
        } else {
            statusBgInAnimator.setTarget(bgView);
        }
        if (statusBgOutAnimator == null) {
            statusBgOutAnimator = ObjectAnimator.ofFloat(bgView, "translationY", 0, -statusHeight);
        } else {
            statusBgOutAnimator.setTarget(bgView);
        }
        if (statusBgInAnimator != null && statusBgInAnimator.isRunning()) {
            statusBgInAnimator.end();
        }
        if (statusBgOutAnimator != null && statusBgOutAnimator.isRunning()) {
            statusBgOutAnimator.end();
        }
    }

    /**
     * Out distance is 30 dp in pixels: density 3 gives 90, so the operate row slides down 90 px
     * and the top bar slides up 90 plus dip2px(35). The animators are created once and reused.
     */
    private void initOperateAnim() {
        float density = getResources().getDisplayMetrics().density;
        float outHeight = 30 * density;
        if (operateInAnimator == null) {
            this.operateInAnimator = ObjectAnimator.ofFloat(llOperateLinear, "translationY", outHeight, 0);
        }
        if (operateOutAnimator == null) {
            this.operateOutAnimator = ObjectAnimator.ofFloat(llOperateLinear, "translationY", 0, outHeight);
        }
        if (backInAnimator == null) {
            this.backInAnimator = ObjectAnimator.ofFloat(topLinear, "translationY", -(outHeight + DensityUtils.dip2px(35)), 0);
        }
        if (backOutAnimator == null) {
            this.backOutAnimator = ObjectAnimator.ofFloat(topLinear, "translationY", 0, -(outHeight + DensityUtils.dip2px(35)));
        }
        // Ending a running animator jumps it to its end value, so the next one starts from a
        // settled position.
        if (this.operateInAnimator != null && this.operateInAnimator.isRunning()) {
            this.operateInAnimator.end();
        }
        if (this.operateOutAnimator != null && this.operateOutAnimator.isRunning()) {
            this.operateOutAnimator.end();
        }
        if (this.backInAnimator != null && this.backInAnimator.isRunning()) {
            this.backInAnimator.end();
        }
        if (this.backOutAnimator != null && this.backOutAnimator.isRunning()) {
            this.backOutAnimator.end();
        }
    }

    /**
     * Back and close both open the exit dialog. For the browse buttons, setHideOperationView
     * removes the HIDE_UI that startBrowse just queued and sends one in its place, so one hide
     * runs.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            ThrowScreenViewManager.getInstance().showThrowScreenExitDialog();
        } else if (i == R.id.iv_play_or_pause) {
            ZwwlServiceTransfer.$().getThrowScreenService().playOrPause();
        } else if (i == R.id.iv_throw_screen || i == R.id.tv_change_screen) {
            startBrowse();
            setHideOperationView();
        } else if (i == R.id.tv_close_screen) {
            ThrowScreenViewManager.getInstance().showThrowScreenExitDialog();
        }
    }

    /**
     * Bound to the looper of the thread that builds the view; mContext is cast to Activity, so the
     * view must be created with an Activity context.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mContext == null) {
                return;
            }
            Window window = ((Activity) mContext).getWindow();
            View decorView = window.getDecorView();

            Configuration mConfiguration = getResources().getConfiguration();
            switch (msg.what) {
                case HIDE_UI:
                    // In landscape on API 21 and up, hiding also sets immersive sticky fullscreen,
                    // which hides the status bar; in portrait the window flags are left as they
                    // are.
                    int ui = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN;
                    if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            decorView.setSystemUiVisibility(ui);
                        }
                    }
                    hideOperate(); // 隐藏返回按钮
                    break;
                case SHOW_UI:
                    showOperate(); // 显示返回按钮
                    // Every show queues a fresh hide; in landscape only the layout flags are set,
                    // which drops fullscreen so the status bar comes back while the layout keeps
                    // its size.
                    handler.sendEmptyMessageDelayed(HIDE_UI, DELAY_TIME);
                    if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            ((Activity) mContext).getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
