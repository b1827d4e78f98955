/*
 * Runs the abstract doInBackground on whatever thread calls run(), then posts its return value to
 * a Handler on the main looper, where it goes to a callback. A strong callback set with
 * setCallback takes priority over the weak one set by the constructor. cancel() sets a volatile
 * flag and interrupts the worker thread. The flag is checked both before posting and again on the
 * main thread, so once cancelled no result reaches a callback. Tag and the weak and strong params
 * are plain carriers that callers can read back from the operation passed to onFinish.
 */
package com.lanvevo.android.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ralnebex.inno.client.common.base.utils.CancellableFuture;

import java.lang.ref.WeakReference;

/**
 * 工具操作类，操作结果主线程返回
 */
abstract public class DefaultOperation implements Runnable,
		CancellableFuture {
	/**
	 * Held weakly, so if the caller drops the callback, the result is silently discarded.
	 */
	private WeakReference<DefaultOperationCallback> weakCallback;
	private DefaultOperationCallback callback;
	private int tag;
	private WeakReference<Object> weakParam;
	private Object strongParam;
	private volatile boolean isCancelled;
	private Thread currentThread;
	/**
	 * Bound to the main looper, so handleMessage runs on the main thread whichever thread ran
	 * run(). The cancel check is repeated here because cancel() may be called after the message
	 * was posted.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isCancelled) {
				return;
			}
			Object param = msg.obj;
			// Strong callback first; the weak one is used only while its referent is still alive.
			if (callback != null) {
				callback.onFinish(DefaultOperation.this, param);
			} else if (isCallback()) {
				weakCallback.get().onFinish(DefaultOperation.this, param);
			}
		}
	};

	public interface DefaultOperationCallback {
		void onFinish(DefaultOperation finishOpe, Object param);
	}

	public DefaultOperation(DefaultOperationCallback callback) {
		setWeakCallback(callback);
	}

	public void setWeakCallback(DefaultOperationCallback callback) {
		this.weakCallback = new WeakReference<DefaultOperation.DefaultOperationCallback>(
				callback);
	}

	public void setCallback(DefaultOperationCallback callback) {
		this.callback = callback;
	}

	public DefaultOperationCallback getCallback() {
		if (callback != null) {
			return callback;
		}
		// Falls back to the weak callback only when no strong one is set.
		if (AvqUtils.Weak.isValidWeak(weakCallback)) {
			return weakCallback.get();
		}
		return null;
	}

	abstract public Object doInBackground(DefaultOperation ope);

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public Object getWeakParam() {
		if (AvqUtils.Weak.isValidWeak(weakParam)) {
			return weakParam.get();
		}
		return null;
	}

	public void setWeakParam(Object param) {
		this.weakParam = new WeakReference<Object>(param);
	}

	public Object getStrongParam() {
		return strongParam;
	}

	public void setStrongParam(Object strongParam) {
		this.strongParam = strongParam;
	}

	@Override
	public void cancel() {
		// The flag is volatile so the worker thread and the main thread both see the change
		// without locking.
		isCancelled = true;
		if (currentThread != null) {
			try {
				// Interrupting only ends work in doInBackground that reacts to interruption; any
				// exception from interrupt() is ignored.
				currentThread.interrupt();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void run() {
		// The running thread is recorded so cancel() can interrupt it. It is cleared in finally,
		// so after a throwing doInBackground nothing is posted and the field is still reset.
		currentThread = Thread.currentThread();
		try {
			onFinish(doInBackground(this));
		} finally {
			currentThread = null;
		}
	}

	private void onFinish(Object param) {
		if (isCancelled) {
			return;
		}
		// Whatever doInBackground returned, null included, travels as msg.obj.
		Message message = handler.obtainMessage();
		message.obj = param;
		handler.sendMessage(message);
	}

	private boolean isCallback() {
		if (weakCallback != null && weakCallback.get() != null) {
			return true;
		} else {
			return false;
		}
	}
}
