/*
 * Contract for fetching the student payload for a token and reporting the result or an error
 * through a callback.
 */
package com.alvobex.passportservicecontainer.data.remote;

import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

public interface StudentRemoteSource {

    void loadStudent(String accessToken, Callback callback);

    interface Callback {
        void onSuccess(StudentMsgHolderEntity data);
        void onError(Exception e);
    }
}
