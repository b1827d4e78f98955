/*
 * Bundles the context of an HttpOperation request: a callback held weakly so this model does not
 * keep it alive, one parameter held strongly and one weakly, a tag, and flags for priority and
 * image size. The weak getters return null instead of dereferencing when AvqUtils.Weak.isValidWeak
 * rejects the reference.
 */
package com.lanvevo.android.model;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.HttpOperation;

import java.lang.ref.WeakReference;

public final class ObserverModel {
	private WeakReference<HttpOperation.HttpOperationCallback> weakCallback;//回调函数的弱引用
	private  Object strongParam;//强引用参数
	public  WeakReference<Object> weakParam;//弱引用参数
	public 	 int    tag;//标记
	/** 是否是优先下载 */
	public 	boolean isAdvanced;
	
	/**
	 * Defaults to true until set.
	 */
	private boolean returnBigImage = true; 
	
	public HttpOperation.HttpOperationCallback getCallback() {
		// Null when no callback was set or the reference fails the validity check.
		if(!AvqUtils.Weak.isValidWeak(weakCallback)) return null;
		return weakCallback.get();
	}
	
	public void setCallback(HttpOperation.HttpOperationCallback callback) {
		// A null callback is wrapped as well, so getCallback then returns null.
		this.weakCallback = new WeakReference<HttpOperation.HttpOperationCallback>(callback);
	}
	/**
	 * 强引用参数
	 * @return
	 */
	public Object getStrongParam() {
		return strongParam;
	}
	/**
	 * 强引用参数
	 * @param strongParam
	 */
	public void setStrongParam(Object strongParam) {
		this.strongParam = strongParam;
	}
	/**
	 * 弱引用参数
	 * @return
	 */
	public Object getWeakParam() {
		if(!AvqUtils.Weak.isValidWeak(weakParam)) return null;
		return weakParam.get();
	}
	/**
	 * 弱引用参数
	 * @param param
	 */
	public void setWeakParam(Object param) {
		// weakParam is public, so callers may also assign it directly without this setter.
		this.weakParam = new WeakReference<Object>(param);
	}

	public boolean isReturnBigImage() {
		return returnBigImage;
	}

	public void setReturnBigImage(boolean returnBigImage) {
		this.returnBigImage = returnBigImage;
	}
}
