/*
 * Repository contract for loading the student payload by token, with its own callback type
 * separate from the remote source's.
 */
package com.alvobex.passportservicecontainer.data.repository;

import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

public interface StudentRepository {
    void loadStudent(String accessToken, LoadCallback callback);

    interface LoadCallback {
        void onSuccess(StudentMsgHolderEntity data);
        void onError(Exception e);
    }
}
