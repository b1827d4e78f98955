/*
 * Turns messages posted for an HttpOperation into callback calls on the looper passed in. A finish
 * or cancel message delivers either a result or an error, and a progress message delivers byte
 * counts. Each event goes first to every live observer operation, then to the operation's own
 * callback. The result, error, small bitmap, length and observer list are all read from the shared
 * HttpOperation at handling time.
 */
package com.lanvevo.android.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvevo.android.model.ObserverModel;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;

/**
 * 在主线程运行，HttpOperation需要进行处理的地方
 */
public class HttpOperationHandler extends Handler {
	/**
	 * The operation whose cancel flag, error, observers, length and small-image data are read on
	 * every message.
	 */
	private final HttpOperation httpOperation;

	public HttpOperationHandler(HttpOperation httpOperation, Looper looper) {
		super(looper);
		this.httpOperation = httpOperation;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Once cancelled, only the cancel message itself passes, so callbacks learn of the cancel,
		// while late finish or progress messages are dropped.
		if (httpOperation.isCancelled()) {
			if (!(HttpOperation.WHAT_CANCEL == msg.what)) {
				return; // 如果已经取消了ope，而且不是因为ope取消导致的返回，则返回
			}
		}
		HttpOperation.HttpOperationCallback callback = httpOperation.getCallback();
		byte[] toReturn;
		Object postObject;
		switch (msg.what) {
		case HttpOperation.WHAT_CANCEL: // 取消
		case HttpOperation.WHAT_FINISH: // 完成；如果下载失败，则jpeg为null，error不为空
			Exception error;
			// A cancel is turned into an error so that it takes the failure branch below.
			if (HttpOperation.WHAT_CANCEL == msg.what) {
				error = new Exception("下载取消");
			} else {
				error = httpOperation.getError();
			}
			if (error == null) {
				// On success, msg.obj must be an HttpModel; any other type throws
				// ClassCastException here.
				HttpOperation.HttpModel model = (HttpOperation.HttpModel) msg.obj;
				toReturn = model.result;
				postObject = model.postObject;
				boolean isFromLocatedCache = model.isFromCache;

				for (ObserverModel ob : httpOperation.getObservers()) {
					HttpOperation observerHttpOperation = httpOperation.getObserverHttpOperation(ob);
					if (observerHttpOperation != null) {
						if (observerHttpOperation.getCallback() != null) {
							// When this observer did not ask for the big image and a small bitmap
							// exists, the small data and bitmap replace the result bytes and post
							// object.
							if (!observerHttpOperation.isReturnBigImage() && httpOperation.getSmallBitmap() != null) {
								observerHttpOperation.getCallback().onFinish(observerHttpOperation, true,
										httpOperation.getSmallData(), httpOperation.getSmallBitmap(),
										error, isFromLocatedCache);
							} else {
								observerHttpOperation.getCallback().onFinish(observerHttpOperation, true, toReturn,
										postObject, error, isFromLocatedCache);
							}
						}
					}
				}
				// The response status is recorded for the URL after the observers are told and
				// before the operation's own callback runs.
				LbHttpServerManager.INSTANCE
						.saveResourceHttpRequestData(this.httpOperation.getUrl(), this.httpOperation.getResponseStatus());
				if (callback != null) {
					if (!httpOperation.isReturnBigImage() && httpOperation.getSmallBitmap() != null) {
						callback.onFinish(httpOperation, true, this.httpOperation.getSmallData(),
								this.httpOperation.getSmallBitmap(), error, isFromLocatedCache);
					} else {
						// 如果下载成功，则jpg不为null，error为空
						callback.onFinish(httpOperation, true, toReturn, postObject, error, isFromLocatedCache);
					}
				}
			} else {
				for (ObserverModel ob : httpOperation.getObservers()) {
					HttpOperation observerHttpOperation = httpOperation.getObserverHttpOperation(ob);
					if (observerHttpOperation != null) {
						if (observerHttpOperation.getCallback() != null) {
							observerHttpOperation.getCallback().onFinish(observerHttpOperation, false, null, null,
									error, false);
						}
					}
				}

				// Only the operation's own callback gets this wrapped error, whose message is the
				// original's toString; observers above received the original, possibly with a null
				// message.
				if (error.getMessage() == null) {
					error = new Exception(error.toString());
				}
				this.httpOperation.saveErrorStatus();
				if (callback != null) {
					callback.onFinish(httpOperation, false, null, null, error, false);
				}
			}
			break;
		case HttpOperation.WHAT_PROGRESS: // 进度
			// The count arrives as the text of msg.obj; non-numeric text throws
			// NumberFormatException.
			long currentLength = Long.parseLong(msg.obj.toString());
			// Raising the count to 1 keeps the fallback total below non-zero. For example, with an
			// unknown length and 2048 bytes received, the total becomes 204800 and progress is 1;
			// with a known total of 10000 and 2500 received, progress is 25.
			if (currentLength < 1) {
				currentLength = 1;
			}
			long totalLength = this.httpOperation.getLength();
			if (totalLength <= 0) {
				totalLength = currentLength * 100;
			}
			int progress = (int) (currentLength * 100 / totalLength);
			int currentProgress = progress;
			// Progress is stored on the operation before any callback sees it.
			httpOperation.setProgress(currentProgress);
			for (ObserverModel ob : httpOperation.getObservers()) {
				HttpOperation observerHttpOperation = httpOperation.getObserverHttpOperation(ob);
				if (observerHttpOperation != null) {
					if (observerHttpOperation.getCallback() != null) {
						observerHttpOperation.getCallback().onProgress(observerHttpOperation, currentLength,
								totalLength);
					}
				}
			}
			if (callback != null) {
				callback.onProgress(httpOperation, currentLength, totalLength);
			}
			break;
		}
	}

}
