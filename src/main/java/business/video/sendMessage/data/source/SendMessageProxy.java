/*
 * Forwards each sendMessage call, with its arguments and callback unchanged, to the data source
 * given at construction; a null source throws a NullPointerException on the first call.
 */
package business.video.sendMessage.data.source;

public class SendMessageProxy implements SendMessageDataSource {

    private SendMessageDataSource dataSource;

    public SendMessageProxy(SendMessageDataSource source) {
        this.dataSource =source;
    }

    @Override
    public void sendMessage(String course_id, String lesson_id, String class_id, String student_id, SendMessageDataCallback callback) {
        dataSource.sendMessage(course_id,lesson_id,class_id,student_id,callback);

    }
}
