package component.imageselect.matisse.internal.entity;

import component.imageselect.matisse.MimeType;
import component.imageselect.matisse.crop.CropSize;
import component.imageselect.matisse.loader.ImageLoader;
import component.imageselect.upload.callback.UploadCallback;

import java.util.Set;

/**
 * The settings of the picker now open, filled by SelectionBuilder and read by MatisseActivity.
 * One picker runs at a time, so the spec is a single shared instance, reset by each new selection.
 */
public final class SelectionSpec {

    public Set<MimeType> mimeTypeSet;
    public boolean mediaTypeExclusive;
    public boolean capture;
    public CaptureStrategy captureStrategy;
    public boolean multiSelect;
    public boolean showGif;
    public int maxSelectable;
    public boolean doubleClickPreview;
    public int transitionAnimation;
    public int themeType;
    public float screenRatio;
    public int themeId;
    public ImageLoader imageLoader;
    /**
     * Null: no crop. Else one picture is cropped to this width:height before the upload.
     */
    public CropSize cropSize;
    public UploadCallback uploadCallback;

    private SelectionSpec() {
    }

    public static SelectionSpec getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SelectionSpec getCleanInstance() {
        SelectionSpec spec = getInstance();
        spec.reset();
        return spec;
    }

    private void reset() {
        mimeTypeSet = null;
        mediaTypeExclusive = true;
        capture = false;
        captureStrategy = null;
        multiSelect = false;
        showGif = false;
        maxSelectable = 1;
        doubleClickPreview = false;
        transitionAnimation = 0;
        themeType = 0;
        screenRatio = 0f;
        themeId = 0;
        imageLoader = null;
        cropSize = null;
        uploadCallback = null;
    }

    /**
     * How many pictures may be chosen: one when cropping or when multiSelect is off.
     */
    public int selectableCount() {
        if (cropSize != null || !multiSelect) {
            return 1;
        }
        return maxSelectable > 0 ? maxSelectable : 1;
    }

    private static final class InstanceHolder {
        private static final SelectionSpec INSTANCE = new SelectionSpec();
    }
}
