/*
 * Callback contract for download progress, successful completion with the resulting file, and
 * failure with a code and message.
 */
package zwwl.business.update.force.presentation.view.callback;

import java.io.File;

public interface DownloadListener {
    void onProgress(long progress, long total);
    void onComplete(String msg, File file);
    void onError(int errCode, String errMsg);
}
