/*
 * Hosts a routed hybrid web page on top of BaseWebActivity and answers the page's bridge calls.
 * initViews injects the route extras and registers for three event types before the base setup
 * runs, and onDestroy unregisters them. onEvent turns those events into loading, reload and
 * load-failure states. Payment results go back to the page through onJsCallback. Picture selection
 * first records the crop size and callback names, then sets the permission type and asks
 * createHandlerPermissions for a handler; once permission is granted, agreeHandlerNext opens the
 * picker. A later uploadSuccess reports the URL to the stored callback.
 */
package com.alvobex.live.base.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.component.XlogManager;
import com.alvobex.feedback.bridge.CustomPosterBridgeView;
import com.alvobex.passportservicecontainer.UserSessionManager;
import com.alvobex.payment.PayCallBack;
import com.alvobex.payment.PayManager;

import component.event.Event;
import component.event.EventDispatcher;
import component.imageselect.matisse.Matisse;
import component.imageselect.matisse.crop.CropSize;
import component.imageselect.matisse.internal.utils.ImageUtils;
import component.imageselect.upload.callback.UploadCallback;
import component.thread.ThreadManager;
import component.toolkit.utils.App;
import component.toolkit.utils.LogUtils;
import component.toolkit.utils.ToastUtils;

import service.extension.web.BaseWebActivity;
import service.extension.web.view.OrderPayCallback;

import uniform.custom.utils.permission.AudioPermissionHandler;
import uniform.custom.utils.permission.BasePermissionHandler;
import uniform.custom.utils.permission.CameraPermissionHandler;
import uniform.custom.utils.permission.PermissionNextListener;

@Route(path = "/webview/hybrid")
public class HybridWebActivity extends BaseWebActivity
        implements CustomPosterBridgeView, UploadCallback, OrderPayCallback, PermissionNextListener {

    private String TAG = "HybridWebActivity";

    @Autowired
    protected String title;
    @Autowired
    protected String url;
    /**
     * Each boolean route flag falls back to its own current value when its extra is absent.
     */
    @Autowired(name = "refresh")
    protected boolean needRefresh;
    @Autowired(name = "login")
    protected boolean needLogin;
    @Autowired(name = "share")
    protected boolean needShare;
    @Autowired(name = "hideheader")
    protected boolean hideHeader = false;
    @Autowired
    protected String head_color;

    /**
     * Selects which handler createHandlerPermissions builds; 0 matches neither constant, so a null
     * handler comes back until a type is set.
     */
    private int permissionType = 0;
    private final int Permission_Audio = 1;
    private final int Permission_Camera = 2;
    private RecordAudioPermissionNextListener nextListener;//下一步监听器
    private AudioPermissionHandler recordAudioPermissions;
    private CameraPermissionHandler cameraHandlerPermissions;

    /**
     * Crop size for the picker; agreeHandlerNext applies a crop only when both values are
     * positive.
     */
    private int imgEditWidth = 0, imgEditHeight = 0;
    /**
     * Callback id and function kept from selectPicture for uploadSuccess; both stay empty if
     * selectPicture never ran.
     */
    private String callbackIdSelect = "", callbackFunctionSelect = "";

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
        return head_color;
    }

    @Override
    protected void initViews(Intent intent) {
        // Injection happens before super.initViews so that any getRouter* call made during base
        // setup sees the extras rather than field defaults.
        ARouter.getInstance().inject(this);

        // Registers for the three event types handled in onEvent; onDestroy removes the same three
        // registrations.
        EventDispatcher.getInstance().register(5242880, this);
        EventDispatcher.getInstance().register(393219, this);
        EventDispatcher.getInstance().register(6291460, this);

        super.initViews(intent);
    }

    @Override
    public void finishCurrentPage() {
        super.finishCurrentPage();
        finish();
    }

    @Override
    public void onProgressChanged(int newProgress, String message) {
        super.onProgressChanged(newProgress, message);
    }

    @Override
    public void orderPay(final String orderNo, final String displayPrice, String price, final String productName, String source_product_type) {
        // The callback name is read once, before the cashier opens, and captured so both results
        // report to the same function. Success sends "1", an error sends "-1", and a cancel sends
        // nothing to the page.
        final String callbackFunction = getArg("eventDispatchFunction", null);
        PayManager.jumpCashier(this, source_product_type, productName, orderNo, price, displayPrice, new PayCallBack() {
            @Override
            public void onPaySuccess() {
                XlogManager.INSTANCE.info("pay_success", "orderNo: " + orderNo + "  productName: " + productName);
                onJsCallback("webviewPayResult", callbackFunction, "1");
            }

            @Override
            public void onPayError(String err) {
                XlogManager.INSTANCE.info("pay_failed", "orderNo: " + orderNo + "  productName: " + productName);
                onJsCallback("webviewPayResult", callbackFunction, "-1");
            }

            @Override
            public void onPayCancel() {
            }
        });
    }

    @Override
    public void onDisableNetViewClicked(View view) {
        super.onDisableNetViewClicked(view);
        refreshStudentInfo();
    }

    @Override
    public void onNewStyleBtnClicked(View view) {
        super.onNewStyleBtnClicked(view);
        refreshStudentInfo();
    }

    public void refreshStudentInfo() {
        // A refresh is requested only when the passport is logged in but no student is stored yet.
        if (UserSessionManager.instance.isPassportLoggedIn() && !UserSessionManager.instance.isStudentStored()) {
            UserSessionManager.instance.refreshStudent(Integer.valueOf(5242882));
        }
    }

    @Override
    public void onEvent(Event event) {
        super.onEvent(event);

        switch (event.getType()) {
            case 5242880:
                showLoading(true);
                break;
            // The page reloads at once, and the loading indicator is hidden 1000 ms later on the
            // main thread, whether or not the reload has finished.
            case 393219:
                mAgentWeb.reload();
                ThreadManager.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        showLoading(false);
                    }
                }).onMainThread().executeDelayed(1000L);
                break;
            case 6291460:
                showLoadFail(true);
                break;
        }
    }

    @Override
    protected boolean isSlide() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventDispatcher.getInstance().unregister(5242880, this);
        EventDispatcher.getInstance().unregister(393219, this);
        EventDispatcher.getInstance().unregister(6291460, this);
    }


    /**
     * Creates at most one handler per type and reuses it on later calls. Each handler reports to
     * this activity, so a grant leads to agreeHandlerNext and a refusal to refuseHandlerNext.
     */
    @Override
    public BasePermissionHandler createHandlerPermissions() {
        BasePermissionHandler basePermissionHandler = null;
        if (this.permissionType == Permission_Audio) {
            if (recordAudioPermissions == null) {
                recordAudioPermissions = new AudioPermissionHandler(this);
                recordAudioPermissions.setListener(this);
            }
            basePermissionHandler = recordAudioPermissions;
        } else if (this.permissionType == Permission_Camera) {
            if (cameraHandlerPermissions == null) {
                cameraHandlerPermissions = new CameraPermissionHandler(this);
                cameraHandlerPermissions.setListener(this);
            }
            basePermissionHandler = cameraHandlerPermissions;
        } else {
            basePermissionHandler = null;
        }
        return basePermissionHandler;
    }

    @Override
    public void savePicture(String url) {
        try {
            // An empty or null URL does nothing. The try block only catches errors raised while
            // starting the Glide load, not errors inside the later callbacks.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(this).asBitmap().load(url).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        saveBitmap((Bitmap) resource, transition);
                    }

                    public void saveBitmap(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                        ThreadManager.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                // ToastUtils shows on the main thread: no Looper here (Looper.loop()
                                // never returned and kept the worker).
                                String fileName = System.currentTimeMillis() + ".jpg";
                                String path = ImageUtils.saveImage(App.getInstance().app, bitmap, fileName);
                                if (!TextUtils.isEmpty(path)) {
                                    ToastUtils.showToast(App.getInstance().app, "保存成功");
                                } else {
                                    ToastUtils.showToast(App.getInstance().app, "保存失败");
                                }
                            }
                        }).onIO().execute();
                        // Runs as soon as the write task is queued, before the file is actually
                        // saved.
                        hideLoadingDialog();
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e("=====上传的图片URL=====savePicture=====Exception======" + e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public void selectPicture(int imgEditWidth, int imgEditHeight, String callbackIdSelect, String callbackFunctionSelect) {
        // The type must be set before createHandlerPermissions is called; otherwise that method
        // returns null and proceed would fail.
        this.permissionType = Permission_Camera;
        this.imgEditWidth = imgEditWidth;
        this.imgEditHeight = imgEditHeight;
        this.callbackIdSelect = callbackIdSelect;
        this.callbackFunctionSelect = callbackFunctionSelect;
        createHandlerPermissions().proceed();//申请权限
    }

    @Override
    public void uploadSuccess(String url) {
        LogUtils.d("=====上传的图片URL=====" + url);
        onJsCallback(callbackIdSelect, callbackFunctionSelect, url);
    }

    @Override
    public void agreeHandlerNext() {
        if (this.permissionType == Permission_Audio) {
            if (nextListener != null) {
                nextListener.onNext(); // 下一步
            }
        } else if (this.permissionType == Permission_Camera) {
            CropSize cropSize = null;
            // For example, 300 x 200 gives a 300 x 200 crop, while 0 x 200 gives no crop.
            if (imgEditWidth > 0 && imgEditHeight > 0) {
                cropSize = new CropSize(imgEditWidth, imgEditHeight);
            }
            // Lets the user pick exactly one image, with request code 2.
            Matisse.from(this)
                    .setDirectory("zwwl.business.update.fileprovider")
                    .setMaxSelectable(1)
                    .setCropSize(cropSize)
                    .setRequestCode(2)
                    .start(this);
        }
    }

    /**
     * A refusal opens no picker and sends nothing back to the page.
     */
    @Override
    public void refuseHandlerNext() {
    }

    private interface RecordAudioPermissionNextListener {
        void onNext();  //进入下一步
    }

}
