/*
 * Runs the picker as an activity with no layout of its own. onCreate launches the system chooser,
 * onActivityResult routes the answer either to CropActivity or straight to upload, and upload
 * copies the pictures to files on a worker thread before posting back to the main thread to start
 * UploadPresenter. The upload's answer arrives through the UploadView methods, which set the
 * result and finish. All settings come from the shared SelectionSpec; the camera file path is the
 * only state saved across recreation.
 */
package component.imageselect.matisse.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import component.imageselect.matisse.MimeType;
import component.imageselect.matisse.crop.CropActivity;
import component.imageselect.matisse.internal.entity.SelectionSpec;
import component.imageselect.upload.data.UploadDataProvider;
import component.imageselect.upload.data.model.BatchUploadEntity;
import component.imageselect.upload.data.model.UploadEntity;
import component.imageselect.upload.dialog.LoadingDialog2;
import component.imageselect.upload.presenter.UploadPresenter;
import component.imageselect.upload.view.UploadView;
import component.net.request.Mapper;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The picker: offers the phone's picture chooser (with the camera beside it when capture is on),
 * keeps at most SelectionSpec.selectableCount() pictures, crops the one picture in CropActivity
 * when a crop size is set, uploads them (UploadPresenter, batch upload) and tells the spec's
 * UploadCallback the uploaded address(es), joined with ",". Its result is RESULT_OK with the
 * chosen paths under "extra_result_selection_path", or RESULT_CANCELED.
 */
public class MatisseActivity extends Activity implements UploadView {

    /**
     * Key of the chosen Uris in the result; after a crop this is the cropped picture's Uri.
     */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    /**
     * Request codes of the two activities this picker starts; onActivityResult tells their answers
     * apart by them.
     */
    private static final int REQUEST_CODE_CHOOSE = 11;
    private static final int REQUEST_CODE_CROP = 12;
    private static final String STATE_CAPTURE_PATH = "capture_path";

    private SelectionSpec mSpec;
    /**
     * The file the camera writes to, when the user chose the camera.
     */
    private String mCapturePath;
    /**
     * Filled only once the copies have been made, just before the upload starts; onUploadSuccess
     * puts both lists in the result.
     */
    private final ArrayList<Uri> mSelectedUris = new ArrayList<>();
    private final ArrayList<String> mSelectedPaths = new ArrayList<>();
    private LoadingDialog2 mLoadingDialog;
    /**
     * Lets the copy thread get back to the main thread before it touches the dialog, the lists and
     * the presenter.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No screen of its own (the system chooser is shown), so the spec's theme is not applied.
        mSpec = SelectionSpec.getInstance();
        super.onCreate(savedInstanceState);
        // When recreated, the chooser or camera started earlier is still pending and answers
        // through onActivityResult, so only the capture path is restored and nothing is opened
        // again.
        if (savedInstanceState != null) {
            mCapturePath = savedInstanceState.getString(STATE_CAPTURE_PATH);
            return;
        }
        openChooser();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // chosenUris falls back to this path when an answer holds no Uri, so it must survive the
        // activity being recreated.
        outState.putString(STATE_CAPTURE_PATH, mCapturePath);
    }

    private void openChooser() {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes());
        // Several pictures are offered only when more than one may be kept, e.g. multiSelect with
        // maxSelectable 9; with a crop size this is always false.
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mSpec.selectableCount() > 1);

        Intent chooser = Intent.createChooser(pick, "选择图片");
        Intent capture = createCaptureIntent();
        if (capture != null) {
            // The camera intent is listed beside the chooser's apps as an extra target.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{capture});
        }
        startActivityForResult(chooser, REQUEST_CODE_CHOOSE);
    }

    private String[] mimeTypes() {
        List<String> names = new ArrayList<>();
        if (mSpec.mimeTypeSet != null) {
            for (MimeType type : mSpec.mimeTypeSet) {
                // GIF is dropped unless showGif is set, even when the caller listed it.
                if (type != MimeType.GIF || mSpec.showGif) {
                    names.add(type.getMimeTypeName());
                }
            }
        }
        return names.toArray(new String[0]);
    }

    /**
     * The camera, writing to a new file shared through the capture strategy's FileProvider; null
     * when capture is off or no file can be made.
     */
    private Intent createCaptureIntent() {
        // The camera is offered only with the flag set and a strategy that has an authority, since
        // FileProvider builds the shared Uri from that authority.
        if (!mSpec.capture || mSpec.captureStrategy == null || TextUtils.isEmpty(mSpec.captureStrategy.authority)) {
            return null;
        }
        try {
            File dir = null;
            if (mSpec.captureStrategy.isPublic) {
                dir = captureDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            }
            // The public folder may not be writable (scoped storage): the app's own pictures folder.
            if (dir == null) {
                dir = captureDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            }
            if (dir == null) {
                return null;
            }
            // Locale.US keeps the digits of the time stamp ASCII whatever the device language is.
            String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
            File photo = new File(dir, name);
            Uri uri = FileProvider.getUriForFile(this, mSpec.captureStrategy.authority, photo);
            // Set as the chooser opens, before the user picks anything; chosenUris uses it only
            // when the answer carries no Uri and the file is not empty.
            mCapturePath = photo.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Read and write grants let the camera app write the photo through the content Uri.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        } catch (Exception e) {
            LogUtils.e("MatisseActivity capture: " + e.getMessage());
            return null;
        }
    }

    /**
     * The capture strategy's folder under base, made if needed; null when it cannot be.
     */
    private File captureDir(File base) {
        if (base == null) {
            return null;
        }
        // An empty directory puts the photo straight into base.
        File dir = TextUtils.isEmpty(mSpec.captureStrategy.directory) ? base : new File(base, mSpec.captureStrategy.directory);
        // The folder is made if it is missing; null on failure lets createCaptureIntent fall back
        // to the app's own folder, then give up.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK answer, from either the chooser or the crop, cancels the whole picker.
        if (resultCode != RESULT_OK) {
            cancel();
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE) {
            List<Uri> uris = chosenUris(data);
            if (uris.isEmpty()) {
                cancel();
                return;
            }
            // Only the first picture is cropped; with a crop size selectableCount has already cut
            // the list to one.
            if (mSpec.cropSize != null) {
                Intent crop = new Intent(this, CropActivity.class);
                crop.setData(uris.get(0));
                crop.putExtra("width", mSpec.cropSize.getWidth());
                crop.putExtra("height", mSpec.cropSize.getHeight());
                startActivityForResult(crop, REQUEST_CODE_CROP);
            } else {
                upload(uris);
            }
        } else if (requestCode == REQUEST_CODE_CROP) {
            // CropActivity must answer with the cropped picture as the intent's data, otherwise
            // nothing is uploaded.
            if (data == null || data.getData() == null) {
                cancel();
                return;
            }
            List<Uri> cropped = new ArrayList<>();
            cropped.add(data.getData());
            upload(cropped);
        }
    }

    /**
     * The pictures the chooser answered (several in its ClipData), or the camera's file when it
     * answered none; at most selectableCount of them.
     */
    private List<Uri> chosenUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            // A multiple choice comes back as ClipData; the single data Uri is read only when
            // there is no ClipData.
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        // File.length() is 0 for a missing or empty file, so in that case the camera path is not
        // taken as a photo.
        if (uris.isEmpty() && !TextUtils.isEmpty(mCapturePath) && new File(mCapturePath).length() > 0) {
            uris.add(Uri.fromFile(new File(mCapturePath)));
        }
        int max = mSpec.selectableCount();
        // Extra pictures are dropped with a toast, e.g. 12 chosen with a limit of 9 keeps the
        // first 9.
        if (uris.size() > max) {
            ToastUtils.t("最多只能选择" + max + "张图片");
            return new ArrayList<>(uris.subList(0, max));
        }
        return uris;
    }

    /**
     * Copies the pictures to files (the upload sends files) off the main thread, then uploads them
     * as file0, file1, ... (image/*).
     */
    private void upload(final List<Uri> uris) {
        // The dialog stays up until onUploadSuccess, onUploadFail or onDestroy dismisses it.
        mLoadingDialog = new LoadingDialog2(this);
        mLoadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Mapper<String, String, String>> mappers = new ArrayList<>();
                final ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < uris.size(); i++) {
                    // Uris that fail to copy are skipped, so mappers can be shorter than uris
                    // while the field names keep their index, e.g. if the second copy fails the
                    // fields are file0 and file2.
                    String path = toFile(uris.get(i), i);
                    if (path != null) {
                        paths.add(path);
                        mappers.add(new Mapper<>("file" + i, "image/*", path));
                    }
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished while the copies were made; the result is
                        // then dropped.
                        if (isFinishing()) {
                            return;
                        }
                        if (mappers.isEmpty()) {
                            onUploadFail("图片读取失败");
                            return;
                        }
                        mSelectedUris.clear();
                        mSelectedUris.addAll(uris);
                        mSelectedPaths.clear();
                        mSelectedPaths.addAll(paths);
                        // A new presenter for each upload; it answers through onUploadSuccess and
                        // onUploadFail.
                        new UploadPresenter(MatisseActivity.this, UploadDataProvider.getExecutor(), UploadDataProvider.createPresenter())
                                .upload(mappers, "0");
                    }
                });
            }
        }).start();
    }

    /**
     * A file Uri is used as it is; other Uris are copied into the cache folder. Null on failure.
     */
    private String toFile(Uri uri, int index) {
        // A file Uri, such as the camera photo from Uri.fromFile, already names a readable path,
        // so it is not copied.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "matisse_upload");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The time plus the index keeps the copies of one batch apart within the same millisecond;
        // the ".jpg" name is used whatever the format.
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        InputStream in = null;
        OutputStream os = null;
        try {
            in = getContentResolver().openInputStream(uri);
            // ContentResolver.openInputStream may return null; that counts as a failed copy.
            if (in == null) {
                return null;
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e("MatisseActivity copy: " + e.getMessage());
            return null;
        } finally {
            // Both streams are closed on every path, including the early null return.
            closeQuietly(in);
            closeQuietly(os);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onUploadSuccess(BatchUploadEntity entity) {
        dismissLoading();
        StringBuilder urls = new StringBuilder();
        // Addresses are joined in the answer's order, skipping null entries and empty urls, e.g.
        // urls u1 and u2 give "u1,u2".
        if (entity != null && entity.getImg_list() != null) {
            for (UploadEntity item : entity.getImg_list()) {
                if (item != null && !TextUtils.isEmpty(item.getUrl())) {
                    if (urls.length() > 0) {
                        urls.append(",");
                    }
                    urls.append(item.getUrl());
                }
            }
        }
        // An answer without a usable address counts as a failure: the default message is toasted
        // and the picker cancels.
        if (urls.length() == 0) {
            onUploadFail(null);
            return;
        }
        // The callback gets the addresses before the caller's onActivityResult gets the paths.
        if (mSpec.uploadCallback != null) {
            mSpec.uploadCallback.uploadSuccess(urls.toString());
        }
        Intent result = new Intent();
        result.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, mSelectedUris);
        result.putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, mSelectedPaths);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onUploadFail(String error) {
        dismissLoading();
        // A null or empty error shows the generic failure text.
        ToastUtils.t(TextUtils.isEmpty(error) ? "上传失败" : error);
        cancel();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        // The callback holds the calling screen; drop it with the picker.
        if (isFinishing()) {
            mSpec.uploadCallback = null;
        }
        super.onDestroy();
    }
}
