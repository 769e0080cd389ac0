package service.message.model;

import service.invoke.model.Invocation;

/**
 * A message for the live-room socket under the name the role dialog uses: an event name and its arguments.
 */
public class SocketMessage extends Invocation {

    public SocketMessage(String name, Object... args) {
        super(name, args);
    }
}
