package component.event;

/**
 * Called by EventDispatcher.post on the thread chosen by the subscriber's PerformThread mode.
 */
public interface EventListener {
	void onEvent(final Event event);
}
