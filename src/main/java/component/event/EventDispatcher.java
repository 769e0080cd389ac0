/*
 * Routes each posted Event to the listeners registered for its integer type, through a single
 * process-wide instance. Listeners are held only through weak references, so a collected listener
 * is dropped lazily the next time register, post or unregister walks its list. post copies the
 * type's list under that list's monitor and then delivers outside it. A UiThread subscriber posted
 * to from another thread is called through the main-thread Handler, an Async subscriber posted to
 * from the UI thread runs on a bounded pool, and every other case is called directly on the
 * posting thread.
 */
package component.event;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EventDispatcher {
	public static EventDispatcher getInstance() {
		return Holder.INSTANCE;
	}

	public enum PerformThread {
		UiThread, Async, Whatever
	}
	
	/**
	 * Guards the SparseArray of type to list; each per-type list is also locked on its own monitor
	 * while it is read or changed.
	 */
	private final byte[] lock = new byte[0];
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private ExecutorService executor;
	private SparseArray<List<Subscriber>> listeners = new SparseArray<List<Subscriber>>();
	
	/**
	 * The WeakReference means registering does not keep a listener alive; getListener returns null
	 * once it has been collected.
	 */
	private class Subscriber {
		private PerformThread thread;
		private WeakReference<EventListener> listenerRef;

		public Subscriber(final EventListener listener,
				final PerformThread thread) {
			this.thread = thread;
			listenerRef = new WeakReference<EventListener>(listener);
		}

		public PerformThread getThread() {
			return thread;
		}

		public EventListener getListener() {
			return listenerRef.get();
		}

		public void setThread(final PerformThread thread) {
			this.thread = thread;
		}
	}
	
	private EventDispatcher() {
		int cpuCount = Runtime.getRuntime().availableProcessors();
		int poolSize = cpuCount * 2 + 1;// 活动线程数
		// Fixed pool of 2 * cores + 1 threads, so 4 cores give 9. The queue holds 20 deliveries,
		// and when it is full DiscardOldestPolicy drops the oldest queued delivery instead of
		// throwing.
		executor = new ThreadPoolExecutor(poolSize, poolSize, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(20), new ThreadPoolExecutor.DiscardOldestPolicy());
	}
	
	public void register(final int type, final EventListener listener) {
		register(type, listener, PerformThread.Whatever);
	}
	
	/**
	 * Listeners are compared by identity, so registering the same instance again for a type only
	 * updates its thread mode and it stays in the list once.
	 */
	public void register(final int type, final EventListener listener, final PerformThread thread) {
		synchronized (lock) {
			List<Subscriber> list = listeners.get(type, null);
			if(list == null) {
				list = new ArrayList<Subscriber>();
				list.add(new Subscriber(listener, thread));
				listeners.put(type, list);
			} else {
				synchronized (list) {
					final Iterator<Subscriber> iterator = list.iterator();
					Subscriber subscriber;
					while (iterator.hasNext()) {
						subscriber = iterator.next();
						// Entries whose listener has been collected are removed during the same
						// scan.
						if (subscriber.getListener() == null) {
							iterator.remove();
						} else if (subscriber.getListener() == listener) {
							subscriber.setThread(thread);
							return;
						}
					}
					list.add(new Subscriber(listener, thread));
				}
			}
		}
	}
	
	public void post(final Event event) {
		final List<Subscriber> list = listeners.get(event.getType(), null);
		if(list != null) {
			final List<Subscriber> cloneList = new ArrayList<Subscriber>();
			synchronized (list) {
				cloneList.addAll(list);
			}
			// True only when the caller runs on the main looper; this decides whether a delivery
			// must switch threads.
			final boolean isUiThread = Looper.getMainLooper() == Looper.myLooper();
			Iterator<Subscriber> iterator = cloneList.iterator();
			while (iterator.hasNext()) {
				final Subscriber subscriber = iterator.next();
				if(subscriber.getListener() == null) {
					// This removes the entry only from the copy; the shared list keeps it until
					// register or unregister scans that list.
					iterator.remove();
				} else if(subscriber.getThread() == PerformThread.UiThread && !isUiThread) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// The listener is fetched again when the task runs, because it may be
							// collected between posting and running.
							final EventListener listener = subscriber.getListener();
							if (listener != null) {
								listener.onEvent(event);
							}
						}
					});
				} else if(subscriber.getThread() == PerformThread.Async && isUiThread) {
					// Async only leaves the caller's thread when posting from the UI thread; a
					// background post calls the listener directly.
					executor.execute(new Runnable() {
						@Override
						public void run() {
							final EventListener listener = subscriber.getListener();
							if (listener != null) {
								listener.onEvent(event);
							}
						}
					});
				} else {
					// Whatever subscribers, and any mode already on its wanted thread, run
					// synchronously before post returns.
					final EventListener listener = subscriber.getListener();
					if (listener != null) {
						listener.onEvent(event);
					}
				}
			}
		}
	}
	
	public void unregister(final int type, final EventListener listener) {
		final List<Subscriber> list = listeners.get(type, null);
		if (list != null) {
			Iterator<Subscriber> iterator;
			Subscriber subscriber;
			synchronized (list) {
				iterator = list.iterator();
				while (iterator.hasNext()) {
					subscriber = iterator.next();
					if (subscriber.getListener() == null) {
						iterator.remove();
					} else if (subscriber.getListener() == listener) {
						iterator.remove();
						break;
					}
				}
			}
			synchronized (lock) {
				// The type's entry is deleted only when the list is empty and is still the mapped
				// one, checked under lock so that a register adding to this list at the same time
				// keeps it mapped.
				if (list.size() == 0 && listeners.get(type, null) == list) {
					listeners.delete(type);
				}
			}
		}
	}
	
	private static class Holder {
		/**
		 * The instance is created on the first getInstance call, when Holder is initialised, and
		 * JVM class initialisation runs that only once.
		 */
		private static final EventDispatcher INSTANCE = new EventDispatcher();
	}
}
