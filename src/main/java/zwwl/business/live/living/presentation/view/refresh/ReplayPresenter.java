/*
 * Fetches a course detail through the injected CourseDetailUseCase and shows it, or the error, on
 * a CourseDetailView. Separately, a timer started in the constructor calls the view's onClose once
 * a second until stopTimer is called.
 */
package zwwl.business.live.living.presentation.view.refresh;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;
import zwwl.business.live.living.presentation.view.view.contract.CourseDetailView;
import zwwl.business.live.living.usecase.CourseDetailUseCase;

public class ReplayPresenter {
    private CourseDetailView view;
    private UseCaseRunner executor;
    private CourseDetailUseCase useCase;

    public ReplayPresenter(CourseDetailView courseView, UseCaseRunner useCaseCase, CourseDetailUseCase replayLoader){
        view = courseView;
        executor = useCaseCase;
        useCase = replayLoader;
        initTimer();
    }

    private TickTask tickTask;
    private Timer timer;
    private Handler uiHandler;

    // Posts a tick to the handler every second; the handler forwards it to the view.
    private void initTimer() {
        // Bound to the Looper of the constructing thread, so onClose runs on that thread (usually
        // main) rather than on the Timer thread, and construction must happen on a thread with a
        // Looper.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (view != null) {
                    view.onClose();
                }
            }
        };
        timer = new Timer(true);
        tickTask = new TickTask();
        // The first tick comes at once, then one every 1000 ms on a daemon Timer thread.
        timer.schedule(tickTask, 0, 1000);

    }

    private class TickTask extends TimerTask {

        @Override
        public void run() {
            uiHandler.sendEmptyMessage(0);
        }

    }


    public void requestReplay(String courseId, String classId){
        // Results reach the view only when it is set; courseDetail is passed as it is, even when
        // null.
        executor.execute(useCase, new CourseDetailUseCase.CourseDetailRequest(courseId, classId), new UseCase.UseCaseCallback<CourseDetailUseCase.CourseDetailResponse>() {
            @Override
            public void onSuccess(CourseDetailUseCase.CourseDetailResponse response) {
                if (view != null) {
                    view.showCourseDetail(response.courseDetail);
                }
            }

            @Override
            public void onError(Exception e) {
                if (view != null) {
                    view.showError(e);
                }
            }
        });
    }

    /**
     * Stops the Timer and the task; messages already posted can still be handled, and no method
     * restarts the timer.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }

    }
}
