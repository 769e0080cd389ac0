/*
 * Hosts a web page in a BaseWebActivity and serves the native calls that the page makes through
 * the feedback and poster bridges: dialing, picking or cropping images, opening another page,
 * saving a remote image and returning the stored token. Route extras are injected before the base
 * class is set up, and the getRouter overrides hand them back to it. A call that needs a
 * permission first records an ActionType and its arguments in fields, then asks the matching
 * permission handler. On a grant, agreeHandlerNext reads those fields to act, and replies go to
 * the page through onJsCallback.
 */
package com.alvobex.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.alvobex.feedback.bridge.CustomPosterBridgeView;
import com.alvobex.feedback.bridge.FeedServiceBridgeView;
import com.alvobex.feedback.custom.constants.ActionType;
import com.alvobex.feedback.custom.utils.permissions.BaseHandlerPermissions;
import com.alvobex.feedback.custom.utils.permissions.CameraPermissions;
import com.alvobex.feedback.custom.utils.permissions.INextHandler;
import com.alvobex.feedback.custom.utils.permissions.PhoneCallPermissions;
import com.alvobex.feedback.custom.widget.LoadingDialog;
import com.alvobex.feedback.web.BaseWebActivity;

import component.imageselect.matisse.Matisse;
import component.imageselect.matisse.crop.CropSize;
import component.imageselect.matisse.internal.utils.BitmapUtils;
import component.imageselect.upload.callback.UploadCallback;
import component.thread.ThreadManager;
import component.toolkit.utils.App;
import component.toolkit.utils.IntentUtils;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.SPUtils;
import component.toolkit.utils.ToastUtils;

@Route(path= "/feedback/feedService")
public class FeedBackServiceActivity extends BaseWebActivity implements CustomPosterBridgeView, FeedServiceBridgeView, INextHandler, UploadCallback {

    private String TAG="FeedBackServiceActivity";
    protected String title;
    protected boolean needShare;
    protected boolean needLogin;
    protected boolean hideHeader=false;
    protected boolean needRefresh;
    protected String url;
    protected String authority;
    /**
     * Assigned by each bridge call before requestPermissions runs, because
     * createHandlerPermissions and agreeHandlerNext both choose their branch from it.
     */
    private ActionType actionType;
    private LoadingDialog loadingDialog;
    private CameraPermissions cameraHandlerPermissions;//摄像头权限
    private PhoneCallPermissions phoneHandlerPermissions;//电话权限
    /**
     * Kept as the string the page sent and parsed only in agreeHandlerNext, where a non-numeric
     * value falls back to one image.
     */
    private String maxCount = "1";
    private String phone = "";
    /**
     * Stored by both selectPicture variants and read later by uploadSuccess, so a newer selection
     * replaces the target of any result still pending.
     */
    private String callbackId = "";
    private String callbackFunction = "";
    private int imgEditWidth = 0;
    private int imgEditHeight = 0;
    /*重写BaseWebActivity方法*/
    @Override
    protected String getRouterTitle() {
        return title;
    }

    @Override
    protected boolean getRouterIsShare() {
        return needShare;
    }

    @Override
    protected boolean getRouterNeedLogin() {
        return needLogin;
    }

    @Override
    protected boolean getRouterHideHeader() {
        return hideHeader;
    }

    @Override
    protected boolean getRouterNeedRefresh() {
        return needRefresh;
    }


    @Override
    protected String getRouterUrl() {
        return url;
    }

    @Override
    protected String getHeadBackgroundColor() {
        return null;
    }

    @Override
    protected boolean isSlide() {
        return false;
    }


    @Override
    protected void initViews(Intent intent) {
        this.loadingDialog = initLoadingDialog(FeedBackServiceActivity.this);
        // Injection must come before super.initViews, because the getRouter overrides return
        // whatever url, title and flags hold at the moment the base class asks for them.
        ARouter.getInstance().inject(this);
        super.initViews(intent);
    }
    /*重写BaseWebActivity方法*/

    @Override
    public void finishCurrentPage() {
        finish();
    }

    @Override
    public void cellphone(String phone) {
        // The number is held in a field until agreeHandlerNext dials it after the phone permission
        // is granted.
        this.actionType = ActionType.CellPhone;
        this.phone = phone;
        createHandlerPermissions().requestPermissions();
    }

    @Override
    public void selectPicture(String count, String callbackId, String callbackFunction) {
        this.actionType = ActionType.SelectPicture;
        this.maxCount = count;
        this.callbackId = callbackId;
        this.callbackFunction = callbackFunction;
        createHandlerPermissions().requestPermissions();
    }

    @Override
    public void pushWebView(String url) {
        // Passes an empty token, so jumpWeb keeps the saved token, and reuses this page's
        // authority; an empty url makes jumpWeb show an error toast instead of opening a page.
        FeedManager.getInstance().jumpWeb("", url,authority);
    }

    @Override
    public void getUserInfo(String callbackId, String callbackFunction) {
        JSONObject object = new JSONObject();
        // Reads the token that FeedManager.jumpWeb saved under the same preference file and key.
        String token = SPUtils.getInstance("zwwl_sp_common_config").getString("token");
        object.put("token", token);
        onJsCallback(callbackId, callbackFunction, object.toString());
    }
    @Override
    public BaseHandlerPermissions createHandlerPermissions() {
        // Handlers are created lazily and cached, one of each kind, and each is pointed back at
        // this activity so that its outcome returns through the INextHandler methods. CellPhone
        // selects the phone handler, and every other action type selects the camera handler.
        if (ActionType.CellPhone == this.actionType) {
            if (phoneHandlerPermissions == null) {
                phoneHandlerPermissions = new PhoneCallPermissions(this);
                phoneHandlerPermissions.setNextHandler(this);
            }
            return phoneHandlerPermissions;
        } else {
            if (cameraHandlerPermissions == null) {
                cameraHandlerPermissions = new CameraPermissions(this);
                cameraHandlerPermissions.setNextHandler(this);
            }
            return cameraHandlerPermissions;
        }
    }

    @Override
    public void agreeHandlerNext() {
        // Acts on the action saved by the last bridge call. Request code 1 marks a plain selection
        // and code 2 marks a cropped one.
        switch (this.actionType) {
            case CellPhone:
                startActivity(IntentUtils.getCallIntent(phone));//拨打电话
                break;
            case SelectPicture:
                // For example, "3" allows three images, while "abc" or null makes parseInt throw
                // and the catch starts the same picker with a limit of one.
                try {
                    Matisse.from(this)
                            .setDirectory(this.authority)
                            .setMaxSelectable(Integer.parseInt(this.maxCount))
                            .setRequestCode(1)
                            .start(this);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Matisse.from(this)
                            .setDirectory(this.authority)
                            .setMaxSelectable(1)
                            .setRequestCode(1)
                            .start(this);
                }
                break;
            case SelectPictureEdit:
                //可自定义尺寸
                CropSize cropSize = null;
                // A fixed crop is used only when both sides are positive. For example, 600 by 400
                // gives CropSize(600, 400), while 0 by 400 passes null.
                if (this.imgEditWidth > 0 && this.imgEditHeight > 0) {
                    cropSize = new CropSize(this.imgEditWidth, this.imgEditHeight);
                }
                Matisse.from(FeedBackServiceActivity.this)
                        .setDirectory(this.authority)
                        .setMaxSelectable(1)
                        .setCropSize(cropSize)
                        .setRequestCode(2)
                        .start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void refuseHandlerNext() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 1 goes to Matisse.obtainPathResult; results
        // with code 2 go only to the base class.
        if (resultCode == RESULT_OK && requestCode == 1) {
            Matisse.obtainPathResult(data);
        }
    }

    @Override
    public void uploadSuccess(final String url) {
        LogUtils.d("=====上传的图片URL=====" + url);
        // Replies with the callback id and function saved by the most recent selectPicture call.
        onJsCallback(this.callbackId, this.callbackFunction, url);
    }

    @Override
    public void selectPicture(int imgEditWidth, int imgEditHeight, String callbackId, String callbackFunction) {
        // A cropped selection always allows exactly one image.
        this.actionType = ActionType.SelectPictureEdit;
        this.imgEditWidth = imgEditWidth;
        this.imgEditHeight = imgEditHeight;
        this.maxCount = "1";
        this.callbackId = callbackId;
        this.callbackFunction = callbackFunction;
        createHandlerPermissions().requestPermissions();
    }

    @Override
    public void savePicture(String imgUrl) {
        /**
         * 下载网络图片
         */
        try {
            // An empty or null URL does nothing: no toast and no callback.
            if(!TextUtils.isEmpty(imgUrl)){
                Glide.with(this).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        ThreadManager.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                // The name is built from the current time in milliseconds, so
                                // saves made in different milliseconds get different files.
                                String fileName = System.currentTimeMillis() + ".jpg";
                                String imagePath = BitmapUtils.saveBitmap(
                                        App.getInstance().app, resource, fileName);
                                // Writing the file runs on a background thread after Glide has
                                // decoded the bitmap, and an empty returned path counts as
                                // failure.
                                if (!TextUtils.isEmpty(imagePath)) {
                                    ToastUtils.showToast(App.getInstance().app, "保存成功");
                                } else {
                                    ToastUtils.showToast(App.getInstance().app, "保存失败");
                                }
                            }
                        }).inBackground().execute();
                        // Runs on the Glide callback right after the save task is submitted, not
                        // after it finishes.
                        hideLoadingDialog();
                    }
                });
            }
        }catch(Exception e){
            // Catches only exceptions thrown while the Glide request is being set up; errors
            // inside the background task are not caught here.
            LogUtils.e("=====上传的图片URL=====savePicture=====Exception======"+e.getMessage());
            e.printStackTrace();
        }

    }
}
