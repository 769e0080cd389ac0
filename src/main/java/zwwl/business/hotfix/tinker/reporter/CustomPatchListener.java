package zwwl.business.hotfix.tinker.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.loader.shareutil.ShareConstants;

import component.toolkit.utils.LogUtils;

/**
 * Tinker's default checks of a received patch, plus one: the patch file's md5 must equal the md5
 * that the hotfix config named for it (set with setPatchMd5 before the patch is handed over).
 */
public class CustomPatchListener extends DefaultPatchListener {

    /** Return code of patchCheck when the file is not the patch the config named. */
    public static final int ERROR_PATCH_MD5_MISMATCH = -21;

    private String patchMd5;

    public CustomPatchListener(Context context) {
        super(context);
    }

    public void setPatchMd5(String patchMd5) {
        this.patchMd5 = patchMd5;
    }

    @Override
    protected int patchCheck(String path, String fileMd5) {
        int returnCode = super.patchCheck(path, fileMd5);
        if (returnCode == ShareConstants.ERROR_PATCH_OK && !TextUtils.isEmpty(patchMd5)
                && !patchMd5.equalsIgnoreCase(fileMd5)) {
            returnCode = ERROR_PATCH_MD5_MISMATCH;
        }
        LogUtils.d("===热修复===patchCheck===returnCode===" + returnCode);
        return returnCode;
    }
}
