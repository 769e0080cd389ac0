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
 * load of the page (AppHost.pageLoad); "key:back" presses back.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppStart {

    @Test
    public void start() {
        AppHost host = AppHost.start();
        System.out.println("[backend] " + host.backend.apiUrl());
        Activity launcher = host.launch();
        System.out.println(AppHost.describe(launcher));
        int printed = 1;
        long seconds = Long.getLong("start.seconds", 10);
        java.util.Deque<String> taps = new java.util.ArrayDeque<>(java.util.Arrays.asList(
                System.getProperty("start.taps", "").split("\\|")));
        taps.remove("");
        for (long s = 0; s < seconds; s++) {
            host.run(Duration.ofSeconds(1));
            if (!taps.isEmpty()) {
                String text = taps.poll();
                if (text.equals("key:back")) {
                    host.screens.get(host.screens.size() - 1).onBackPressed();
                    System.out.println("[key] back");
                } else if (text.equals("page:load")) {
                    System.out.println("[page] load -> HTTP " + host.pageLoad());
                } else if (text.startsWith("page:")) {
                    System.out.println("[page] " + text.substring(5) + " -> " + host.pageCall(text.substring(5)));
                } else {
                    System.out.println("[tap] " + text + (host.tap(text) ? "" : " (not shown)"));
                }
                System.out.println(AppHost.describe(host.screens.get(host.screens.size() - 1)));
            }
            while (printed < host.screens.size()) {
                System.out.println(AppHost.describe(host.screens.get(printed++)));
            }
        }
        Activity last = host.screens.get(host.screens.size() - 1);
        System.out.println("[last] " + AppHost.describe(last));
        for (String line : host.backend.log()) {
            System.out.println("[backend] " + line);
        }
    }
}
