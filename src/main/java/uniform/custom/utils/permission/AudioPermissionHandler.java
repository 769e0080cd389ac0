/*
 * Asks for RECORD_AUDIO. proceed tells the listener to continue when the permission is already
 * held; otherwise the base class shows the rationale dialog whose button requests it, and
 * onPermissionsResult handles the answer.
 */
package uniform.custom.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import uniform.custom.R;

/**
 * 录音权限管理
 */
public class AudioPermissionHandler extends BasePermissionHandler {

	public AudioPermissionHandler(Activity activity) {
		super(activity);
	}

	@Override
	public void proceed() {
		if(checkAudioPermission()){
			if(listener != null){
				listener.agreeHandlerNext();
			}
		}
	}

	@Override
	public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// 1024 is the request code the base class uses when it requests the denied permissions.
		if (requestCode == 1024) {
			int length = grantResults.length;
			for (int i = 0; i < length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					// A denial the system will no longer prompt for shows the settings dialog and
					// stops. Each grant calls agreeHandlerNext.
					if (permissions.length > i && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
						// Denied permission with ask never again
						this.showDialog(); //显示dialog提示
						return;
					}
					//拒绝了
					this.showDialog(); //显示dialog提示
				} else if (listener != null) {
					//同意了
					listener.agreeHandlerNext();
				}
			}
		}
	}

	/**
	 * 录音权限检查
	 * @return 是否已有录音权限
	 */
	public boolean checkAudioPermission() {
		boolean hasRecordAudioPermission = checkPermissions(Manifest.permission.RECORD_AUDIO);
		if(hasRecordAudioPermission){
			return true;
		} else {
			showRationale(activity.getString(R.string.str_record_audio_permission_tip),
					new String[] {activity.getString(R.string.str_record_audio_permission)});
			return false;
		}
	}
}
