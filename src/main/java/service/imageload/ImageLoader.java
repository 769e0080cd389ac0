/*
 * Loads remote images into ImageViews with Glide, always as bitmaps bound to the application
 * context and disk-cached with DiskCacheStrategy.ALL. Each display method first maps an int type
 * to a placeholder that also serves as the error drawable. It then normalizes the URL so
 * scheme-less addresses get an http prefix, and builds the request with createRequest or
 * buildRequest. A BitmapImageViewTarget then puts the bitmap on the view. displayImageInBackground
 * and displayRoundedImage post that work to the main thread through ThreadManager, while
 * displayImageStyled and displayImage start it on the caller's thread.
 */
package service.imageload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import component.thread.ThreadManager;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;

import java.net.MalformedURLException;
import java.net.URL;

public class ImageLoader {

    private static ImageLoader instance;

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Builds and starts the request on a ThreadManager task posted to the main thread (Glide's
     * into() must run there; Glide itself loads in the background) rather than at once. The
     * placeholder is resolved first, on the caller's thread, so context is read only there. Any
     * Throwable from building the request is printed and dropped, and the view is left as it was.
     */
    public void displayImageInBackground(final Context context, final String url, int type, final ImageView imageView) {

        final Drawable placeholder = getPlaceholder(context, type);
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    createRequest(normalizeUrl(url), placeholder).into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            LogUtils.d("setResource:....");
                            // Nothing is set when either view or the decoded bitmap is null.
                            if (view != null && resource != null) {
                                view.setImageBitmap(resource);
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).onMainThread().build().execute();
    }

    /**
     * 通用，带白板
     */
    public void displayImageStyled(String url, int type, final ImageView imageView, final boolean corners) {
        final Drawable placeholder = getPlaceholder(App.getInstance().app, type);
        // Runs into() directly on the calling thread, with no ThreadManager hop and no try/catch,
        // so a failure while building the request propagates to the caller.
        buildRequest(normalizeUrl(url), placeholder, corners).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                // Glide's ImageViewTarget also calls setResource with null when a load starts,
                // fails or is cleared, so this check leaves the placeholder or error drawable it
                // sets in place.
                if (view != null && resource != null) {
                    // The view is made VISIBLE only once a bitmap arrives, so a view the caller
                    // hid stays hidden while loading and after a failed load.
                    view.setVisibility(View.VISIBLE);
                    if (corners) {
                        // With corners, the already circle-cropped bitmap is also wrapped in a
                        // circular RoundedBitmapDrawable built with the application resources.
                        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(App.getInstance().app.getResources(), resource);
                        roundedDrawable.setCircular(true);
                        view.setImageDrawable(roundedDrawable);
                    } else {
                        view.setImageBitmap(resource);
                    }
                }
            }
        });
    }

    /**
     * 通用，带白板
     */
    public void displayImage(String url, int type, final ImageView imageView) {
        // corners is fixed to true, so this overload always yields a circle-cropped, circular
        // image.
        displayImageStyled(url, type, imageView, true);
    }

    /**
     * radius is in dp; RoundedCornersTransform scales it by the system display density. Like
     * displayImageInBackground, this runs on a main-thread ThreadManager task and prints and drops errors.
     */
    public void displayRoundedImage(final Context context,
                                    final String url,
                                    int type,
                                    final ImageView imageView,
                                    final int radius) {
        final Drawable placeholder = getPlaceholder(context, type);
        ThreadManager.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new transform on each call; its disk-cache key depends only on the rounded
                    // pixel radius, so calls with the same radius reuse each other's cached
                    // results.
                    RoundedCornersTransform roundedTransform = new RoundedCornersTransform(context, radius);
                    RequestOptions options = RequestOptions.bitmapTransform(roundedTransform);
                    // apply adds the rounded-corner transform on top of the placeholder, error and
                    // disk-cache settings that createRequest already set.
                    createRequest(normalizeUrl(url), placeholder).apply(options).into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            if (view != null && resource != null) {
                                view.setImageBitmap(resource);
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }).onMainThread().build().execute();
    }

    /**
     * Called only from displayImageStyled.
     */
    private RequestBuilder<Bitmap> buildRequest(String url, Drawable placeholder, boolean corners) {
        url = normalizeUrl(url);
        RequestBuilder<Bitmap> request = Glide.with(App.getInstance().app).asBitmap()
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // circleCropTransform() is added only when corners is true; otherwise the request matches createRequest.
        return corners ? request.apply(RequestOptions.circleCropTransform()) : request;
    }

    /**
     * Public so callers can chain further options before starting it, as displayRoundedImage does.
     * The same placeholder goes to both placeholder and error.
     */
    public RequestBuilder<Bitmap> createRequest(String url, Drawable placeholder) {
        url = normalizeUrl(url);
        // Glide.with on the application context ties the request to the application lifecycle, so
        // it is not paused or cleared when an Activity or Fragment stops.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(App.getInstance().app).asBitmap();
        RequestBuilder<Bitmap> request = requestBuilder
                .load(url)
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        return request;
    }

    /**
     * Clears only Glide's memory cache; files cached on disk stay. Glide requires clearMemory on
     * the main thread, and nothing happens while the application context is null.
     */
    public void clearCache() {
        if (App.getInstance().app != null) {
            Glide.get(App.getInstance().app).clearMemory();
        }
    }

    /**
     * 补充协议
     */
    public static String normalizeUrl(String url) {
        // A null or empty URL is returned as given, so Glide receives it unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            // The URL object serves only as a validity check and is discarded.
            new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            if (url.startsWith("//")) {
                return "http:" + url;
            } else {
                return "http://" + url;
            }
        }
        return url;
    }

    private Drawable getPlaceholder(Context context, int type) {
        Drawable placeholder = null;
        // Type 0 gives no placeholder and needs no context, 2 and 3 give the two share icons, and
        // any other value, e.g. 1 or -1, falls back to default_bg.
        switch (type) {
            case 0:
                placeholder = null;
                break;
            case 2:
                placeholder = context.getResources().getDrawable(R.drawable.icon_share);
                break;
            case 3:
                placeholder = context.getResources().getDrawable(R.drawable.icon_share_miniprogra);
                break;
            default:
                placeholder = context.getResources().getDrawable(R.drawable.default_bg);
                break;
        }
        return placeholder;
    }

}
