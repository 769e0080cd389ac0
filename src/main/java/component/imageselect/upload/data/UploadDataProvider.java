/*
 * Wires the upload chain: a repository wrapping a remote repository over the network source,
 * shared through a weak reference, plus the shared runner and a use case built on that repository.
 */
package component.imageselect.upload.data;

import component.imageselect.upload.data.remote.RemoteUploadSourceImpl;
import component.imageselect.upload.data.repository.UploadRepositoryImpl;
import component.imageselect.upload.data.repository.remote.RemoteUploadRepository;
import component.imageselect.upload.usecase.UploadUseCase;
import component.struct.usecase.UseCaseRunner;

import java.lang.ref.WeakReference;

public class UploadDataProvider {

  public static WeakReference<UploadRepositoryImpl> repositoryRef;

  public static UploadRepositoryImpl getRepository() {
    // Once nothing else holds the repository it can be collected, and the next call builds a fresh
    // chain.
    UploadRepositoryImpl repository = repositoryRef == null ? null : repositoryRef.get();
    if (repository == null) {
      repository =
          new UploadRepositoryImpl(new RemoteUploadRepository(new RemoteUploadSourceImpl()));
      repositoryRef = new WeakReference<UploadRepositoryImpl>(repository);
    }
    return repository;
  }

  public static UseCaseRunner getExecutor() {
    return UseCaseRunner.getInstance();
  }

  public static UploadUseCase createPresenter() {
    return new UploadUseCase(getRepository());
  }
}
