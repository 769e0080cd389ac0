/*
 * Loads a course list in two chained requests and pushes the results to a MyCoursesView, while a
 * one-second timer asks that view to show its empty state. startLoading sets the loading flag,
 * clears both lists and calls loadFirstPage, whose callback always goes on to loadPage for page
 * "1". That page's callback calls publish, which hands courseInfo and both lists to the view and
 * clears the flag. The constructor starts the timer, so stopTimer has to be called when the
 * presenter is done.
 */
package zwwl.business.live.living.presentation.view.refresh;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;
import zwwl.business.live.living.data.model.MyCoursesEntity;
import zwwl.business.live.living.data.model.mycourse.ClassInfoEntity;
import zwwl.business.live.living.presentation.view.view.ServiceLocator;
import zwwl.business.live.living.presentation.view.view.contract.MyCoursesView;
import zwwl.business.live.living.usecase.MyCoursesUseCase;

public class CoursePresenter {
	/**
	 * Set by startLoading and cleared by publish or a failed page request; while it is true,
	 * startLoading does nothing and page results are collected instead of being shown on their
	 * own.
	 */
	public boolean loading = false;
	private MyCoursesView view;
	private UseCaseRunner executor;
	private MyCoursesUseCase useCase;
	private MyCoursesEntity courseInfo;
	List<ClassInfoEntity> classInfos = new ArrayList<>();
	List<ClassInfoEntity> pagedClassInfos = new ArrayList<>();

	public CoursePresenter(MyCoursesView courseView, UseCaseRunner useCaseCase, MyCoursesUseCase courseUseCase) {
		view = courseView;
		executor = useCaseCase;
		useCase = courseUseCase;
		initTimer();
	}

	private RefreshTask tickTask;
	private Timer timer;
	private Handler uiHandler;

	// Posts a tick to the handler every second; the handler forwards it to the view.
	private void initTimer() {
		// The no-argument Handler binds to the Looper of the constructing thread, so the presenter
		// must be built on a thread that has one (usually the main thread); handleMessage then
		// runs there, not on the Timer thread.
		uiHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (view != null) {
					view.showEmpty();
				}
			}
		};
		// A daemon Timer does not keep the process alive; a delay of 0 and a period of 1000 give
		// one tick at once and then one every 1000 ms until stopTimer.
		timer = new Timer(true);
		tickTask = new RefreshTask();
		timer.schedule(tickTask, 0, 1000);

	}

	private class RefreshTask extends TimerTask {

		@Override
		public void run() {
			uiHandler.sendEmptyMessage(0);
		}

	}

	public void loadFirstPage(String tabId) {
		final String status = tabId;
		// The first request sends an empty page and count with the final flag "0"; on success or
		// failure the callback moves on to loadPage, so a failed first request still ends in a
		// page request.
		executor.execute(ServiceLocator.getCourseUseCase(),
				new MyCoursesUseCase.MyCoursesRequest(status, "", "", "0"),
				new UseCase.UseCaseCallback<MyCoursesUseCase.MyCoursesResponse>() {
					@Override
					public void onSuccess(MyCoursesUseCase.MyCoursesResponse response) {
						if (response.myCourses != null) {
							courseInfo = response.myCourses;
							if (response.myCourses.getTime_config() != null) {
								view.showTimeConfig(response.myCourses.getTime_config());
							}
							if (response.myCourses.getCommon() != null) {
								view.showCommon(response.myCourses.getCommon());
							}
							if (response.myCourses.getClass_info() != null) {
								classInfos.addAll(response.myCourses.getClass_info());
							}
						}
						// Passes the tab id as loadPage's first argument and the courseId saved by
						// startLoading as its third.
						loadPage(status, "1", courseId);
					}

					@Override
					public void onError(Exception e) {
						loadPage(status, "1", courseId);
					}
				});
	}

	String courseId;

	/**
	 * Example: a second call made before the first load finishes sees loading true and returns, so
	 * only one load runs; its courseId is not stored.
	 */
	public void startLoading(String tabId, String courseId) {

		if (!loading) {
			this.courseId = courseId;
			loading = true;
			classInfos.clear();
			pagedClassInfos.clear();
			loadFirstPage(tabId);
		}
	}

	public void loadPage(String courseId, String page, String countNum) {
		final String status = courseId;
		// Each call takes a new use case from ServiceLocator and sends the page request with the
		// final flag "1".
		executor.execute(ServiceLocator.getCourseUseCase(),
				new MyCoursesUseCase.MyCoursesRequest(status, page, countNum, "1"),
				new UseCase.UseCaseCallback<MyCoursesUseCase.MyCoursesResponse>() {
					@Override
					public void onSuccess(MyCoursesUseCase.MyCoursesResponse response) {
						// A null body publishes what the first request gave, which also clears
						// loading, and then returns.
						if (response.myCourses == null) {
							if (loading) publish();
							return;
						}
						courseInfo = response.myCourses;
						if (view != null && response.myCourses.getTime_config() != null) {
							view.showTimeConfig(response.myCourses.getTime_config());
						}
						if (view != null && response.myCourses.getCommon() != null) {
							view.showCommon(response.myCourses.getCommon());
						}
						// countPage is parsed as a decimal int, so "3" reaches showStatus as 3.
						if (view != null && response.myCourses.getPage_info() != null && !TextUtils.isEmpty(response.myCourses.getPage_info().getCountPage())) {
							view.showStatus(Integer.parseInt(response.myCourses.getPage_info().getCountPage()));
						}
						if (loading) {
							if (response.myCourses.getClass_info() != null) {
								pagedClassInfos.addAll(response.myCourses.getClass_info());
							}
							publish();
						} else if (view != null) {
							view.showClassInfos(response.myCourses.getClass_info());
							if (response.myCourses.getPage_info() != null && !TextUtils.isEmpty(response.myCourses.getPage_info().getCountPage())) {
								view.showStatus(Integer.parseInt(response.myCourses.getPage_info().getCountPage()));
							}
						}
					}

					@Override
					public void onError(Exception e) {
						// Clearing loading lets the next startLoading run; nothing is published,
						// so the view receives only showError.
						if (loading) {
							loading = false;
						}
						if (view != null) {
							view.showError(e);
						}
					}
				});
	}

	public void publish() {
		loading = false;
		if (view != null) {
			view.showMyCourses(courseInfo, classInfos, pagedClassInfos);
		}
	}

	/**
	 * Cancels and nulls the Timer and its task; messages posted before this can still reach the
	 * handler, and nothing here starts the timer again.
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
