/*
 * Asks for CAMERA the same way the audio handler asks for recording. proceed continues at once
 * when the permission is held; otherwise the rationale dialog requests it.
 */
package uniform.custom.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import uniform.custom.R;

public class CameraPermissionHandler extends BasePermissionHandler {

	public CameraPermissionHandler(Activity activity) {
		super(activity);
	}

	@Override
	public void proceed() {
		if(checkCameraPermission()){
			if(listener != null){
				listener.agreeHandlerNext();
			}
		}
	}

	@Override
	public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Matches the code 1024 that the base class passes to requestPermissions.
		if (requestCode == 1024) {
			int length = grantResults.length;
			for (int i = 0; i < length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					// A permanent denial shows the settings dialog and ends the loop. A plain
					// denial also shows it but the loop goes on, and each grant calls
					// agreeHandlerNext.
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
	 * 相机权限检查
	 * @return 是否已有相机权限
	 */
	public boolean checkCameraPermission() {
		// The rationale relies on deniedPermissions, which this check has just filled.
		boolean hasCameraPermission = checkPermissions(new String[]{Manifest.permission.CAMERA});
		if (hasCameraPermission) {
			return true;
		} else {
			showRationale(activity.getString(R.string.str_camera_permission_tip),
					new String[] {activity.getString(R.string.str_camera_permission)});
			return false;
		}
	}
}
