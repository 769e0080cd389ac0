package service.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import service.invoke.model.Invocation;
import service.listener.OnmessageListener;
import service.listener.VarargsListener;

/**
 * The live room's socket.io channel. {@link #init} connects with the room's query; listeners are
 * kept by event name (including the built-in "connect" and "disconnect") and survive a new init;
 * they are called on the main thread with the event's arguments (JSON objects arrive as
 * org.json.JSONObject). {@link #send} emits a message (its name and arguments) with an optional
 * acknowledgement listener.
 */
public class SocketManager {
    private static final String TAG = "SocketManager";
    private static volatile SocketManager instance;

    private final Map<String, List<OnmessageListener>> listeners = new LinkedHashMap<>();
    private final Set<String> subscribed = new HashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Socket socket;
    private SocketConfig config;
    private volatile boolean inRoom;

    public static SocketManager getInstance() {
        if (instance == null) {
            synchronized (SocketManager.class) {
                if (instance == null) {
                    instance = new SocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Opens the connection described by config; an earlier one is closed first.
     */
    public synchronized void init(SocketConfig config) {
        if (config == null || TextUtils.isEmpty(config.getUrl())) {
            return;
        }
        close();
        this.config = config;
        IO.Options options = new IO.Options();
        options.forceNew = config.isForceNew();
        options.query = config.getQuery();
        try {
            socket = IO.socket(config.getUrl(), options);
        } catch (URISyntaxException e) {
            Log.e(TAG, "bad socket url: " + config.getUrl(), e);
            socket = null;
            return;
        }
        subscribed.clear();
        socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                inRoom = true;
            }
        });
        socket.on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                inRoom = false;
            }
        });
        for (String event : listeners.keySet()) {
            subscribe(event);
        }
        socket.connect();
    }

    public synchronized void addListener(String event, OnmessageListener listener) {
        if (TextUtils.isEmpty(event) || listener == null) {
            return;
        }
        List<OnmessageListener> list = listeners.get(event);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(event, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
        subscribe(event);
    }

    /**
     * Drops every listener of the event.
     */
    public synchronized void removeListener(String event) {
        if (event != null) {
            listeners.remove(event);
        }
    }

    /**
     * Drops the listener from whichever events it listens to.
     */
    public synchronized void removeListener(OnmessageListener listener) {
        if (listener == null) {
            return;
        }
        for (List<OnmessageListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    /**
     * Emits the message's name with its arguments; a listener set on the message gets the server's
     * acknowledgement. Sent while connecting, the message goes out once connected.
     */
    public void send(Invocation message) {
        Socket current;
        synchronized (this) {
            current = socket;
        }
        if (message == null || current == null) {
            Log.w(TAG, "send without a socket: " + (message == null ? null : message.getName()));
            return;
        }
        Object[] args = message.getArgs() == null ? new Object[0] : message.getArgs();
        final VarargsListener ackListener = message.getListener();
        if (ackListener != null) {
            current.emit(message.getName(), args, new Ack() {
                @Override
                public void call(final Object... ackArgs) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (ackListener.isEnabled()) {
                                ackListener.dispatch(ackArgs);
                            }
                        }
                    });
                }
            });
        } else {
            current.emit(message.getName(), args);
        }
    }

    public synchronized boolean isConnected() {
        return socket != null && socket.connected();
    }

    /**
     * Connected to the class room named by the handshake query.
     */
    public synchronized boolean isInRoom() {
        return inRoom && isConnected() && config != null && !TextUtils.isEmpty(config.getQuery());
    }

    /**
     * Stops the socket's own reconnecting after a drop: the live page reconnects through its class
     * state heartbeat when {@link #isConnected()} turns false. The open connection keeps working.
     */
    public synchronized void pause() {
        if (socket != null) {
            socket.io().reconnection(false);
        }
    }

    /**
     * Disconnects; the listeners stay registered for the next {@link #init}.
     */
    public synchronized void close() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
        subscribed.clear();
        inRoom = false;
    }

    private void subscribe(final String event) {
        if (socket == null || subscribed.contains(event)) {
            return;
        }
        subscribed.add(event);
        socket.on(event, new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(event, args);
                    }
                });
            }
        });
    }

    private void deliver(String event, Object[] args) {
        List<OnmessageListener> copy;
        synchronized (this) {
            List<OnmessageListener> list = listeners.get(event);
            if (list == null || list.isEmpty()) {
                return;
            }
            copy = new ArrayList<>(list);
        }
        for (OnmessageListener listener : copy) {
            if (!listener.isEnabled()) {
                continue;
            }
            try {
                listener.dispatch(args);
            } catch (RuntimeException e) {
                Log.e(TAG, "listener of " + event + " failed: " + Arrays.toString(args), e);
            }
        }
    }
}
