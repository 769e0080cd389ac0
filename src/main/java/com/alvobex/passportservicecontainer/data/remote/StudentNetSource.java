/*
 * Loads the user-info payload with an asynchronous GET request and passes the parsed
 * StudentMsgHolderEntity to the callback. Errors from building or queuing the request, from the
 * request itself and from the success handler all go to onError. Each onError call is skipped when
 * the callback is null.
 */
package com.alvobex.passportservicecontainer.data.remote;

import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

import component.net.NetHelper;

import java.util.Map;

import service.interfaces.ServiceTransfer;
import service.net.callback.ModelCallback;
import service.net.model.BaseModel;
import service.passport.PassportManager;

public class StudentNetSource implements StudentRemoteSource {

    @Override
    public void loadStudent(String access_token, Callback callback) {
        try {
            Map<String, String> commonParamsMap = ServiceTransfer.$().getBaseApi().getCommonParamsMap();
            String url = ServiceTransfer.$().getBaseApi().buildUrl("user/user/userinfo");
            // The token argument is sent as the user_id query value, added to the shared common
            // parameters.
            commonParamsMap.put("user_id", access_token);
            // backOnMain(true) asks the network helper to deliver results on the main thread.
            NetHelper.getInstance()
                    .doGet()
                    .params(commonParamsMap)
                    .url(url)
                    .addHeader("Authorization", PassportManager.getInstance().getAuthHeader())
                    .buildEvent()
                    .backOnMain(true)
                    .enqueue(new ModelCallback<StudentMsgHolderEntity>(){

                        @Override
                        public void onError(Exception e) {
                            if (callback != null){
                                callback.onError(e);
                            }
                        }

                        @Override
                        public void onModelReceived(BaseModel<StudentMsgHolderEntity> model) {
                            try {
                                // The callback is not null-checked here; a null callback throws
                                // and the catch then skips it. An exception thrown inside
                                // onSuccess is routed to onError, so the same callback can see
                                // both calls.
                                callback.onSuccess(model.getData());
                            }catch (Exception e){
                                if (callback != null){
                                    callback.onError(e);
                                }
                            }
                        }
                    });
        }catch (Exception e){
            // Failures while building or queuing the request are printed and passed to onError.
            e.printStackTrace();
            if (callback != null){
                callback.onError(e);
            }
        }

    }
}
