/*
 * Collects the options of one picture selection into the shared SelectionSpec and then launches
 * MatisseActivity. The constructor takes a freshly reset spec, so each setter overwrites one field
 * of that single instance; setters must come after the builder is made and before forResult. A
 * second builder made before the picker has read the spec resets the first one's settings.
 * forResult stores the upload callback and starts the picker from the fragment when there is one,
 * otherwise from the activity, so the result reaches whichever started it.
 */
package component.imageselect.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import component.imageselect.matisse.crop.CropSize;
import component.imageselect.matisse.internal.entity.CaptureStrategy;
import component.imageselect.matisse.internal.entity.SelectionSpec;
import component.imageselect.matisse.loader.ImageLoader;
import component.imageselect.matisse.ui.MatisseActivity;
import component.imageselect.upload.callback.UploadCallback;

import java.util.Set;

/**
 * Fluent settings of one picture selection; forResult opens the picker.
 */
public final class SelectionBuilder {
    private final Matisse mMatisse;
    private final SelectionSpec mSelectionSpec;

    /**
     * Package-private, so selections start from Matisse; getCleanInstance first resets every field
     * to its default (single select, maxSelectable 1, no crop, no callback), then the MIME types
     * and exclusivity are stored.
     */
    SelectionBuilder(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mMatisse = matisse;
        mSelectionSpec = SelectionSpec.getCleanInstance();
        mSelectionSpec.mimeTypeSet = mimeTypes;
        mSelectionSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    /**
     * Whether the picker also offers taking a photo (needs captureStrategy).
     */
    public SelectionBuilder capture(boolean enable) {
        mSelectionSpec.capture = enable;
        return this;
    }

    public SelectionBuilder captureStrategy(CaptureStrategy captureStrategy) {
        mSelectionSpec.captureStrategy = captureStrategy;
        return this;
    }

    public SelectionBuilder multiSelect(boolean multiSelect) {
        mSelectionSpec.multiSelect = multiSelect;
        return this;
    }

    public SelectionBuilder showGif(boolean showGif) {
        mSelectionSpec.showGif = showGif;
        return this;
    }

    /**
     * Only counts when multiSelect is on and no crop size is set, and selectableCount turns 0 or
     * less into 1; e.g. maxSelectable(9) with multiSelect(true) lets nine pictures through, but
     * with a cropSize only one.
     */
    public SelectionBuilder maxSelectable(int maxSelectable) {
        mSelectionSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionBuilder doubleClickPreview(boolean doubleClickPreview) {
        mSelectionSpec.doubleClickPreview = doubleClickPreview;
        return this;
    }

    public SelectionBuilder transitionAnimation(int transitionAnimation) {
        mSelectionSpec.transitionAnimation = transitionAnimation;
        return this;
    }

    public SelectionBuilder themeType(int themeType) {
        mSelectionSpec.themeType = themeType;
        return this;
    }

    public SelectionBuilder screenRatio(float screenRatio) {
        mSelectionSpec.screenRatio = screenRatio;
        return this;
    }

    public SelectionBuilder theme(int themeId) {
        mSelectionSpec.themeId = themeId;
        return this;
    }

    public SelectionBuilder imageLoader(ImageLoader imageLoader) {
        mSelectionSpec.imageLoader = imageLoader;
        return this;
    }

    /**
     * A non-null crop size limits the selection to one picture and sends it through CropActivity
     * before the upload.
     */
    public SelectionBuilder cropSize(CropSize cropSize) {
        mSelectionSpec.cropSize = cropSize;
        return this;
    }

    /**
     * Opens the picker. The chosen pictures are uploaded and uploadCallback is told their
     * address; the caller's onActivityResult then gets requestCode with RESULT_OK and the chosen
     * paths (Matisse.obtainPathResult).
     */
    public void forResult(int requestCode, UploadCallback uploadCallback) {
        // Stored before the activity check, so with no activity the callback stays in the spec
        // while no picker opens and nothing is reported.
        mSelectionSpec.uploadCallback = uploadCallback;
        Activity activity = mMatisse.getActivity();
        if (activity == null) {
            return;
        }
        // The intent carries no extras: the picker reads all its settings from the shared
        // SelectionSpec.
        Intent intent = new Intent(activity, MatisseActivity.class);
        Fragment fragment = mMatisse.getFragment();
        // Starting from the fragment sends onActivityResult to the fragment rather than to its
        // host activity.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
