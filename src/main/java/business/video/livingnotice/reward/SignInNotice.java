/*
 * Signs the user in to a class through VideoSignInUseCase, announces it over the socket and shows
 * the coin reward. signIn stores the course, class, lesson and role before the request. autoSignIn
 * relies on them and repeats the call only while no sign-in has succeeded. On success signedIn is
 * set, a sign-in event with attendance counts is sent, and a SignInRewardView goes to the
 * listener.
 */
package business.video.livingnotice.reward;

import android.content.Context;
import android.text.TextUtils;

import business.video.livingdetails.data.model.VideoSignInEntity;
import business.video.livingdetails.provider.LivingDetailsProvider;
import business.video.livingdetails.usecase.VideoSignInUseCase;
import business.video.livingnotice.presenter.SignInNoticeView;
import business.video.view.custom.SignInRewardView;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;
import component.toolkit.utils.SPUtils;

import com.component.XlogManager;

import org.json.JSONException;
import org.json.JSONObject;

import service.invoke.message.SocketMessage;
import service.socket.SocketManager;

import uniform.custom.constants.LiveInteractionConstants;
import uniform.custom.utils.AmountFormatter;

public class SignInNotice {
    /**
     * Set only on a successful reply and never reset in this class, so autoSignIn stops after the
     * first success.
     */
    private boolean signedIn = false;

    private SignInNoticeView listener;
    private String courseId;
    private String classIds;
    private String lessonId;
    private boolean isTeacher;

    public SignInNotice(SignInNoticeView listener) {
        this.listener = listener;
    }

    /**
     * The ids are stored before the request, so a failed attempt still leaves them for autoSignIn
     * to retry.
     */
    public void signIn(Context context, String courseId, String classId, String lessonId, boolean isTeacher) {
        this.courseId = courseId;
        this.classIds = classId;
        this.lessonId = lessonId;
        this.isTeacher = isTeacher;

        UseCaseRunner scheduler = LivingDetailsProvider.getUseCaseScheduler();

        String userId = SPUtils.getInstance("zgxt_sp_common_config").getString("user_id", "");
        VideoSignInUseCase useCase = new VideoSignInUseCase(LivingDetailsProvider.getRepository());
        // The role goes as "1" for a teacher and "2" otherwise, along with the stored user_id.
        VideoSignInUseCase.VideoSignInParams params = new VideoSignInUseCase.VideoSignInParams(courseId, classId, lessonId, isTeacher ? "1" : "2", userId);

        scheduler.execute(useCase, params, new UseCase.UseCaseCallback<VideoSignInUseCase.VideoSignInResult>() {
            @Override
            public void onSuccess(VideoSignInUseCase.VideoSignInResult response) {
                VideoSignInEntity signInEntity = response.signIn;
                if (signInEntity == null) {
                    return;
                }

                // Set before the socket message is built, so the flag is true even if building the
                // body fails.
                signedIn = true;

                JSONObject reqBody = new JSONObject();
                try {
                    reqBody.put("channel", "common");
                    reqBody.put("event", LiveInteractionConstants.EVENT_SIGN_IN.getEventName());

                    JSONObject data = new JSONObject();
                    data.put("assistant", signInEntity.getClassAttendance());
                    data.put("director", signInEntity.getTotalAttendance());

                    reqBody.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SocketMessage message = new SocketMessage(LiveInteractionConstants.SEND.getEventName(), reqBody);
                // The message is sent even when a put threw, carrying whatever fields were added
                // before the error.
                SocketManager.getInstance().send(message);

                // The reward view appears only for isSign 1 or 0; any other value stops after the
                // socket message.
                if (signInEntity.getIsSign() != 1 && signInEntity.getIsSign() != 0) {
                    return;
                }

                SignInRewardView signInView = new SignInRewardView(context);
                signInView.setData(AmountFormatter.formatCoin(signInEntity.getCoinNum()));

                if (listener != null) {
                    listener.showNotice(signInView);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    public void autoSignIn(Context context) {
        if (context == null) {
            return;
        }
        if (signedIn) {
            return;
        }
        // All three stored ids must be non-empty, which holds only after an earlier signIn call.
        if (!TextUtils.isEmpty(courseId) && !TextUtils.isEmpty(classIds) && !TextUtils.isEmpty(lessonId)) {
            XlogManager.INSTANCE.info("=", "mClassId: " + classIds + "自动签到");
            signIn(context, courseId, classIds, lessonId, isTeacher);
        }
    }
}
