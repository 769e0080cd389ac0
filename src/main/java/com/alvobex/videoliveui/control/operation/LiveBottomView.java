/*
 * Bottom bar for live playback with a full-screen toggle. initView inflates the layout, adds it
 * with weighted params and wires the toggle. Each tap flips a local flag, tells the
 * WholeScreenChangeListener and swaps the icon. It then stores the state in the GestureLockManager
 * singleton, which OperationStateView reads on single taps, and dispatches player events.
 */
package com.alvobex.videoliveui.control.operation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvobex.videoliveui.R;
import com.alvobex.videoliveui.event.GestureLockManager;
import com.alvobex.videoliveui.event.PlayerEvent;
import com.alvobex.videoliveui.event.EventDispatcher;
import com.alvobex.videoliveui.control.operation.base.BaseBottomView;
import com.alvobex.videoliveui.listener.WholeScreenChangeListener;

import component.toolkit.utils.DensityUtils;

/**
 * 直播底部布局
 */

public class LiveBottomView extends BaseBottomView {

    private TextView lineView;
    private ImageView wholeScreenView;

    /**
     * Only the click handler toggles this flag, and the value written to GestureLockManager comes
     * from here.
     */
    private boolean fullScreen = false;

    private WholeScreenChangeListener wholeScreenListener;

    public LiveBottomView(Context context) {
        super(context);
    }

    public LiveBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Inflated with no parent, so the layout root's own params are dropped and the
        // LinearLayout params on the addView line apply instead.
        View view = LayoutInflater.from(context).inflate(R.layout.live_bottom_view_layout, null, false);
        lineView = view.findViewById(R.id.live_line);
        wholeScreenView = view.findViewById(R.id.whole_screen);

        // Zero width with weight 1 lets the bar take its weighted share of the width when the
        // parent is a horizontal LinearLayout. The height is fixed at 50dp, converted to pixels.
        addView(view, new LinearLayout.LayoutParams(0, DensityUtils.dp2px(50f), 1f));

        initListeners();
    }

    @Override
    public void onOrientationChanged(boolean isPortrait) {

    }

    public void setWholeScreenChangeListener(WholeScreenChangeListener listener) {
        wholeScreenListener = listener;
    }

    private void initListeners() {
        wholeScreenView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullScreen = !fullScreen;
                if (wholeScreenListener != null) {
                    wholeScreenListener.onWholeScreenChanged(fullScreen);
                }

                if (fullScreen) {
                    wholeScreenView.setImageResource(R.drawable.bottom_small);
                } else {
                    wholeScreenView.setImageResource(R.drawable.bottom_whole);
                }
                GestureLockManager.getInstance().setFullScreen(fullScreen);
                EventDispatcher.getInstance().dispatch(new PlayerEvent(19));
                // Only entering full screen sends the extra event 4, posted on the button after a
                // 300 ms delay so it follows event 19. Leaving full screen sends 19 alone.
                if (fullScreen) {
                    wholeScreenView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventDispatcher.getInstance().dispatch(new PlayerEvent(4));
                        }
                    }, 300);
                }
            }
        });
    }
}
