/*
 * Base for screens that sets the content from a layout id or a view, lays a full-size tinted
 * overlay over it as an eye-care filter, styles the status bar and registers with ScreenManager.
 * onCreate fixes the order: content, overlay, registration, intent extras, window styling, views,
 * listeners, then the filter colour. Subclasses fill in the hooks. The eye-care flag, its strength
 * and the status bar colours are read from PaymentSpUtils, and onDestroy unregisters the activity
 * again.
 */
package com.alvobex.payment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.alvobex.payment.activitystack.ScreenManager;
import com.alvobex.payment.utils.PaymentSpUtils;
import com.alvobex.payment.utils.StatusBarUtil;
import com.alvobex.payment.widget.PayLoadingDialog;

public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected boolean isActive; //检查Activity是否活着
    private FrameLayout view;
    private boolean isKeepEye = false; //是否启用护眼


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLayout may return an Integer layout id or a View; anything else, null included,
        // leaves the content unset here.
        Object object = getLayout();
        if (object instanceof Integer) {
            int res = ((Integer)object).intValue();
            setContentView(res); //优先尝试获取布局文件
        } else if (object instanceof View) {
            View view1 = (View) object;
            setContentView(view1);
        }
        // Runs after setContentView so the overlay is added last and drawn over the content. It
        // also loads isKeepEye, which setWindowParams and setKeepEye read later.
        initEye(this);//初始化护眼设置

        //将创建的Activity压入栈
        ScreenManager.getInstance().pushActivity(this);

        //获取传递参数
        getExtraData(getIntent());

        //特殊的页面设置
        setWindowParams();

        //初始化控件
        initViews(getIntent());
        //初始化监听器
        initListener();
        //设置护眼模式
        setKeepEye();



    }

    // 在内容区上覆盖一层不接收触摸的护眼滤镜视图
    public void initEye(Activity activity) {
        ViewGroup contentGroup = (ViewGroup)activity.findViewById(android.R.id.content);
        view = new FrameLayout(activity);
        // Colour 0 makes the overlay fully transparent until setKeepEye picks a tint.
        view.setBackgroundColor(0);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                     WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                     WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // A value of -1 is MATCH_PARENT, so the overlay spans the whole content area.
        params.width = -1;
        params.height = -1;
        contentGroup.addView(this.view, params);
        this.isKeepEye = PaymentSpUtils.getInstance().getIsKeepEye();
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        //将创建的Activity从栈中移除
        ScreenManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    @Override
    public void finish() {
        isActive = false;

        super.finish();
    }

    /**
     * 是否需要设置护眼
     */
    protected void setKeepEye() {
        if(isKeepEye){
            openEye();
        }else{
            closeEye();
        }
    }

    /**
     * 设置状态栏颜色
     */
    protected void setWindowParams(){
        // android 5.0 以上状态栏修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets content draw under the status bar. The bar colour comes from two settings: with
            // colouring enabled, eye-care picks the eye-care colour and otherwise the theme
            // colour; with colouring disabled the bar is transparent in both cases.
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            if(isKeepEye) {
                if (PaymentSpUtils.getInstance().getIsOpenStatusBarColor()) {
                    this.getWindow().setStatusBarColor(PaymentSpUtils.getInstance().getStatusBarColorAfterKeepEye()); //设置护眼模式下状态栏颜色
                } else {
                    this.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }else{
                if (PaymentSpUtils.getInstance().getIsOpenStatusBarColor()) {
                    this.getWindow().setStatusBarColor(PaymentSpUtils.getInstance().getThemeColor()); //设置正常状态栏颜色
                } else {
                    this.getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }

            //设置状态字体颜色
            StatusBarUtil.StatusBarLightMode(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // android 4.4 以上上状态栏修改
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
    /**
     * 获得状态栏颜色（白色）
     */
    protected int getStatusBarColor(){
        // Gives opaque white, 0xFFFFFFFF.
        return Color.parseColor("#ffffff");
    }



    //是否支持侧滑返回
    protected boolean isSlide() {
        return true;
    }



    //获取布局文件
    protected abstract Object getLayout();

    //初始化view
    protected void initViews(Intent intent) {

    }


    //获取传递数据
    protected void getExtraData(Intent intent) {
    }

    //设置监听
    protected void initListener() {

    }

    protected boolean isStateBarTransparent() {//是否是透明状态栏
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    public PayLoadingDialog initPayLoadingDialog(Context context){
        return new PayLoadingDialog(context);
    }

    // 启动护眼模式
    public void openEye() {
        int keepEyeData = PaymentSpUtils.getInstance().getKeepEyeData();//护眼强度
        // view is created in initEye, so this works only after onCreate has called initEye.
        this.view.setBackgroundColor(this.getFilterColor(keepEyeData));
    }

    // 关闭护眼模式
    public void closeEye() {
        this.view.setBackgroundColor(0);
    }

    // 根据护眼强度（限定在10~80）计算滤镜颜色
    public int getFilterColor(int level) {
        // Strength is clamped to 10..80. ratio = level / 80 then moves each colour channel
        // linearly toward a darker, more opaque tint.
        if(level < 10) {
            level = 10;
        } else if(level > 80) {
            level = 80;
        }
        float ratio = (float)level / 80.0F;
        int red = ((int)(200.0F - 190.0F * ratio));
        int green = ((int)(180.0F - 170.0F * ratio));
        int blue = ((int)(60.0F - 60.0F * ratio));
        // Level 40 gives ratio 0.5, red 105, green 95, blue 30 and alpha 90. Level 80 gives alpha
        // 180, red 10, green 10, blue 0. Level 5 is raised to 10, giving alpha 22.
        int alpha = (int)(ratio * 180.0F);
        return Color.argb(alpha, red, green, blue);
    }
}
