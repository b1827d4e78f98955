/*
 * Downloads each entry of photoPaths over HTTP, one at a time. getNextTaskString hands out the
 * next url that has no result yet, and on success onDownloadFinish records the url's cache path in
 * photoUrls, saves the task and asks the manager to run the next one. The loop ends when no url is
 * left without a result; a failure sets failure status, shows a toast and notifies the manager.
 */
package com.lanvevo.android.sendbox;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.cache.Operation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SendboxDownload extends SendboxAbstract {
	
	@Override
	public void restoreFromSavedRecord(ISendboxManager sendboxManager) {
		if (sendboxManager == null) {
			return;
		}
		SendboxAbstract savedTask = sendboxManager.getRecord(getType(), getId());
		if (savedTask == null) {
			return;
		}
		setUuid(savedTask.getUuid());
	}

	@Override
	public void setPhotoPaths(List<String> photoPaths) {
		if (photoPaths == null) {
			this.photoPaths = new ArrayList<String>();
			this.photoPathsForUpload = new ArrayList<String>();
			return;
		}
		this.photoPaths = new ArrayList<String>(photoPaths);
		this.photoPathsForUpload = new ArrayList<String>(photoPaths);
	}
	
	@Override
	public synchronized String getNextTaskString() {
		return getNextDownloadTaskUrl();
	}

	/**
	 * For example, with the queue empty, paths [a, b, c] and a already done, it returns b and the
	 * queue becomes [c]. The next call returns c, and after that the queue is refilled from all
	 * paths and any that are still unfinished are handed out again.
	 */
	private String getNextDownloadTaskUrl() {
		if (photoPathsForUpload == null) {
    		return null;
    	}
    	if (photoUrls == null) {
			photoUrls = new HashMap<String, String>();
		}
		if (photoPathsForUploadQueque.size() == 0) {
			photoPathsForUploadQueque = new ArrayList<String>(photoPathsForUpload);
		}
		//取出第一个还没有下载完成的任务，其余未完成的留在队列中
		String taskPath = null;
		boolean isFindTask = false;
		List<String> newPhotoPathsForUploadQueque = new ArrayList<String>();
		for (String curTaskPath : photoPathsForUploadQueque) {
			if (photoUrls.get(curTaskPath) != null) {
				continue;
			}
			if (isFindTask) {
				newPhotoPathsForUploadQueque.add(curTaskPath);
			} else {
				isFindTask = true;
				taskPath = curTaskPath;
			}
		}
		// The path handed out and the finished paths are dropped from the queue.
		photoPathsForUploadQueque = newPhotoPathsForUploadQueque;
		return taskPath;
	}

	@Override
	public Operation executeNextTask(ISendboxManager sendboxManager, String curTaskPath) {
		if (sendboxManager == null) {
			return null;
		}
		HttpOperation curOperation = new HttpOperation();
		curOperation.setCallback(sendboxManager);
		curOperation.setUrl(curTaskPath);
		curOperation.setStrongParam(this);
		return curOperation;
	}
	
	@Override
	public void onDownloadFinish(ISendboxManager sendboxManager, HttpOperation operation,
			boolean success, byte[] responseData, Object strongParam, Exception exception, boolean isRearch) {
		if (sendboxManager == null) {
			return;
		}
    	if (success) {
    		// The key is the requested url, which is the queued path, so the next call to
    		// getNextDownloadTaskUrl skips it and getReadyPath returns its cache path.
    		getPhotoUrls().put(operation.getUrl(), operation.getCachePath());
    		setStatus(STATUS_IDLE);
    		save();
    		sendboxManager.executeNextTask(this);//自动执行下一个
		} else {
			// A cancelled download returns here without changing status, saving or notifying.
			if ("下载取消".equals(exception.getMessage())) {
				return;
			}
			setStatus(STATUS_FAILURE);
			setError(getDownloadFileErrorMessage());
			AvqUtils.context.showShortToast(ContextUtils.getSharedContext(),
					getDownloadFileErrorMessage());
			saveStatus();
			sendboxManager.notifyUpdate(this);
		}
	}

	@Override
	public void autoCacheClean() {
		
	}
}
