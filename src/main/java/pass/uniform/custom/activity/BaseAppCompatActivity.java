/*
 * Base activity that sets up each screen in a fixed order in onCreate: orientation, slide-to-exit,
 * content view, eye-protection overlay, loading dialog, readIntent, createPresenter, the shared
 * lifecycle hook, handleIntent, init, status bar and overlay color. The translucent flag read
 * while the overlay is added drives both the status bar color and the overlay tint. Each lifecycle
 * callback is forwarded to the IActivityLifeCycle that ServiceLocator holds under
 * "passport_activityLifeCycle", and onDestroy also closes the presenter dialogs and the loading
 * dialog.
 */
package pass.uniform.custom.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import component.interfaces.IActivityLifeCycle;
import component.interfaces.ServiceLocator;

import pass.uniform.custom.legacy.stub.Stub;
import pass.uniform.custom.permission.PermissionHelper;
import pass.uniform.custom.utils.SettingsStore;
import pass.uniform.custom.utils.ViewUtils;
import pass.uniform.custom.widget.SlideLayout;
import pass.uniform.custom.widget.StatusBarHelper;
import pass.uniform.custom.widget.dialog.loading.LoadingDialog;

/**
 * activity基类，统一处理生命周期、状态栏、护眼遮罩、loading以及侧滑退出
 *
 */

public abstract class BaseAppCompatActivity<T extends PermissionHelper> extends AppCompatActivity {
    /**
     * 公用loading dialog
     */
    private LoadingDialog loadingDialog;

    /**
     * 页面的presenter
     */
    private T presenter;

    /**
     * 获取presenter
     *
     * @return presenter
     */

    public T getPresenter() {
        // Null until onCreate assigns createPresenter(), and it stays null if a subclass does not
        // override that method.
        return presenter;
    }

    /**
     * 辅助工具类，可在activity中扩展该field适配不同工具类
     */
    protected Stub helper = null;

    /**
     * 页面是否处于resume状态
     */
    protected boolean resumed;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results reach the presenter, a PermissionHelper by the type bound, only once
        // it exists.
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 创建内容view
     * 基类创建完成后生命周期执行
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android 8.0 (API 26) 以外设置竖屏
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // 滑动退出
        if (enableSlide()) {
            // Attached before setContentView sets the page content.
            SlideLayout slideLayout = new SlideLayout(this);
            slideLayout.attachToWindow();
        }

        // getLayout may return a layout id (Integer) or a View; any other value, null included,
        // sets no content view.
        Object layout = getLayout();
        if (layout instanceof Integer) {
            setContentView((int) layout);
        } else if (layout instanceof View) {
            setContentView((View) layout);
        }
        // 添加护眼遮罩层
        addOverlay(this);

        loadingDialog = new LoadingDialog(this);
        // readIntent runs before createPresenter, so fields it sets are ready when the presenter
        // is built; handleIntent runs after it, so initView can use getPresenter().
        readIntent(getIntent());
        // 初始化presenter
        presenter = createPresenter();
        ((IActivityLifeCycle) ServiceLocator.getInstance().get("passport_activityLifeCycle")).onCreate(this);
        handleIntent(getIntent());

        // init runs after the views are set up, so initListener can bind to them.
        init();
        // Both steps read translucent, which addOverlay set earlier in onCreate; moving them
        // before it would use the default false.
        setupStatusBar();
        // 根据护眼状态设置遮罩
        updateBackground();
    }

    /**
     * Created by addOverlay; applyAlphaBackground and clearBackground assume it is already set.
     */
    private FrameLayout overlay;
    /**
     * 护眼模式是否开启
     */
    private boolean translucent = false;

    /**
     * 在内容区域上添加全屏遮罩层
     */
    public void addOverlay(Activity activity) {
        // Added after setContentView, so the overlay is the last child of the content root and
        // draws over the page layout.
        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        overlay = new FrameLayout(activity);
        overlay.setBackgroundColor(Color.TRANSPARENT);
        ViewGroup.LayoutParams lp = new WindowManager.LayoutParams();
        ((WindowManager.LayoutParams) lp).flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        rootView.addView(overlay, lp);
        // 从 SettingsStore 中读取护眼开关状态
        translucent = SettingsStore.getInstance().isKeepEyeEnabled();
    }

    /**
     * 护眼功能控制，开启时显示遮罩颜色，否则清除
     */
    protected void updateBackground() {
        // translucent is read from settings only in addOverlay, so a later settings change is not
        // seen here until that field is set again.
        if (translucent) {
            applyAlphaBackground();
        } else {
            clearBackground();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ((IActivityLifeCycle) ServiceLocator.getInstance().get("passport_activityLifeCycle")).onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumed is cleared only by finish and onDestroy, not by onPause.
        resumed = true;
        ((IActivityLifeCycle) ServiceLocator.getInstance().get("passport_activityLifeCycle")).onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((IActivityLifeCycle) ServiceLocator.getInstance().get("passport_activityLifeCycle")).onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((IActivityLifeCycle) ServiceLocator.getInstance().get("passport_activityLifeCycle")).onStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((IActivityLifeCycle) ServiceLocator.getInstance().get("passport_activityLifeCycle")).onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 自定义状态栏
     */
    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 the layout extends under the status bar. The color comes from two
            // settings: with eye protection on it is the keep-eye color or transparent, and with
            // it off it is the theme color or transparent, depending on isStatusBarColorEnabled.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            if (this.translucent) {
                // 护眼状态下设置护眼状态栏颜色
                if (SettingsStore.getInstance().isStatusBarColorEnabled()) {
                    getWindow().setStatusBarColor(SettingsStore.getInstance().getStatusBarColorAfterKeepEye());
                } else {
                    // 状态栏透明
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }

            } else {
                // 非护眼状态
                if (SettingsStore.getInstance().isStatusBarColorEnabled()) {
                    getWindow().setStatusBarColor(SettingsStore.getInstance().getThemeColor());
                } else {
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
            }
            StatusBarHelper.apply(this);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and 20 the status bar is hidden instead.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the resumed flag, the lifecycle hook, presenter dialogs, the loading
        // dialog, the input-method leak fix, and the framework's onDestroy last.
        resumed = false;
        ((IActivityLifeCycle) ServiceLocator.getInstance().get("passport_activityLifeCycle")).onDestroy(this);
        if (presenter != null) {
            presenter.dismissDialogs();
        }
        // 关闭loading
        hideLoading();
        ViewUtils.fixInputMethodLeak(this);
        super.onDestroy();
    }

    /**
     * 按护眼数值设置遮罩颜色
     */
    public void applyAlphaBackground() {
        // The stored keep-eye value is turned into a tint by alphaColor.
        int keepEyeData = SettingsStore.getInstance().getKeepEyeData();
        // 根据不同的值，生成不同透明度、不同颜色的layer
        overlay.setBackgroundColor(alphaColor(keepEyeData));
    }

    public void clearBackground() {
        overlay.setBackgroundColor(Color.TRANSPARENT);
    }

    // 护眼数值限制在 10~80 之间，换算成遮罩颜色
    public int alphaColor(int data) {
        if (data < 10) {
            data = 10;
        } else if (data > 80) {
            data = 80;
        }
        int maxAlpha = 180;
        int maxRed = 200;
        int maxGreen = 180;
        int maxBlue = 60;
        // p = data/80 scales alpha up to 180 and fades red, green and blue toward 10, 10 and 0:
        // data 40 gives p 0.5 and argb(90, 105, 95, 30), data 80 gives argb(180, 10, 10, 0), and
        // anything below 10 gives argb(22, 176, 158, 52).
        float p = data / (float) 80;
        int a = (int) (maxAlpha * p);
        int r = (int) (maxRed - (maxRed - 10) * p);
        int g = (int) (maxGreen - (maxGreen - 10) * p);
        int b = (int) (maxBlue - (maxBlue - 0) * p);

        return Color.argb(a, r, g, b);
    }

    /**
     * 提供获取布局文件的实现
     *
     * @return 布局id或者view
     */
    protected abstract Object getLayout();

    /**
     * 接收带有参数的intent
     */
    protected void readIntent(Intent intent) {
    }

    /**
     * 初始化扩展
     */
    protected void init() {
        initListener();
    }

    protected void handleIntent(Intent intent) {
        initView(intent);
    }

    /**
     * The hook names some screens use: initView runs as handleIntent, initListener as init.
     */
    protected void initView(Intent intent) {
    }

    protected void initListener() {
    }

    @Override
    public void finish() {
        resumed = false;
        super.finish();
    }

    /**
     * 显示进度
     */
    public void showLoading() {
        // loadingDialog is created in onCreate, so calls before that do nothing; a dialog that is
        // already showing is not shown again.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏loading
     */
    public void hideLoading() {
        // Does nothing when no dialog exists or it is not showing, so onDestroy can call it
        // unconditionally.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 子类创建自己的presenter
     */
    public T createPresenter() {
        // The default null leaves getPresenter() null and skips the presenter calls in
        // onRequestPermissionsResult and onDestroy.
        return null;
    }

    /**
     * 子类通过此方法切换侧滑退出开关
     */
    protected boolean enableSlide() {
        // Slide-to-exit is on unless a subclass returns false; onCreate reads this once.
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
}
