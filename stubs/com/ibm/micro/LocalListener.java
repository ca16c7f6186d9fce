// Stand-in for the Micro broker's in-JVM listener; the broker itself is not part of this library.
package com.ibm.micro;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * LocalListener - a broker listening under a name in this JVM.
 */
public class LocalListener {

	private static final Map listeners = new HashMap();

	private final LinkedList pending = new LinkedList();

	public LocalListener(String name) {
		synchronized (listeners) {
			listeners.put(name, this);
		}
	}

	/**
	 * connect returns the client's end of a new connection to the
	 * broker listening under name, or null when none is
	 */
	public static LocalAdapter connect(String name) throws IOException {
		LocalListener listener;
		synchronized (listeners) {
			listener = (LocalListener) listeners.get(name);
		}
		if (listener == null)
			return null;
		LocalAdapter broker = new LocalAdapter();
		LocalAdapter client = new LocalAdapter(broker);
		synchronized (listener.pending) {
			listener.pending.add(broker);
			listener.pending.notifyAll();
		}
		return client;
	}

	/**
	 * accept waits for the next connection and returns the broker's end of it
	 */
	public LocalAdapter accept() throws InterruptedException {
		synchronized (pending) {
			while (pending.isEmpty())
				pending.wait();
			return (LocalAdapter) pending.removeFirst();
		}
	}
}
