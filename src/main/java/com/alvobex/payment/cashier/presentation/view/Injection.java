/*
 * Builds the cashier dependency chain: RestApiImpl inside PayCloudDataSource inside PayRepostory,
 * plus a new GetPayResult on that repository for each call and the shared UseCaseRunner.
 */
package com.alvobex.payment.cashier.presentation.view;

import com.alvobex.payment.cashier.data.net.RestApiImpl;
import com.alvobex.payment.cashier.data.repository.PayRepostory;
import com.alvobex.payment.cashier.data.repository.source.PayCloudDataSource;
import com.alvobex.payment.cashier.domain.GetPayResult;

import component.struct.usecase.UseCaseRunner;

import java.lang.ref.WeakReference;

public class Injection {

    public static WeakReference<PayRepostory> repositoryWeakReference = null;

    public static PayRepostory provideTasksRepository() {
        // The repository is held weakly, so it is reused only while something else still holds it,
        // such as a live GetPayResult; once it is collected, a new chain is built.
        PayRepostory repository = repositoryWeakReference == null ? null : repositoryWeakReference.get();
        if (repository == null) {
            repository = new PayRepostory(new PayCloudDataSource(new RestApiImpl()));
            repositoryWeakReference = new WeakReference<>(repository);
        }
        return repository;
    }

    public static GetPayResult getPayResult() {
        return new GetPayResult(provideTasksRepository());
    }

    public static UseCaseRunner provideUseCaseHandler() {
        return UseCaseRunner.getInstance();
    }
}
