/*
 * Gates log saving on storage and phone-state permissions. When both are missing, all three are
 * recorded and the rationale dialog requests them. When only storage is missing, the settings
 * dialog is shown, and a missing phone permission alone does not block. In results, only non-phone
 * denials count as refusal. A storage write denial the system will no longer prompt for opens the
 * settings dialog, and its cancel button ends the process.
 */
package uniform.custom.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import uniform.custom.R;
import uniform.custom.utils.PermissionManager;
import uniform.custom.widget.CommonDialog;
import uniform.custom.widget.CustomBaseDialog;

public class LogPermissionHandler extends BasePermissionHandler {


	/**
	 * Reset on each permission result; a storage denial in that result marks refusal.
	 */
	private boolean storageGranted = true;

	public LogPermissionHandler(Activity activity) {
		super(activity);
	}

	/**
	 * 回检查调方法
	 */
	@Override
	public void proceed() {
		if (checkLogPermission()) {
			if(listener != null){
				listener.agreeHandlerNext(); //进行相应的下一步处理
			}

		}
	}

	@Override
	public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1024) {
			// Reset for each result so an earlier refusal does not carry over.
			storageGranted = true;
			int length = grantResults.length;
			for (int i = 0; i < length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					// Only WRITE_EXTERNAL_STORAGE with no further system prompt opens the settings
					// dialog; other permanent denials fall through.
					if (permissions.length > i
							&& permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)
							&& !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
						// 勾选了不再询问：Denied permission without ask never again
						this.showDialog();
						return;
					}
					// Phone-state denials are ignored; e.g. READ and WRITE granted with
					// READ_PHONE_STATE denied still calls agreeHandlerNext.
					if (permissions.length <= i || !permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
						storageGranted = false;
					}
				}
			}
			if(storageGranted){
				// Granted permission
				if (this.listener != null) {
					this.listener.agreeHandlerNext();
				}
			} else if (listener != null) {
				//用户拒绝了权限
				listener.refuseHandlerNext();
			}
		}
	}

	@Override
	protected CustomBaseDialog createDialog() {
		CustomBaseDialog baseDialog = CommonDialog.createBase(activity);
		baseDialog.setContent("需要您的存储权限以获得日志文件")
				.setCancelText(activity.getString(R.string.custom_dialog_no_setting_exit))
				.setSureText(activity.getString(R.string.custom_dialog_go_to_setting))
				.setBackCancelable(false)
				.setOutsideCancelable(false)
				.setClickListener(new CustomBaseDialog.OnDialogClickListener() {
					@Override
					public void onSure() {
						openSettings(); //点击去设置，进入应用权限设置
						dialogEnabled = true;
					}

					@Override
					public void onCancel() {
						// Declining settings ends the whole process instead of reporting refusal
						// to the listener.
						android.os.Process.killProcess(android.os.Process.myPid());
						System.exit(0);   //返回值为0代表正常退出
					}
				});
		return baseDialog;
	}

	/**
	 * Unlike the base class's settings intent, this one sets NO_HISTORY and EXCLUDE_FROM_RECENTS,
	 * so the settings page is kept neither in the back stack nor in recents.
	 */
	public void openSettings(){
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + activity.getPackageName()));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		activity.startActivity(intent);
	}

	/**
	 * 日志存储和手机权限检查(日志保存数据需求)
	 * @return 是否无需再申请权限
	 */
	public boolean checkLogPermission() {
		boolean storageDenied = PermissionManager.getInstance().lacksPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// A missing phone permission alone falls to the last branch and counts as granted.
		boolean phoneDenied = PermissionManager.getInstance().lacksPermissions(Manifest.permission.READ_PHONE_STATE);
		if (phoneDenied && storageDenied) {
			//无存储和手机权限，显示权限提示
			String savePermissionTip = activity.getString(R.string.custom_dialog_save_permission_tip);
			String saveStr = activity.getString(R.string.custom_dialog_save_permission);
			String deviceStr = activity.getString(R.string.custom_dialog_device_permission);
			// Records all three as denied so the rationale button requests them together.
			checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_PHONE_STATE);
			showRationale(savePermissionTip, new String[]{saveStr, deviceStr});
			return false;
		} else if (storageDenied) {
			//无存储权限，显示dialog权限提示
			checkPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// Only storage is missing here, so the settings dialog is shown directly rather than
			// the rationale.
			this.showDialog();
			return false;
		} else {
			//有权限
			return true;
		}
	}
}
