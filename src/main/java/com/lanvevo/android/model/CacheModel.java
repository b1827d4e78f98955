/*
 * Keeps one cache record keyed by a file path: its database id, the uuids of the messages that
 * refer to it, a JSON column and a last-update time. save() writes the full record through
 * CacheDBHelper, while saveLastUpdateTime and saveReference change only part of it. loadFromDBMap
 * rebuilds a model from a row's column map. The JSON column carries only the isPermanent flag:
 * getJson re-encodes it on each call and setJson decodes it back.
 */
package com.lanvevo.android.model;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.CacheDBHelper;
import com.lanvevo.android.cache.SendBoxDBHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheModel {
	
	private String dbid;
	private String path;
	/**
	 * Never null, because setReference turns null into an empty list.
	 */
	private List<String> reference = new ArrayList<String>();
	private String json;
	private long lastUpdateTime;
	private boolean isPermanent = false;
	
	private static final String KEY_JSON_ISPERMANENT = "KEY_JSON_ISPERMANENT";
	
	public String getDbid() {
		return dbid;
	}
	public void setDbid(String dbid) {
		this.dbid = dbid;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public List<String> getReference() {
		return reference;
	}
	public void setReference(List<String> reference) {
		if(reference == null){
			this.reference = new ArrayList<String>();
			return;
		}
		this.reference = reference;
	}
	public String getJson() {
		// The stored string is replaced by a fresh encoding, so any extra keys in a JSON value
		// passed to setJson are lost on the next read.
		json = encodeOtherParameterToJsonString();
		return json;
	}
	public void setJson(String json) {
		this.json = json;
		decodeOtherParameterFromJsonString(json);
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public boolean isPermanent() {
		return isPermanent;
	}
	public void setPermanent(boolean isPermanent) {
		this.isPermanent = isPermanent;
	}
	
	/**
	 * 将所有其他参数放入json的字符串函数
	 */
	public String encodeOtherParameterToJsonString(){
		Map<String,String> map = new HashMap<String, String>();
		map.put(KEY_JSON_ISPERMANENT, String.valueOf(isPermanent));
		String result = null;
		try {
			result = AvqUtils.json.toStringFromStringMap(map);
		} catch (Exception e) {
		}
		// Null if map serialization throws.
		return result;
	}
	
	/**
	 * 从json的字符串中解析出所需的参数
	 */
	public void decodeOtherParameterFromJsonString(String json){
		Map<String, String> map = null;
		try {
			map = AvqUtils.json.parseStringMapFromJson(json);
		} catch (Exception e) {
		}
		// A null or unparsable string leaves isPermanent unchanged.
		if(map != null){
			setPermanent(AvqUtils.string.getBoolean(map.get(KEY_JSON_ISPERMANENT)));
		}
	}
	
	public void save(){
		if(path == null){
			return;
		}
		if(dbid == null){
			// When no id is known yet, it is looked up by path before the insert.
			dbid = CacheDBHelper.get().getDBIDByPath(path);
		}
		String referenceString = null;
		try {
			// Stays null if the list cannot be serialized, and null is then written as the
			// reference column.
			referenceString = AvqUtils.json.toStringFromList(reference);
		} catch (Exception e) {
		}
		CacheDBHelper.get().insert(dbid, lastUpdateTime, path, getJson(), referenceString);
	}
	
	public static CacheModel loadFromDBMap(Map<String, String> result){
		if(result == null){
			return null;
		}
		// These column names must match the keys of the row map that the helper supplies.
		String referenceString = result.get("REFERENCE");
		CacheModel model = new CacheModel();
		model.setDbid(result.get("DBID"));
		model.setPath(result.get("PATH"));
		model.setJson(result.get("JSON"));
		model.setLastUpdateTime(AvqUtils.string.getLong(result.get("LASTUPDATETIME")));
		try {
			// If parsing throws, reference stays the initial empty list; a null result also
			// becomes an empty list through setReference.
			model.setReference(AvqUtils.json.parseStringListFromJson(referenceString));
		} catch (Exception e) {
		}
		return model;
	}
	
	public static CacheModel load(String path){
		return CacheDBHelper.get().getRecordByPath(path);
	}
	
	public void deleteReference(){
		if(reference == null){
			return;
		}
		// Removes only the SendBox records; the uuid list and the cache row are kept.
		for(String uuid : reference){
			SendBoxDBHelper.get().deleteRecordByUuid(uuid);
		}
	}
	
	public void saveLastUpdateTime(){
		setLastUpdateTime(System.currentTimeMillis());
		// Updates only the timestamp column, matched by path, so dbid is not needed here.
		CacheDBHelper.get().updateLastUpdateTime(path, lastUpdateTime);
	}
	
	public void saveReference(String msgUuid){
		
		if(msgUuid == null){
			return;
		}
		if(reference == null){
			reference = new ArrayList<String>();
		}
		// The map acts as a set for membership. With reference [a, b], saveReference("b") changes
		// nothing and skips the save, while saveReference("c") gives [a, b, c] and then a full
		// save().
		Map<String, Boolean> map = new HashMap<String, Boolean>();
		for(String e : reference){
			map.put(e, true);
		}
		if(map.get(msgUuid) == null){
			//不存在
			reference.add(msgUuid);
			save();
		}
	}
	
	public void deletePath(){
		if(path == null){
			return;
		}
		File f = new File(path);
		// The boolean result is ignored, so a missing or undeletable file goes unnoticed.
		f.delete();
	}
	
	public void delete(){
		if(path == null){
			return;
		}
		CacheDBHelper.get().deleteRecordByPath(path);
	}
	
	@Override
	public String toString() {
		return "CacheModel [dbid=" + dbid + ", path=" + path + ", reference="
				+ reference + ", json=" + getJson() + ", lastUpdateTime=" + lastUpdateTime
				+ "]";
	}

}
