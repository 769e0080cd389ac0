package com.alvobex.live;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;

/**
 * The app's start here: `mvn -q test -Dtest=AppStart` (not part of the suite). Starts the backend
 * stand-in and the app, opens the launcher activity, follows every activity the app starts for
 * -Dstart.seconds of the app's clock (default 10), and prints each screen with its visible texts.
 * -Dstart.taps="text|text|..." taps, one a second, the views showing those texts, as a person would;
 * "page:{json}" instead plays a web page's bridge call (AppHost.pageCall), "page:load" the web engine's
 * load of the page (AppHost.pageLoad); "script:name.method=text" the page's script calling the object
 * the app added to the web view under that name (AppHost.pageScript); "net:off"/"net:on" drops/restores
 * the backend's answers (no network); "pick" chooses a new photo in the system's picture chooser that
 * the top screen opened; "scroll" swipes the top screen's first list that can go further down by its
 * height; "in:row=text" taps the view showing text in the list row showing row; "question:lesson=vote"
 * has the teacher open that question of the lesson (VideoApi.openQuestion); "answer:B" picks that
 * option of the question shown and submits it (laid out as LiveInteractionTest does: on the host's
 * 320 px wide screen the room's notice area beside the 300 dp chat panel is 20 px wide); "key:back"
 * presses back; "type:hint=text" types into the field with that hint ("{code:phone}" types the last
 * code the sign-in stand-in sent there, as the person would read it). An empty tap only
 * waits. -Dstart.later=true starts as a later launch (see laterLaunch).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    /**
     * A later launch: the app finds what a first run left (the privacy terms agreed, the permission
     * prompt passed, the remote config that the stand-in serves already downloaded).
     */
    private static AppHost laterLaunch() throws Exception {
        java.io.File dir = new java.io.File(AppStart.class.getClassLoader().getResource("stubdata/xpage").toURI());
        return AppHost.startLater(java.util.Arrays.stream(dir.list()).map(name -> name.replace(".json", "")).toArray(String[]::new));
    }

    @Test
    public void start() throws Exception {
        AppHost host = Boolean.getBoolean("start.later") ? laterLaunch() : AppHost.start();
        System.out.println("[backend] " + host.backend.apiUrl());
        Activity launcher = host.launch();
        System.out.println(AppHost.describe(launcher));
        int printed = 1;
        long lastTap = 0;
        long seconds = Long.getLong("start.seconds", 10);
        java.util.Deque<String> taps = new java.util.ArrayDeque<>(java.util.Arrays.asList(
                System.getProperty("start.taps", "").split("\\|")));
        for (long s = 0; s < seconds; s++) {
            host.run(Duration.ofSeconds(1));
            String text = taps.isEmpty() ? "" : taps.poll();
            if (!text.isEmpty()) { // an empty tap only waits its second
                // a person's taps are a second apart on the wall clock too (the screens drop faster ones)
                long wait = lastTap + 1100 - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                lastTap = System.currentTimeMillis();
                if (text.startsWith("type:")) {
                    String[] field = text.substring(5).split("=", 2);
                    java.util.regex.Matcher code = java.util.regex.Pattern.compile("\\{code:(.+)}").matcher(field[1]);
                    String typed = code.matches() ? stub.backend.PassportApi.lastCode(code.group(1)) : field[1];
                    System.out.println("[type] " + field[0] + " = " + typed + (host.enter(field[0], typed) ? "" : " (not shown)"));
                } else if (text.startsWith("in:")) {
                    String[] row = text.substring(3).split("=", 2);
                    System.out.println("[tap] " + row[1] + " in " + row[0] + (MyCoursesJobsTest.tapIn(host, row[0], row[1]) ? "" : " (not shown)"));
                } else if (text.startsWith("question:")) {
                    String[] vote = text.substring(9).split("=", 2);
                    stub.backend.VideoApi.openQuestion(vote[0], vote[1]);
                    System.out.println("[question] lesson " + vote[0] + " opens vote " + vote[1]);
                } else if (text.startsWith("answer:")) {
                    android.view.View question = MyCoursesJobsTest.findView(host.top().getWindow().getDecorView(),
                            v -> v instanceof business.video.view.custom.AnswerView);
                    if (question != null) {
                        business.video.LiveInteractionTest.answer(host, (business.video.view.custom.AnswerView) question, "ABCD".indexOf(text.substring(7)));
                    }
                    System.out.println("[answer] " + text.substring(7) + (question == null ? " (no question shown)" : ""));
                } else if (text.equals("key:back")) {
                    host.top().onBackPressed();
                    System.out.println("[key] back");
                } else if (text.equals("pick")) {
                    Activity picker = host.top();
                    android.net.Uri photo = android.net.Uri.fromFile(ImageUploadTest.picture(picker, "photo.jpg", 300, 300));
                    ImageUploadTest.choose(picker, new android.content.Intent().setData(photo));
                    host.until(picker::isFinishing);
                    System.out.println("[pick] " + photo + " -> page: " + Pages.lastScript(Pages.webView(host.top())));
                } else if (text.equals("scroll")) {
                    android.view.View list = MyCoursesJobsTest.findView(host.top().getWindow().getDecorView(), v -> v.canScrollVertically(1));
                    if (list != null) {
                        list.scrollBy(0, list.getHeight());
                    }
                    System.out.println("[scroll]" + (list == null ? " (nothing to scroll)" : ""));
                } else if (text.startsWith("net:")) {
                    host.backend.setOffline(text.equals("net:off"));
                    System.out.println("[net] " + text.substring(4));
                } else if (text.equals("page:load")) {
                    System.out.println("[page] load -> HTTP " + host.pageLoad());
                } else if (text.startsWith("script:")) {
                    String[] call = text.substring(7).split("=", 2);
                    host.pageScript(call[0].substring(0, call[0].indexOf('.')), call[0].substring(call[0].indexOf('.') + 1), call[1]);
                    System.out.println("[script] " + text.substring(7));
                } else if (text.startsWith("page:")) {
                    System.out.println("[page] " + text.substring(5) + " -> " + host.pageCall(text.substring(5)));
                } else {
                    System.out.println("[tap] " + text + (host.tap(text) ? "" : " (not shown)"));
                }
                System.out.println(AppHost.describe(host.top()));
            }
            while (printed < host.screens.size()) {
                System.out.println(AppHost.describe(host.screens.get(printed++)));
            }
        }
        System.out.println("[last] " + AppHost.describe(host.top()));
        for (String line : host.backend.log()) {
            System.out.println("[backend] " + line);
        }
    }
}
