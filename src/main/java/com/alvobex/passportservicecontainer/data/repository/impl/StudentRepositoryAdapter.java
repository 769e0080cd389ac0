/*
 * Connects the repository contract to a remote source by wrapping the caller's LoadCallback in a
 * remote callback that forwards success data and errors unchanged.
 */
package com.alvobex.passportservicecontainer.data.repository.impl;

import com.alvobex.passportservicecontainer.data.remote.StudentRemoteSource;
import com.alvobex.passportservicecontainer.data.repository.StudentRepository;
import com.alvobex.passportservicecontainer.data.model.StudentMsgHolderEntity;

public class StudentRepositoryAdapter implements StudentRepository {
    private final StudentRemoteSource remote;

    public StudentRepositoryAdapter(StudentRemoteSource remote) {
        this.remote = remote;
    }

    @Override
    public void loadStudent(String accessToken, LoadCallback callback) {
        // The wrapper passed here is never null, so the null handling happens below: with a null
        // LoadCallback, results are dropped instead of throwing.
        remote.loadStudent(accessToken, new StudentRemoteSource.Callback() {
            @Override
            public void onSuccess(StudentMsgHolderEntity data) {
                if (callback != null){
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null){
                    callback.onError(e);
                }
            }
        });
    }
}
