/*
 * Both overrides pass the event to DefaultPatchReporter first, then write a debug line with
 * whether the patch succeeded and its cost, or with the exception.
 */
package zwwl.business.hotfix.tinker.reporter;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

import component.toolkit.utils.LogUtils;

import java.io.File;

/**
 * Tinker's default patch handling, with the outcome of each patch run in the app log.
 */
public class CustomPatchReporter extends DefaultPatchReporter {

    public CustomPatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        LogUtils.d("===热修复===onPatchResult===success===" + success + ",cost===" + cost);
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        LogUtils.d("===热修复===onPatchException===" + e);
    }
}
