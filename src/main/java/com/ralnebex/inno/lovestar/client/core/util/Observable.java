/*
 * Holds listeners and invokes a callback on each in insertion order. Because the list is a
 * ConcurrentModifiableList, a callback may add or remove listeners during fire without a
 * ConcurrentModificationException.
 */
package com.ralnebex.inno.lovestar.client.core.util;

public final class Observable<Listener> {

	private final ConcurrentModifiableList<Listener> listeners;
	
	
	/*
	 * Constructors
	 */
	
	public Observable() {
		listeners = new ConcurrentModifiableList<Listener>();
	}
	
	
	/*
	 * Go
	 */
	
	public void addListener(Listener listener) {
		listeners.add(listener);
	}
	
	public void fire(Callback<Listener> callback) {
		for (Listener listener : listeners) {
			callback.execute(listener);
		}
	}
	
	public void removeListener(Listener listener) {
		// Removes only the first matching entry, so a listener added twice stays registered once.
		listeners.remove(listener);
	}
	
}
