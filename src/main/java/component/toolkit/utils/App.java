/*
 * Lazily creates one App per JVM through the holder-class idiom; callers set the public app field
 * themselves.
 */
package component.toolkit.utils;

import android.app.Application;

/**
 * desc: a JVM singleton object
 */
public class App {
    public Application app;

    private App() {
    }

    private static class Holder {
        private static App instance = new App();
    }

    public static App getInstance() {
        return Holder.instance;
    }
}
