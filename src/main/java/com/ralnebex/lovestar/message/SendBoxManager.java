/*
 * Tracks send-box records and drives each one through a chain of steps, reporting its state to
 * registered observers. Records are read from SENDBOXTABLE through SendBoxDBHelper and merged with
 * the live task objects in m_tasks via sync, so callers see current status and progress. startTask
 * and restartTask mark a record, notify observers, then call executeNextTask, which queues one
 * operation per step. Upload and HTTP callbacks call executeNextTask again until getNextTaskString
 * returns null; executeTaskFinalStep then issues a future whose hashCode keys the model in
 * m_tasks, so execute can route the response back to it. Observers register per uuid (tied to a
 * View through a view tag) or per type, and every notify method reaches both groups, while uuids
 * marked in m_delete have their late callbacks dropped.
 */
package com.ralnebex.lovestar.message;

import android.view.View;

import com.lanvevo.android.async.AndroidCancellableFuture;
import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.DefaultOperation;
import com.lanvevo.android.cache.HttpOperation;
import com.lanvevo.android.cache.Operation;
import com.lanvevo.android.cache.SendBoxDBHelper;
import com.lanvevo.android.sendbox.ISendbox;
import com.lanvevo.android.sendbox.ISendboxManager;
import com.lanvevo.android.sendbox.SendboxAbstract;
import com.lanvevo.android.upload.AbstractUpload;
import com.lanvevo.android.utils.ThreadSafeStrongMap;
import com.ralnebex.inno.client.common.base.utils.CancellableFuture;
import com.ralnebex.inno.lovestar.client.baseapi.http.HttpInboundPacketData;
import com.ralnebex.inno.lovestar.client.common.protocol.http.model.inbound.MediaResponseData;
import com.ralnebex.inno.lovestar.client.common.util.MoreCollections;
import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendBoxManager extends ISendboxManager implements DefaultOperation.DefaultOperationCallback {
	/**
	 * Lazily created singleton, returned by get().
	 */
	private static SendBoxManager m_ins;
	/**
	 * Observers keyed by record uuid; each entry holds a weakly referenced View, the callback, a
	 * tag and a weakly referenced model.
	 */
	private static final Map<String, List<SendBoxManagerCallbackImpl>> m_uuidObservers = new HashMap<>();
	/**
	 * Observers keyed by the record type written as a decimal string, so type 1805 is stored under
	 * "1805".
	 */
	private static final ThreadSafeStrongMap<List<SendBoxManagerCallbackImpl>> m_typeObservers = new ThreadSafeStrongMap<>();

	/**
	 * A null uuid or a null view makes the call a no-op. After registering, the method pushes the
	 * record's current state at once, so the view does not wait for the next event.
	 */
	public void observeUuid(SendBoxManagerCallback callback, SendboxAbstract model, String uuid, View view, int tag) {
		if (uuid == null) {
			return;
		}
		if (view == null) {
			return;
		}
		// save UUID
		bindViewWithUuid(view, uuid);
		// gather
		List<SendBoxManagerCallbackImpl> currentObservers = m_uuidObservers.get(uuid);
		if (currentObservers == null) {
			currentObservers = new ArrayList<>();
		}

		// Drops entries whose view has been garbage collected or whose callback is null, so stale
		// registrations are not carried forward.
		List<SendBoxManagerCallbackImpl> currentObserversFiltered = new ArrayList<>();
		for (SendBoxManagerCallbackImpl impl : currentObservers) {
			if (impl.getCallback() == null || impl.getView() == null) {
				continue;
			}
			currentObserversFiltered.add(impl);
		}
		SendBoxManagerCallbackImpl newImpl = new SendBoxManagerCallbackImpl();
		newImpl.setTag(tag);
		newImpl.setView(view);
		newImpl.setCallback(callback);
		newImpl.setModel(model);

		// The comparator returns 0 only when both entries hold the same View instance. Otherwise
		// it orders them by view hashCode, and an entry whose view is gone always compares as
		// greater.
		currentObserversFiltered = MoreCollections.INSTANCE.union(Arrays.asList(newImpl), currentObserversFiltered, (a, b) -> {
			if (a.getView() == b.getView()) {
				return 0;
			}
			if (a.getView() != null && b.getView() != null) {
				return a.getView().hashCode() < b.getView().hashCode() ? -1 : 1;
			}
			return 1;
		});
		m_uuidObservers.put(uuid, currentObserversFiltered);
		// report the current state of the record right away
		SendboxAbstract sb = getRecordByUuid(uuid);
		if (sb != null) {
			if (sb.getStatus() != 101) {
				notifyUpdate(sb);
			} else {
				notifyProgress(sb, sb.getProgress());
			}
		}
	}

	/**
	 * Removes every observer registered for the uuid.
	 */
	public void removeUuidOberver(String uuid) {
		m_uuidObservers.remove(uuid);
	}

	/**
	 * Only clears the uuid tag on the view. The entry stays in m_uuidObservers, but the notify
	 * methods skip it because the tag no longer matches any uuid.
	 */
	public void removeUuidOberver(View view) {
		unbindViewWithUuid(view);
	}

	@Override
	public void observeType(SendBoxManagerCallback callback, int type, int tag) {
		// gather
		String key = String.valueOf(type);
		List<SendBoxManagerCallbackImpl> currentObservers = m_typeObservers.get(key);
		if (currentObservers == null) {
			currentObservers = new ArrayList<>();
		}

		List<SendBoxManagerCallbackImpl> currentObserversFiltered = new ArrayList<>();
		for (SendBoxManagerCallbackImpl impl : currentObservers) {
			if (impl.getCallback() == null) {
				continue;
			}
			currentObserversFiltered.add(impl);
		}
		SendBoxManagerCallbackImpl newImpl = new SendBoxManagerCallbackImpl();
		newImpl.setTag(tag);
		newImpl.setCallback(callback);

		currentObserversFiltered = MoreCollections.INSTANCE.union(Arrays.asList(newImpl), currentObserversFiltered, (a, b) -> {
			if (a.getCallback() == b.getCallback()) {
				return 0;
			}
			if (a.getCallback() != null && b.getCallback() != null) {
				return a.getCallback().hashCode() < b.getCallback().hashCode() ? -1 : 1;
			}
			return 1;
		});

		m_typeObservers.add(String.valueOf(type), currentObserversFiltered);
	}

	/**
	 * Rebuilds the list without entries holding this exact callback instance, compared by
	 * identity. Entries with a null callback are kept.
	 */
	public void removeTypeOberver(int type, SendBoxManagerCallback callback) {
		if (callback == null) {
			return;
		}
		String key = String.valueOf(type);
		List<SendBoxManagerCallbackImpl> currentObservers = m_typeObservers.get(key);
		if (currentObservers == null) {
			return;
		}
		List<SendBoxManagerCallbackImpl> observes = new ArrayList<>();
		for (SendBoxManagerCallbackImpl impl : currentObservers) {
			if (impl.getCallback() != null) {
				if (callback == impl.getCallback()) {
					continue;
				}
			}
			observes.add(impl);
		}
		m_typeObservers.add(key, observes);
	}

	private void bindViewWithUuid(View view, String uuid) {
		if (view == null) {
			return;
		}
		view.setTag(R.id.sendbox_view_bind_key, uuid);
	}

	private void unbindViewWithUuid(View view) {
		if (view == null) {
			return;
		}
		view.setTag(R.id.sendbox_view_bind_key, null);
	}

	/**
	 * Returns the uuid last bound by bindViewWithUuid, or null once it has been cleared.
	 */
	private String getBindedUUid(View view) {
		if (view == null) {
			return null;
		}
		return (String) view.getTag(R.id.sendbox_view_bind_key);
	}

	/**
	 * Overlays each loaded row with the live task of the same uuid from m_tasks, so database rows
	 * pick up in-memory status and progress. A null list is ignored, but every element must be
	 * non-null.
	 */
	public void sync(List<SendboxAbstract> l) {
		if (l == null) {
			return;
		}

		for (int i = 0; i < l.size(); i++) {
			SendboxAbstract abstact = l.get(i);
			abstact.copyUpdate(m_tasks.get(abstact.getUuid()));
		}
	}

	/**
	 * copyUpdate receives null when no live task is registered for the uuid.
	 */
	public void sync(SendboxAbstract model) {
		if (model == null) {
			return;
		}
		model.copyUpdate(m_tasks.get(model.getUuid()));
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static SendBoxManager get() {
		if (m_ins == null) {
			m_ins = new SendBoxManager();
		}
		return m_ins;
	}

	/**
	 * Picks the newest record for the type and id in priority order: any status other than 100 and
	 * 99 first, then 100, then 99. It stops at the first hit, so a record still sending wins over
	 * an older one that succeeded.
	 */
	public SendboxAbstract getTipsRecord(int type, long id) {
		String query = "select * from SENDBOXTABLE where TYPE=" + type + " and STATUS<>100 and STATUS<>99 and ID='" + id + "' order by datetime(CREATETIME) DESC limit 1";
		List<SendboxAbstract> l;
		//正在发送
		l = SendBoxDBHelper.get().execAllQuery(query);
		if (l != null && l.size() > 0) {
			sync(l);
			return l.get(0);
		}
		//发送成功
		query = "select * from SENDBOXTABLE where TYPE=" + type + " and STATUS==100 and ID='" + id + "' order by datetime(CREATETIME) DESC limit 1";
		l = SendBoxDBHelper.get().execAllQuery(query);
		if (l != null && l.size() > 0) {
			sync(l);
			return l.get(0);
		}
		//发送出错
		query = "select * from SENDBOXTABLE where TYPE=" + type + " and STATUS==99 and ID='" + id + "' order by datetime(CREATETIME) DESC limit 1";
		l = SendBoxDBHelper.get().execAllQuery(query);
		if (l != null && l.size() > 0) {
			sync(l);
			return l.get(0);
		}
		return null;
	}

	/**
	 * Uses an unfinished record's photos first, then any record's photos, and only then the given
	 * defaults.
	 */
	public List<String> getDisplayPhotos(int type, long id, List<String> defaultPhotos) {
		List<String> displayPhotos;
		SendboxAbstract sendbox = getRecordUnFinished(type, id);
		if (sendbox != null) {
			displayPhotos = sendbox.getPhotoPaths();
		} else {
			sendbox = getRecord(type, id);
			if (sendbox != null) {
				displayPhotos = sendbox.getPhotoPaths();
			} else {
				displayPhotos = defaultPhotos;
			}
		}
		return displayPhotos;
	}


	public SendboxAbstract getRecordUnFinished(int type, long toId) {
		SendboxAbstract model = SendBoxDBHelper.get().getRecordUnFinished(type, toId);
		sync(model);
		return model;
	}

	@Override
	public SendboxAbstract getRecord(int type, long toId) {
		SendboxAbstract model = SendBoxDBHelper.get().getRecord(type, toId);
		sync(model);
		return model;
	}

	@Override
	public SendboxAbstract getRecordByUuid(String uuid) {
		SendboxAbstract model = SendBoxDBHelper.get().getRecordByUUid(uuid);
		sync(model);
		return model;
	}

	/**
	 * Only status 100 is excluded, so records in status 99 are included too. A null query result
	 * becomes an empty list.
	 */
	public List<SendboxAbstract> getAllRecordsUnFinishedTasks(int type, long toId) {
		String query = "select * from SENDBOXTABLE where TYPE=" + type + " and STATUS<>100"
				+ " and ID='" + toId + "' order by datetime(CREATETIME) DESC";
		List<SendboxAbstract> list = SendBoxDBHelper.get().execAllQuery(query);
		if (list == null) {
			list = new ArrayList<>();
		}
		sync(list);
		return list;
	}

	@Override
	public List<SendboxAbstract> getAllRecord(int type, long toId) {
		String query = "select * from SENDBOXTABLE where TYPE=" + type + " and ID='" + toId + "' order by datetime(CREATETIME) DESC";
		List<SendboxAbstract> list = SendBoxDBHelper.get().execAllQuery(query);
		if (list == null) {
			list = new ArrayList<>();
		}
		sync(list);
		return list;
	}

	/**
	 * With types 3 and 5 the query becomes "select * from SENDBOXTABLE where TYPE=3 or TYPE=5
	 * order by …". With no types there is no where clause, so every row is returned.
	 */
	public List<SendboxAbstract> getAllRecordByMutipleTypes(int... types) {
		StringBuilder builder = new StringBuilder();
		builder.append("select * from SENDBOXTABLE");
		int index = 0;
		for (int type : types) {
			if (index == 0) {
				builder.append(" where TYPE=" + type);
			} else {
				builder.append(" or TYPE=" + type);
			}
			index++;
		}
		builder.append(" order by datetime(CREATETIME) DESC");
		String query = builder.toString();
		List<SendboxAbstract> list = SendBoxDBHelper.get().execAllQuery(query);
		if (list == null) {
			list = new ArrayList<>();
		}
		sync(list);
		return list;
	}

	public List<SendboxAbstract> getAllRecord(int type) {
		String query = "select * from SENDBOXTABLE where TYPE=" + type + " order by datetime(CREATETIME) DESC";
		List<SendboxAbstract> list = SendBoxDBHelper.get().execAllQuery(query);
		if (list == null) {
			list = new ArrayList<>();
		}
		sync(list);
		return list;
	}

	/**
	 * Deletes each record through deleteTask, so each one gets its operations cancelled and a
	 * delete notification.
	 */
	public void deleteAllTask(int type) {
		List<SendboxAbstract> list = getAllRecord(type);
		for (SendboxAbstract abstact : list) {
			deleteTask(abstact.getUuid());
		}
	}

	@Override
	public void deleteAllTask(int type, long toId) {
		List<SendboxAbstract> list = getAllRecord(type, toId);
		for (SendboxAbstract abstact : list) {
			deleteTask(abstact.getUuid());
		}
	}

	@Override
	public void deleteTask(String uuid) {
		SendboxAbstract model = SendboxAbstract.load(uuid);
		if (model != null) {
			// filter callback
			m_delete.add(model.getUuid(), true);
			// cancel operation
			Operation lastOperation = m_runningOperationTask.get(model.getUuid());
			if(lastOperation != null){
				lastOperation.cancelOperation();
			}
			CancellableFuture future = m_runningJavaBehindTask.get(model.getUuid());
			if(future != null){
				future.cancel();
			}
			// delete from disk
			model.delete();
			notifyDelete(model);
		}
	}

	@Override
	public void restartTask(String uuid) {
		if (uuid == null) {
			return;
		}
		SendboxAbstract model = SendboxAbstract.load(uuid);
		if (model != null) {
			m_tasks.add(model.getUuid(), model);
			model.setStatus(105);
			notifyUpdate(model);
			executeNextTask(model);
		}
	}

	@Override
	public SendboxAbstract saveTask(int type, long id, String name, String cardJson,
	                                List<String> images, String uuid) {
		SendboxAbstract model = ISendbox.newInstance(type);
		if (model == null) {
			ToastUtil.show(ContextUtils.getSharedContext(), "Pls add instance type in ISendbox.java");
			return null;
		}
		model.setId(id);
		model.setJson(cardJson);
		model.setPhotoPaths(images);
		model.setName(name);
		if (uuid != null) {
			model.setUuid(uuid);
		}
		model.restoreFromSavedRecord(this);
		model.save();
		model.autoCacheClean();
		return model;
	}

	@Override
	public SendboxAbstract startTask(int type, long id, String name, String cardJson,
	                                 List<String> images, String uuid) {
		SendboxAbstract model = ISendbox.newInstance(type);
		if (model == null) {
			ToastUtil.show(ContextUtils.getSharedContext(), "Pls add instance type in ISendbox.java");
			return null;
		}
		model.setId(id);
		model.setJson(cardJson);
		model.setPhotoPaths(images);
		model.setName(name);
		model.setStatus(105);
		if (uuid != null) {
			model.setUuid(uuid);
		}
		model.restoreFromSavedRecord(this);
		model.save();
		model.autoCacheClean();
		m_tasks.add(model.getUuid(), model);
		notifyUpdate(model);
		executeNextTask(model);
		return model;
	}

	@Override
	public void executeNextTask(final SendboxAbstract model) {
		if (model == null) {
			return;
		}

		String json = model.getNextTaskString();
		if (json == null) {
			executeTaskFinalStep(model);
		} else {
			// cancel the last operation
			String uuid = model.getUuid();
			// Only one operation per uuid is tracked, so the previous one is cancelled before its
			// slot in m_runningOperationTask is replaced.
			Operation lastOperation = m_runningOperationTask.get(uuid);
			if (lastOperation != null) {
				lastOperation.cancelOperation();
			}

			model.setStatus(97);
			notifyUpdate(model);

			// current operation
			Operation currentOperation = model.executeNextTask(this, json);
			if (currentOperation != null) {
				m_runningOperationTask.add(model.getUuid(), currentOperation);
				model.getOperationQueue().addOperation(currentOperation);
			} else {
				model.setStatus(99);
				model.saveStatus();
				notifyUpdate(model);
			}
		}
	}

	@Override
	public void executeTaskFinalStep(SendboxAbstract model) {
		if (model == null) {
			return;
		}
		List<String> filePaths = model.getReadyPath();
		if (filePaths == null) {
			model.setStatus(99);
			model.saveStatus();
			notifyUpdate(model);
			return;
		}

		// cancel the last java operation
		String uuid = model.getUuid();
		// Cancels any earlier future for the uuid before starting a new one, so only one final
		// step runs at a time.
		CancellableFuture iJavaBehindOperationTask = m_runningJavaBehindTask.get(uuid);
		if (iJavaBehindOperationTask != null) {
			iJavaBehindOperationTask.cancel();
		}

		// current operation
		CancellableFuture future = model.executeTaskFinalStep(this, filePaths);
		if (future == null) {
			model.setStatus(100);
			model.saveStatus();
			notifyUpdate(model);
		} else {
			// Android futures carry the model as their parameter object.
			if (future instanceof AndroidCancellableFuture) {
				AndroidCancellableFuture andFuture = (AndroidCancellableFuture) future;
				andFuture.setParamObject(model);
			}
			// Keying the model by the future's hashCode lets execute find it again from
			// inPacket.getCancellableFuture(). This works only if the same future object comes
			// back in the packet.
			m_tasks.add(String.valueOf(future.hashCode()), model);
			m_runningJavaBehindTask.add(model.getUuid(), future);
		}
	}

	@Override
	public void onUploadProgress(AbstractUpload upload, int current, int total) {
		SendboxAbstract model = (SendboxAbstract) upload.getParam();
		if (model == null) {
			return;
		}
		Boolean delete = m_delete.get(model.getUuid());
		if (delete != null) {
			if (delete) {
				return;
			}
		}

		model.setStatus(101);
		model.setProgress(current);

		notifyProgress(model, current);
	}

	@Override
	public void onFinish(AbstractUpload upload, boolean success, MediaResponseData responseData, Exception e) {
		SendboxAbstract model = (SendboxAbstract) upload.getParam();
		if (model == null) {
			return;
		}
		Boolean delete = m_delete.get(model.getUuid());
		if (delete != null) {
			if (delete) {
				return;
			}
		}

		if (success) {
			// A successful upload that returns no media url still counts as a failure. Type 1805
			// gets a fixed error text and no toast, while other types get the model's upload error
			// message and a toast.
			if (responseData.getMediaUrl() == null) {
				model.setStatus(99);

				if(model.getType() == 1805){
					model.setError("上传文件失败:mesurl");
				}else{
					model.setError(model.getUploadFileErrorMessage());
				}

				if(model.getType() != 1805){
					ToastUtil.show(ContextUtils.getSharedContext(), model.getUploadFileErrorMessage());
				}
				model.saveStatus();
				notifyUpdate(model);
			} else {
				// Records the returned url against the local file path and saves the whole record
				// so the url is kept, then moves on to the next step.
				model.setStatus(96);
				model.getPhotoUrls().put(upload.getFilePath(), responseData.getMediaUrl());
				model.setThumbnail(responseData.getImagePreviewPhoto());
				model.save();
				notifyUpdate(model);
				executeNextTask(model);
			}
		} else {
			//upload cancel for manual
			if(e == null || !"上传取消".equals(e.getMessage())){
				model.setStatus(99);

				if(model.getType() == 1805){
					model.setError(e != null ? e.getMessage() : null);
				}else{
					model.setError(model.getUploadFileErrorMessage());
				}

				if(model.getType() != 1805){
					ToastUtil.show(ContextUtils.getSharedContext(), model.getUploadFileErrorMessage());
				}

				model.saveStatus();
				notifyUpdate(model);
			}
		}
	}

	@Override
	public byte[] preExecute(HttpOperation sender) {
		String cachePath = sender.getCachePath();
		File file = new File(cachePath);
		if(file.exists()){
			return CacheManager.get().readFromFile(cachePath);
		}
		return null;
	}

	@Override
	public void onProgress(HttpOperation sender, long totalCurrent, long totalSize) {
		SendboxAbstract model = (SendboxAbstract) sender.getStrongParam();
		if (model == null) {
			return;
		}
		Boolean delete = m_delete.get(model.getUuid());
		if (delete != null) {
			if (delete) {
				return;
			}
		}

		int total = (int) (100 * totalCurrent / totalSize);
		model.setStatus(101);
		model.setProgress(total);
		notifyProgress(model, total);
	}

	@Override
	public void onFinish(HttpOperation sender, boolean success, byte[] data, Object result, Exception e, boolean fromCache) {
		SendboxAbstract model = (SendboxAbstract) sender.getStrongParam();
		if (model == null) {
			return;
		}
		Boolean delete = m_delete.get(model.getUuid());
		if (delete != null) {
			if (delete) {
				return;
			}
		}
		model.onDownloadFinish(this, sender, success, data, result, e, fromCache);
	}

	@Override
	public void notifyUpdate(SendboxAbstract model) {
		if (model == null) {
			return;
		}
		// uuid bind observers
		List<SendBoxManagerCallbackImpl> currentObservers = m_uuidObservers.get(model.getUuid());
		if (currentObservers != null) {
			for (SendBoxManagerCallbackImpl impl : currentObservers) {
				if (impl == null) {
					continue;
				}
				View view = impl.getView();
				if (view == null) {
					continue;
				}
				String tempBindedUuid = getBindedUUid(view);
				if (model.getUuid().equals(tempBindedUuid)) {
					SendBoxManagerCallback callback = impl.getCallback();
					if (callback != null) {
						SendboxAbstract bindedModel = impl.getModel();
						if (bindedModel != null) {
							bindedModel.copyUpdate(model);
						}
						callback.onUpdate(model, view, impl.getTag());
					}
				}
			}
		}
		// type observers
		List<SendBoxManagerCallbackImpl> currentTypeObservers = m_typeObservers.get(String.valueOf(model.getType()));
		if (currentTypeObservers != null) {
			for (SendBoxManagerCallbackImpl impl : currentTypeObservers) {
				if (impl == null) {
					continue;
				}
				SendBoxManagerCallback callback = impl.getCallback();
				if (callback != null) {
					callback.onUpdate(model, impl.getView(), impl.getTag());
				}
			}
		}
	}

	@Override
	public void notifyDelete(SendboxAbstract model) {
		if (model == null) {
			return;
		}
		// uuid bind observers
		List<SendBoxManagerCallbackImpl> currentObservers = m_uuidObservers.get(model.getUuid());
		if (currentObservers != null) {
			for (SendBoxManagerCallbackImpl impl : currentObservers) {
				if (impl == null) {
					continue;
				}
				View view = impl.getView();
				if (view == null) {
					continue;
				}
				String tempBindedUuid = getBindedUUid(view);
				if (model.getUuid().equals(tempBindedUuid)) {
					SendBoxManagerCallback callback = impl.getCallback();
					if (callback != null) {
						callback.onDelete(model, impl.getTag());
					}
				}
			}
		}
		// type observers
		List<SendBoxManagerCallbackImpl> currentTypeObservers = m_typeObservers.get(String.valueOf(model.getType()));
		if (currentTypeObservers != null) {
			for (SendBoxManagerCallbackImpl impl : currentTypeObservers) {
				if (impl == null) {
					continue;
				}
				SendBoxManagerCallback callback = impl.getCallback();
				if (callback != null) {
					callback.onDelete(model, impl.getTag());
				}
			}
		}
	}

	@Override
	public void notifyProgress(SendboxAbstract model, int total) {
		if (model == null) {
			return;
		}
		// uuid bind observers
		List<SendBoxManagerCallbackImpl> currentObservers = m_uuidObservers.get(model.getUuid());
		if (currentObservers != null) {
			for (SendBoxManagerCallbackImpl impl : currentObservers) {
				if (impl == null) {
					continue;
				}
				View view = impl.getView();
				if (view == null) {
					continue;
				}
				String tempBindedUuid = getBindedUUid(view);
				if (model.getUuid().equals(tempBindedUuid)) {
					SendBoxManagerCallback callback = impl.getCallback();
					if (callback != null) {
						SendboxAbstract bindedModel = impl.getModel();
						if (bindedModel != null) {
							bindedModel.copyProgress(model);
						}
						callback.onProgress(model, total, view, impl.getTag());
					}
				}
			}
		}
		// type observers
		List<SendBoxManagerCallbackImpl> currentTypeObservers = m_typeObservers.get(String.valueOf(model.getType()));
		if (currentTypeObservers != null) {
			for (SendBoxManagerCallbackImpl impl : currentTypeObservers) {
				if (impl == null) {
					continue;
				}
				SendBoxManagerCallback callback = impl.getCallback();
				if (callback != null) {
					callback.onProgress(model, total, null, impl.getTag());
				}
			}
		}
	}

	@Override
	public void execute(HttpInboundPacketData inPacket) {
		// route the response to the task whose future issued it
		SendboxAbstract model = null;
		if (inPacket.getCancellableFuture() != null) {
			String key = String.valueOf(inPacket.getCancellableFuture().hashCode());
			model = m_tasks.get(key);
		}
		if (model == null) {
			return;
		}

		Boolean delete = m_delete.get(model.getUuid());
		if (delete != null) {
			if (delete) {
				return;
			}
		}

		model.onJavaBehindResponse(this, inPacket);
	}

	@Override
	public void doingInBackgroundAfterJavabehindResponse(SendboxAbstract model, HttpInboundPacketData inPacket) {
		if (model == null) {
			return;
		}
		@SuppressWarnings("rawtypes")
		DefaultOperation op = new DefaultOperation(this) {
			@Override
			public Object doInBackground(DefaultOperation op) {
				return model.doingInBackgroundAfterJavabehindResponse(SendBoxManager.this, inPacket);
			}
		};
		op.setStrongParam(model);
		model.getOperationQueue().addOperation(op);
		m_runningJavaBehindTask.add(model.getUuid(), op);

	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onFinish(DefaultOperation sender, Object data) {
		if (data == null) {
			return;
		}
		if (!(data instanceof MyResult)) {
			return;
		}
		MyResult myresult = (MyResult) data;
		SendboxAbstract model = (SendboxAbstract) sender.getStrongParam();
		model.postExecuteAfterJavabehindResponse(this, myresult);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object postExecute(HttpOperation sender, boolean success, byte[] data) {
		return null;
	}

	/**
	 * Holds one observer registration. The view and the model are weakly referenced, so a
	 * registration does not keep them alive, but the callback is held by an ordinary strong
	 * reference.
	 */
	private class SendBoxManagerCallbackImpl {
		private WeakReference<View> weakView;
		private int tag;
		private SendBoxManagerCallback weakCallback;
		private WeakReference<SendboxAbstract> weakModel;

		public void setView(View view) {
			weakView = new WeakReference<>(view);
		}

		public View getView() {
			// Returns null unless AvqUtils.Weak.isValidWeak accepts the reference.
			if (AvqUtils.Weak.isValidWeak(weakView)) {
				return weakView.get();
			}
			return null;
		}

		public int getTag() {
			return tag;
		}

		public void setTag(int tag) {
			this.tag = tag;
		}

		public SendBoxManagerCallback getCallback() {
			return weakCallback;
		}

		public void setCallback(SendBoxManagerCallback callback) {
			this.weakCallback = callback;
		}

		public void setModel(SendboxAbstract model) {
			this.weakModel = new WeakReference<>(model);
		}

		public SendboxAbstract getModel() {
			// Follows the same rule as getView, returning null once the model is no longer
			// reachable.
			if (AvqUtils.Weak.isValidWeak(weakModel)) {
				return weakModel.get();
			}
			return null;
		}
	}
}
