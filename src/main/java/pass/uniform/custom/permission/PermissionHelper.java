/*
 * Shared base for permission helpers bound to one Activity: it checks permissions, collects the
 * missing ones and drives two bottom dialogs. checkPermissions fills deniedPermissions;
 * showRationale then shows a rationale dialog whose confirm button requests that list with request
 * code 1024. Subclasses handle the results and may call showSettingsDialog, whose buttons either
 * open the app's system settings page or report onPermissionDenied. Both dialogs share the
 * requestEnabled flag: showRationale clears it and the rationale confirm button or either settings
 * button sets it again, so no second rationale appears while one is pending. Both dialogs are
 * built lazily and cached until dismissDialogs drops them.
 */
package pass.uniform.custom.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import pass.uniform.custom.R;
import pass.uniform.custom.widget.dialog.CommonDialog;
import pass.uniform.custom.widget.dialog.CustomBaseDialog;
import pass.uniform.custom.widget.dialog.CustomDialog;

/**
 * 权限检测类抽象基类
 */

public abstract class PermissionHelper implements PermissionCallback {

    public boolean requestEnabled = true;//拒绝到系统设置dialog请求弹窗开关，用于控制防止连续出现多次弹窗。

    protected Activity activity;
    protected PermissionListener listener;
    /**
     * Rebuilt by each checkPermissions call with a non-empty argument. The rationale button reads
     * it at click time, so it holds the latest check's results, not those from when the dialog was
     * built.
     */
    protected ArrayList<String> deniedPermissions = new ArrayList<>();
    /**
     * Cached after the first showRationale and cleared only by dismissDialogs.
     */
    private CustomDialog<CustomDialog> rationaleDialog;
    private CustomBaseDialog settingsDialog;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }


    //对外接口
    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Builds the dialog on the first call and reuses it afterwards. It is shown only while the
     * activity is alive and isShowing reports false, so repeated calls during one result loop do
     * not stack dialogs.
     */
    public void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = createSettingsDialog();
        }
        if (activity != null && !activity.isFinishing() && !settingsDialog.isShowing()) {
            settingsDialog.setGravity(Gravity.BOTTOM);
            settingsDialog.show();//显示dialog
        }
    }

    //创建系统设置dialog
    protected CustomBaseDialog createSettingsDialog() {
        // The default dialog cannot be closed by the back key or an outside touch, so the user has
        // to pick one of its two buttons; a subclass may override this method.
        CustomBaseDialog dialog = CommonDialog.createBaseDialog(activity);
        dialog.setContent(activity.getString(R.string.custom_dialog_require_sd_permission))
                .setCancelText(activity.getString(R.string.custom_dialog_no_setting))
                .setSureText(activity.getString(R.string.custom_dialog_go_to_setting))
                .setBackCancelable(false)
                .setTouchOutsideCancelable(false)
                .setClickListener(new CustomBaseDialog.OnDialogClickListener() {
                    @Override
                    public void onSure() {
                        // On this path the listener is not notified; only the flag is restored so
                        // a later check can show the rationale again.
                        openAppSettings(activity);
                        requestEnabled = true;
                    }

                    @Override
                    public void onCancel() {
                        requestEnabled = true;
                        if (listener != null) {
                            // Cancel is the only path here that reports onPermissionDenied.
                            listener.onPermissionDenied();
                        }
                    }
                });
        return dialog;
    }

    //判断权限是否允许
    public boolean checkPermissions(String... permissions) {
        boolean b = true;
        if (permissions != null && permissions.length > 0) {
            int length = permissions.length;
            deniedPermissions.clear();
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                    b = false;
                }
            }
            return b;
        }
        return true;
    }


    //拒绝权限后自定义提示框
    public void showRationale(String tip, String... tipGroups) {
        // With an empty denied list there is nothing to request, so checkPermissions has to run
        // first.
        if (activity == null || activity.isFinishing() || deniedPermissions.isEmpty()) return;
        if (!requestEnabled) return;
        requestEnabled = false;//属于一次请求
        // The dialog and its highlighted text are built from the first tip and tipGroups only;
        // later calls with other text reuse the cached dialog.
        if (rationaleDialog == null) {
            rationaleDialog = createRationaleDialog(tip, tipGroups);
        }
        createRationaleDialog(tip, tipGroups);
        if (activity != null && !activity.isFinishing() && !rationaleDialog.isShowing()) {
            rationaleDialog.setGravity(Gravity.BOTTOM);
            rationaleDialog.show();//显示dialog
        }
    }

    /**
     * 这里的提示框不需要用户点击取消，使用自定义Dialog
     * 不可触摸外消失
     * 不可用返回键dismiss
     */
    private CustomDialog<CustomDialog> createRationaleDialog(String tip, String[] tipGroup) {
        // showRationale has already returned for a null activity, so this null is not reached from
        // there.
        if (activity == null) return null;
        if (TextUtils.isEmpty(tip)) {
            tip = activity.getString(R.string.custom_dialog_permission_tip);
        }
        // A null or empty group falls back to a single default phrase, so at least one highlight
        // is attempted.
        if (tipGroup == null || (tipGroup != null && tipGroup.length == 0)) {
            tipGroup = new String[]{activity.getString(R.string.custom_dialog_save_permission)};
        }
        SpannableString s = new SpannableString(tip);
        // Each non-empty phrase is colored at its first occurrence in the tip only, and phrases
        // not found are skipped. Example: the tip "allow phone access" with the phrase "phone"
        // colors characters 6 up to 11.
        for (String permission : tipGroup) {
            if (!TextUtils.isEmpty(permission)) {
                int indexOf = tip.indexOf(permission);
                if (indexOf >= 0) {
                    int length = permission.length();
                    s.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6e07")), indexOf, indexOf + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        CustomDialog dialog = CommonDialog.createBuilder(activity);
        dialog.setLayoutId(R.layout.dialog_confirm_permission)
                .setText2(R.id.dialog_permission_tv_content, s)//内容
                .setBackCancelable(false)//不可被返回键关闭
                .setTouchOutsideCancelable(false)//不可被触摸外部关闭
                .setButtonListener(R.id.dialog_permission_tv_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestEnabled = true;
                        //进入权限请求
                        String[] permissions = new String[deniedPermissions.size()];
                        // The array is sized to the list, so toArray fills it in place. Request
                        // code 1024 is the one CallPhonePermissionHelper matches in its result
                        // handler.
                        ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(permissions), 1024);
                    }
                });
        return dialog;
    }

    /**
     * Opens the system details screen for this app's own package. NEW_TASK lets a non-activity
     * context start it, and a null context does nothing.
     */
    public void openAppSettings(Context context) {
        if (context != null) {
            Intent mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri mUri = Uri.fromParts("package", context.getPackageName(), null);
            mIntent.setData(mUri);
            context.startActivity(mIntent);
        }
    }


    /**
     * Dismisses and drops both dialogs when either exists; errors from
     * dismissing are printed and ignored.
     */
    public void dismissDialogs() {
        if (settingsDialog != null || rationaleDialog != null) {
            try {
                if (settingsDialog != null && settingsDialog.isShowing()) {
                    settingsDialog.dismiss();
                }
                if (rationaleDialog != null && rationaleDialog.isShowing()) {
                    rationaleDialog.dismiss();
                }
                // Dropping the references makes the next show build fresh dialogs, which also
                // picks up new tip text. If a dismiss throws, these lines are skipped and the old
                // references stay.
                settingsDialog = null;
                rationaleDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
