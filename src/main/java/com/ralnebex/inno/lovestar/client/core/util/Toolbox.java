/*
 * Process-wide singleton holding two registered collaborators. A DeferObjectCreator builds
 * database storage and URL codecs, and a NioSocketFactory builds sockets from a listener. Methods
 * that delegate throw NullPointerException if their collaborator has not been registered yet.
 * getDatabaseStorage and getUrlCodec ask the creator anew on each call, so whether results are
 * shared is up to the creator.
 */
package com.ralnebex.inno.lovestar.client.core.util;

import com.ralnebex.inno.lovestar.client.core.connection.NioSocket;
import com.ralnebex.inno.lovestar.client.core.connection.NioSocketFactory;
import com.ralnebex.inno.lovestar.client.core.connection.SocketListener;
import com.ralnebex.inno.lovestar.client.core.defer.DatabaseStorage;
import com.ralnebex.inno.lovestar.client.core.defer.DeferObjectCreator;
import com.ralnebex.inno.lovestar.client.core.url.UrlCodecDef;

public final class Toolbox {
	
	private static final Toolbox INSTANCE = new Toolbox();
	
	private DeferObjectCreator creator;
	private NioSocketFactory socketFactory;
	
	
	/*
	 * Private constructor
	 */
	
	private Toolbox() {}
	
	
	/*
	 * Public method
	 */
	
	public static Toolbox getInstance() {
		return INSTANCE;
	}
	
	
	/*
	 * Go
	 */
	
	public NioSocket createSocket(SocketListener socketListener) {
		// Each call asks the factory for a socket bound to the given listener.
		return socketFactory.factory(socketListener);
	}
	
	public DeferObjectCreator getCreator() {
		return creator;
	}
	
	public DatabaseStorage getDatabaseStorage() {
		return creator.createDatabaseStorage();
	}
	
	public NioSocketFactory getSocketFactory() {
		return socketFactory;
	}
	
	public UrlCodecDef getUrlCodec() {
		return creator.createUrlCodecImpl();
	}
	
	public boolean isDeferObjectCreatorRegistered() {
		return (creator != null);
	}
	
	/**
	 * Registering again replaces the previous creator. isDeferObjectCreatorRegistered lets callers
	 * check whether one is set.
	 */
	public void register(DeferObjectCreator creator) {
		this.creator = creator;
	}
	
	public void register(NioSocketFactory socketFactory) {
		this.socketFactory = socketFactory;
	}
	
}
