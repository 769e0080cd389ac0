/*
 * Hosts the real cast control view and passes entity data and receiver updates on to it. In
 * portrait its height is forced to 9/16 of its width, and in other orientations it measures
 * normally. onRelease removes this context's listener from the view manager and releases the cast
 * service.
 */
package service.tsui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import component.toolkit.bean.ThrowScreenEntity;
import component.toolkit.bean.ThrowScreenSearchDetailBean;

import service.interfaces.zwwl.ZwwlServiceTransfer;

/**
 * @des 投屏View
 */
public class ThrowScreenContainer extends FrameLayout {

    private RealThrowScreenView realScreenView;
    public ThrowScreenContainer(Context context) {
        this(context,null);
    }

    public ThrowScreenContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThrowScreenContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_throw_screen_container, this, false);
        addView(view,0);

        // Looked up once here for initData; updateThrowScreenView looks the view up again on each
        // call.
        realScreenView = findViewById(R.id.real_screen_view);
    }

    public void initData(ThrowScreenEntity data){
        realScreenView.initData(data);
    }

    /**
     * Falls back to the first child only when the id lookup fails and that child is a
     * RealThrowScreenView; otherwise the update is dropped.
     */
    public void updateThrowScreenView(ThrowScreenSearchDetailBean data){
        View view = this.findViewById(R.id.real_screen_view);

        if (view != null) {
            RealThrowScreenView screenView = (RealThrowScreenView) view;
            screenView.updateThrowScreenView(data);
        } else if (getChildCount() > 0) {
            if (getChildCount() > 0) {
                View v = getChildAt(0);
                if (v instanceof RealThrowScreenView) {
                    RealThrowScreenView screenView = (RealThrowScreenView) v;
                    screenView.updateThrowScreenView(data);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        // 非竖向
        if (mConfiguration.orientation != Configuration.ORIENTATION_PORTRAIT) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        } else {        // 竖向
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Integer math: a width of 1080 gives an exact height of 607, and the height given by
            // the parent is not used.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Removes the listener for ctx first, then releases the cast service.
     */
    public void onRelease(Context ctx) {
        ThrowScreenViewManager.getInstance().removeThrowScreenListener(ctx);
        ZwwlServiceTransfer.$().getThrowScreenService().release();
    }
}
