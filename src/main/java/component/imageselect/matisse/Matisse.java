/*
 * Collects picker settings (save directory, selection limit, crop size, request code) through
 * chained setters on an object made by from(Activity), then start() feeds them, with fixed
 * choices, into a SelectionBuilder that ends in forResult. The host Activity and Fragment are held
 * only weakly, so getActivity() and getFragment() can return null once the host is gone. The
 * picked paths come back in a result Intent that obtainPathResult reads.
 */
package component.imageselect.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import component.imageselect.R;
import component.imageselect.matisse.crop.CropSize;
import component.imageselect.matisse.internal.entity.CaptureStrategy;
import component.imageselect.matisse.loader.glide.GlideImageLoader;
import component.imageselect.upload.callback.UploadCallback;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public final class Matisse {

  /**
   * Weak references keep this builder from holding a finished Activity in memory; callers of
   * getActivity() must handle null.
   */
  private final WeakReference<Activity> activity;
  private final WeakReference<Fragment> fragment;
  private String directory;
  private int maxSelectable;
  private CropSize cropSize;
  private int requestCode;

  private Matisse(Activity activity) {
    this(activity, null);
  }

  private Matisse(Activity activity, Fragment fragment) {
    this.activity = new WeakReference<>(activity);
    this.fragment = new WeakReference<>(fragment);
  }

  /**
   * Creates a Matisse bound to the given Activity.
   *
   * @param activity Activity instance.
   * @return Matisse instance.
   */
  public static Matisse from(Activity activity) {
    return new Matisse(activity);
  }

  /**
   * Obtain the selected file paths from a result {@link Intent}.
   *
   * @param result result Intent
   * @return selected file paths.
   */
  public static List<String> obtainPathResult(Intent result) {
    // Reads the string list stored under the selection-path key; returns null when the Intent
    // carries no such extra.
    return result.getStringArrayListExtra("extra_result_selection_path");
  }

  /**
   * Fixes mediaTypeExclusive to true; only start() uses this overload.
   */
  private SelectionBuilder newSelection(Set<MimeType> mimeTypes) {
    return newSelection(mimeTypes, true);
  }

  public SelectionBuilder newSelection(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
    return new SelectionBuilder(this, mimeTypes, mediaTypeExclusive);
  }

  Activity getActivity() {
    return activity.get();
  }

  Fragment getFragment() {
    return fragment != null ? fragment.get() : null;
  }

  /**
   * 设置保存路径
   */
  public Matisse setDirectory(String directory) {
    this.directory = directory;
    return this;
  }

  /**
   * 设置可以选择的最大数量
   */
  public Matisse setMaxSelectable(int maxSelectable) {
    this.maxSelectable = maxSelectable;
    return this;
  }

  /**
   * 设置裁剪尺寸
   */
  public Matisse setCropSize(CropSize cropSize) {
    this.cropSize = cropSize;
    return this;
  }

  public Matisse setRequestCode(int requestCode) {
    this.requestCode = requestCode;
    return this;
  }

  /**
   * Offers only JPEG and PNG, with camera capture and multi-select on and GIFs hidden. directory,
   * maxSelectable, cropSize and requestCode are read at this point, so the setters must run before
   * start(); unset ones pass their defaults of null, null, zero and zero.
   */
  public void start(UploadCallback uploadCallback) {
    newSelection(MimeType.of(MimeType.JPEG, MimeType.PNG)) // 支持文件后缀
        .capture(true) // 虚拟摄像头
        .multiSelect(true) // 可以多选
        .captureStrategy(new CaptureStrategy(true,
            directory,
            "PhotoPicker")) // 打开拍摄模式, 保存路径，authority
        .showGif(false) // GIF图
        .maxSelectable(maxSelectable) // 一次最多选择的图数
        .doubleClickPreview(true) // 可双击预览
        .transitionAnimation(10) // 页面过渡动画
        .themeType(1)
        .screenRatio(0.85f) // 屏幕占比
        .theme(R.style.Matisse_Dracula) // 深色/浅色主题
        .imageLoader(new GlideImageLoader())
        .cropSize(cropSize)
        .forResult(requestCode, uploadCallback);

  }
}
