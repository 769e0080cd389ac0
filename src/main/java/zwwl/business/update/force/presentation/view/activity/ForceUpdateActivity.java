/*
 * Shows the update prompt for the entity held by ForceUpdateManager and takes the user through the
 * storage permission, the download progress and the install, acting as the manager's
 * DownloadListener. The flow runs initViews, then showUpdateDialog, then the update tap. Below API
 * 33 the update tap leads to a permission check, a rationale dialog and a request with code 1024,
 * which comes back in onRequestPermissionsResult; the flow then continues in startDownload. The
 * manager in turn calls onProgress, onComplete or onError. None of the dialogs can be cancelled,
 * every key is consumed, and only an update that is not mandatory offers a way out.
 */
package zwwl.business.update.force.presentation.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import component.thread.ThreadManager;
import component.toolkit.utils.NetworkUtils;

import java.io.File;
import java.util.ArrayList;

import uniform.custom.activity.BaseAppCompatActivity;
import uniform.custom.utils.StorageUtils;
import uniform.custom.utils.ToastUtils2;
import uniform.custom.widget.CommonDialog;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;

import zwwl.business.update.R;
import zwwl.business.update.apk.ApkInstaller;
import zwwl.business.update.force.data.model.XPageUpdateEntity;
import zwwl.business.update.force.presentation.manager.ForceUpdateManager;
import zwwl.business.update.force.presentation.view.callback.DownloadListener;
import zwwl.business.update.force.presentation.view.dialog.ApkUpdateDialog;

@Route(path = "/update/force")
public class ForceUpdateActivity extends BaseAppCompatActivity implements DownloadListener {
    private ApkUpdateDialog updateDialog;
    private CustomDialog progressDialog;
    private TextView progressText;
    private String progressString;

    /**
     * Filled by checkPermissions and requested by the rationale dialog, so checkPermissions must
     * run first.
     */
    protected ArrayList<String> pendingPermissions = new ArrayList<>();
    /**
     * Blocks a second rationale dialog while one is open; it is reset after the permission request
     * is sent.
     */
    public boolean permissionRequesting = true;

    /**
     * No layout is returned; everything this class shows is created as a dialog.
     */
    @Override
    protected Object getLayout() {
        return null;
    }


    @Override
    protected void initViews(Intent savedInstanceState) {
        super.initViews(savedInstanceState);
        ARouter.getInstance().inject(this);
        if (ForceUpdateManager.getInstance().getEntity() != null) {
            showUpdateDialog(ForceUpdateManager.getInstance().getEntity());
        } else {
            finish();
        }
    }

    /**
     * Does nothing if a prompt is already showing, so repeated callers cannot stack dialogs.
     */
    private void showUpdateDialog(XPageUpdateEntity entity) {
        if (entity == null) {
            return;
        }

        if (this.updateDialog != null && this.updateDialog.isShowing()) {
            return;
        }

        updateDialog = new ApkUpdateDialog(this);
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setAllowOutsideCancel(false);
        updateDialog.setAllowCancel(false);
        // isForce may already have been raised to 1 by isUpdateRequired.
        updateDialog.setForceUpdate(entity.isForce == 1);
        updateDialog.setVersion(entity.version);
        updateDialog.setUpdateNotes(entity.updateMsg);
        updateDialog.setClickListener(new ApkUpdateDialog.OnDialogClickListener() {
            @Override
            public void onUpdateClick() {
                // The download dir is app-specific; from API 33 on this permission is never granted.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !checkPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String title = getString(R.string.update_permission_tip);
                    String saveStr = getString(R.string.update_save_permission);
                    showPermissionRationale(title, saveStr);
                } else {
                    startDownload();
                }
            }

            @Override
            public void onCancelClick() {
                if (updateDialog != null) {
                    updateDialog.dismiss();
                }
                finish();

            }
        });
        // Avoids showing a dialog on an activity that is closing; exceptions from show are printed
        // and swallowed.
        if (!isFinishing() && !isDestroyed()) {
            try {
                if (updateDialog != null) {
                    updateDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Returns without showing anything when no permission is pending or a request is already under
     * way.
     */
    protected void showPermissionRationale(String title, String... permissions) {
        if (this.pendingPermissions.isEmpty()) {
        } else if (this.permissionRequesting) {
            this.permissionRequesting = false;
            if (TextUtils.isEmpty(title)) {
                title = this.getString(uniform.custom.R.string.custom_dialog_permission_tip);
            }

            // A null or empty list falls back to the default save-permission text.
            if (permissions == null || permissions != null && permissions.length == 0) {
                permissions = new String[]{this.getString(uniform.custom.R.string.custom_dialog_save_permission)};
            }

            SpannableString ss = new SpannableString(title);
            String[] permissionList = permissions;
            int len = permissions.length;

            for (int i = 0; i < len; ++i) {
                String permission = permissionList[i];
                if (!TextUtils.isEmpty(permission)) {
                    // Highlights the first occurrence of each given string inside the title in
                    // green; strings absent from the title are skipped.
                    int start = title.indexOf(permission);
                    if (start >= 0) {
                        int end = start + permission.length();
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2cbb72"));
                        ss.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            CommonDialog.createExtra(this).setLayoutRes(uniform.custom.R.layout.dialog_confirm_permission).setText5(uniform.custom.R.id.dialog_permission_tv_sure, ss).setCancelableFlag(false).setCanceledOnTouchOutsideFlag(false).setClickListener(uniform.custom.R.id.dialog_permission_tv_sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String[] pendings = new String[pendingPermissions.size()];
                    // Request code 1024 is the one onRequestPermissionsResult handles.
                    ActivityCompat.requestPermissions(ForceUpdateActivity.this, (String[]) pendingPermissions.toArray(pendings), 1024);
                    ForceUpdateActivity.this.permissionRequesting = true;
                }
            }).show();
        }
    }

    /**
     * Clears the pending list and then adds each permission whose check result is not 0, which
     * means not granted. A null or empty argument returns true and leaves the pending list as it
     * was.
     */
    protected boolean checkPermissions(String... permissions) {
        boolean hasAll = true;
        if (permissions != null && permissions.length > 0) {
            int length = permissions.length;
            this.pendingPermissions.clear();

            for (int i = 0; i < length; ++i) {
                String permission = permissions[i];
                int result = ContextCompat.checkSelfPermission(this, permission);
                if (result != 0) {
                    this.pendingPermissions.add(permission);
                    hasAll = false;
                }
            }
        }
        return hasAll;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only when access is still missing and the first result is a denial the system will no
        // longer re-ask for does it offer the settings page. Declining that offer brings back the
        // update prompt.
        if (requestCode == 1024) {
            if (!StorageUtils.hasStoragePermission(this)) {
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == -1 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    CommonDialog.createBase(this).setContent(ForceUpdateActivity.this.getString(R.string.require_sd_permission)).setCancelText(ForceUpdateActivity.this.getString(R.string.no_setting)).setSureText(ForceUpdateActivity.this.getString(R.string.go_to_setting)).setBackCancelable(false).setOutsideCancelable(false).setClickListener(new CustomBaseDialog.OnDialogClickListener() {
                        @Override
                        public void onSure() {
                            ForceUpdateActivity.this.openAppSettings();
                        }

                        @Override
                        public void onCancel() {
                            ForceUpdateActivity.this.showUpdateDialog(ForceUpdateManager.getInstance().getEntity());
                        }
                    }).show();
                }

            } else {
                startDownload();
            }
        }

    }

    /**
     * Without a network it shows a toast and re-shows the update prompt instead of starting.
     */
    private void startDownload() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils2.show("网络不可用，请检查网络");
            showUpdateDialog(ForceUpdateManager.getInstance().getEntity());
            return;
        }

        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        // The progress dialog is built once and reused; onActivityResult and onError null it to
        // force a rebuild.
        if (progressDialog == null) {
            progressDialog = CommonDialog.createExtra(this)
                    .setLayoutRes(R.layout.progress_dialog)
                    .setCancelableFlag(false)
                    .setCanceledOnTouchOutsideFlag(false);
        }
        // A progress dialog that is already showing means a download is running, so a second start
        // is ignored.
        if (progressDialog.isShowing()) {
            return;
        }
        // For a mandatory update the progress dialog appears and its text view is captured for
        // onProgress. Otherwise the activity finishes, and the manager hands the download off
        // elsewhere.
        if (ForceUpdateManager.getInstance().isUpdateRequired()) {
            progressDialog.show();
            progressText = (TextView) progressDialog.findView(R.id.progress_text_view);
        } else {
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.dismiss();
            }
            finish();
        }
        // Started after the progress dialog shows, so a cached APK's immediate onComplete can close it.
        ForceUpdateManager.getInstance().startDownload(this, this);
    }

    /**
     * Opens this app's system details page, where the user can grant the storage permission by
     * hand.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }


    /**
     * Drops the progress dialog and re-shows the update prompt whenever a result comes back to
     * this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (progressDialog != null) {
            progressDialog.dismiss();

            progressDialog = null;
        }
        showUpdateDialog(ForceUpdateManager.getInstance().getEntity());
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The progress dialog closes after 300 ms and the install dialog appears after 600 ms, so the
     * two never show at once.
     */
    @Override
    public void onComplete(String path, final File file) {
        if (progressDialog != null && !isFinishing() && progressDialog.isShowing()) {
            ThreadManager.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            }).onMain().executeDelayed(300);
        }

        if (updateDialog != null) {
            updateDialog.cancel();
            updateDialog = null;
        }
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Evaluated on the main thread when the dialog is built. Only an update that is
                // not mandatory gets a cancel button that finishes the activity; a mandatory
                // update leaves install as the only action.
                final boolean isUpdateRequired = ForceUpdateManager.getInstance().isUpdateRequired();
                if (!isFinishing()) {
                    final CustomDialog customDialog = CommonDialog.createExtra(ForceUpdateActivity.this);
                    customDialog.setLayoutRes(R.layout.force_update_download_finish_dialog)
                            .setCancelableFlag(false)
                            .setCanceledOnTouchOutsideFlag(false)
                            .setDismissOnClick(false)
                            .setClickListener(R.id.tv_force_update_install, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ApkInstaller.installApk(ForceUpdateActivity.this, file);
                                }
                            });
                    if (!isUpdateRequired) {
                        customDialog.setText4(R.id.tv_force_update_install_cancel, "取消");
                        customDialog.setClickListener(R.id.tv_force_update_install_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!isUpdateRequired) {
                                    finish();
                                }
                                customDialog.dismiss();
                            }
                        });
                    }
                    customDialog.show();
                }
            }
        }).onMain().executeDelayed(2 * 300);
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public void onProgress(long downloadBytes, long totalBytes) {
        if (downloadBytes > 0 && totalBytes > 0) {
            // For example, 4,000,000 of 8,000,000 bytes shows "50%".
            progressString = (downloadBytes * 100 / totalBytes) + "%";
        } else {
            progressString = (downloadBytes * 100 / 16720299) + "%";
        }
        progressText.setText(progressString);
    }

    /**
     * Tears down both dialogs and offers a retry. Retry calls startDownload again; the cancel path
     * returns to the update prompt for a mandatory update and otherwise closes the activity.
     */
    @Override
    public void onError(int errorCode, String errorMessage) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (updateDialog != null) {
            updateDialog.cancel();
            updateDialog = null;
        }
        final CustomBaseDialog baseDialog = CommonDialog.createBase(this).setTitle(errorMessage + "，是否重新下载");
        baseDialog.setSureText("重试");
        final boolean isUpdateRequired = ForceUpdateManager.getInstance().isUpdateRequired();
        if (!isUpdateRequired) {
            baseDialog.setCancelText("取消");
        }
        baseDialog.setClickListener(new CustomBaseDialog.OnDialogClickListener() {
            @Override
            public void onSure() {
                startDownload();
            }

            @Override
            public void onCancel() {
                if (isUpdateRequired) {
                    showUpdateDialog(ForceUpdateManager.getInstance().getEntity());
                } else {
                    finish();
                }
            }
        }).setBackCancelable(false)
                .setOutsideCancelable(false)
                .show();
    }

    /**
     * Consumes every key, including back, so keys can never dismiss the forced flow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

}
