/*
 * Receives the outcome of a Tinker patch attempt, logs it and stops the patch process. It then
 * posts a toast to the main thread when the patch succeeded and reports a state to Analytics: "1"
 * on success, "2" on failure. On success it also deletes the raw downloaded patch file. A null
 * result is logged and toasted, and the method returns before any of the other steps.
 */
package zwwl.business.hotfix.tinker;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import component.mtj.Analytics;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;

public class CustomResultService extends DefaultTinkerResultService {

    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        LogUtils.d("===热修复===onPatchResult===result.isSuccess====" + (result != null && result.isSuccess));
        // With no result there is no success flag, version or file path to act on, so the method
        // stops here.
        if (result == null) {
            TinkerLog.e(TAG, "DefaultTinkerResultService received null result!!!!");
            ToastUtils.showToast(App.getInstance().app, "");
            return;
        }
        TinkerLog.i(TAG, "DefaultTinkerResultService received a result:%s ", result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // Toast needs a looper thread, and onPatchResult is not guaranteed to run on the UI
        // thread, so the toast is posted to the main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("===热修复===post===result.isSuccess====" + result.isSuccess);
                if(result.isSuccess){
                    Toast.makeText(getApplicationContext(), "软件已更新，请重新启动~", Toast.LENGTH_LONG).show();
                }else{
                    TinkerLog.i(TAG, "patch fail, please check reason");
                }
            }
        });

        HashMap<String, String> map = new HashMap<String, String>();

        // The same map carries the state entry to the analytics event in both branches.
        if(result.isSuccess){
            map.put("state", "1");

            Analytics.onEventDetailed(App.getInstance().app, "", "", 1, map);
            map.put("", result.patchVersion);

            // After a successful patch the downloaded file is no longer needed, so its path from
            // the result is removed.
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        }else{
            // On failure, the state and the patch version are both put into the map before the
            // event is sent.
            map.put("state", "2");
            map.put("", result.patchVersion);
            Analytics.onEventDetailed(App.getInstance().app, "", "", 1, map);
        }
    }
}
