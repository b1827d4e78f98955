/*
 * Holds a user id and a test-user flag. It converts them to and from a JSON object under two fixed
 * keys through the AvqUtils map helpers.
 */
package com.lanvevo.android.model;

import com.lanvevo.android.cache.AvqUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class CheckVersionResultModel {
	
	private long userId;
	private boolean isTestUser;
	
	private static final String USER_KEY = "USER_KEY";
	private static final String IS_TEST_USER = "IS_TEST_USER";
	
	public CheckVersionResultModel() {
	}
	
	public CheckVersionResultModel(long userId, boolean isTestUser) {
		this.userId = userId;
		this.isTestUser = isTestUser;
	}
	
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public boolean isTestUser() {
		return isTestUser;
	}
	public void setTestUser(boolean isTestUser) {
		this.isTestUser = isTestUser;
	}

	public String encodeToJson(){
		Map<Object,Object> params = new HashMap<Object,Object>();
		params.put(USER_KEY, userId);
		params.put(IS_TEST_USER, isTestUser);
		// Stays empty if encoding throws.
		String json = "";
		try {
			json = AvqUtils.json.toStringFromMap(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static CheckVersionResultModel decodeFromJson(String json){
		// A null input or unparsable JSON yields null rather than a default model.
		if(json == null){
			return null;
		}
		Map<Object, Object> map = null;
		try {
			map = AvqUtils.json.parseMapFromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(map == null){
			return null;
		}
		CheckVersionResultModel model = new CheckVersionResultModel();
		try {
			// Reading through toString accepts numbers or strings alike. A missing USER_KEY throws
			// before either setter runs, so userId stays 0 and isTestUser stays false.
			// Boolean.parseBoolean gives true only for "true" in any case.
			model.setUserId(Long.parseLong(map.get(USER_KEY).toString()));
			model.setTestUser(Boolean.parseBoolean(map.get(IS_TEST_USER).toString()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
	
}
