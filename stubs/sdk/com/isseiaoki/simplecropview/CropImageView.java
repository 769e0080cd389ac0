// Stand-in for SimpleCropView (com.isseiaoki:simplecropview), which no Maven registry serves:
// only the members the app calls, under the library's public names. The frame keeps the custom
// ratio, is centred and as large as the image allows (no dragging); loading, cropping and saving
// run on one worker thread and answer on the main thread.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.Callback;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {

    private static final int THUMBNAIL_MAX_SIDE = 2048;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();

    private int ratioX = 1;
    private int ratioY = 1;
    private Uri sourceUri;
    /**
     * The source image's size in pixels, and the frame in those pixels.
     */
    private int sourceWidth;
    private int sourceHeight;
    private RectF actualFrame;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        overlayPaint.setColor(0xBB000000);
    }

    /**
     * The frame keeps ratioX:ratioY (both above 0).
     */
    public void setCustomRatio(int ratioX, int ratioY) {
        if (ratioX <= 0 || ratioY <= 0) {
            return;
        }
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        if (sourceWidth > 0 && sourceHeight > 0) {
            actualFrame = centredFrame(sourceWidth, sourceHeight);
            invalidate();
        }
    }

    public LoadRequest load(Uri sourceUri) {
        return new LoadRequest(this, sourceUri);
    }

    public CropRequest crop(Uri sourceUri) {
        return new CropRequest(this, sourceUri);
    }

    public SaveRequest save(Bitmap image) {
        return new SaveRequest(this, image);
    }

    /**
     * The crop frame in the source image's pixels (null before a load).
     */
    public RectF getActualCropRect() {
        return actualFrame == null ? null : new RectF(actualFrame);
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    void loadAsync(final Uri uri, final boolean useThumbnail, final RectF initialFrameRect, final LoadCallback callback) {
        sourceUri = uri;
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    decode(uri, bounds);
                    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                        throw new IllegalStateException("Cannot read image " + uri);
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    if (useThumbnail) {
                        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > THUMBNAIL_MAX_SIDE) {
                            options.inSampleSize *= 2;
                        }
                    }
                    final Bitmap shown = decode(uri, options);
                    if (shown == null) {
                        throw new IllegalStateException("Cannot decode image " + uri);
                    }
                    final int width = bounds.outWidth;
                    final int height = bounds.outHeight;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            sourceWidth = width;
                            sourceHeight = height;
                            actualFrame = initialFrameRect != null ? new RectF(initialFrameRect) : centredFrame(width, height);
                            setImageBitmap(shown);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                } catch (final Throwable e) {
                    postError(callback, e);
                }
            }
        });
    }

    void cropAsync(final Uri uri, final int outputWidth, final int outputHeight, final CropCallback callback) {
        final RectF frame = getActualCropRect();
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (frame == null) {
                        throw new IllegalStateException("Image is not loaded");
                    }
                    Rect region = new Rect(Math.round(frame.left), Math.round(frame.top), Math.round(frame.right), Math.round(frame.bottom));
                    Bitmap cropped = decodeRegion(uri, region);
                    if (cropped == null) {
                        throw new IllegalStateException("Cannot crop image " + uri);
                    }
                    if (outputWidth > 0 || outputHeight > 0) {
                        int w = outputWidth > 0 ? outputWidth : Math.round(cropped.getWidth() * (outputHeight / (float) cropped.getHeight()));
                        int h = outputHeight > 0 ? outputHeight : Math.round(cropped.getHeight() * (outputWidth / (float) cropped.getWidth()));
                        cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, w), Math.max(1, h), true);
                    }
                    final Bitmap result = cropped;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(result);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    postError(callback, e);
                }
            }
        });
    }

    void saveAsync(final Bitmap image, final Bitmap.CompressFormat format, final int quality, final Uri saveUri, final SaveCallback callback) {
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                OutputStream out = null;
                try {
                    if (image == null || saveUri == null) {
                        throw new IllegalArgumentException("Nothing to save, or nowhere to save it");
                    }
                    out = getContext().getContentResolver().openOutputStream(saveUri);
                    if (out == null || !image.compress(format, quality, out)) {
                        throw new IllegalStateException("Cannot write " + saveUri);
                    }
                    out.flush();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(saveUri);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    postError(callback, e);
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * The largest ratioX:ratioY rectangle centred in a width x height image.
     */
    private RectF centredFrame(int width, int height) {
        float frameWidth = width;
        float frameHeight = width * ratioY / (float) ratioX;
        if (frameHeight > height) {
            frameHeight = height;
            frameWidth = height * ratioX / (float) ratioY;
        }
        float left = (width - frameWidth) / 2f;
        float top = (height - frameHeight) / 2f;
        return new RectF(left, top, left + frameWidth, top + frameHeight);
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws Exception {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private Bitmap decodeRegion(Uri uri, Rect region) throws Exception {
        InputStream in = getContext().getContentResolver().openInputStream(uri);
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(in, false);
            try {
                return decoder.decodeRegion(region, new BitmapFactory.Options());
            } finally {
                decoder.recycle();
            }
        } catch (Exception e) {
            // Decoders that cannot read regions: cut the frame out of the whole image.
            Bitmap whole = decode(uri, new BitmapFactory.Options());
            if (whole == null) {
                return null;
            }
            region.intersect(0, 0, whole.getWidth(), whole.getHeight());
            return Bitmap.createBitmap(whole, region.left, region.top, region.width(), region.height());
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private void postError(final Callback callback, final Throwable e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Unlike SimpleCropView, which also draws corner handles and guide lines and lets the user
     * move and resize the frame by touch, this stub only darkens the area around the frame and
     * strokes its border.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (actualFrame == null || getDrawable() == null || sourceWidth <= 0) {
            return;
        }
        // Source pixels -> drawable pixels (a thumbnail may be smaller) -> view pixels.
        float toDrawable = getDrawable().getIntrinsicWidth() / (float) sourceWidth;
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.preScale(toDrawable, toDrawable);
        RectF frame = new RectF(actualFrame);
        matrix.mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(0, 0, getWidth(), frame.top, overlayPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), overlayPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, overlayPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, overlayPaint);
        canvas.drawRect(frame, framePaint);
    }
}
