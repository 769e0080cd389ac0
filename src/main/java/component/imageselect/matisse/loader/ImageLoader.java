package component.imageselect.matisse.loader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * The Drawable variants take one size, resizeX, plus a placeholder Drawable, while loadImage and
 * loadGif take separate width and height.
 */
public interface ImageLoader {

  void loadImageWithDrawable(Context context, int resizeX, Drawable placeholderDrawable, ImageView view, Uri uri);

  /**
   * Same parameters as loadImageWithDrawable, for GIF sources.
   */
  void loadGifWithDrawable(Context context, int resizeX, Drawable placeholderDrawable, ImageView view, Uri uri);
  /**
   * Load an image with given {@link Uri} into a {@link ImageView}.
   *
   * @param context which hosts the image
   * @param resizeX target width
   * @param resizeY target height
   * @param imageView where the image should be loaded into
   * @param uri the image Uri
   */
  void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

  /**
   * Load a GIF image with given {@link Uri} into a {@link ImageView}.
   *
   * @param context which hosts the image
   * @param resizeX target width
   * @param resizeY target height
   * @param imageView where the image should be loaded into
   * @param uri the image Uri
   */
  void loadGif(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);
}
