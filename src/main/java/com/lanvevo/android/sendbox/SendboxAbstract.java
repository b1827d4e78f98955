/*
 * Holds the state of one send-box task, a list of files tied to a business id, and saves and loads
 * that state through SendBoxDBHelper, with uuid as the row key. photoPaths lists the task's
 * original paths, and photoUrls maps each of those paths to its result once that file is done. The
 * counts, the first photo and the ready paths are all worked out by looking up each entry of
 * photoPaths in photoUrls. save writes the whole record, while saveStatus and saveNameAndJson
 * update only some columns. loadFromDBMap rebuilds a task from a row, choosing the concrete class
 * from the stored type through newInstance.
 */
package com.lanvevo.android.sendbox;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheManager;
import com.lanvevo.android.cache.ContextUtils;
import com.lanvevo.android.cache.SendBoxDBHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class SendboxAbstract extends ISendbox {
	
	private String dbid;
	/**
	 * Every new task starts with a random key, so it can be saved before any database id exists;
	 * loadFromDBMap and restoreFromSavedRecord overwrite it.
	 */
	private String uuid = UUID.randomUUID().toString();//业务生成的uuid
	private String name;//任务名字
	protected String json_2;
	private String error;
	private long id;//业务编号，群号、表情包编号
	private String createTime;
	
	/**
	 * isRunning treats every value other than idle, success and failure as in progress.
	 */
	private int status = STATUS_IDLE;
	private boolean showTip = true; //任务完成后是否自动检查上传下载强提示
	
	List<String> photoPaths = new ArrayList<String>(); //原始路径
	List<String> serverPaths = new ArrayList<String>(); //服务端路径，不带域名
	/**
	 * Keys are entries of photoPaths; a key that is present marks that path as finished, and the
	 * value is its result, such as the cache path of a download.
	 */
	Map<String, String> photoUrls = new HashMap<String, String>(); //服务端路径
	
	List<String> photoPathsForUpload = new ArrayList<String>(); //暂存原始路径，用以正在执行的任务取消时恢复，下载有用，上传没用
	/**
	 * SendboxDownload refills this queue from photoPathsForUpload whenever it is empty.
	 */
	List<String> photoPathsForUploadQueque = new ArrayList<String>(); //剩余任务队列，类似taskqueue
	private int progress; //统计整个任务的总体进度，这种方式不准确，子类不要重写
	private String thumbnail;
	
	/**
	 * Static, so it is shared by all instances; isLocalFile fetches it on first use.
	 */
	private static StorageManager m_StorageManager;
	
	public String getDbid() {
		return dbid;
	}
	public void setDbid(String dbid) {
		this.dbid = dbid;
	}
	
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getError() {
		return error;
	}
	public void setError(String error) {
		this.error = error;
	}
	
	public String getJson() {
		return json_2;
	}
	public void setJson(String json) {
		this.json_2 = json;
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public boolean isShowTip() {
		return showTip;
	}
	
	public void setShowTip(boolean isShowTip) {
		this.showTip = isShowTip;
	}
	
	public int getProgress() {
		return progress;
	}
	
	public void setProgress(int percent) {
		this.progress  = percent;
	}
	
	//取得不需要上传或下载的请用本方法
	public List<String> getPhotoPaths() {
		return photoPaths;
	}
	
	//取得本来就是非本地的url请用本方法
	public List<String> getServerPaths() {
		return serverPaths;
	}
	
	//个人动态缩略图本地路径
	public String getThumbnail() {
		return thumbnail;
	}
	
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
	
	public String getNameDescription() {
		if (getType() != TYPE_EDIT_PERSON) {
			return null;
		}
		return "编辑个人图片" + AvqUtils.string.getNotNullString(name);
	}
	
	public void setServerPaths(List<String> serverPaths) {
		if (serverPaths == null) {
			this.serverPaths = new ArrayList<String>();
			return;
		}
		this.serverPaths = serverPaths;
	}
	
	public Map<String, String> getPhotoUrls() {
		return photoUrls;
	}
	
	public void setPhotoUrls(Map<String, String> photoUrls) {
		if (photoUrls == null) {
			this.photoUrls = new HashMap<String, String>();
			return;
		}
		this.photoUrls = photoUrls;
	}
	
	boolean isLocalFile(String path) {
		if (path == null) {
			return false;
		}
		if (path.startsWith(Environment.getExternalStorageDirectory().getPath())) {
			return true;
		}
		File file = new File(path);
		if (file.exists()) {
			return true;
		}
        if (m_StorageManager == null) {
            StorageManager storageManager  = (StorageManager)
                    ContextUtils.getSharedContext().getSystemService(Context.STORAGE_SERVICE);
            m_StorageManager = storageManager;
        }

        //通过反射取得所有存储卷的路径
        try {
        	String[] volumePaths = (String[])
        				m_StorageManager.getClass().
        				getMethod("getVolumePaths").invoke(m_StorageManager);
        	if (volumePaths != null) {
    			for (String volumePath : volumePaths) {
    				if (path.startsWith(volumePath)) {
    					return true;
    				}
                }
			}
        } catch (Exception e) {
        	
        }
		return false;
	}
	
	/**
	 * Returns -1 only when photoPaths is null; the setPhotoPaths shown in SendboxDownload replaces
	 * null with an empty list.
	 */
	public int getAllTaskCount() {
		if (photoPaths == null) {
			return -1;
		}
		return photoPaths.size();
	}
	
    /**
     * Counts the entries of photoPaths that have a url, so a duplicated path counts once per
     * entry: for paths [a, b, a] with urls {a}, the result is 2.
     */
    public int getDownloadedTaskCount() {
    	if (photoUrls == null) {
    		return -1;
    	}
    	if (photoPaths == null) {
    		return -1;
    	}
    	int count = 0;
    	for (String photoPath : photoPaths) {
    		String url = photoUrls.get(photoPath);
    		if (url != null) {
    			count++;
    		}
		}
		return count;
	}
    
    public int getUploadedTaskCount() {
    	if (photoUrls == null) {
    		return -1;
    	}
    	if (photoPaths == null) {
    		return -1;
    	}
    	int count = 0;
    	for (String photoPath : photoPaths) {
    		String url = photoUrls.get(photoPath);
    		//本地文件还没有上传地址的不计数
    		if (isLocalFile(photoPath) && url == null) {
    			continue;
    		}
    		count++;
		}
		return count;
	}
    
    /**
     * Any status not listed here gives null.
     */
    public String getStatusDescription() {
    	switch (status) {
		case STATUS_FAILURE:
			return "操作失败";
		case STATUS_EXECUTEFINISHED:
			return "上传完毕, 正在发送服务器请求";
		case STATUS_EXECUTINGPROGRESS:
			return "正在上传";
		case STATUS_EXECUTING:
			return "准备上传";
		case STATUS_IDLE:
			return "停止";
		case STATUS_START:
			return "开始";
		case STATUS_SUCCESS:
			return "操作成功";
		default:
			break;
		}
    	return null;
    }

	/**
	 * Returns the first path unchanged. As a side effect, when that path is local and nothing
	 * exists yet at the cache path getHttpCachPath computes for it, the file is copied there.
	 */
	public String getFirstPhoto() {
		if (photoPaths == null) {
			return null;
		}
		if (photoPaths.size() > 0) {
			String path = photoPaths.get(0);
			if (isLocalFile(path)) {
				String cachePath = CacheManager.get().
							getHttpCachPath(path, false);
				if (new File(cachePath).exists()) {
					
				} else {
					AvqUtils.file.copyFile(path, cachePath);
				}
			}
			return path;
		}
		return null;
	}
	
	/**
	 * Keeps the order of photoPaths and puts each path's url in its place when there is one: for
	 * [a, b] with {b: u}, the result is [a, u].
	 */
	public List<String> getReadyPath() {
		if (photoPaths == null) {
			return null;
		}
		List<String> readyPath = new ArrayList<String>();
		for (String photoPath : photoPaths) {
			String url = photoUrls.get(photoPath);
    		if (url == null) {
    			readyPath.add(photoPath);
    			continue;
    		}
    		readyPath.add(url);
		}
		return readyPath;
	}

    /**
     * dbid is looked up from uuid the first time it is needed; the status update itself is keyed
     * by uuid.
     */
    public void saveStatus() {
        if (dbid == null) {
            dbid = SendBoxDBHelper.get().getDBIDByUUID(uuid);
        }
        SendBoxDBHelper.get().updateStatus(uuid, status, error);
    }
    
    public void saveNameAndJson() {
    	if (dbid == null) {
            dbid = SendBoxDBHelper.get().getDBIDByUUID(uuid);
        }
    	SendBoxDBHelper.get().updateNameAndJson(uuid, name, json_2);
    }
	
	/**
	 * 对状态，任务的总进度，单个文件的进度量，保存
	 */
    public void save() {
        if (dbid == null) {
            dbid = SendBoxDBHelper.get().getDBIDByUUID(uuid);
        }
        // If one of the three collections cannot be serialized, its string stays null and the
        // insert still runs with the other columns.
        String photoPathsStr = null;
        try {
        	photoPathsStr = AvqUtils.json.toStringFromList(photoPaths);
        } catch (Exception e) {
		}
        String serverPathsStr = null;
        try {
        	serverPathsStr = AvqUtils.json.toStringFromList(serverPaths);
        } catch (Exception e) {
		}
        String photoUrlsStr = null;
        try {
        	photoUrlsStr = AvqUtils.json.toStringFromStringMap(photoUrls);
        } catch (Exception e) {
		}
        SendBoxDBHelper.get().insert(dbid, uuid, name, json_2, error, 
        			String.valueOf(id), getType(), status, 
        			photoPathsStr, photoUrlsStr, serverPathsStr);
    }
	
	public void delete() {
		SendBoxDBHelper.get().deleteRecordByUuid(uuid);
	}
	
	/**
	 * Column names are upper-case map keys. A null map, or a type for which newInstance returns
	 * null, gives null. If one of the three JSON columns cannot be parsed, that collection keeps
	 * its default value.
	 */
	public static SendboxAbstract loadFromDBMap(Map<String, String> map) {
		if (map == null) {
			return null;
		}
		String photoPathsStr = map.get("PHOTOPATHS");
		String photoUrlsStr  = map.get("PHOTOURLS");
		String serverPathsStr = map.get("SERVERPATHS");
		
		int type = AvqUtils.string.getInteger(map.get("TYPE"));
		
		SendboxAbstract curModel = newInstance(type);
		if (curModel == null) {
			return null;
		}
		curModel.setDbid(map.get("DBID"));
		curModel.setUuid(map.get("UUID"));
		curModel.setName(map.get("NAME"));
        curModel.setJson(map.get("JSON"));
        curModel.setError(map.get("ERROR"));
        curModel.setId(AvqUtils.string.getLong(map.get("ID")));
        curModel.setCreateTime(map.get("CREATETIME"));
        curModel.setStatus(AvqUtils.string.getInteger(map.get("STATUS")));
        
        try {
			curModel.setPhotoPaths(AvqUtils.json.parseStringListFromJson(photoPathsStr));
		} catch (Exception e) {
		}
        try {
			curModel.setServerPaths(AvqUtils.json.parseStringListFromJson(serverPathsStr));
		} catch (Exception e) {
		}
        try {
        	curModel.setPhotoUrls(AvqUtils.json.parseStringMapFromJson(photoUrlsStr));
		} catch (Exception e) {
		}
        
		return curModel;
	}
	
	public static SendboxAbstract load(String uuid) {
		return SendBoxDBHelper.get().getRecordByUUid(uuid);
	}

	/**
	 * Copies only progress and status from another instance, such as a live copy of the same task.
	 */
	public void copyProgress(SendboxAbstract task) {
		if (task == null) {
			return;
		}
		setProgress(new Integer(task.getProgress()));
		setStatus(new Integer(task.getStatus()));
	}
	
	/**
	 * Copies status and error, leaving progress and the url map as they are.
	 */
	public void copyStatus(SendboxAbstract task) {
		if (task == null) {
			return;
		}
		String error = null;
		if (task.getError() != null) {
			error = new String(task.getError());
		}
		setStatus(new Integer(task.getStatus()));
		setError(error);
	}
	
	//copyStatus+copyProgress
	public void copyUpdate(SendboxAbstract task) {
		if (task == null) {
			return;
		}
		String error = null;
		if (task.getError() != null) {
			error = new String(task.getError());
		}
		setProgress(new Integer(task.getProgress()));
		setStatus(new Integer(task.getStatus()));
		setError(error);
		// The urls are copied into a new HashMap, so later changes to the other task's map do not
		// show up in this one.
		setPhotoUrls(new HashMap<String, String>(task.getPhotoUrls()));
	}

	/**
	 * True for start, executing, executing-progress and execute-finished.
	 */
	public boolean isRunning() {
		return status != STATUS_IDLE && status != STATUS_SUCCESS && status != STATUS_FAILURE;
	}

	@Override
	public String toString() {
		return "SendBoxModel [dbid=" + dbid + ", uuid=" + uuid + ", name=" + name + ", json=" + json_2 + ", error="
				+ error + ", id=" + id + ", createTime=" + createTime + ", type=" + getType() + ", status=" + status
				+ ", photoPaths=" + photoPaths + ", serverPaths=" + serverPaths + ", photoUrls=" + photoUrls
				+ ", photoPathsForUpload=" + photoPathsForUpload + ", photoPathsForUploadQueque="
				+ photoPathsForUploadQueque + ", progress=" + progress + "]";
	}
}
