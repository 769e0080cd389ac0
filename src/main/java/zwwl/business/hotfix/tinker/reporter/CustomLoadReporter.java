/*
 * Each override runs DefaultLoadReporter's handling first, then writes a debug line with the load
 * code and cost, the receive failure code, or the exception with its code.
 */
package zwwl.business.hotfix.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

import component.toolkit.utils.LogUtils;

import java.io.File;

/**
 * Tinker's default load handling, with the outcome of each patch load in the app log.
 */
public class CustomLoadReporter extends DefaultLoadReporter {

    public CustomLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        // Calling super first keeps Tinker's default reaction to every outcome; the log line only
        // adds to it.
        super.onLoadResult(patchDirectory, loadCode, cost);
        LogUtils.d("===热修复===onLoadResult===loadCode===" + loadCode + ",cost===" + cost);
    }

    @Override
    public void onLoadPatchListenerReceiveFail(File patchFile, int errorCode) {
        super.onLoadPatchListenerReceiveFail(patchFile, errorCode);
        LogUtils.d("===热修复===onLoadPatchListenerReceiveFail===errorCode===" + errorCode);
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        // The exception is joined through string concatenation, so a null one prints as "null".
        LogUtils.d("===热修复===onLoadException===errorCode===" + errorCode + "," + e);
    }
}
