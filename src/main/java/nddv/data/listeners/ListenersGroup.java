/*
 * The one group of listeners shared by every design space: DesignSpace.registerListener adds to it
 * and the notify methods that reach all plots walk it.
 */
package nddv.data.listeners;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenersGroup {

	// Copy-on-write: a listener that registers or removes one while being notified does not
	// break the walk in progress.
	private static CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

	public static Collection<Listener> getListeners() {
		return listeners;
	}

	public static void registerListener(Listener l) {
		listeners.add(l);
	}

	public static void removeListener(Listener l) {
		listeners.remove(l);
	}
}
