/*
 * Records the outcome of an app version check (when it ran, the new version's name, message,
 * download URL, size, publish date, upgrade type and whether it has been shown) and converts it to
 * and from a JSON string. encodeToString writes each field under a KEY_SERVER_ constant,
 * decodeFromString reads them back into a new model, and save passes the model to
 * UserDefaultUtils.saveLastCheckedVersion. getNewVersionMessage rewrites the stored message each
 * time it is read, leaving the field unchanged.
 */
package com.lanvevo.android.model;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.common.datamodel.type.AppVersionStatus;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class VersionModel {
	
	/**
	 * Keys shared by encodeToString and decodeFromString; KEY_SERVER_VERSIONCODE carries
	 * newVersionName.
	 */
	private static final String KEY_SERVER_CHECK_DATE = "KEY_SERVER_CHECK_DATE";
	private static final String KEY_SERVER_VERSIONCODE = "KEY_SERVER_VERSIONCODE";
	private static final String KEY_SERVER_VERSIONMESSEGE = "KEY_SERVER_VERSIONMESSEGE";
	private static final String KEY_SERVER_VERSIONURL = "KEY_SERVER_VERSIONURL";
	private static final String KEY_SERVER_UPDATETYPE = "KEY_SERVER_UPDATETYPE";
	private static final String KEY_SERVER_ISSHOWN = "KEY_SERVER_ISSHOWN";
	private static final String KEY_SERVER_VERSIONSIZE = "KEY_SERVER_VERSIONSIZE";
	private static final String KEY_SERVER_VERSIONPUBLISHDATE = "KEY_SERVER_VERSIONPUBLISHDATE";
	
	private String newVersionName;
	private long checkdate;// 检测日期
	private boolean isShown;//新版本的状态是否被显示
	private String newVersionMessage;
	private String newVersionUrl;
	private String newVersionSize;//新版本的大小
	private String newVersionPublishDate;//新版本发布时间
	
	/**
	 * Starts as NO_UPGRADE, but decodeFromString sets it to null when the JSON has no type key, so
	 * getType can return null.
	 */
	private AppVersionStatus type = AppVersionStatus.NO_UPGRADE; // 升级类型
	
	/**
	 * 把model编码为JSON字符串
	 */
	public String encodeToString() {
		// isShown is written via String.valueOf and type as its toString name, the forms that
		// decodeFromString parses back with getBoolean and AppVersionStatus.valueOf. The message
		// is taken through getNewVersionMessage, so the encoded text already has its byte
		// replacements applied. When the JSON conversion throws, the stack trace is printed and
		// null is returned.
		Map<Object,Object> dataMap = new HashMap<Object, Object>();
		dataMap.put(KEY_SERVER_CHECK_DATE, getCheckdate());
		dataMap.put(KEY_SERVER_VERSIONCODE, getNewVersionName());
		dataMap.put(KEY_SERVER_VERSIONMESSEGE, getNewVersionMessage());
		dataMap.put(KEY_SERVER_VERSIONURL, getNewVersionUrl());
		dataMap.put(KEY_SERVER_UPDATETYPE, getType() == null ? null : getType().toString());
		dataMap.put(KEY_SERVER_ISSHOWN, String.valueOf(isShown()));
		dataMap.put(KEY_SERVER_VERSIONSIZE, getNewVersionSize());
		dataMap.put(KEY_SERVER_VERSIONPUBLISHDATE, getNewVersionPublishDate());
		String result = null;
		try {
			result = AvqUtils.json.toStringFromMap(dataMap);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns a model for every path through this method: a null map gives a default model, and
	 * any exception (a non-numeric check date in Long.parseLong, an unknown name in
	 * AppVersionStatus.valueOf, a value that is not a String) is logged and leaves only the fields
	 * set before the failure. For example, an unknown type name stops right after the URL is set,
	 * so type stays NO_UPGRADE and isShown, size and publish date keep their defaults.
	 */
	public static VersionModel decodeFromString(String infoStr){
		VersionModel model = new VersionModel();
		Map<Object,Object> dataMap = new HashMap<Object, Object>();
		try {
			dataMap = AvqUtils.json.parseMapFromJson(infoStr);
			if(dataMap == null){
				return model;
			}
			String checkdate = (String)dataMap.get(KEY_SERVER_CHECK_DATE);
			String newVersionName = (String)dataMap.get(KEY_SERVER_VERSIONCODE);
			String newVersionMessage = (String)dataMap.get(KEY_SERVER_VERSIONMESSEGE);
			String newVersionUrl= (String)dataMap.get(KEY_SERVER_VERSIONURL);
			String type = (String)dataMap.get(KEY_SERVER_UPDATETYPE);
			String isShown = (String)dataMap.get(KEY_SERVER_ISSHOWN);
			
			// A missing check date becomes 0.
			model.setCheckdate(checkdate == null ? 0 : Long.parseLong(checkdate));
			model.setNewVersionName(newVersionName);
			model.setNewVersionMessage(newVersionMessage);
			model.setNewVersionUrl(newVersionUrl);
			model.setType(type == null ? null : AppVersionStatus.valueOf(type));
			model.setShown(AvqUtils.string.getBoolean(isShown));
			
			model.setNewVersionSize((String)dataMap.get(KEY_SERVER_VERSIONSIZE));
			model.setNewVersionPublishDate((String)dataMap.get(KEY_SERVER_VERSIONPUBLISHDATE));
		} catch (Exception e) {
			Logger.log(e);
		}
		return model;
	}
	
	public String getNewVersionName() {
		return newVersionName;
	}

	public void setNewVersionName(String newVersionName) {
		this.newVersionName = newVersionName;
	}

	public long getCheckdate() {
		return checkdate;
	}

	public void setCheckdate(long checkdate) {
		this.checkdate = checkdate;
	}

	/**
	 * Works on a byte copy of the field: AvqUtils.byteOperation.replaceAll swaps every occurrence
	 * of oldbytes, then of oldbytes1, for newbytes, and the result is decoded as UTF-8. getBytes
	 * uses the platform default charset, so encoding and decoding agree only where that default is
	 * UTF-8, as it is on Android. Returns null when the field is null.
	 */
	public String getNewVersionMessage() {
		if(newVersionMessage != null){
			byte[] oldbytes = {92,110};//旧字节
			byte[] oldbytes1 = {92,78};//旧字节
			byte[] newbytes = {10};//新字节
			byte[] cImgData0 = newVersionMessage.getBytes();
			cImgData0 = AvqUtils.byteOperation.replaceAll(cImgData0, oldbytes, newbytes);
			cImgData0 = AvqUtils.byteOperation.replaceAll(cImgData0, oldbytes1, newbytes);
			try {
				return new String(cImgData0, 0, cImgData0.length, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void setNewVersionMessage(String newVersionMessage) {
		this.newVersionMessage = newVersionMessage;
	}

	public String getNewVersionUrl() {
		return newVersionUrl;
	}

	public void setNewVersionUrl(String newVersionUrl) {
		this.newVersionUrl = newVersionUrl;
	}

	public AppVersionStatus getType() {
		return type;
	}

	public void setType(AppVersionStatus type) {
		this.type = type;
	}

	public boolean isShown() {
		return isShown;
	}

	public void setShown(boolean isShown) {
		this.isShown = isShown;
	}

	public String getNewVersionSize() {
		return newVersionSize;
	}

	public void setNewVersionSize(String newVersionSize) {
		this.newVersionSize = newVersionSize;
	}

	public String getNewVersionPublishDate() {
		return newVersionPublishDate;
	}

	public void setNewVersionPublishDate(String newVersionPublishDate) {
		this.newVersionPublishDate = newVersionPublishDate;
	}
	
	/**
	 * Hands this model to UserDefaultUtils.saveLastCheckedVersion.
	 */
	public void save(){
		UserDefaultUtils.saveLastCheckedVersion(this);
	}

	/**
	 * Shows the raw newVersionMessage field, not the rewritten text that getNewVersionMessage
	 * returns.
	 */
	@Override
	public String toString() {
		return "VersionModel [newVersionName=" + newVersionName + ", checkdate="
				+ checkdate + ", isShown=" + isShown + ", newVersionMessage="
				+ newVersionMessage + ", newVersionUrl=" + newVersionUrl
				+ ", newVersionSize=" + newVersionSize
				+ ", newVersionPublishDate=" + newVersionPublishDate
				+ ", type=" + type + "]";
	}
}
