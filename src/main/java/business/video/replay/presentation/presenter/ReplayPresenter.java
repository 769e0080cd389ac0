/*
 * Presenter for the replay screen. loadReplay runs the fetch use case on the runner and forwards
 * its result or error to the view. It also listens on the event dispatcher for event type 5 and
 * triggers the inherited autoSignIn for any status other than -1. Registration happens in the
 * constructor, so unregister must be called to stop receiving events.
 */
package business.video.replay.presentation.presenter;

import android.content.Context;

import business.video.livingnotice.reward.SignInNotice;
import business.video.replay.presentation.view.callback.ReplayView;
import business.video.replay.usecase.GetReplayUseCase;

import component.event.Event;
import component.event.EventDispatcher;
import component.event.EventListener;
import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

public class ReplayPresenter extends SignInNotice implements EventListener {
    private ReplayView view;

    private UseCaseRunner executor;
    private GetReplayUseCase replayUseCase;
    private Context context;

    public ReplayPresenter(ReplayView view, UseCaseRunner executor, GetReplayUseCase replayUseCase){
        super(view);
        this.view = view;
        this.executor = executor;
        this.replayUseCase = replayUseCase;
        // The view must also be a Context, or this cast throws ClassCastException during
        // construction; this Context is what autoSignIn receives.
        this.context = (Context) view;

        EventDispatcher.getInstance().register(5,this);
    }

    public void loadReplay(String courseId,String lessonId,String classId,String studentId){
        executor.execute(replayUseCase,
                new GetReplayUseCase.ReplayRequest(courseId,lessonId,classId,studentId),
                new UseCase.UseCaseCallback<GetReplayUseCase.ReplayResult>() {
                    @Override
                    public void onSuccess(GetReplayUseCase.ReplayResult response) {
                        if(view != null) view.onReplayLoaded(response.replay);
                    }

                    @Override
                    public void onError(Exception e) {
                        if(view != null) view.onReplayError(e);
                    }
                });
    }

    public void unregister() {
        EventDispatcher.getInstance().unregister(5,this);
    }

    @Override
    public void onEvent(Event event) {
        if (5 == event.getType()) {
            // This is an unboxing cast: the event data must be an Integer, and null data throws
            // NullPointerException.
            int status = (int) event.getData();
            if (status != -1) autoSignIn(context);
        }
    }
}
