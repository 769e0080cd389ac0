package com.alvobex.passportservicecontainer;

import com.alvobex.passportservicecontainer.data.remote.StudentNetSource;
import com.alvobex.passportservicecontainer.data.repository.StudentRepositoryProxy;
import com.alvobex.passportservicecontainer.data.repository.impl.StudentRepositoryAdapter;

import component.struct.usecase.UseCaseRunner;

import java.lang.ref.WeakReference;

public class ServiceLocator {

    /**
     * Held weakly, so the repository can be collected once no caller holds it.
     */
    public static WeakReference<StudentRepositoryProxy> repositoryRef;

    /**
     * Builds the proxy, adapter and network source chain when none exists yet or the previous one
     * was collected.
     */
    public static StudentRepositoryProxy getStudentRepository() {
        if (repositoryRef == null || repositoryRef.get() == null) {
            repositoryRef = new WeakReference<>(
                    new StudentRepositoryProxy(new StudentRepositoryAdapter(new StudentNetSource())));
        }
        return repositoryRef.get();
    }

    public static UseCaseRunner getStructHolder() {
        return UseCaseRunner.getInstance();
    }
}
