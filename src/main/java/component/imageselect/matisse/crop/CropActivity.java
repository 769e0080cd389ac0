/*
 * Crops one image, given as the launching Intent's data URI, to a fixed ratio taken from the
 * "width" and "height" extras, then saves it and returns the saved URI. onCreate loads the image
 * into the CropImageView; the confirm button shows a loading dialog and calls startCrop;
 * cropCallback saves the bitmap to createOutputUri(); saveCallback hides the dialog, sets
 * RESULT_OK with the saved URI and finishes. A crop or save error only hides the dialog, leaving
 * the screen open for another try. The static helpers choose the output location and the file
 * extension.
 */
package component.imageselect.matisse.crop;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import component.imageselect.R;
import component.imageselect.upload.dialog.LoadingDialog2;
import component.toolkit.utils.CommonFunctionUtils;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Sets the encoder used when saving and, through getMimeType, the output file extension and
     * MIME type.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private RectF frameRect = null;
    private Uri sourceUri = null;

    private CropImageView cropImageView;
    private TextView cancelView;
    private TextView confirmView;
    private LoadingDialog2 loadingDialog;
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb_activity_crop);

        initViews();
        bindListeners();
    }

    private void initViews() {
        loadingDialog = new LoadingDialog2(this);
        // Keeps a source that is already set, otherwise takes the Intent data; if both are null
        // the activity shows a toast and finishes instead of loading.
        if (sourceUri == null) {
            sourceUri = getIntent().getData();
        }
        // Both extras default to 100, so a missing pair gives a 1:1 frame; values of 300 and 200
        // would give a 3:2 frame.
        width = getIntent().getIntExtra("width", 100);
        height = getIntent().getIntExtra("height", 100);

        cropImageView = findViewById(R.id.cropImageView);
        cancelView = findViewById(R.id.tv_crop_cancel);
        confirmView = findViewById(R.id.tv_crop_confirm);

        cropImageView.setCustomRatio(width, height);
        if (sourceUri != null) {
            // The load callback ignores both outcomes, so a failed load does not close the screen.
            cropImageView.load(sourceUri).initialFrameRect(frameRect).useThumbnail(true).execute(loadCallback);
        } else {
            ToastUtils.t("图片出现问题,请重试");
            finish();
        }
    }

    private void bindListeners() {
        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so one double tap cannot start two crops and two saves.
        if (CommonFunctionUtils.isFastDoubleClick()) {
            return;
        }
        if (v == cancelView) {
            finish();
        } else if (v == confirmView) {
            // The dialog is shown before cropping and dismissed at the end of each path: crop
            // error, save success or save error.
            loadingDialog.show();
            startCrop();
        }
    }

    private final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(Throwable e) {
        }
    };

    private final CropCallback cropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            // Chains straight into saving; the output URI is made only now, so each successful
            // crop gets its own new name.
            cropImageView.save(cropped).compressFormat(compressFormat).execute(createOutputUri(), saveCallback);
        }

        @Override
        public void onError(Throwable e) {
            loadingDialog.dismiss();
        }
    };

    private final SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            loadingDialog.dismiss();
            Intent intent = new Intent();
            intent.setData(outputUri);
            // The caller reads the saved image from the result Intent's data URI.
            setResult(RESULT_OK, intent);
            finish();
        }

        @Override
        public void onError(Throwable e) {
            loadingDialog.dismiss();
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putParcelable("FrameRect", cropImageView.getActualCropRect());
        outState.putParcelable("SourceUri", cropImageView.getSourceUri());
    }

    public void startCrop() {
        if (sourceUri != null) {
            cropImageView.crop(sourceUri).execute(cropCallback);
        }
    }

    public Uri createOutputUri() {
        // Scoped storage (Android 10 on) refuses both the external root and MediaStore's _data
        // column: the crop goes to the app's own pictures folder there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "simplecropview");
            dir.mkdirs();
            // The name is the current time in milliseconds plus the extension, as scv<millis>.jpeg
            // for JPEG.
            return Uri.fromFile(new File(dir, "scv" + System.currentTimeMillis() + "." + getMimeType(compressFormat)));
        }
        // Before Android 10 the crop goes to a new MediaStore row whose path points into the
        // shared external folder.
        return insertImage(this, compressFormat);
    }

    public static String getSaveDirectory() {
        // Returns the path of a subfolder of external storage, creating it if needed, or an empty
        // string when the root or the folder cannot be written.
        File root = Environment.getExternalStorageDirectory();

        File result = null;
        if (root.canWrite()) {
            result = new File(root.getPath() + "/simplecropview");
        }
        if (result != null) {
            if (!result.exists()) {
                result.mkdirs();
            }
            if (result.canWrite()) {
                return result.getPath();
            }
        }
        return "";
    }

    public static Uri insertImage(Context context, Bitmap.CompressFormat compressFormat) {
        long dateTaken = System.currentTimeMillis();
        Date date = new Date(dateTaken);
        // The title is the current time to the second, so two saves within the same second share
        // one name.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String title = fmt.format(date);
        String dir = getSaveDirectory();
        String name = "scv" + title + "." + getMimeType(compressFormat);
        String path = dir + "/" + name;

        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + getMimeType(compressFormat));
        // Records the intended file path in the row; the date fields are in seconds, hence the
        // division by 1000.
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, dateTaken / 1000);
        // A freshly named file normally does not exist yet, so SIZE is set only when one is
        // already there.
        if (file.exists()) {
            values.put(MediaStore.Images.Media.SIZE, file.length());
        }

        // Returns the content URI of the new row, which the save call then writes to; insert gives
        // null if the row cannot be created.
        Uri uri = context.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        LogUtils.i("SaveUri = " + uri);
        return uri;
    }

    public static String getMimeType(Bitmap.CompressFormat format) {
        LogUtils.i("getMimeType CompressFormat = " + format);
        // Only JPEG maps to "jpeg"; every other format falls through to "png".
        switch (format) {
            case JPEG:
                return "jpeg";
        }
        return "png";
    }
}
