package service.message.invoke;

import service.invoke.model.Invocation;

/**
 * A message for the live-room socket under the name the seat dialog uses: an event name and its arguments.
 */
public class InvokeMessage extends Invocation {

    public InvokeMessage(String name, Object... args) {
        super(name, args);
    }
}
