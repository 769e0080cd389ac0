/*
 * Loading bar with a frame-animated pig that runs a fixed, timed fill. startLoading starts the pig
 * and a handler that steps progress from 1 up to maxScale * 100 every 10 ms, moving the pig and
 * stretching the bar on each step. At the last step it stops the pig, drops the handler and calls
 * the end listener.
 */
package uniform.custom.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import uniform.custom.R;
import uniform.custom.utils.DeviceInfoUtils;

/**
 * Description: 视频加载动画
 */
public class VideoLoadingProgressView extends LinearLayout{

    /**
     * 起始偏移量
     */
    private int startPadding = 1;
    /**
     * 完成时候的偏移量
     */
    private static final int endPadding = DeviceInfoUtils.dp2px(5.0F);
    /**
     * 小猪动画
     */
    private AnimationDrawable pigAnimation;
    /**
     * 进度计时
     */
    private Handler handler = new Handler();
    /**
     * 小猪
     */
    private ImageView pigImage;
    /**
     * 进度
     */
    private ImageView progressImage;

    /**
     * 进度长度
     */
    private int progressBarWidth;

    private View progressBg;

    private OnprogressEndListener progressEndListener;

    /**
     * 最大缩放倍数
     */
    private float maxScale = 1.5F;

    public VideoLoadingProgressView(Context context) {
        this(context,null);
    }

    public VideoLoadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoLoadingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.video_loading_progress,this,false);
        addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        pigImage = view.findViewById(R.id.iv_pig);
        pigAnimation = (AnimationDrawable) pigImage.getBackground();
        progressImage = view.findViewById(R.id.iv_progress);
        progressBg = view.findViewById(R.id.view_progress_bg);
        initHandler();
    }

    public void setProgress(int progress){
        if(progressBarWidth == 0){
            // The track length is computed once, on the first call, from the background's measured
            // width, so setProgress needs that view measured first.
            progressBarWidth = progressBg.getMeasuredWidth() - startPadding - endPadding;
        }
        //进度条和小猪的移动进度
        int progressMove = (int) (progressBarWidth * progress / (maxScale * 100F));
        // Progress runs from 0 to maxScale * 100, that is 150. With a 300 px track, progress 75
        // moves the bar end 150 px, and the pig sits 10 px further right.
        pigImage.setX(progressMove + 10);
        progressImage.getLayoutParams().width = progressMove;
        progressImage.requestLayout();
    }

    public void startLoading(){
        pigAnimation.start();
        // The handler is null after a finished run, so loading can be started again.
        if(handler == null){
            initHandler();
        }
        handler.sendEmptyMessage(1);
    }

    public void setListener(OnprogressEndListener listener){
        this.progressEndListener = listener;
    }

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if(msg.what < maxScale * 100F){
                    if(handler != null){
                        // ++msg.what bumps this message's own value, so the next message carries
                        // it and setProgress below also sees the new step. About 150 steps at 10
                        // ms take roughly 1.5 seconds.
                        handler.sendEmptyMessageDelayed(++msg.what,10L);
                    }
                } else {
                    pigAnimation.stop();
                    handler = null;
                    if(progressEndListener != null){
                        progressEndListener.onEnd();
                    }
                }
                setProgress(msg.what);
            }
        };
    }

    public interface OnprogressEndListener {
        void onEnd();
    }
}
