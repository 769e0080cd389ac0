/*
 * Carries an integer event type, which EventDispatcher uses to choose subscribers, and an untyped
 * payload.
 */
package component.event;

public class Event {
	private int type;
	private Object data;

	public Event(final int type, final Object data) {
		this.type = type;
		this.data = data;
	}

	public int getType() {
		return type;
	}

	public Object getData() {
		return data;
	}
}
