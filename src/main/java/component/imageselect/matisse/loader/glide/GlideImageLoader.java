package component.imageselect.matisse.loader.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.c_2;
import com.bumptech.glide.request.e;

import component.imageselect.matisse.loader.ImageLoader;

public class GlideImageLoader implements ImageLoader {

  /**
   * resizeX is passed for both width and height, so the request size is resizeX by resizeX.
   */
  @Override
  public void loadImageWithDrawable(Context context, int resizeX, Drawable placeholderDrawable, ImageView view, Uri uri) {
    c_2.b(context)
            .c()
            .a(uri)
            .a(new e()
                    .b(resizeX, resizeX)
                    .a(placeholderDrawable)
                    .g())
            .a(view);
  }

  @Override
  public void loadGifWithDrawable(Context context, int resizeX, Drawable placeholderDrawable, ImageView view, Uri uri) {
    // Builds exactly the same request as loadImageWithDrawable, so GIFs go through the same chain
    // as still images here.
    c_2.b(context)
            .c()
            .a(uri)
            .a(new e()
                    .b(resizeX, resizeX)
                    .a(placeholderDrawable)
                    .g())
            .a(view);
  }

  @Override public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView,
                                  Uri uri) {
    c_2.b(context)
        .a(uri)
        .a(new e()
            .b(resizeX, resizeY)
            .a(Priority.HIGH)
            .i())
        .a(imageView);
  }

  @Override public void loadGif(Context context, int resizeX, int resizeY, ImageView imageView,
                                Uri uri) {
    // Differs from loadImage only by the extra d() step in the chain.
    c_2.b(context)
        .d()
        .a(uri)
        .a(new e()
            .b(resizeX, resizeY)
            .a(Priority.HIGH)
            .i())
        .a(imageView);
  }

}
