/*
 * Debug screen for the Tinker patch flow. The submit button reads an MD5, URL and version from the
 * inputs, starts PatchDownloader and shows a progress dialog that the handler polls once per
 * second until the reported progress reaches 100. Other buttons load the patch file from a fixed
 * path, clean the installed patch, kill the process after a short delay, or open a dialog with
 * Tinker's load state. patchDir and md5 are shared fields: onCreate sets patchDir from
 * PatchDownloader and initViews then replaces it, and both the submit and load buttons refresh md5
 * from the input. onResume and onPause report foreground state to ForegroundTracker, and onResume
 * also refreshes the storage-permission warning.
 */
package zwwl.business.hotfix.tinker.test;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import component.thread.ThreadManager;
import component.toolkit.helper.MarketChannelHelper;
import component.toolkit.utils.App;

import uniform.custom.utils.DeviceInfoUtils;

import business.hotfix.R;
import zwwl.business.hotfix.tinker.PatchDownloader;
import zwwl.business.hotfix.tinker.TinkerManager;
import zwwl.business.hotfix.tinker.util.ForegroundTracker;

@Route(path = "/hotfix/test")
public class TestActivity extends AppCompatActivity {
    private static final String TAG = "Tinker.TestActivity";
    private EditText md5Input;
    private EditText urlInput;
    private EditText versionInput;
    private Button submitButton;

    private String channelId;
    private String patchDir;

    /**
     * Filled from the inputs when submit is tapped; the load button re-reads md5 itself, so
     * loading does not depend on an earlier submit.
     */
    private String md5 = "";
    private String url = "";
    private String version = "";
    private TextView messageView = null;
    private TextView successText;
    private ProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotfix_test);
        md5Input = (EditText) findViewById(R.id.md5);
        urlInput = (EditText) findViewById(R.id.url);
        versionInput = (EditText) findViewById(R.id.version);
        submitButton = (Button) findViewById(R.id.btn);
        successText = (TextView) findViewById(R.id.chenggong);
        successText.setText("chenggong");
        successText.setVisibility(View.VISIBLE);

        channelId = MarketChannelHelper.getInstance(App.getInstance().app).getChannelID();
        versionInput.setText(DeviceInfoUtils.getPackageInfo(App.getInstance().app).versionName);
        // Only in effect until initViews, which runs at the end of onCreate and replaces it with
        // the cache-directory path that getPatchPath builds on.
        patchDir = PatchDownloader.patchDir;
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                md5 = md5Input.getText().toString().trim();
                url = urlInput.getText().toString().trim();
                version = versionInput.getText().toString().trim();

                // A new dialog is created on every tap, so the field and the polling handler
                // always refer to the latest one.
                progressDialog = new ProgressDialog(TestActivity.this);
                progressDialog.setMessage("补丁正在下载中...");
                progressDialog.setCancelable(true);
                progressDialog.show();

                // With an empty URL the dialog stays up (it is cancelable), but neither the
                // download nor the polling loop starts.
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // The first progress check is scheduled one second out; handleMessage then keeps
                // rescheduling itself until progress reaches 100.
                Message msg = handler.obtainMessage(0);
                handler.sendMessageDelayed(msg, 1000);
                PatchDownloader.downloadPatch(md5, url);
            }
        });
        initViews();
    }

    private void initViews() {
        Log.e(TAG, "ARK HOT Running status = " + ShareTinkerInternals.isArkHotRuning());
        Log.e(TAG, "i am on onCreate classloader:" + TestActivity.class.getClassLoader().toString());
        Log.e(TAG, "i am on onCreate string: " + "Please grant external storage accessing permissions to this app. Otherwise patch loading may be failed.");

        // Must be assigned here in onCreate, because onResume dereferences it unconditionally.
        messageView = (TextView) findViewById(R.id.tv_message);
        // The outcome is not handled here; onResume re-checks the permission each time the
        // activity resumes and updates messageView.
        requestStoragePermission();
        // the folder PatchDownloader downloads into
        patchDir = getCacheDir().getAbsolutePath() + "/tpatch/";
        //补丁操作
        ((Button) findViewById(R.id.loadPatch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolves to patchDir plus tpatch.apk, e.g. <cache dir>/tpatch/tpatch.apk, and
                // hands it to TinkerManager together with the MD5 currently typed in.
                String path = getPatchPath();
                Log.e(TAG, path);
                md5 = md5Input.getText().toString().trim();
                TinkerManager.loadPatch(path, md5);
            }
        });

        ((Button) findViewById(R.id.loadLibrary)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        ((Button) findViewById(R.id.cleanPatch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tinker.with(getApplicationContext()).cleanPatch();
            }
        });

        ((Button) findViewById(R.id.killSelf)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The kill runs on a worker thread after a 50 ms delay, so the click handler
                // returns first; System.exit(0) is reached only if killProcess returns.
                ThreadManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        android.os.Process.killProcess(android.os.Process.myPid());

                        System.exit(0);
                    }
                }).build().executeDelayed(50L);
            }
        });

        ((Button) findViewById(R.id.showInfo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTinkerInfo(TestActivity.this);
            }
        });
    }

    /**
     * Runtime permission requests exist only from Android M (API 23); below that the install-time
     * grant applies and nothing is requested.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (!hasStoragePermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    // permission check
    private boolean hasStoragePermission() {
        // On API 16 and above the check is for READ_EXTERNAL_STORAGE, below it for
        // WRITE_EXTERNAL_STORAGE; the result drives the warning in onResume.
        if (Build.VERSION.SDK_INT >= 16) {
            int perm = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
            return perm == PackageManager.PERMISSION_GRANTED;
        } else {
            int perm = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return perm == PackageManager.PERMISSION_GRANTED;
        }
    }

    // show patch info
    public boolean showTinkerInfo(Context context) {
        // Lists the loaded patch version. When a patch is loaded it also lists whether that
        // version equals the MD5 input text, plus TINKER_ID, patchMessage and Tinker ROM space;
        // otherwise it lists the TINKER_ID from the manifest. Shows the text in a monospace dialog
        // and always returns true.
        StringBuilder sb = new StringBuilder();


        Tinker tinker = Tinker.with(getApplicationContext());

        sb.append("" + tinker.getTinkerLoadResultIfPresent().currentVersion + "\n");
        if (tinker.isTinkerLoaded()) {
            sb.append("");
            // Equality is checked against the raw input text, without the trim applied elsewhere,
            // so trailing spaces make it false.
            sb.append("补丁版本和PatchApkMD5比较：" + (tinker.getTinkerLoadResultIfPresent().currentVersion.equals(md5Input.getText().toString())) + "\n");
            sb.append(String.format("[patch is loaded] \n"));

            sb.append("");
            sb.append(String.format("[TINKER_ID] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("TINKER_ID")));
            sb.append(String.format("[packageConfig patchMessage] %s \n", tinker.getTinkerLoadResultIfPresent().getPackageConfigByName("patchMessage")));
            sb.append(String.format("[TINKER_ID Rom Space] %d k \n", tinker.getTinkerRomSpace()));

        } else {
            sb.append(String.format("[patch is not loaded] \n"));
            sb.append(String.format("[TINKER_ID] %s \n", ShareTinkerInternals.getManifestTinkerID(getApplicationContext())));
        }

        TextView v = new TextView(context);
        v.setText(sb);
        v.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 10 dp; the padding below is in raw
        // pixels.
        v.setTextSize(1, 10.0F);
        android.view.ViewGroup.LayoutParams params = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        v.setTextColor(0xFF000000);
        v.setTypeface(Typeface.MONOSPACE);
        int padding = 16;
        v.setPadding(padding, padding, padding, padding);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setView(v);
        builder.create().show();


        return true;
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "i am on onResume");
        super.onResume();
        // Paired with onPause, so ForegroundTracker sees this screen as foreground exactly between
        // resume and pause.
        ForegroundTracker.setBackground(false);
        if (hasStoragePermission()) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText("Please grant external storage accessing permissions to this app. Otherwise patch loading may be failed.");
            messageView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
            messageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ForegroundTracker.setBackground(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * get the full path of patch file
     */
    private String getPatchPath() {
        // patchDir already ends with a slash, so once initViews has run this yields <cache
        // dir>/tpatch/tpatch.apk.
        return patchDir.concat("tpatch").concat(".apk");
    }

    // polls the download progress every second until it reaches 100
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // The downloader's progress is converted to int before use; while it is under 100
                // the message is re-posted one second later.
                int progress = (int) PatchDownloader.progress;
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
                if (progress >= 100) {
                    // Removing pending what-0 messages also stops any second polling loop, e.g.
                    // one started by tapping submit twice, once the download is done.
                    handler.removeMessages(0);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                } else {
                    Message newMsg = handler.obtainMessage(0);
                    handler.sendMessageDelayed(newMsg, 1000);
                }
            }
            super.handleMessage(msg);
        }
    };
}
