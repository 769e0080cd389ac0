package service.invoke.message;

import service.invoke.model.Invocation;

/**
 * A message sent on the live-room socket: the event name and its arguments (an Invocation).
 */
public class SocketMessage extends Invocation {

    public SocketMessage(String name, Object... args) {
        super(name, args);
    }
}
