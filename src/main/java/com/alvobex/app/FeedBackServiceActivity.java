/*
 * Web page activity that serves feedback pages and answers calls made from the page's JavaScript.
 * onExtraBridge sends "feedBack" actions to FeedServiceBridge, which calls back into callPhone,
 * selectPicture, pushWebView or getUserInfo here. Phone calls and picture picks share the
 * isCallMode flag, which both getActionHandler and onActionConfirmed read, so the flag is set
 * before execute() runs. Picked images come back through onActivityResult and are uploaded by
 * ImageUploader. The uploaded URLs then return to the page via onJsCallback, using the callback
 * name and id saved by selectPicture.
 */
package com.alvobex.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.alvobex.app.bridge.FeedServiceBridge;
import com.alvobex.app.callback.FeedBackCallback;
import com.alvobex.app.callback.JsBridgeHandler;
import com.alvobex.app.presenter.upload.ImageUploader;
import com.alvobex.app.data.model.BatchUploadEntity;
import com.alvobex.app.data.model.UploadEntity;
import com.alvobex.fb.R;

import component.net.request.Mapper;
import component.toolkit.utils.IntentUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import service.extension.web.BaseWebActivity;

import uniform.custom.utils.action.ActionHandler;
import uniform.custom.utils.action.ActionListener;
import uniform.custom.utils.action.CallActionHandler;
import uniform.custom.utils.action.PickActionHandler;
import uniform.custom.widget.LoadingDialog;

public class FeedBackServiceActivity extends BaseWebActivity implements FeedBackCallback, JsBridgeHandler, ActionListener {

  private final String logTag = FeedBackServiceActivity.class.getSimpleName();

  private ImageUploader imageUploader;

  /**
   * These six fields are filled from Intent extras by the ARouter injector during initData.
   */
  protected boolean hideHeader = false;
  protected String pageTitle;
  protected String pageUrl;
  protected boolean shouldRefresh;
  protected boolean requireLogin, showShare;
  private LoadingDialog loadingDialog;
  /**
   * Page-supplied limit kept as text; onActionConfirmed falls back to 1 when it is null or not all
   * digits.
   */
  private String maxCount = "1";
  private String phoneNumber = "";
  /**
   * Saved by selectPicture and read when an upload succeeds, so a newer pick replaces them before
   * an earlier upload reports back.
   */
  private String callbackName = "", callbackId = "";
  private boolean isCallMode = false;
  /**
   * Rebuilt on each pick result as (part name, MIME pattern, absolute path) triples, then handed
   * to ImageUploader.
   */
  private List<Mapper<String, String, String>> selectedImages = new ArrayList<>();

  private PickActionHandler pickHandler;
  private CallActionHandler callHandler;

  @Override
  protected String getPageTitle() {
    return pageTitle;
  }

  @Override
  protected boolean isShowShare() {
    return showShare;
  }

  @Override
  protected boolean isHideHeader() {
    return hideHeader;
  }

  @Override
  protected boolean isExtraEnabled() {
    return false;
  }

  @Override
  protected String getPageUrl() {
    return pageUrl;
  }

  @Override
  protected String getExtraParam() {
    return null;
  }

  @Override
  protected boolean isRefreshEnable() {
    return shouldRefresh;
  }

  @Override
  protected void initData(Intent intent) {
    loadingDialog = createLoadingDialog((Context) this);
    // Injection runs before super.initData, so the getters above already return the Intent's
    // values when the base class setup runs.
    ARouter.getInstance().inject(this);
    imageUploader = new ImageUploader(this, UploadConfig.getHost(), UploadConfig.getApiPath());
    super.initData(intent);
  }

  @Override
  public String onExtraBridge(String action, String name, boolean isOnce, String callbackName, String
      callbackId, JSONObject json) {
    try {
      // Only the feedBack action is routed to the bridge. The bridge methods are void, so this
      // returns null for them. Any exception, including one from a null HANDLE_METHOD, is printed
      // and falls through to the base handler, as other actions do.
      if (FeedServiceBridge.HANDLE_NAME.equals(action)) {
        return (String) FeedServiceBridge.HANDLE_METHOD.invoke(null, name, isOnce, callbackName, callbackId, json, this);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return super.onExtraBridge(action, name, isOnce, callbackName, callbackId, json);
  }


  @Override
  public void closePage() {
    finish();
  }

  @Override
  public void callPhone(String phoneNumber) {
    // The flag is set before getActionHandler so that execute() runs the call handler rather than
    // the picker.
    isCallMode = true;
    this.phoneNumber = phoneNumber;
    getActionHandler().execute();
  }

  @Override
  public void selectPicture(String maxCount, String callbackName, String callbackId) {
    isCallMode = false;
    this.maxCount = maxCount;
    this.callbackName = callbackName;
    this.callbackId = callbackId;
    getActionHandler().execute();
  }

  @Override
  public void pushWebView(String url) {
    CallbackRelay.getInstance().openWebView("", url);
  }

  @Override
  public void getUserInfo(String callbackName, String callbackId) {
    // 获取本地存储的token
    String token = SPUtils.getInstance("zwwl_sp_common_config").getString("token");
    // The page receives JSON of the form {"token": value} under the callback name and id it sent.
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("token", token);
    // 返回获取到的token
    onJsCallback(callbackName, callbackId, jsonObject.toString());
  }

  @Override
  public ActionHandler getActionHandler() {
    // Lazily creates one handler per mode and reuses it afterward, registering this activity as
    // its listener.
    if (isCallMode) {
      if (callHandler == null) {
        callHandler = new CallActionHandler(this);
        callHandler.setListener((ActionListener) this);
      }
      return callHandler;
    } else {
      if (pickHandler == null) {
        pickHandler = new PickActionHandler(this);
        pickHandler.setListener((ActionListener) this);
      }
      return pickHandler;
    }
  }

  @Override
  public void onActionConfirmed() {
    // Acts on whichever request, call or pick, was made most recently.
    if (isCallMode) {
      startActivity(IntentUtils.getCallIntent(phoneNumber));
    } else {
      // Opens the Matisse picker for JPEG and PNG images with camera capture, returning under
      // request code 1. A maxCount of "3" allows 3 images, while null, "-1" or "3a" fall back to
      // 1.
      Matisse.from(this)
          .choose(MimeType.of(MimeType.JPEG, MimeType.PNG))//选择想要的图片
          .showSingleMediaType(true)//显示一种图片类型
          .capture(true)
          .captureStrategy(new
              CaptureStrategy(true, "zwwl.business.update.fileprovider", "PhotoPicker"))
          .countable(false)//不显示数量
          .maxSelectable(maxCount != null && maxCount.matches("\\d+") ? Integer.parseInt(maxCount) : 1)//最大选择数量
          .originalEnable(true)
          .maxOriginalSize(10)
          .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
          .thumbnailScale(0.85f)
          .theme(R.style.Matisse_Dracula)//主题  暗色主题 R.style.Matisse_Dracula
          .imageEngine(new GlideEngine())//加载方式
          .forResult(1);//请求码
    }
  }

  @Override
  public void onActionCancelled() {

  }

  @Override
  public void onUploadFailed(String errorMsg) {
    // Closes the dialog shown in onActivityResult; an empty message shows the default "upload
    // failed" text instead.
    loadingDialog.dismiss();
    ToastUtils.t(TextUtils.isEmpty(errorMsg) ? "上传失败" : errorMsg);
  }

  @Override
  public void onUploadSuccess(BatchUploadEntity datas) {
    List<UploadEntity> img_list = datas.getImg_list();

    // Joins the URLs with commas: images a and b give "a,b,", and deleteCharAt removes the
    // trailing comma. An empty list sends no callback, but the dialog is still dismissed.
    if (img_list.size() > 0) {
      StringBuffer result = new StringBuffer();
      for (int i = 0; i < img_list.size(); i++) {
        result.append(img_list.get(i).getUrl());
        result.append(",");
      }
      result.deleteCharAt(result.length() - 1);
      onJsCallback(callbackName, callbackId, result.toString());
    }

    loadingDialog.dismiss();
  }

  private void uploadImages() {
    // An empty selection uploads nothing.
    if (selectedImages.size() > 0) {
      imageUploader.upload(selectedImages, "0");
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1 matches forResult(1) above; other codes and cancelled picks stop after the
    // base class has seen them.
    if (resultCode == RESULT_OK && requestCode == 1) {
      List<String> pathList = Matisse.obtainPathResult(data);

      if (pathList != null && pathList.size() > 0) {
        loadingDialog.show();
        // Cleared first so images from an earlier pick are not sent again. Parts are named file0,
        // file1 and so on by index.
        selectedImages.clear();
        for (int i = 0; i < pathList.size(); i++) {
          selectedImages.add(new Mapper("file" + i, "image/*", new File(pathList.get(i)).getAbsolutePath()));
        }


        Log.e("pathList---2", selectedImages.toString());

        Log.e("pathList-size", selectedImages.size() + " ");
        uploadImages();
      } else {
        // Shown when the picker returns no paths; the text asks the user to try again.
        ToastUtils.t("图片出现问题,请重试");
      }
    }
  }
}
