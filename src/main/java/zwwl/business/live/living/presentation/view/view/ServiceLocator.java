/*
 * Supplies use cases that share one course requester chain (delegate, implementation, remote data
 * source). The chain is held only through a WeakReference, so it can be collected between calls.
 */
package zwwl.business.live.living.presentation.view.view;

import java.lang.ref.WeakReference;

import component.struct.usecase.UseCaseRunner;
import zwwl.business.live.living.data.requester.CourseRequesterDelegate;
import zwwl.business.live.living.data.requester.impl.CourseRequesterImpl;
import zwwl.business.live.living.data.datasource.CourseRemoteDataSource;
import zwwl.business.live.living.usecase.CourseDetailUseCase;
import zwwl.business.live.living.usecase.MyCoursesUseCase;

public class ServiceLocator {

	public static WeakReference<CourseRequesterDelegate> instance;

	// Rebuilds the requester chain once the previous instance has been collected.
	public static CourseRequesterDelegate getService() {
		// instance starts as null, so the first call also builds the chain; callers that keep no
		// reference of their own let it be collected.
		CourseRequesterDelegate service = instance == null ? null : instance.get();
		if (service == null) {
			service = new CourseRequesterDelegate((
							new CourseRequesterImpl(
									new CourseRemoteDataSource()
							)
					));
			instance = new WeakReference<>(service);
		}

		return service;
	}

	public static MyCoursesUseCase getCourseUseCase() {
		// Each call returns a new use case that wraps the shared delegate.
		return new MyCoursesUseCase(getService());
	}
	public static CourseDetailUseCase getReplayUseCase() {
		return new CourseDetailUseCase(getService());
	}

	public static UseCaseRunner getExecutor() {
		return UseCaseRunner.getInstance();
	}

}
