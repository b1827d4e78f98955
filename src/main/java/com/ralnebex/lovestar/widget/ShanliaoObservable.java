/*
 * Makes Observable.setChanged public so any caller can flag a change before notifyObservers.
 */
package com.ralnebex.lovestar.widget;

import java.util.Observable;

public final class ShanliaoObservable extends Observable {
	public ShanliaoObservable() {
		super();
	}
	
	@Override
	public void setChanged() {
		super.setChanged();
	}
}
