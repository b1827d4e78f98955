/*
 * ThreadFactory that names each thread with a fixed prefix, a dash and the next counter value, for
 * example worker-0 and then worker-1.
 */
package com.ralnebex.inno.lovestar.client.core.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class NamedThreadFactory implements ThreadFactory {

	private final String name;
	private final AtomicLong idGenerator;
	
	
	/*
	 * Constructors
	 */
	
	public NamedThreadFactory(String name) {
		this(name, new AtomicLong());
	}
	
	/**
	 * If several factories are given the same AtomicLong, they draw from one counter, so their
	 * thread numbers never repeat across them.
	 */
	public NamedThreadFactory(String name, AtomicLong idGenerator) {
		this.name = name;
		this.idGenerator = idGenerator;
	}
	
	
	/*
	 * Override
	 */
	
	@Override
	public Thread newThread(Runnable runnable) {
		return new Thread(runnable, name + "-" + idGenerator.getAndIncrement());
	}
	
}
