/*
 * Describes one entry of a version route (an app version name, a database version and a creation
 * date) and offers two text forms plus a JSON form built through AvqUtils. encodeToJson and
 * decodeFromJson share the three KEY_ constants, so a change to one key must be made for both.
 */
package com.lanvevo.android.model;

import com.lanvevo.android.cache.AvqUtils;

import java.util.HashMap;
import java.util.Map;

public class VersionRouteModel {

	private String versionName;
	private String dbVersion;
	private String createDate;

	private static final String KEY_VERSIONNAME = "KEY_VERSIONNAME";
	private static final String KEY_DBVERSION = "KEY_DBVERSION";
	private static final String KEY_CREATEDATE = "KEY_CREATEDATE";

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDbVersion() {
		return dbVersion;
	}

	public void setDbVersion(String dbVersion) {
		this.dbVersion = dbVersion;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	/**
	 * Joins the two versions with "/", e.g. versionName "2.1" and dbVersion "5" give "2.1/5";
	 * returns null when either is null, and createDate never takes part.
	 */
	public String getKey(){
		String result = null;
		if(getDbVersion() !=null && getVersionName() !=null){
			result = getVersionName() + "/" + getDbVersion();
		}
		return result;
	}
	
	/**
	 * Unlike getKey, always builds a string: each of the three parts goes through
	 * AvqUtils.string.getNotNullString, they are joined with "/", and a newline is appended.
	 */
	public String getRouteDescription(){
		return AvqUtils.string.getNotNullString(getVersionName())+"/"+AvqUtils.string.getNotNullString(getDbVersion())+"/"+AvqUtils.string.getNotNullString(getCreateDate()) + "\n";
	}
	
	/**
	 * Returns null if the JSON conversion throws.
	 */
	public String encodeToJson() {
		Map<Object,Object> dataMap = new HashMap<Object, Object>();
		dataMap.put(KEY_VERSIONNAME, getVersionName());
		dataMap.put(KEY_DBVERSION, getDbVersion());
		dataMap.put(KEY_CREATEDATE, getCreateDate());
		try {
			return AvqUtils.json.toStringFromMap(dataMap);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null for a null argument or when parsing throws; a key that is absent leaves its
	 * field null.
	 */
	public static VersionRouteModel decodeFromJson(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		Map<Object, Object> dataMap = null;
		try {
			dataMap = AvqUtils.json.parseMapFromJson(jsonStr);
		} catch (Exception e) {
		}
		VersionRouteModel model = null;
		if (dataMap != null) {
			model = new VersionRouteModel();
			model.setVersionName((String) dataMap.get(KEY_VERSIONNAME));
			model.setDbVersion((String) dataMap.get(KEY_DBVERSION));
			model.setCreateDate((String) dataMap.get(KEY_CREATEDATE));
		}
		return model;
	}
}
