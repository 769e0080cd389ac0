/*
 * Hands out one shared student repository chain, a proxy over an adapter over the network source,
 * plus the shared use-case runner.
 */
package com.alvobex.passportservicecontainer;

import com.alvobex.passportservicecontainer.data.remote.StudentNetSource;
import com.alvobex.passportservicecontainer.data.repository.StudentRepositoryProxy;
import com.alvobex.passportservicecontainer.data.repository.impl.StudentRepositoryAdapter;

import component.struct.usecase.UseCaseRunner;

import java.lang.ref.WeakReference;

public class ServiceLocator {

    public static WeakReference<StudentRepositoryProxy> repositoryRef;

    public static StudentRepositoryProxy getStudentRepository() {
        // The chain is held only weakly, so it is rebuilt if it was never made or has been
        // collected; callers must keep the returned reference to keep reusing it.
        StudentRepositoryProxy repository = repositoryRef == null ? null : repositoryRef.get();
        if (repository == null) {
            repository = new StudentRepositoryProxy(new StudentRepositoryAdapter(new StudentNetSource()));
            repositoryRef = new WeakReference<>(repository);
        }
        return repository;
    }

    public static UseCaseRunner getStructHolder() {
        return UseCaseRunner.getInstance();
    }
}
