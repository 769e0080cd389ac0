/*
 * Supplies the details repository, a customer-video use case and the shared use-case runner.
 * getRepository assembles the remote data source, the repository implementation and the delegating
 * wrapper once, and reuses that stack while something still holds it strongly.
 * getCustomerVideoUseCase wraps whichever instance getRepository returns.
 */
package business.video.livingdetails.provider;

import business.video.livingdetails.data.repository.DelegatingDetailsRepository;
import business.video.livingdetails.data.repository2.DetailsRepositoryImpl;
import business.video.livingdetails.data.source.DetailsRemoteDataSource;
import business.video.livingdetails.usecase.CustomerVideoUseCase;

import component.struct.usecase.UseCaseRunner;

import java.lang.ref.WeakReference;

public class LivingDetailsProvider {

    /**
     * Held weakly, so the repository can be garbage-collected once no use case references it; the
     * next getRepository call then builds a fresh stack.
     */
    public static WeakReference<DelegatingDetailsRepository> cachedRepository;

    public static CustomerVideoUseCase getCustomerVideoUseCase() {
        return new CustomerVideoUseCase(getRepository());
    }

    public static DelegatingDetailsRepository getRepository() {
        // Reading the referent into a local first keeps it strongly reachable between the null
        // check and the return, so the result is never null.
        DelegatingDetailsRepository detailsRepository = cachedRepository == null ? null : cachedRepository.get();
        if (detailsRepository == null) {
            detailsRepository = new DelegatingDetailsRepository(new DetailsRepositoryImpl(new DetailsRemoteDataSource()));
            cachedRepository = new WeakReference<>(detailsRepository);
        }
        return detailsRepository;
    }

    public static UseCaseRunner getUseCaseScheduler() {
        return UseCaseRunner.getInstance();
    }

}
