/*
 * Sends Runnables to one of three named DispatchQueue instances owned by a single process-wide
 * manager, and the caller's method choice picks the queue. Garbage-collection requests are
 * throttled and posted to the general task queue, so they do not run on the caller's thread.
 */
package com.lanvevo.android.messenger;

import android.os.Build;

public class DispatchQueueManager {
	
	/**
	 * Static time of the last accepted gc request, in milliseconds; it starts at 0, so the first
	 * qualifying call always passes the throttle.
	 */
	private static long lastCallFG;
	private DispatchQueue logQueueExecutTask = new DispatchQueue("logQueueExecutTask");
	private DispatchQueue queueExecutTask = new DispatchQueue("queueExecutTask");
	private DispatchQueue queueExecutJavaBehindTask = new DispatchQueue("queueExecuteJavaBehindTask");
	
	public static DispatchQueueManager get(){
		return Holder.INSTANCE;
	}
	
	/**
	 * The JVM initializes Holder, and so creates INSTANCE, only on the first get() call, and class
	 * initialization makes that creation thread-safe.
	 */
	private static class Holder{
		private static final DispatchQueueManager INSTANCE = new DispatchQueueManager();
	}
	

	
	public void logQueueExecutTask(Runnable runnable){
		logQueueExecutTask.postRunnable(runnable);
	}
	
	public void queueExecutTask(Runnable runnable){
		queueExecutTask.postRunnable(runnable);
	}
	
	/**
	 * Cancels only on the general queue, so work posted through the log or java-behind methods
	 * cannot be withdrawn here.
	 */
	public void cancelQueueExecutTask(Runnable runnable){
		queueExecutTask.cancelRunnable(runnable);
	}
	
	public void queueExecuteJavaBehindTask(Runnable runnable){
		queueExecutJavaBehindTask.postRunnable(runnable);
	}
	
	public void queueExecuteJavaBehindTask(Runnable runnable, int delay){
		queueExecutJavaBehindTask.postRunnable(runnable, delay);
	}
	
	public void callGC() {
		// Requests are accepted only above HONEYCOMB_MR2 and when more than 100 ms have passed
		// since the last accepted one. For example, calls at 1000 ms and 1050 ms post one gc, and
		// a call at 1150 ms posts another.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2 && (System.currentTimeMillis() - lastCallFG) > 100) { 
			lastCallFG = System.currentTimeMillis();
			queueExecutTask.postRunnable(new Runnable() {
				
				@Override
				public void run() {
					System.gc();				
				}
			});
		}
	}
	
}
