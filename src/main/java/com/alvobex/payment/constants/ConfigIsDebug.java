/*
 * Holds a process-wide debug flag in a lazily created singleton; the flag defaults to false and is
 * only changed by setIsDebug.
 */
package com.alvobex.payment.constants;

import com.alvobex.payment.PayUtils;

public class ConfigIsDebug {

    private volatile static ConfigIsDebug instance;

    private ConfigIsDebug() {
    }

    private boolean is_debug = false; // true: 自测

    public static ConfigIsDebug getInstance() {
        if (instance == null) {
            // Double-checked locking on the volatile instance. The lock is the PayUtils class
            // object, so this code shares that monitor with anything else that synchronizes on
            // PayUtils.
            synchronized (PayUtils.class) {
                if (instance == null) {
                    instance = new ConfigIsDebug();
                }
            }
        }
        return instance;
    }

    public void setIsDebug(boolean debug) {
        is_debug = debug;
    }

    public boolean getIsDebug() {
        return is_debug;
    }
}
