/*
 * Builds the objects needed to send a message: one repository wrapping the remote implementation
 * and shared through a weak reference, a fresh use case over it on each call, and the shared use
 * case runner.
 */
package business.video.sendMessage.provider;

import business.video.sendMessage.data.remote.SendMessageRemoteImpl;
import business.video.sendMessage.data.source.SendMessageProxy;
import business.video.sendMessage.data.source.repository.SendMessageAdapter;
import business.video.sendMessage.usecase.SendMessageUseCase;

import component.struct.usecase.UseCaseRunner;

import java.lang.ref.WeakReference;

public class SendMessageProvider {

    public static WeakReference<SendMessageProxy> instanceRef;

    public static SendMessageProxy getRepository() {
        // The repository is rebuilt on first use or after the garbage collector has cleared the
        // reference, so callers cannot count on one instance lasting.
        SendMessageProxy repository = instanceRef == null ? null : instanceRef.get();
        if (repository == null) {
            repository = new SendMessageProxy(new SendMessageAdapter(new SendMessageRemoteImpl()));
            instanceRef = new WeakReference<>(repository);
        }
        return repository;
    }

    public static SendMessageUseCase createUseCase() {
        return new SendMessageUseCase(SendMessageProvider.getRepository());
    }

    public static UseCaseRunner getUseCaseExecutor() {
        return UseCaseRunner.getInstance();
    }
}
