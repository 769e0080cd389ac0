package uniform.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Placeholder laid over a page's content while there is nothing to show yet. Its state says what
 * it shows:
 * <ul>
 * <li>{@link #STATE_NET_ERROR} (1): loading failed or no network. A tap on the panel calls
 * {@link PaddingViewListener#onDisableNetViewClicked}, the "重新加载" button calls
 * {@link PaddingViewListener#onNewStyleBtnClicked}.</li>
 * <li>{@link #STATE_LOADING} (2): a spinner.</li>
 * <li>{@link #STATE_HIDE} (3): the content is shown, so the view is gone.</li>
 * <li>{@link #STATE_EMPTY} (4): no data; a tap calls {@link EmptyViewListener#onEmptyViewClicked}.</li>
 * <li>{@link #STATE_EMPTY_SWITCH_STUDENT} (7): no data for the current student; a tap calls
 * onEmptyViewClicked, the "切换学员" button {@link SwitchStudentListener#onSwitchStudentClicked}.</li>
 * </ul>
 * The children are built in code. While shown, the view takes every touch, so the content below
 * cannot be used.
 */
public class CommonPaddingView extends FrameLayout {

    public static final int STATE_NET_ERROR = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_HIDE = 3;
    public static final int STATE_EMPTY = 4;
    public static final int STATE_EMPTY_SWITCH_STUDENT = 7;

    private static final int TEXT_COLOR = Color.parseColor("#999999");
    private static final int BUTTON_COLOR = Color.parseColor("#1296DB");

    private int currentState = STATE_HIDE;

    private ProgressBar progressBar;
    private TextView messageView;
    private TextView actionButton;

    private PaddingViewListener paddingViewListener;
    private EmptyViewListener emptyViewListener;
    private SwitchStudentListener switchStudentListener;

    public CommonPaddingView(Context context) {
        super(context);
        initView(context);
    }

    public CommonPaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommonPaddingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setClickable(true);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutParams panelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        panelParams.gravity = Gravity.CENTER;
        addView(panel, panelParams);

        progressBar = new ProgressBar(context);
        panel.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));

        messageView = new TextView(context);
        messageView.setTextColor(TEXT_COLOR);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(12);
        panel.addView(messageView, messageParams);

        actionButton = new TextView(context);
        actionButton.setTextColor(BUTTON_COLOR);
        actionButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setPadding(dp(24), dp(8), dp(24), dp(8));
        GradientDrawable buttonBackground = new GradientDrawable();
        buttonBackground.setCornerRadius(dp(18));
        buttonBackground.setStroke(dp(1), BUTTON_COLOR);
        actionButton.setBackground(buttonBackground);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(16);
        panel.addView(actionButton, buttonParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPanelClicked(v);
            }
        });
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked(v);
            }
        });

        showState(STATE_HIDE);
    }

    /**
     * Shows the given state (see the class comment); other values are ignored. Setting the loading
     * state again restarts the spinner.
     */
    public void setViewState(int state) {
        switch (state) {
            case STATE_NET_ERROR:
            case STATE_LOADING:
            case STATE_HIDE:
            case STATE_EMPTY:
            case STATE_EMPTY_SWITCH_STUDENT:
                showState(state);
                break;
            default:
                break;
        }
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Hides the view to show the content; same as {@link #STATE_HIDE}.
     */
    public void hide() {
        showState(STATE_HIDE);
    }

    private void showState(int state) {
        currentState = state;
        if (state == STATE_HIDE) {
            progressBar.setVisibility(GONE);
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        switch (state) {
            case STATE_LOADING:
                // Re-adding visibility restarts the indeterminate animation.
                progressBar.setVisibility(GONE);
                progressBar.setVisibility(VISIBLE);
                messageView.setText("加载中...");
                actionButton.setVisibility(GONE);
                break;
            case STATE_NET_ERROR:
                progressBar.setVisibility(GONE);
                messageView.setText("网络不给力，点击屏幕重试");
                actionButton.setText("重新加载");
                actionButton.setVisibility(VISIBLE);
                break;
            case STATE_EMPTY:
                progressBar.setVisibility(GONE);
                messageView.setText("暂无内容");
                actionButton.setVisibility(GONE);
                break;
            case STATE_EMPTY_SWITCH_STUDENT:
                progressBar.setVisibility(GONE);
                messageView.setText("当前学员暂无内容，可切换学员查看");
                actionButton.setText("切换学员");
                actionButton.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    private void onPanelClicked(View v) {
        switch (currentState) {
            case STATE_NET_ERROR:
                if (paddingViewListener != null) {
                    paddingViewListener.onDisableNetViewClicked(v);
                }
                break;
            case STATE_EMPTY:
            case STATE_EMPTY_SWITCH_STUDENT:
                if (emptyViewListener != null) {
                    emptyViewListener.onEmptyViewClicked(v);
                }
                break;
            default:
                // Loading: the tap is only kept from the content below.
                break;
        }
    }

    private void onButtonClicked(View v) {
        if (currentState == STATE_NET_ERROR) {
            if (paddingViewListener != null) {
                paddingViewListener.onNewStyleBtnClicked(v);
            }
        } else if (currentState == STATE_EMPTY_SWITCH_STUDENT) {
            if (switchStudentListener != null) {
                switchStudentListener.onSwitchStudentClicked(v);
            }
        }
    }

    public void setPaddingViewListener(PaddingViewListener listener) {
        this.paddingViewListener = listener;
    }

    public void setEmptyViewListener(EmptyViewListener listener) {
        this.emptyViewListener = listener;
    }

    public void setSwitchStudentListener(SwitchStudentListener listener) {
        this.switchStudentListener = listener;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Taps in the error state: on the panel, and on its "重新加载" button.
     */
    public interface PaddingViewListener {
        void onDisableNetViewClicked(View view);

        void onNewStyleBtnClicked(View view);
    }

    /**
     * A tap on the empty state.
     */
    public interface EmptyViewListener {
        void onEmptyViewClicked(View view);
    }

    /**
     * A tap on the "切换学员" button of the empty state for the current student.
     */
    public interface SwitchStudentListener {
        void onSwitchStudentClicked(View view);
    }
}
