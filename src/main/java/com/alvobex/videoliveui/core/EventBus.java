package com.alvobex.videoliveui.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The one bus of the player UI: the control bars register here, and the pages and bars post
 * {@link PlayerEvent}s. Events are delivered on the main thread, in registration order.
 */
public class EventBus {
    private static volatile EventBus instance;

    private final List<Initializable> receivers = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public synchronized void register(Initializable receiver) {
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public synchronized void unregister(Initializable receiver) {
        receivers.remove(receiver);
    }

    public void post(final PlayerEvent event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    public void dispatch(PlayerEvent event) {
        post(event);
    }

    private void deliver(PlayerEvent event) {
        List<Initializable> copy;
        synchronized (this) {
            copy = new ArrayList<>(receivers);
        }
        for (Initializable receiver : copy) {
            receiver.onEvent(event);
        }
    }

    /**
     * Drops every receiver (the player UI left the window).
     */
    public synchronized void release() {
        receivers.clear();
    }
}
