/*
 * Sends a chat message by packing sender, receiver, content and type into request values and
 * running the send use case through the given runner. Success and error results from the use case
 * go on to the view callback only while a view is set; on success, only the returned entity is
 * passed.
 */
package business.video.sendMessage.presenter;

import business.video.sendMessage.callback.SendMessageCallback;
import business.video.sendMessage.usecase.SendMessageUseCase;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class SendMessagePresenter {

    private SendMessageCallback view;
    private SendMessageUseCase useCase;
    private UseCaseRunner useCaseExecutor;

    public SendMessagePresenter(SendMessageCallback view, UseCaseRunner useCaseExecutor,
                                SendMessageUseCase useCase) {
        this.view = view;
        this.useCaseExecutor = useCaseExecutor;
        this.useCase = useCase;
    }

    public void sendMessage(String senderId, String receiverId, String content, String messageType) {
        SendMessageUseCase.RequestValues requestValues =
                new SendMessageUseCase.RequestValues(senderId, receiverId, content, messageType);

        useCaseExecutor.execute(useCase, requestValues, new UseCase.UseCaseCallback<SendMessageUseCase.ResponseValue>() {
            @Override
            public void onSuccess(SendMessageUseCase.ResponseValue responseValue) {
                // With a null view the result is dropped instead of causing a failure.
                if (view != null) {
                    view.onSuccess(responseValue.entity);
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.onError(e);
                }
            }
        });
    }
}
