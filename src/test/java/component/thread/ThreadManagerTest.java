/*
 * Exercises ThreadManager's chained submission (a task, a thread choice, then execute,
 * executeDelayed or submitPeriodic) and UseCaseRunner's delivery of a use case's callback. Before
 * each test, ThreadManager is initialised with the Robolectric application. Work on worker threads
 * is observed through latches with real-time waits, while work on the main thread runs only when
 * the test idles the shadowed main looper, so those tests loop through sleeping, idling and
 * checking.
 */
package component.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import component.struct.usecase.UseCase;
import component.struct.usecase.UseCaseRunner;

/** The app-wide task scheduling and use-case delivery that every screen's work runs through. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThreadManagerTest {

    @Before
    public void init() {
        ThreadManager.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void delayedTaskRunsOnlyAfterItsDelay() throws Exception {
        CountDownLatch ran = new CountDownLatch(1);
        // A latch that is still closed after 150 ms but opens within 3 s shows that the 400 delay
        // was honoured.
        ThreadManager.getInstance().submit(ran::countDown).onIoThread().executeDelayed(400);
        assertFalse(ran.await(150, TimeUnit.MILLISECONDS));
        assertTrue(ran.await(3, TimeUnit.SECONDS));
    }

    @Test
    public void periodicTaskRepeats() throws Exception {
        CountDownLatch thrice = new CountDownLatch(3);
        // Three countdowns within 3 s show that the task ran at least three times.
        ThreadManager.getInstance().submit(thrice::countDown).onIo().submitPeriodic(10, 50);
        assertTrue(thrice.await(3, TimeUnit.SECONDS));
    }

    @Test
    public void mainThreadTaskRunsOnTheMainLooper() throws Exception {
        AtomicReference<Looper> looper = new AtomicReference<>();
        ThreadManager.getInstance().submit(() -> looper.set(Looper.myLooper())).onMain().execute();
        // Up to 1500 rounds of 20 ms, about 30 s: the task posted to the main looper runs only
        // when that looper is idled, so each round sleeps to allow the hand-off and then idles.
        for (int i = 0; i < 1500 && looper.get() == null; i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Looper.getMainLooper(), looper.get());
    }

    /**
     * Carries the doubled number back from the use case to the callback.
     */
    static class Answer implements UseCase.UseCaseResponseValue {
        final int value;

        Answer(int value) {
            this.value = value;
        }
    }

    /**
     * Carries the input number into the use case.
     */
    static class Request implements UseCase.UseCaseRequestValues {
        final int value;

        Request(int value) {
            this.value = value;
        }
    }

    /** A use case's result computed on a worker comes back to the caller on the main thread. */
    @Test
    public void useCaseResultIsDeliveredOnTheMainThread() throws Exception {
        AtomicReference<Looper> workedOn = new AtomicReference<>();
        // Records the looper it runs on, reports an error for negative input and otherwise
        // succeeds with twice the value, so 21 gives 42.
        UseCase<Request, Answer> doubler = new UseCase<Request, Answer>() {
            @Override
            protected void executeUseCase(Request request) {
                workedOn.set(Looper.myLooper());
                if (request.value < 0) {
                    getUseCaseCallback().onError(new IllegalArgumentException("negative"));
                } else {
                    getUseCaseCallback().onSuccess(new Answer(request.value * 2));
                }
            }
        };
        AtomicInteger result = new AtomicInteger();
        AtomicReference<Exception> error = new AtomicReference<>();
        AtomicReference<Looper> deliveredOn = new AtomicReference<>();
        // Both paths record their looper, so delivery on the main thread is checked for success
        // and for failure.
        UseCase.UseCaseCallback<Answer> callback = new UseCase.UseCaseCallback<Answer>() {
            @Override
            public void onSuccess(Answer response) {
                deliveredOn.set(Looper.myLooper());
                result.set(response.value);
            }

            @Override
            public void onError(Exception exception) {
                deliveredOn.set(Looper.myLooper());
                error.set(exception);
            }
        };
        UseCaseRunner.getInstance().execute(doubler, new Request(21), callback);
        // Polling on result != 0 works because the expected 42 is nonzero.
        waitOnMain(() -> result.get() != 0);
        assertEquals(42, result.get());
        assertEquals(Looper.getMainLooper(), deliveredOn.get());
        // A worker thread has no looper or another one, so either way this proves the work ran off
        // the main thread.
        assertTrue(workedOn.get() != Looper.getMainLooper());

        // Clearing deliveredOn makes the failure path's delivery thread count on its own.
        deliveredOn.set(null);
        UseCaseRunner.getInstance().execute(doubler, new Request(-1), callback);
        waitOnMain(() -> error.get() != null);
        assertEquals("negative", error.get().getMessage());
        assertEquals(Looper.getMainLooper(), deliveredOn.get());
    }

    /**
     * Unlike idle, idleFor also advances the main looper's clock by 20 ms, so posts with a short
     * delay run too. After 1500 rounds it returns without failing and leaves the assertions to
     * report.
     */
    private static void waitOnMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
