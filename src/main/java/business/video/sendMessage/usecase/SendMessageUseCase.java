/*
 * Runs one send-message request against the repository and reports the outcome through the
 * callback held by the base UseCase. executeUseCase receives the generic request and passes it on
 * as RequestValues. The repository's success answer becomes a ResponseValue on that callback, and
 * its error answer is passed to that callback as an error.
 */
package business.video.sendMessage.usecase;

import business.video.sendMessage.data.model.SendMessageEntity;
import business.video.sendMessage.data.source.SendMessageDataSource;
import business.video.sendMessage.data.source.SendMessageProxy;

import component.struct.usecase.UseCase;

public class SendMessageUseCase extends UseCase {

    private final SendMessageProxy repository;

    @Override
    protected void executeUseCase(UseCaseRequestValues requestValues) {
        // A request of any other type fails here with a ClassCastException before the repository
        // is reached.
        executeRequest((SendMessageUseCase.RequestValues) requestValues);
    }

    public static final class RequestValues implements UseCase.UseCaseRequestValues {

        public String senderId;
        public String receiverId;
        /**
         * These fields are private, yet executeRequest can still read them because the nested
         * class belongs to the same top-level class.
         */
        private String content;
        private String messageType;

        public RequestValues(String senderId, String receiverId, String content, String messageType) {
            this.senderId = senderId;
            this.receiverId = receiverId;
            this.content = content;
            this.messageType = messageType;
        }
    }

    public static final class ResponseValue implements UseCaseResponseValue {

        public SendMessageEntity entity;

        public ResponseValue(SendMessageEntity entity) {
            this.entity = entity;
        }
    }

    public SendMessageUseCase(SendMessageProxy repository) {
        this.repository = repository;
    }

    protected void executeRequest(RequestValues requestValues) {
        repository.sendMessage(requestValues.senderId, requestValues.receiverId, requestValues.content,
                requestValues.messageType, new SendMessageDataSource.SendMessageDataCallback() {
            @Override
            public void onSuccess(SendMessageEntity entity) {
                // The entity is wrapped unchanged, so a null entity reaches the presenter as null.
                ResponseValue responseValue = new ResponseValue(entity);
                getUseCaseCallback().onSuccess(responseValue);
            }

            @Override
            public void onError(Exception e) {
                getUseCaseCallback().onError(e);
            }
        });
    }
}
