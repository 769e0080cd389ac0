/*
 * Robolectric tests of the course list, a class's detail page and the replay request, together
 * with the view and routing helpers that the other job tests import. Each test reaches its screen
 * by tapping visible texts and then checks the list adapter, the backend's request log, toasts, or
 * the intent that routed takes off Robolectric's started-activity queue. The helpers read
 * host.screens in start order: main picks the newest MainActivity, last picks the newest screen
 * not finishing, and tapIn and findView search decor views depth first while skipping anything not
 * visible.
 */
package com.alvobex.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvobex.live.main.presentation.view.activity.MainActivity;
import com.alvobex.passport.presentation.view.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import uniform.custom.widget.swiperefresh.SwipeToLoadLayout;
import zwwl.business.live.living.presentation.view.view.activity.CourseDetailActivity;

/** My courses (C1), course detail (C2) and the replay reason (C3), signed in as 13800000001 (student 王小明). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MyCoursesJobsTest {

    @Test
    public void myCoursesListsTheClassesWithTheirStatePagesFinishedOnesAndEntersTheRoom() throws Exception {
        AppHost host = Passport.signedIn();
        Activity main = main(host);
        assertTrue(host.tap("我的课程"));
        // Waits for 15 items: 2 + 3 current classes, shown without paging, plus the first page of
        // 10 finished ones.
        host.until(() -> courseList(main) != null && courseList(main).getAdapter() != null
                && courseList(main).getAdapter().getItemCount() >= 2 + 3 + 10);
        String texts = AppHost.visibleTexts(main).toString();
        assertTrue(texts, texts.contains("三年级语文·春季班") && texts.contains("三年级数学·思维拓展"));
        assertTrue(texts, texts.matches(".*即将开始直播 \\d\\d:\\d\\d - \\d\\d:\\d\\d.*"));
        assertTrue(texts, texts.matches(".*直播中 \\d\\d:\\d\\d - \\d\\d:\\d\\d.*"));
        // current classes unpaged, then the first page of the 12 finished ones
        RecyclerView list = courseList(main);
        // Exactly 15 items means the first page stopped at 10 even though 12 finished classes
        // exist.
        assertEquals(2 + 3 + 10, list.getAdapter().getItemCount());
        // The first request for finished classes asked for status 1, page 1 and page size 10.
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("getcurriculum ") && l.contains("status=1")
                && l.contains("page=1") && l.contains("page_size=10")));

        // The list sits directly inside the swipe layout, and setting loading-more starts the same
        // load that a pull-up would.
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.getParent();
        swipe.setLoadingMore(true);
        host.until(() -> list.getAdapter().getItemCount() > 2 + 3 + 10);
        // The second page adds the remaining 2 finished classes, so 2 + 3 + 12 makes 17 items.
        assertEquals(2 + 3 + 12, list.getAdapter().getItemCount());
        host.run(Duration.ofSeconds(1));   // the layout settles from its last load (on the app's clock)
        swipe.setLoadingMore(true);
        // A further load-more finds nothing left, shows a toast, and sends no request for a third
        // page.
        host.until(() -> "暂无更多课程".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("暂无更多课程", ShadowToast.getTextOfLatestToast());
        // Exactly one request for page 2 shows that the second load-more did not ask for that page
        // again.
        assertEquals(1, host.backend.log().stream().filter(l -> l.contains("page=2")).count());

        // Waits more than a second of wall clock before tapping, so the tap is not dropped as too
        // close to the previous one.
        Thread.sleep(1100);
        assertTrue(tapIn(host, "三年级数学·思维拓展", "进教室"));
        Intent room = routed(host);
        assertEquals("business.video.view.LiveActivity", room.getComponent().getClassName());
        // The routed room intent must carry this class's lesson id as a long extra.
        assertEquals(10201L, room.getLongExtra("lesson_id", 0));
    }

    @Test
    public void signedOutPanelIsUncoveredAndItsButtonTakesAFingerToTheLogin() throws Exception {
        AppHost host = AppHost.laterLaunch();
        assertTrue(host.tap("我的课程"));
        host.until(() -> AppHost.visibleTexts(main(host)).contains("去登录") && !AppHost.visibleTexts(main(host)).contains("加载中..."));
        java.util.List<String> texts = AppHost.visibleTexts(main(host));
        assertTrue(texts.toString(), texts.contains("去登录") && !texts.contains("加载中..."));
        // a finger on the button: the touch goes through the window to whatever lies on top there
        View button = find(main(host).getWindow().getDecorView(), "去登录");
        // Finds the button's centre in window coordinates so that the touch can be sent through
        // the decor view like a real finger.
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        View decor = main(host).getWindow().getDecorView();
        long now = android.os.SystemClock.uptimeMillis();
        // Down and up at the same point, 80 ms apart, make a tap that goes to whichever view is on
        // top at that spot, not only to the button.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 80, MotionEvent.ACTION_UP, x, y, 0));
        host.until(() -> last(host) instanceof LoginActivity);
        assertTrue(AppHost.describe(last(host)), last(host) instanceof LoginActivity);
    }

    @Test
    public void networkErrorStateReloadsFromItsButton() throws Exception {
        AppHost host = Passport.signedIn();
        host.tap("我的课程");
        host.until(() -> AppHost.visibleTexts(main(host)).contains("三年级语文·春季班"));
        // The finally block turns the backend back on even if the error state never shows, so the
        // reload later in the test can succeed.
        host.backend.setOffline(true);
        try {
            // Switching tabs and back makes the courses tab load again while the backend is
            // offline.
            host.tap("我的");
            host.tap("我的课程");
            host.until(() -> AppHost.visibleTexts(main(host)).contains("网络不给力，点击屏幕重试"));
            assertTrue(AppHost.describe(main(host)), AppHost.visibleTexts(main(host)).contains("网络不给力，点击屏幕重试"));
        } finally {
            host.backend.setOffline(false);
        }
        // The reload button must clear the error text and bring the list back.
        assertTrue(host.tap("重新加载"));
        host.until(() -> AppHost.visibleTexts(main(host)).contains("三年级语文·春季班"));
        java.util.List<String> texts = AppHost.visibleTexts(main(host));
        assertTrue(texts.toString(), texts.contains("三年级语文·春季班") && !texts.contains("网络不给力，点击屏幕重试"));
    }

    @Test
    public void courseDetailShowsTeachersAndLessonsAndItsOverdueNotice() throws Exception {
        AppHost host = Passport.signedIn();
        Activity detail = openClass(host, "三年级语文·春季班", "陈静老师");
        assertTrue(AppHost.describe(detail), detail instanceof CourseDetailActivity);
        String texts = AppHost.visibleTexts(detail).toString();
        assertTrue(texts, texts.contains("陈静老师") && texts.contains("复习补课") && texts.contains("进教室")
                && texts.contains("等待开课"));
        // a lesson past the replay days: the overdue notice
        Thread.sleep(1100);
        assertTrue(tapIn(host, "第1讲 识字方法", "复习补课"));
        // The overdue notice is a dialog; dismissing it must leave no dialog open.
        assertTrue(AppHost.describe(detail), host.until(() -> host.tap("我知道了")));
        assertTrue(AppHost.openDialogs().isEmpty());
        // Closes the detail screen and gives it half a second, so that main is again the newest
        // screen for the next tap.
        detail.finish();
        host.run(Duration.ofMillis(500));

        // Scrolls the course list to position 3 so that the third class's row is laid out and can
        // be tapped.
        courseList(main(host)).scrollToPosition(3);
        host.run(Duration.ofMillis(500));
        Thread.sleep(1100);
        assertTrue(host.tap("三年级英语·自然拼读"));
        // last changes to the new detail screen only after the old one finishes, so the test waits
        // until both the screen and its lesson text are there.
        host.until(() -> last(host) != detail && AppHost.visibleTexts(last(host)).contains("Unit 1 Hello"));
        texts = AppHost.visibleTexts(last(host)).toString();
        // teacher, assistant, the change-class marker, the mounted lesson, then the class's lessons
        assertTrue(texts, texts.contains("Lucy Wang") && texts.contains("刘辅导"));
        // Checks order by position in the joined text: the change-class marker, then the mounted
        // lesson, then the class's own lessons.
        assertTrue(texts, texts.contains("转班成功") && texts.indexOf("转班成功") < texts.indexOf("插班课 字母组合复习")
                && texts.indexOf("插班课 字母组合复习") < texts.indexOf("Unit 1 Hello"));
        // the next lesson's countdown on its day (close to midnight, GMT+8, it falls on the next day)
        assertTrue(texts, texts.matches(".*\\d+分\\d+秒后可进教室.*") || texts.contains("明天, ") && !texts.contains("今天, "));
        // The lessons come from a request for this class's id, 103.
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("getcurriculumlist") && l.contains("class_id=103")));
        // an attended lesson's replay routes straight to the player
        Thread.sleep(1100);
        assertTrue(tapIn(host, "插班课 字母组合复习", "复习补课"));
        Intent replay = routed(host);
        assertEquals("business.video.replay.presentation.view.activity.RePlayActivity", replay.getComponent().getClassName());
        // Unlike the room intent, the replay intent carries the lesson id as a string extra.
        assertEquals("10400", replay.getStringExtra("lesson_id"));
    }

    @Test
    public void replayReasonIsAskedForAMissedLessonAndItsApplyOpensTheReplay() throws Exception {
        AppHost host = Passport.signedIn();
        openClass(host, "三年级语文·春季班", "第3讲 看图写话");
        Thread.sleep(1100);
        assertTrue(tapIn(host, "第3讲 看图写话", "复习补课"));
        // The reason options show in a dialog, so the test keeps tapping until the chosen option
        // can be hit.
        assertTrue(AppHost.describe(last(host)), host.until(() -> host.tap("B.网络不好，没听清")));
        assertTrue(host.tap("提交"));
        Intent replay = routed(host);
        assertNotNull(replay);
        assertEquals("10103", replay.getStringExtra("lesson_id"));
        // Choice B is sent as reason type 2, together with its text and the lesson id.
        assertTrue(host.backend.log().stream().anyMatch(l -> l.contains("course/replay/apply") && l.contains("reason_type=2")
                && l.contains("reason_content=网络不好，没听清") && l.contains("lesson_id=10103")));
        host.until(() -> AppHost.openDialogs().isEmpty());
        assertTrue(AppHost.openDialogs().isEmpty());
    }

    @Test
    public void replayApplyRefusedByTheServerShowsItsMessage() throws Exception {
        AppHost host = Passport.signedIn();
        openClass(host, "三年级语文·春季班", "第3讲 看图写话");
        Thread.sleep(1100);
        assertTrue(tapIn(host, "第3讲 看图写话", "复习补课"));
        assertTrue(host.until(() -> AppHost.describe(last(host)).contains("A.时间冲突，错过直播")));
        // meanwhile the session ends elsewhere (the sign-out of another device)
        java.net.HttpURLConnection out = (java.net.HttpURLConnection) new java.net.URL(host.backend.apiUrl() + "submitResult").openConnection();
        out.setRequestMethod("POST");
        out.setRequestProperty("Authorization", com.alvobex.passportservicecontainer.UserSessionManager.INSTANCE.getToken());
        assertEquals(200, out.getResponseCode());
        assertTrue(host.tap("A.时间冲突，错过直播"));
        assertTrue(host.tap("提交"));
        host.until(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // A refused request starts nothing, so routed waits its full 30 seconds and returns null.
        assertEquals(null, routed(host));
    }


    /** My courses → the class's detail page, once it shows this text. */
    static Activity openClass(AppHost host, String name, String text) {
        // Taps the class name until it shows, then waits for a detail screen that also shows the
        // given text, which proves its data loaded.
        assertTrue(host.tap("我的课程"));
        assertTrue(host.until(() -> host.tap(name)));
        assertTrue(host.until(() -> last(host) instanceof CourseDetailActivity && AppHost.visibleTexts(last(host)).contains(text)));
        return last(host);
    }

    // ---- shared with the other job tests ----

    static RecyclerView courseList(Activity main) {
        // The course list is found as the first visible ObservableRecyclerView in main's window;
        // the result is null if none is visible.
        return (RecyclerView) findView(main.getWindow().getDecorView(),
                v -> v instanceof zwwl.business.live.living.presentation.view.view.widget.ObservableRecyclerView);
    }

    static Activity main(AppHost host) {
        // reduce keeps the later of each pair, so this gives the newest MainActivity; get throws
        // if none was started.
        return host.screens.stream().filter(a -> a instanceof MainActivity).reduce((a, b) -> b).get();
    }

    /** The newest screen still showing. */
    static Activity last(AppHost host) {
        // Stops before index 0, so the first screen is returned as a fallback even if it is
        // finishing; an empty list throws.
        for (int i = host.screens.size() - 1; i > 0; i--) {
            if (!host.screens.get(i).isFinishing()) {
                return host.screens.get(i);
            }
        }
        return host.screens.get(0);
    }

    /**
     * The activity the app asked to start next (taken, so it is not opened), waiting up to 30 s of the
     * wall clock (the router's interceptors run on its pool), the app's clock keeping pace.
     */
    static Intent routed(AppHost host) {
        // The deadline is on the wall clock, while each pass also idles 50 ms of the app's clock
        // and then sleeps 30 ms.
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; AppHost.sleep(30)) {
            // Each call takes the intent off the queue, so a second routed call sees only later
            // starts.
            Intent next = Shadows.shadowOf(host.app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // Idling gives main-thread work time to run between checks, so a start posted from
            // another thread can appear.
            AppHost.idle(Duration.ofMillis(50));
        }
        return null;
    }

    /** Taps the view showing button in the nearest row (ancestor) around the view showing text. */
    public static boolean tapIn(AppHost host, String text, String button) {
        // Searches from the newest screen to the oldest, so an older screen is used only when the
        // text is missing from newer ones.
        for (int i = host.screens.size() - 1; i >= 0; i--) {
            View v = find(host.screens.get(i).getWindow().getDecorView(), text);
            while (v != null && v.getParent() instanceof View) {
                // Climbs one ancestor at a time and searches it for the button, so the first
                // ancestor that holds one, the closest row, wins.
                v = (View) v.getParent();
                View b = find(v, button);
                if (b != null) {
                    // The matched view may be a label inside the real button, so the search climbs
                    // to the first clickable ancestor before clicking.
                    while (!b.isClickable() && b.getParent() instanceof View) {
                        b = (View) b.getParent();
                    }
                    b.performClick();
                    // Idles the app's clock briefly so that the click's posted work runs before
                    // the caller checks its result.
                    AppHost.idle(Duration.ofMillis(50));
                    return true;
                }
            }
        }
        return false;
    }

    private static View find(View view, String text) {
        // The view's text is trimmed and must equal the given text exactly; a null text becomes
        // the string null.
        return findView(view, v -> v instanceof TextView && text.contentEquals(String.valueOf(((TextView) v).getText()).trim()));
    }

    /** The first shown view, depth first, that passes the check. */
    static View findView(View view, java.util.function.Predicate<View> check) {
        // Any view that is not visible, such as an INVISIBLE or GONE one, hides its whole subtree
        // from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Tests the parent before its children, and the children in index order, so the first
        // match in that order is returned.
        if (check.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findView(((ViewGroup) view).getChildAt(i), check);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
