/*
 * Loads picker thumbnails and previews through Glide. The two methods that take a placeholder
 * decode a still bitmap into a resizeX by resizeX square, center-cropped, and show the placeholder
 * while loading. loadImage and loadGif instead scale the image to fit inside resizeX by resizeY at
 * high priority, with loadGif decoding an animated GIF.
 */
package component.imageselect.matisse.loader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;

import component.imageselect.matisse.loader.ImageLoader;

public class GlideImageLoader implements ImageLoader {

  @Override
  public void loadImageWithDrawable(Context context, int resizeX, Drawable placeholderDrawable, ImageView view, Uri uri) {
    // These methods take no height, so resizeX sets both sides: a value of 200 yields a 200x200
    // center-cropped tile.
    Glide.with(context)
            .asBitmap()
            .load(uri)
            .apply(new RequestOptions()
                    .override(resizeX, resizeX)
                    .placeholder(placeholderDrawable)
                    .centerCrop())
            .into(view);
  }

  @Override
  public void loadGifWithDrawable(Context context, int resizeX, Drawable placeholderDrawable, ImageView view, Uri uri) {
    // Builds the same request as loadImageWithDrawable; asBitmap() gives a still bitmap, sized to
    // a resizeX square and center-cropped.
    Glide.with(context)
            .asBitmap()
            .load(uri)
            .apply(new RequestOptions()
                    .override(resizeX, resizeX)
                    .placeholder(placeholderDrawable)
                    .centerCrop())
            .into(view);
  }

  @Override public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView,
                                  Uri uri) {
    // fitCenter keeps the whole image visible within resizeX by resizeY, so a 400x200 source into
    // 100x100 becomes 100x50; HIGH priority puts these loads ahead of normal-priority Glide
    // requests.
    Glide.with(context)
        .load(uri)
        .apply(new RequestOptions()
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
            .fitCenter())
        .into(imageView);
  }

  @Override public void loadGif(Context context, int resizeX, int resizeY, ImageView imageView,
                                Uri uri) {
    // Differs from loadImage only by the extra asGif() step in the chain.
    Glide.with(context)
        .asGif()
        .load(uri)
        .apply(new RequestOptions()
            .override(resizeX, resizeY)
            .priority(Priority.HIGH)
            .fitCenter())
        .into(imageView);
  }

}
