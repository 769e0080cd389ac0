/*
 * Sends three authenticated GET requests for popup and operation-message data and hands each
 * result to a callback supplied by the caller. Each method takes the shared common parameter map
 * from the base API and adds its own query parameters. It then builds the endpoint URL from a
 * relative path, attaches the session token as the Authorization header and enqueues the request.
 * Each response's data goes to onSuccess unchanged, and any exception goes to onError, so results
 * always arrive asynchronously rather than as return values.
 */
package com.alvobex.live.main.data.remote;

import com.alvobex.live.main.data.model.CommonDialogEntity;
import com.alvobex.live.main.data.model.CommonResultEntity;
import com.alvobex.live.main.data.model.OperationMessageEntity;

import component.net.NetHelper;
import component.toolkit.utils.LogUtils;

import com.alvobex.passportservicecontainer.UserSessionManager;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;

public class PopupRepository implements MainApi {

    @Override
    public void checkVersion(String haveNewVersion, String isForceUpdate, final CommonDialogCallback callback) {
        Map<String, String> commonParamsMap = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
        commonParamsMap.put("haveNewVersion", haveNewVersion);
        commonParamsMap.put("isForceUpdate", isForceUpdate);
        commonParamsMap.put("student_id", UserSessionManager.instance.getCurrentStudentId());
        String buildType = ServiceTransfer.$().getBaseApi().buildUrl("v1/popup/popup/popup");
        NetHelper.getInstance().doGet()
                .params(commonParamsMap)
                .addHeader("Authorization", UserSessionManager.instance.getToken())
                .url(buildType)
                .buildEvent()
                .enqueue(new ModelCallback<CommonDialogEntity>() {
                    @Override
                    public void onModelReceived(BaseModel<CommonDialogEntity> response) {
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    @Override
    public void fetchCommonResult(String haveNewVersion, final CommonResultCallback callback) {
        Map<String, String> commonParamsMap = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
        commonParamsMap.put("popup_id", haveNewVersion);
        String buildType = ServiceTransfer.$().getBaseApi().buildUrl("v1/popup/popup/popup-showed");
        NetHelper.getInstance().doGet()
                .params(commonParamsMap)
                .addHeader("Authorization", UserSessionManager.instance.getToken())
                .url(buildType)
                .buildEvent()
                .enqueue(new ModelCallback<CommonResultEntity>() {
                    @Override
                    public void onModelReceived(BaseModel<CommonResultEntity> response) {
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }

    @Override
    public void fetchOperationMessage(String isHideCheckBox, final OperationMessageCallback callback) {
        LogUtils.e("gbs","requestOperationMessage");
        Map<String, String> commonParamsMap = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
        commonParamsMap.put("student_id", isHideCheckBox);
        commonParamsMap.put("config_key", "dszbk_android_activity_my_config");//活动类型
        String buildType = ServiceTransfer.$().getBaseApi().buildUrl("v1/student/student/get-renew");
        NetHelper.getInstance().doGet()
                .params(commonParamsMap)
                .addHeader("Authorization", UserSessionManager.instance.getToken())
                .url(buildType)
                .buildEvent()
                .enqueue(new ModelCallback<OperationMessageEntity>() {
                    @Override
                    public void onModelReceived(BaseModel<OperationMessageEntity> response) {
                        // getData() is passed on without a check, so the callback receives
                        // whatever the model holds, and that may include null.
                        callback.onSuccess(response.getData());
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.onError(e);
                    }
                });
    }
}
