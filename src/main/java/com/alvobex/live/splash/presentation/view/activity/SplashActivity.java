/*
 * Launch screen that decides where the app goes first. getLayout picks a layout by whether the
 * presenter will show an ad. initViews checks the stored permission and privacy flags: if
 * permission is settled and privacy accepted, it either hands off to the ad launcher or moves on
 * at once; if privacy is not yet accepted, it waits 800ms. Otherwise navigation waits for the
 * permission callbacks, the settings result or the jump button. Each of these routes goes through
 * navigateToNext, which clears pending posts, opens the next page and finishes.
 */
package com.alvobex.live.splash.presentation.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alvobex.live.R;
import com.alvobex.live.splash.presentation.contract.AdContract;
import com.alvobex.live.splash.presentation.presenter.SplashAdPresenter;

import component.ad.manager.AdManager;
import component.ad.manager.SplashLauncher;
import component.toolkit.utils.SPUtils;

import service.interfaces.ServiceTransfer;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.FastClickGuard;
import uniform.custom.utils.permission.BasePermissionHandler;
import uniform.custom.utils.permission.PermissionNextListener;
import uniform.custom.utils.permission.PermissionSettingsListener;
import uniform.custom.utils.permission.StoragePermissionHandler;

@Route(path = "/splash/page")
public class SplashActivity extends BaseAppCompatActivity implements View.OnClickListener, AdContract, PermissionNextListener, PermissionSettingsListener {

    private ImageView logoView;
    private TextView jumpView;

    private StoragePermissionHandler permissionHandler;

    // 设置请求码
    private int settingsRequestCode = 300;
    // 进入下一页，延迟而已
    private Handler handler = new Handler();
    /**
     * Read from shared preferences in initViews; it decides both the startup route and the page
     * navigateToNext opens.
     */
    private boolean agreedPrivacy = false;

    private SplashAdPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getLayout creates the presenter too; the null checks let whichever runs first create it
        // and keep a single instance.
        if (presenter == null) {
            presenter = new SplashAdPresenter(this, this);
        }
    }

    @Override
    protected Object getLayout() {
        if (presenter == null) {
            presenter = new SplashAdPresenter(this, this);
        }

        // When an ad will be shown, the layout without the logo is used; otherwise the logo layout
        // is used.
        if (!presenter.shouldShowAd()) {
            return R.layout.activity_splash;
        } else {
            return R.layout.activity_splash_nologo;
        }
    }

    @Override
    protected int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.color_FFFFFF);
    }

    @Override
    protected void initViews(Intent savedInstanceState) {
        ARouter.getInstance().inject(this);
        // Registers this activity to receive the permission outcome through agreeHandlerNext and
        // refuseHandlerNext.
        this.getHandlerPermissions().setListener((PermissionNextListener) this);


        super.initViews(savedInstanceState);
        logoView = (ImageView) findViewById(R.id.iv_center);
        jumpView = (TextView) findViewById(service.net.R.id.tv_jump);
        agreedPrivacy = SPUtils.getInstance("zgxt_sp_common_config").getBoolean("is_agree_privacy_agreement", false);
        // permissionHandler is only assigned in createHandlerPermissions, so while it is null
        // nothing here navigates. The stored flag means permission was already requested once, so
        // a later launch proceeds even without the grant.
        if (permissionHandler != null && (SPUtils.getInstance("zgxt_sp_permission_config").getBoolean("key_permission_start", false) || permissionHandler.checkStorageAndPhone())) {
            if (agreedPrivacy) {
                // When an ad callback is registered, the ad launcher takes over the cold start and
                // this activity finishes without navigating itself.
                if (AdManager.INSTANCE.hasCallbackListener()) {
                    SplashLauncher.INSTANCE.launchSplashColdStart(SplashActivity.this);
                    SplashActivity.this.finish();
                } else {
                    SplashActivity.this.skipSplash();
                }
            } else {
                navigateAfterDelay();
            }

        }
    }


    @Override
    protected void initListener() {
        super.initListener();
        jumpView.setOnClickListener(this);

    }


    public void navigateAfterDelay() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                navigateToNext();
            }
        }, 800);
    }

    public void skipSplash() {
        navigateToNext();
    }

    @Override
    public BasePermissionHandler createHandlerPermissions() {
        if (permissionHandler == null) {
            permissionHandler = new StoragePermissionHandler(this);
        }
        return permissionHandler;
    }

    public void navigateToNext() {
        // Cancels the delayed navigation, so a jump tap or permission callback during the 800ms
        // does not open the next page twice.
        handler.removeCallbacksAndMessages(null);
        if (agreedPrivacy) {
            ARouter.getInstance().build("/root/page").navigation();
        } else {
            // The privacy page receives an H5 URL built from the "agreement" path and is shown
            // without its header but with a back control.
            String privacyUrl = ServiceTransfer.$().getBaseApi()
                    .buildH5Url("agreement");
            ARouter.getInstance()
                    .build("/privacy/agreement")
                    .withString("url", privacyUrl)
                    .withBoolean("hideheader", true)
                    .withBoolean("is_display_back", true)
                    .navigation();
        }
        finish();
    }


    @Override
    public void agreeHandlerNext() {
        navigateToNext();
    }

    @Override
    public void refuseHandlerNext() {
        // Records the request even on refusal, so the next launch takes the direct route in
        // initViews; this launch proceeds only if storage permission is granted anyway.
        SPUtils.getInstance("zgxt_sp_permission_config").putBoolean("key_permission_start", true);
        if (permissionHandler != null && permissionHandler.checkStoragePermission()) {
            navigateToNext();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 请求权限回调
        SPUtils.getInstance("zgxt_sp_permission_config").putBoolean("key_permission_start", true);

        // Every result sets the flag, but only a return from the settings request code 300 with
        // storage granted leads on.
        if (requestCode == settingsRequestCode) {
            if (permissionHandler != null && permissionHandler.checkStoragePermission()) {
                navigateToNext();
            }
        }
    }

    @Override
    public void onSettingsRequested() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // the recents list once the user comes back.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivityForResult(intent, settingsRequestCode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != service.net.R.id.tv_jump) {
            return;
        }

        // Taps within 500ms of the previous one are ignored.
        if (!FastClickGuard.isFastClick(500)) {
            skipSplash();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is non-null here because onCreate creates it when absent.
        presenter.release();
        handler.removeCallbacksAndMessages(null);
        // The ThreadManager pool is app-wide (ad callbacks, exit, hotfix download submit to it
        // after the splash is gone), so it is not shut down here.
    }

    @Override
    protected boolean isSlide() {
        return false;
    }
}
