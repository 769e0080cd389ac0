package service.request.invoke;

import service.invoke.model.Invocation;

/**
 * A message for the live-room socket under the name the answer view (with an acknowledgement listener) uses: an event name and its arguments.
 */
public class InvokeRequest extends Invocation {

    public InvokeRequest(String name, Object... args) {
        super(name, args);
    }
}
