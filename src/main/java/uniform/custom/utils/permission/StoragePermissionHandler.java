/*
 * Gates data saving on storage and phone-state permissions, using the same checks as the log
 * handler. The differences are in what follows. Any denial in a result, including phone state,
 * reports refusal. The settings button is handed to the hosting activity, and cancelling the
 * settings dialog still lets the caller continue.
 */
package uniform.custom.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import uniform.custom.R;
import uniform.custom.utils.PermissionManager;
import uniform.custom.widget.CommonDialog;
import uniform.custom.widget.CustomBaseDialog;

public class StoragePermissionHandler extends BasePermissionHandler {

	private PermissionSettingsListener settingsListener;
	/**
	 * This is reset for each permission result and set to false when any permission in that
	 * result is denied.
	 */
	private boolean storageGranted = true;

	public StoragePermissionHandler(Activity activity) {
		super(activity);
		// The hosting activity must implement PermissionSettingsListener, or this cast throws
		// ClassCastException.
		settingsListener = (PermissionSettingsListener) activity;
	}

	/**
	 * 回检查调方法
	 */
	@Override
	public void proceed() {
		if (checkStorageAndPhone()) {
			if (listener != null) {
				listener.agreeHandlerNext(); //进行相应的下一步处理
			}
		}
	}

	@Override
	public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1024) {
			// Reset for each result so only this result's denials count.
			storageGranted = true;
			int length = grantResults.length;
			for (int i = 0; i < length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					// A permanently denied WRITE_EXTERNAL_STORAGE opens the settings dialog and
					// skips the listener.
					if (permissions.length > i
							&& permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
							&& !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
						// 勾选了不再询问：Denied permission without ask never again
						this.showDialog();
						return;
					}
					// Any other denial counts; e.g. READ and WRITE granted with READ_PHONE_STATE
					// denied calls refuseHandlerNext, unlike the log handler.
					storageGranted = false;
				}
			}
			if(storageGranted){
				// Granted permission
				if (this.listener != null) {
					this.listener.agreeHandlerNext();
				}
			} else if (listener != null) {
				listener.refuseHandlerNext();
			}
		}
	}

	@Override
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
						// The activity opens the settings page, and dialogEnabled is reset so a
						// later rationale can show.
						settingsListener.onSettingsRequested(); //点击去设置，进入应用权限设置
						dialogEnabled = true;
					}

					@Override
					public void onCancel() {
						// Cancelling still continues through agreeHandlerNext rather than
						// refuseHandlerNext.
						if(listener != null){
							listener.agreeHandlerNext();
						}
					}
				});
		return baseDialog;
	}

	/**
	 * 存储权限检查
	 * @return 是否已有存储权限
	 */
	public boolean checkStoragePermission() {
		// Checks storage only, and goes straight to the settings dialog, with no rationale, when
		// either permission is missing.
		boolean hasStoragePermissions = checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasStoragePermissions) {
			//有存储权限
			return true;
		} else {
			//无存储权限，显示dialog权限提示
			showDialog();
		}
		return false;
	}
	/**
	 * 存储和手机权限检查(保存数据需求)
	 * @return 是否无需再申请权限
	 */
	public boolean checkStorageAndPhone() {
		boolean storageDenied = PermissionManager.getInstance().lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		boolean phoneDenied = PermissionManager.getInstance().lacksPermissions(Manifest.permission.READ_PHONE_STATE);
		// When both are missing, all three are recorded so the rationale button requests them
		// together. A missing phone permission alone falls to the last branch and counts as
		// granted.
		if (phoneDenied && storageDenied) {
			//无存储和手机权限，显示权限提示
			String savePermissionTip = activity.getString(R.string.custom_dialog_save_permission_tip);
			String saveStr = activity.getString(R.string.custom_dialog_save_permission);
			String deviceStr = activity.getString(R.string.custom_dialog_device_permission);
			checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE);
			showRationale(savePermissionTip, new String[]{saveStr, deviceStr});
			return false;
		} else if (storageDenied) {
			//无存储权限，显示dialog权限提示
			checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// Only storage is missing, so the settings dialog is shown instead of the rationale.
			this.showDialog();
			return false;
		} else {
			//有权限
			return true;
		}
	}
}
