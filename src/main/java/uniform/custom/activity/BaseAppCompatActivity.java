/*
 * Runs a fixed setup sequence in onCreate and gives subclasses hooks for layout, intent extras,
 * views and listeners, called in that order after the content view is set. It lays a full-screen
 * colour overlay over the content area for an eye-protection mode read from the sp_setting_config
 * preferences, and the same flag picks the status bar colour when the notch callback arrives.
 * Every lifecycle step is forwarded to the activityLifeCycle service from ServiceLocator, and
 * permission results go to an optional handler that subclasses create.
 */
package uniform.custom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.component.XlogManager;

import component.interfaces.ServiceLocator;
import component.toolkit.utils.SPUtils;

import uniform.custom.R;
import uniform.custom.notch.NotchManager;
import uniform.custom.notch.core.NotchProperty;
import uniform.custom.notch.core.NotchPropertyCallback;
import uniform.custom.utils.ActivityReleaseUtils;
import uniform.custom.utils.EyeProtectUtils;
import uniform.custom.utils.StatusBarUtil;
import uniform.custom.utils.permission.BasePermissionHandler;
import uniform.custom.widget.LoadingDialog2;
import uniform.custom.widget.SlideLayout;

public abstract class BaseAppCompatActivity<T extends BasePermissionHandler> extends AppCompatActivity implements NotchPropertyCallback {

    /**
     * True only between onResume and onPause.
     */
    protected boolean isResumeState = false;

    /**
     * Stays null unless a subclass overrides createHandlerPermissions.
     */
    private T mHandlerPermissions;

    /**
     * Set in onResume and cleared only in onDestroy, so unlike isResumeState it stays true while
     * paused or stopped.
     */
    protected boolean isActive;

    public T getHandlerPermissions() {
        return mHandlerPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-creates the handler if still null; with the default createHandlerPermissions it
        // remains null and the result is ignored.
        if (mHandlerPermissions == null) {
            mHandlerPermissions = createHandlerPermissions();
        }
        if (mHandlerPermissions != null) {
            mHandlerPermissions.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        XlogManager.INSTANCE.info("page_in ", getClass().getCanonicalName());
        // Subclasses turn the slide layout off by overriding isSlide; it attaches to the decor
        // before any content is set.
        if (isSlide()) {
            SlideLayout sl = new SlideLayout(this);
            sl.attachToDecor();
        }

        Object layout = getLayout();
        // getLayout may return a layout resource id or a ready View; any other value leaves the
        // content view unset.
        if (layout instanceof Integer) {
            setContentView((int) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        // initEye follows setContentView so the overlay becomes the last child of the content
        // container and draws over the layout; it also sets isKeepEye before requestNotchProperty,
        // whose callback reads it through getStatusBarColor.
        initEye(this);
        getExtraData(getIntent());
        NotchManager.getInstance().requestNotchProperty(this, this);
        mHandlerPermissions = createHandlerPermissions();
        ServiceLocator.getInstance().getActivityLifecycle("activityLifeCycle").onCreate(this);
        initViews(getIntent());
        initListener();
        // Applied after the subclass initViews and initListener have run.
        setKeepEye();
    }

    /**
     * 是否支持侧滑返回
     */
    protected boolean isSlide() {
        return true;
    }

    public void setStatusBarColor() {
    }

    /**
     * 是否设置沉浸式状态bar
     */
    protected boolean isStateBarTransparent() {
        return true;
    }

    /**
     * 是否设置透明沉浸式状态bar
     */
    protected boolean isStateBarTransparentColor() {
        return true;
    }

    public T createHandlerPermissions() {
        return null;
    }

    protected void getExtraData(Intent intent) {

    }

    /**
     * 设置layout 返回 布局Id 或者 view
     */
    protected abstract Object getLayout();

    /**
     * 初始化View
     */
    protected void initViews(Intent intent) {

    }

    /**
     * 初始化监听器
     */
    protected void initListener() {

    }

    private boolean isKeepEye = false;

    /**
     * 护眼模式遮罩层
     */
    private FrameLayout view;

    public void initEye(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        view = new FrameLayout(activity);
        view.setBackgroundColor(Color.TRANSPARENT);
        // 不获取焦点、不拦截触摸的全屏遮罩层
        WindowManager.LayoutParams toWindowParams = new WindowManager.LayoutParams();
        toWindowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        toWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        toWindowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        decorView.addView(view, toWindowParams);
        // Only this read sets isKeepEye; openEye and closeEye change the overlay but not the flag,
        // so getStatusBarColor keeps following the stored setting.
        isKeepEye = SPUtils.getInstance("sp_setting_config").getBoolean("key_keep_eye", false);
    }

    protected void setKeepEye() {
        if (isKeepEye) {
            openEye();
        } else {
            closeEye();
        }
    }


    public void openEye() {
        // Requires initEye to have run first, since view is created there; the same holds for
        // closeEye.
        view.setBackgroundColor(EyeProtectUtils.getEyeProtectColor(35));
    }

    public void closeEye() {
        view.setBackgroundColor(Color.TRANSPARENT);
    }


    public LoadingDialog2 initLoadingDialog(Context ctx) {
        return new LoadingDialog2(ctx);
    }

    /**
     * 重写状态栏颜色
     */
    protected int getStatusBarColor() {
        if (isKeepEye) {
            return ContextCompat.getColor(this, R.color.color_FF635D7B);
        } else {
            return ContextCompat.getColor(this, R.color.color_6059a0);

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ServiceLocator.getInstance().getActivityLifecycle("activityLifeCycle").onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        isResumeState = true;
        ServiceLocator.getInstance().getActivityLifecycle("activityLifeCycle").onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumeState = false;
        ServiceLocator.getInstance().getActivityLifecycle("activityLifeCycle").onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ServiceLocator.getInstance().getActivityLifecycle("activityLifeCycle").onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ServiceLocator.getInstance().getActivityLifecycle("activityLifeCycle").onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The flag clears first, listeners hear onDestroy, permission dialogs close and references
        // are released, all before super.onDestroy.
        isActive = false;
        ServiceLocator.getInstance().getActivityLifecycle("activityLifeCycle").onDestroy(this);
        if (this.mHandlerPermissions != null) {
            this.mHandlerPermissions.dismissDialogs();
        }
        ActivityReleaseUtils.release(this);
        XlogManager.INSTANCE.info("page_out ", getClass().getCanonicalName());
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        // On Lollipop and later the layout extends under the status bar and the bar is coloured;
        // the setStatusBarColor hook runs last, so a subclass's changes win. On KitKat the status
        // bar is hidden instead, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(getStatusBarColor());
            StatusBarUtil.applyStatusBarMode(this);
            setStatusBarColor();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
