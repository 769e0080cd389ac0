/*
 * Shared permission flow for the handlers. checkPermissions records which of the given permissions
 * are missing. showRationale opens an explanation dialog whose button requests exactly those with
 * code 1024. showDialog opens a settings dialog for denials the system no longer prompts for. Both
 * dialogs are built lazily and reused until dismissDialogs clears them, and dialogEnabled blocks a
 * second rationale until a dialog button resets it.
 */
package uniform.custom.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

import uniform.custom.R;
import uniform.custom.widget.CommonDialog;
import uniform.custom.widget.CustomBaseDialog;
import uniform.custom.widget.CustomDialog;

public abstract class BasePermissionHandler implements PermissionHandler {

	/**
	 * Filled by checkPermissions and read by showRationale and the rationale button, so
	 * checkPermissions must run first.
	 */
	protected ArrayList<String> deniedPermissions = new ArrayList<>();
	protected Activity activity;
	//自定义dialogBuilder
	private CustomBaseDialog dialog;
	//自定义dialogBuilder（额外的提示）
	private CustomDialog<CustomDialog> extraDialog;
	//添加dialog显示标识 防止由于dialog多次连续弹出
	public boolean dialogEnabled = true;
	//权限申请监听
	protected PermissionNextListener listener;

	public void setListener(PermissionNextListener listener) {
		this.listener = listener;
	}

	public BasePermissionHandler(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 权限dialog(主要针对拒绝后，再也不提醒情况）
	 */
	public void showDialog() {
		// Built once through the overridable createDialog, so subclasses choose the text and the
		// button actions.
		if(dialog == null){
			dialog = createDialog();
		}
		if (activity != null && !activity.isFinishing() && !dialog.isShowing()) {
			dialog.setLocation(Gravity.BOTTOM);
			dialog.show();
		}
	}

	/**
	 * 创建权限dialog，子类可重写
	 * @return 权限dialog
	 */
	protected CustomBaseDialog createDialog() {
		CustomBaseDialog baseDialog = CommonDialog.createBase(activity);
		baseDialog.setContent(activity.getString(R.string.custom_dialog_require_sd_permission))
				.setCancelText(activity.getString(R.string.custom_dialog_no_setting))
				.setSureText(activity.getString(R.string.custom_dialog_go_to_setting))
				.setBackCancelable(false)
				.setOutsideCancelable(false)
				.setClickListener(new CustomBaseDialog.OnDialogClickListener() {
					@Override
					public void onSure() {
						openAppSettings(activity); //点击去设置，进入应用权限设置
						dialogEnabled = true;
					}

					@Override
					public void onCancel() {
						// Cancel lets the rationale show again and reports refusal.
						dialogEnabled = true;
						if(listener != null){
							listener.refuseHandlerNext();
						}
					}
				});
		return baseDialog;
	}

	/**
	 * 检查是否已经有权限，并记录未授予的权限
	 * @param permissions
	 * @return 是否全部已授予
	 */
	public boolean checkPermissions(String... permissions) {
		boolean hasPermission = true;
		// A null or empty argument returns true and leaves deniedPermissions unchanged. Otherwise
		// the list is cleared, so it holds only the permissions missing in this call.
		if (permissions != null && permissions.length > 0) {
			int length = permissions.length;
			deniedPermissions.clear();
			for (int i = 0; i < length; i++) {
				String permission = permissions[i];
				if (androidx.core.content.ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
					hasPermission = false;
					deniedPermissions.add(permission);
				}
			}
		}
		return hasPermission;
	}

	/**
	 * 权限额外dialog(rationale)提示
	 * @param content 权限提示文字
	 * @param rationales 权限名
	 */
	public void showRationale(String content, String... rationales) {
		if (activity != null && !activity.isFinishing() && !deniedPermissions.isEmpty()) {
			// The flag is cleared before showing, so later calls show nothing until a dialog
			// button sets it back to true.
			if(!dialogEnabled){
				return;
			} else {
				dialogEnabled = false;
			}
			// The dialog keeps the content and words it was first created with. Later calls with
			// other text reuse it until dismissDialogs resets it.
			if (extraDialog == null) {
				extraDialog = createExtraDialog(content, rationales);
			}
			if (activity != null && !activity.isFinishing() && !extraDialog.isShowing()) {
				extraDialog.setLocation(Gravity.BOTTOM);
				extraDialog.show();
			}
		}
	}

	private CustomDialog<CustomDialog> createExtraDialog(String content, String[] rationales) {
		if(activity == null){
			return null;
		}
		String showInfo = TextUtils.isEmpty(content) ? activity.getString(R.string.custom_dialog_permission_tip) : content;
		String[] mRationales = rationales;
		if (mRationales == null || (mRationales != null && mRationales.length == 0)) {
			mRationales = new String[]{activity.getString(R.string.custom_dialog_save_permission)};
		}
		SpannableString spannableString = new SpannableString(showInfo);
		for (String word : mRationales) {
			if(TextUtils.isEmpty(word)){
				continue;
			}
			// Only the first occurrence of each word is coloured; e.g. content "Allow mic access"
			// with word "mic" colours indexes 6 to 9. A word not found in the content is skipped.
			int index = showInfo.indexOf(word);
			if (index >= 0) {
				spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6e07")), index, index + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		CustomDialog extra = CommonDialog.createExtra(activity);
		extra.setLayoutRes(R.layout.dialog_confirm_permission)
				.setText5(R.id.dialog_permission_tv_content, spannableString)
				.setCancelableFlag(false)
				.setCanceledOnTouchOutsideFlag(false)
				.setClickListener(R.id.dialog_permission_tv_sure, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//添加dialog显示标识 防止由于dialog多次连续弹出
						dialogEnabled = true;
						// The array is sized to the list so toArray fills it. An empty list closes
						// the dialogs instead of making a request.
						String[] dps = new String[deniedPermissions.size()];
						if (dps.length == 0) {
							dismissDialogs();
						} else {
							ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(dps), 1024);
						}
					}
				});
		return extra;
	}

	/**
	 * 跳转到系统的应用信息界面，打开应用的权限设置界面
	 */
	public void openAppSettings(Context context) {
		if (context != null) {
			Intent intent = new Intent();
			// NEW_TASK allows starting from a context that is not an activity; the package URI
			// opens this app's details page.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			Uri uri = Uri.fromParts("package", context.getPackageName(), null);
			intent.setData(uri);
			context.startActivity(intent);
		}
	}

	/**
	 * Dismiss dialogs
	 */
	public void dismissDialogs() {
		// Both dialogs are dismissed and cleared when either exists.
		if (dialog != null || extraDialog != null) {
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (extraDialog != null && extraDialog.isShowing()) {
					extraDialog.dismiss();
				}
				// Clearing both fields makes the next show rebuild its dialog, which picks up new
				// content.
				dialog = null;
				extraDialog = null;
			} catch (Exception ex) {
				// An exception is printed and swallowed.
				ex.printStackTrace();
			}
		}
	}
}
