/*
 * Web page screen for editing a student's information, configured from router extras and driven by
 * page actions arriving through the edit_student_info bridge. Choosing a picture runs bridge
 * selectPictures, then onPicturesSelected, then the camera permission check; when granted,
 * agreeHandlerNext opens a single-image picker, and uploadSuccess finally hands the stored path,
 * extra and uploaded URL back to the page. Saving posts an event so other listeners can react.
 */
package zwwl.business.mine.student.presentation.view.activity;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;

import component.event.Event;
import component.event.EventDispatcher;
import component.imageselect.matisse.Matisse;
import component.imageselect.upload.callback.UploadCallback;
import component.net.request.Mapper;

import java.util.ArrayList;
import java.util.List;

import service.extension.web.BaseWebActivity;

import uniform.custom.utils.permission.BasePermissionHandler;
import uniform.custom.utils.permission.CameraPermissionHandler;
import uniform.custom.utils.permission.PermissionNextListener;
import uniform.custom.widget.LoadingDialog2;

import zwwl.business.mine.student.presentation.presenter.StudentInfoPresenter;
import zwwl.business.mine.student.presentation.view.StudentInfoProvider;
import zwwl.business.mine.student.presentation.view.bridge.EditStudentInfoBridge;
import zwwl.business.mine.student.presentation.view.callback.StudentInfoActions;
import zwwl.business.mine.student.presentation.view.callback.StudentInfoView;

@Route(path = "/mine/editStudent")
public class EditStudentInfoActivity extends BaseWebActivity implements PermissionNextListener, StudentInfoView, StudentInfoActions, UploadCallback {
    private String tag = "EditStudentInfoActivity";
    /**
     * Filled from intent extras by ARouter injection during initViews; until then these hold Java
     * defaults, and hideHeader is explicitly false.
     */
    protected String title;
    protected boolean needRefresh;
    protected boolean needLogin;
    protected String url;
    protected boolean isShare;
    protected boolean hideHeader = false;

    private StudentInfoPresenter presenter;
    private LoadingDialog2 loadingDialog;

    /**
     * Set by onPicturesSelected and read by uploadSuccess, so they are stored before the
     * permission check proceeds; both are empty strings until the first selection.
     */
    private String selectedPath = "";
    private String selectedExtra = "";

    private List<Mapper<String, String, String>> mappers = new ArrayList<>();

    @Override
    public BasePermissionHandler createHandlerPermissions() {
        return new CameraPermissionHandler(this);
    }

    @Override
    protected String getHeadBackgroundColor() {
        return null;
    }

    @Override
    protected String getRouterTitle() {
        return title;
    }

    @Override
    protected boolean getRouterIsShare() {
        return isShare;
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
    protected void initViews(Intent intent) {
        // The listener is attached first so agreeHandlerNext and refuseHandlerNext reach this
        // activity once proceed is called.
        getHandlerPermissions().setListener(this);
        loadingDialog = initLoadingDialog(this);
        // Injection precedes super.initViews, so any router getter used during base setup sees
        // intent values instead of defaults.
        ARouter.getInstance().inject(this);
        presenter = new StudentInfoPresenter(this, StudentInfoProvider.getStore(), StudentInfoProvider.createPresenter());
        super.initViews(intent);
    }

    @Override
    public String onExtraBridge(String name, String action, boolean isCreate, String url, String publicScreen, JSONObject params) {
        try {
            // A matching bridge name returns handle's result directly, which is null for the three
            // known actions because their targets are void; a thrown exception is logged and then
            // falls through to the base bridge handling, as does any other name.
            if (EditStudentInfoBridge.HANDLE_NAME.equals(name)) {
                return (String) EditStudentInfoBridge.HANDLE_METHOD.invoke(null, action, isCreate, url, publicScreen, params,this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onExtraBridge(name, action, isCreate, url, publicScreen, params);
    }

    @Override
    public void finishCurrentPage() {
        finish();
    }

    @Override
    public void agreeHandlerNext() {
        // Runs only after the permission handler grants access; the picker allows one selection
        // and uses request code 2.
        Matisse.from(this)
                .setDirectory("zwwl.business.update.fileprovider")
                .setMaxSelectable(1)
                .setRequestCode(2)
                .start(this);
    }

    @Override
    public void uploadSuccess(String url) {
        // selectedPath and selectedExtra are the url and publicScreen values from the
        // selectPictures bridge call.
        onJsCallback(selectedPath, selectedExtra, url);
    }

    @Override
    public void refuseHandlerNext() {

    }

    @Override
    public void onPicturesSelected(String selectedPath, String selectedExtra) {
        this.selectedPath = selectedPath;
        this.selectedExtra = selectedExtra;
        getHandlerPermissions().proceed();
    }

    @Override
    public void onSaved() {
        // Posts code 27 with no payload through the shared dispatcher.
        EventDispatcher.getInstance().post(new Event(27, null));
    }
}
