package com.alvobex.live;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.utils.Consts;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer;

/**
 * The host's part of running the app under Robolectric (the test class must carry
 * {@code @LazyApplication(LazyLoad.ON)}): starts the backend stand-in, writes the settings the app
 * reads at start (its hosts, and ARouter's route-table cache in place of the dex scan that finds
 * nothing here) into the app's data folder, lets Robolectric create the manifest's Application,
 * starts activities, follows each activity the app starts and reads the screens.
 */
public final class AppHost {

    private static final String PACKAGE = "com.alvobex.live";
    private static final String[] ROUTE_TABLES = {
            "ARouter$$Root$$arouterapi", "ARouter$$Providers$$arouterapi",
            "ARouter$$Root$$app", "ARouter$$Providers$$app", "ARouter$$Interceptors$$app"};

    public final BackendServer backend = BackendServer.get();
    public final Application app;
    public final List<Activity> screens = new ArrayList<>();
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.IdentityHashMap<>();
    private final List<Activity> stopped = new ArrayList<>();
    /** How the system's permission dialog is answered: granted (the default) or denied. */
    public boolean grantPermissions = true;
    private final java.util.Set<Object> answered = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    private AppHost(Map<String, String> settings, Map<String, Map<String, String>> earlierRun) {
        newProcess();
        earlierRun.forEach((file, values) -> writePreferences(file, strings(values)));
        Map<String, String> hosts = new LinkedHashMap<>();
        hosts.put("server_host_address", backend.apiUrl());
        hosts.put("fe_host_address", backend.baseUrl() + "fe/");
        hosts.put("city_host_address", backend.baseUrl() + "city/");
        hosts.put("finance_host_address", backend.baseUrl() + "finance/");
        hosts.put("upload_host_address", backend.baseUrl() + "upload/");
        hosts.put("socket_host_address", stub.backend.SocketServer.get().url());
        hosts.put("log_host_address", backend.baseUrl() + "log/");
        hosts.put("feedback_host_address", backend.baseUrl() + "fe/");
        hosts.putAll(settings);
        writePreferences("zgxt_sp_common_config", strings(hosts));
        StringBuilder tables = new StringBuilder("<set name=\"" + Consts.AROUTER_SP_KEY_MAP + "\">");
        for (String table : ROUTE_TABLES) {
            String name = Consts.ROUTE_ROOT_PAKCAGE + "." + table;
            if (exists(name)) {
                tables.append("<string>").append(name).append("</string>");
            }
        }
        tables.append("</set>\n<string name=\"" + Consts.LAST_VERSION_NAME + "\">1.0.0</string>\n<int name=\""
                + Consts.LAST_VERSION_CODE + "\" value=\"1\" />\n");
        writePreferences(Consts.AROUTER_SP_CACHE_KEY, tables.toString());
        app = RuntimeEnvironment.getApplication();
        idle(Duration.ofMillis(100));
    }

    /** Starts the app with its hosts pointed at the backend stand-in, plus any other string settings. */
    public static AppHost start(Map<String, String> settings) {
        return new AppHost(settings, new LinkedHashMap<>());
    }

    public static AppHost start() {
        return start(new LinkedHashMap<>());
    }

    /** A later launch: the app finds the preference files an earlier run left (file name -> values). */
    public static AppHost startAgain(Map<String, String> settings, Map<String, Map<String, String>> earlierRun) {
        return new AppHost(settings, earlierRun);
    }

    /** The remote config file that every later launch finds downloaded unless a test says otherwise. */
    public static final String BASE_CONFIG = "dszbk_base_config";

    /**
     * A later launch's host: the app finds what a first run left (the privacy terms agreed, the
     * permission prompt passed, the remote config of these keys, as the stand-in serves it, downloaded).
     */
    public static AppHost startLater(String... configKeys) {
        Map<String, String> config = new LinkedHashMap<>();
        for (String key : configKeys) {
            config.put(key, new String(BackendServer.resource("xpage/" + key + ".json"), StandardCharsets.UTF_8)
                    .replace("${host}", BackendServer.get().baseUrl()));
        }
        Map<String, Map<String, String>> earlierRun = new LinkedHashMap<>();
        earlierRun.put("xpage_config", config);
        earlierRun.put("zgxt_sp_permission_config", java.util.Collections.singletonMap("key_permission_start", "true"));
        return startAgain(java.util.Collections.singletonMap("is_agree_privacy_agreement", "true"), earlierRun);
    }

    /** A later launch with the base config, on the main screen with the start-up popup closed. */
    public static AppHost laterLaunch() {
        return startLater(BASE_CONFIG).launchToMain();
    }

    /**
     * Starts the launcher activity and lets the app run until the main screen shows and the start-up
     * popup's answer is in: the popup (the backend shows it once) has shown, and a person closes it.
     */
    public AppHost launchToMain() {
        int before = backend.log().size();
        launch();
        if (!until(() -> {
            List<String> log = backend.log();
            return top() instanceof com.alvobex.live.main.presentation.view.activity.MainActivity
                    && log.subList(before, log.size()).stream().anyMatch(l -> l.contains("/v1/popup/popup/popup "))
                    && log.stream().anyMatch(l -> l.contains("/v1/popup/popup/popup-showed "));
        })) {
            throw new AssertionError("no main screen with its start-up answers: " + describe(top()));
        }
        tap("知道了");
        return this;
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        return open(intent);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public Activity open(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            screens.add(controller.get());
            controllers.put(controller.get(), controller);
            idle(Duration.ofMillis(100));
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The user turns the phone: the screen takes the turn itself when its manifest entry says so,
     * else the system makes it again, as Robolectric's configurationChange does. Returns the screen
     * shown after the turn.
     */
    public Activity rotate(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.remove(activity);
        Configuration current = activity.getResources().getConfiguration();
        Configuration turned = new Configuration(current);
        turned.orientation = current.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        turned.screenWidthDp = current.screenHeightDp;
        turned.screenHeightDp = current.screenWidthDp;
        Activity after = controller.configurationChange(turned).get();
        controllers.put(after, controller);
        screens.set(screens.indexOf(activity), after);
        idle(Duration.ofMillis(100));
        return after;
    }

    /** The screen on top: the newest that is not finishing. */
    public Activity top() {
        for (int i = screens.size() - 1; i > 0; i--) {
            if (!screens.get(i).isFinishing()) {
                return screens.get(i);
            }
        }
        return screens.get(0);
    }

    /**
     * The user leaves the app (home key): screens that finished are ended, as the system would have
     * done, and the others are paused and stopped.
     */
    public void toBackground() {
        for (Activity activity : screens) {
            ActivityController<? extends Activity> controller = controllers.get(activity);
            if (activity.isDestroyed() || stopped.contains(activity)) {
                continue;
            }
            controller.pause().stop();
            if (activity.isFinishing()) {
                controller.destroy();
            } else {
                stopped.add(activity);
            }
        }
        idle(Duration.ofMillis(100));
    }

    /** The user comes back to the app: the stopped screens restart (those that finished meanwhile are gone), the newest last. */
    public void toForeground() {
        for (Activity activity : stopped) {
            if (!activity.isDestroyed()) {
                controllers.get(activity).restart().resume();
            }
        }
        stopped.clear();
        idle(Duration.ofMillis(100));
    }

    /**
     * Opens the activities the app asked to start since the last call, in the order it started them
     * (Robolectric hands them back newest first); returns the newest, or null when it started none.
     */
    public Activity followNext() {
        java.util.Deque<Intent> started = new java.util.ArrayDeque<>();
        for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; ) {
            started.push(next);
        }
        Activity last = null;
        for (Intent next : started) {
            if (next.getComponent() != null) {
                last = open(next);
            }
        }
        return last;
    }

    /**
     * Lets the app run for the given time of its clock: runs the main looper's due tasks, gives
     * background work (network, pools) real time to hand its results back, and follows each
     * activity started meanwhile. Returns the last activity opened, or null.
     */
    public Activity run(Duration time) {
        Activity last = null;
        long steps = Math.max(1, time.toMillis() / 100);
        for (long i = 0; i < steps; i++) {
            idle(Duration.ofMillis(100));
            answerPermissionRequests();
            destroyFinished();
            Activity next = followNext();
            if (next != null) {
                last = next;
            }
        }
        return last;
    }

    /**
     * Lets the app run, its clock keeping pace with the wall clock, until done holds: for a result
     * that a real thread hands back (the network, the socket, a pool, Glide). False when 30 s of the
     * wall clock pass without it.
     */
    public boolean until(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            run(Duration.ofMillis(100));
            sleep(80);
        }
        return true;
    }

    /** Whether a loading dialog shows: the screen waits for an answer. */
    public static boolean loading() {
        return openDialogs().stream().anyMatch(d -> d.getClass().getSimpleName().contains("Loading"));
    }

    /** As the system does with a finished activity: pauses, stops and destroys it. */
    private void destroyFinished() {
        for (Map.Entry<Activity, ActivityController<? extends Activity>> e : new ArrayList<>(controllers.entrySet())) {
            if (e.getKey().isFinishing() && !e.getKey().isDestroyed()) {
                controllers.remove(e.getKey());
                e.getValue().pause().stop().destroy();
            }
        }
    }

    /** Answers, as the system's permission dialog would, each permission request a screen made. */
    public void answerPermissionRequests() {
        for (Activity activity : new ArrayList<>(screens)) {
            org.robolectric.shadows.ShadowActivity.PermissionsRequest request =
                    Shadows.shadowOf(activity).getLastRequestedPermission();
            if (request == null || !answered.add(request) || activity.isDestroyed()) {
                continue;
            }
            int[] results = new int[request.requestedPermissions.length];
            if (grantPermissions) {
                Shadows.shadowOf(app).grantPermissions(request.requestedPermissions);
            } else {
                java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
            }
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            idle(Duration.ofMillis(10));
        }
    }

    public static void idle(Duration time) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(time);
        sleep(20);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The texts a person sees on the activity's window, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("[screen] " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n  texts: " + visibleTexts(activity));
        for (android.app.Dialog dialog : openDialogs()) {
            List<String> texts = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), texts);
            out.append("\n  dialog ").append(dialog.getClass().getSimpleName()).append(": ").append(texts);
        }
        return out.toString();
    }

    /** The dialogs showing now, newest last. */
    public static List<android.app.Dialog> openDialogs() {
        List<android.app.Dialog> open = new ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                open.add(dialog);
            }
        }
        return open;
    }

    /**
     * Taps, as a person would, the visible view showing exactly this text: in the newest open dialog
     * first, else on the newest screen. Returns false when no such view shows.
     */
    public boolean tap(String text) {
        for (View root : roots()) {
            View view = find(root, text);
            if (view != null) {
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                idle(Duration.ofMillis(50));
                return true;
            }
        }
        return false;
    }

    /** The windows a person sees, the top first: the open dialogs, newest first, then the screens not finishing. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        List<android.app.Dialog> dialogs = openDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            roots.add(dialogs.get(i).getWindow().getDecorView());
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            if (!screens.get(i).isFinishing()) {
                roots.add(screens.get(i).getWindow().getDecorView());
            }
        }
        return roots;
    }

    /**
     * Plays the page's script calling the object the app added to the top web view under this name
     * (addJavascriptInterface), e.g. the captcha page's answer: the web engine makes that call on a
     * thread of its own, and so does this. Returns once the call has returned.
     */
    public void pageScript(String name, String method, String argument) {
        for (View root : roots()) {
            android.webkit.WebView web = findWeb(root);
            Object bridge = web == null ? null : Shadows.shadowOf(web).getJavascriptInterface(name);
            if (bridge != null) {
                Exception[] failure = new Exception[1];
                Thread engine = new Thread(() -> {
                    try {
                        bridge.getClass().getMethod(method, String.class).invoke(bridge, argument);
                    } catch (ReflectiveOperationException e) {
                        failure[0] = e;
                    }
                }, "JavaBridge");
                engine.start();
                try {
                    engine.join();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                if (failure[0] != null) {
                    throw new IllegalStateException(failure[0]);
                }
                idle(Duration.ofMillis(50));
                return;
            }
        }
        throw new IllegalStateException("no web page has " + name);
    }

    /**
     * Plays the web page's part (no JavaScript runs here): hands the bridge message the page would
     * send through prompt() to the newest screen's web view, and returns the bridge's answer.
     */
    public String pageCall(String message) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            android.webkit.WebView web = findWeb(screens.get(i).getWindow().getDecorView());
            if (web != null && !screens.get(i).isFinishing()) {
                String answer = prompt(web, message);
                idle(Duration.ofMillis(50));
                return answer;
            }
        }
        throw new IllegalStateException("no web page shows");
    }

    /** Hands the web view's chrome client the message the page sends through prompt(); returns its answer. */
    static String prompt(android.webkit.WebView web, String message) {
        String[] answer = new String[1];
        android.webkit.JsPromptResult result = org.robolectric.util.ReflectionHelpers.callConstructor(
                android.webkit.JsPromptResult.class, org.robolectric.util.ReflectionHelpers.ClassParameter.from(
                        android.webkit.JsResult.ResultReceiver.class, (android.webkit.JsResult.ResultReceiver) r ->
                                answer[0] = ((android.webkit.JsPromptResult) r).getStringResult()));
        Shadows.shadowOf(web).getWebChromeClient().onJsPrompt(web, web.getUrl(), message, "", result);
        return answer[0];
    }

    /**
     * Plays the web engine's part of loading the newest screen's page (no engine runs here): fetches
     * its URL over HTTP and tells the page's clients what a WebView tells them: started, progress,
     * an HTTP error for the main frame, finished. Nothing answering (status 0) reports only the
     * start, as a hanging load does. Returns the HTTP status.
     */
    public int pageLoad() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            android.webkit.WebView web = findWeb(screens.get(i).getWindow().getDecorView());
            if (web != null && !screens.get(i).isFinishing()) {
                String url = web.getUrl();
                int status = 0;
                try {
                    java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(5000);
                    status = connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    status = 0;
                }
                android.webkit.WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
                android.webkit.WebChromeClient chrome = Shadows.shadowOf(web).getWebChromeClient();
                client.onPageStarted(web, url, null);
                if (status != 0) {
                    if (chrome != null) {
                        chrome.onProgressChanged(web, 100);
                    }
                    if (status >= 400) {
                        client.onReceivedHttpError(web, mainFrame(url), new android.webkit.WebResourceResponse(
                                "text/plain", "utf-8", status, "error", new java.util.HashMap<>(), null));
                    }
                    client.onPageFinished(web, url);
                }
                idle(Duration.ofMillis(50));
                return status;
            }
        }
        throw new IllegalStateException("no web page shows");
    }

    private static android.webkit.WebResourceRequest mainFrame(String url) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new LinkedHashMap<>(); }
        };
    }

    static android.webkit.WebView findWeb(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = findWeb(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types text into the visible field whose hint is this, as a person would. */
    public boolean enter(String hint, String text) {
        for (int i = screens.size() - 1; i >= 0; i--) {
            android.widget.EditText field = findField(screens.get(i).getWindow().getDecorView(), hint);
            if (field != null) {
                field.requestFocus();
                field.setText(text);
                idle(Duration.ofMillis(50));
                return true;
            }
        }
        return false;
    }

    private static android.widget.EditText findField(View view, String hint) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.EditText && hint.contentEquals(String.valueOf(((TextView) view).getHint()))) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = findField(((ViewGroup) view).getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(shown((TextView) view).trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A text view's text, or its hint while it is empty (what a person sees there). */
    private static String shown(TextView view) {
        CharSequence text = view.getText();
        return String.valueOf(text == null || text.length() == 0 && view.getHint() != null ? view.getHint() : text);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = shown((TextView) view).trim();
            if (text.length() > 0) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Robolectric runs every test's app in one JVM; a real start is a new process. The app keeps its
     * opened preference files in a static map, which would hand a new app the last one's values.
     */
    private static void newProcess() {
        try {
            java.lang.reflect.Field files = component.toolkit.utils.SPUtils.class.getDeclaredField("SP_UTILS_MAP");
            files.setAccessible(true);
            ((Map<?, ?>) files.get(null)).clear();
            if (RuntimeEnvironment.application != null) {
                return; // a later start within one test: the same app (process) goes on
            }
            // the launch-ad hook the last app set (a new app sets its own when it has an ad config)
            java.lang.reflect.Field adHook = component.ad.manager.AdManager.class.getDeclaredField("callbackListener");
            adHook.setAccessible(true);
            adHook.set(component.ad.manager.AdManager.INSTANCE, null);
            // ARouter's init (its context, tables and interceptors), so the new app's init runs again
            for (String type : new String[]{"com.alibaba.android.arouter.launcher.ARouter", "com.alibaba.android.arouter.launcher._ARouter"}) {
                java.lang.reflect.Field hasInit = Class.forName(type).getDeclaredField("hasInit");
                hasInit.setAccessible(true);
                hasInit.set(null, false);
            }
            java.lang.reflect.Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(null);
            // and the last app's activities, which the launch-ad flow takes for the top screen
            java.lang.reflect.Field stack = uniform.custom.stack.ActivityStack.class.getDeclaredField("activities");
            stack.setAccessible(true);
            if (stack.get(null) != null) {
                ((java.util.Stack<?>) stack.get(null)).clear();
            }
            // Tinker and the app's hot-fix classes keep the installed instance and a download in statics
            setStatic(com.tencent.tinker.lib.tinker.Tinker.class, "sInstance", null);
            setStatic(com.tencent.tinker.lib.tinker.Tinker.class, "sInstalled", false);
            setStatic(com.tencent.tinker.lib.util.UpgradePatchRetry.class, "sInstance", null);
            setStatic(zwwl.business.hotfix.tinker.TinkerManager.class, "installed", false);
            setStatic(zwwl.business.hotfix.tinker.PatchDownloader.class, "downloading", false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(Class<?> type, String name, Object value) throws ReflectiveOperationException {
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private static boolean exists(String className) {
        try {
            Class.forName(className, false, AppHost.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static String strings(Map<String, String> values) {
        StringBuilder xml = new StringBuilder();
        values.forEach((k, v) -> xml.append("true".equals(v) || "false".equals(v)
                ? "<boolean name=\"" + k + "\" value=\"" + v + "\" />\n"
                : "<string name=\"" + k + "\">" + v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                        + "</string>\n"));
        return xml.toString();
    }

    /** Writes a SharedPreferences file into the data folder the app will get (before the app exists). */
    private static void writePreferences(String name, String entries) {
        try {
            File dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists(PACKAGE + "-dataDir").toFile();
            File dir = new File(dataDir, "shared_prefs");
            dir.mkdirs();
            Files.write(new File(dir, name + ".xml").toPath(),
                    ("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n" + entries + "</map>\n")
                            .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
