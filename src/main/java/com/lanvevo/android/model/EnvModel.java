/*
 * Holds a username and password pair with a JSON round trip under fixed keys. isLogined reports
 * whether both values are non-empty.
 */
package com.lanvevo.android.model;

import com.lanvevo.android.cache.AvqUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class EnvModel {
	private String username;
	private String password;
	
	private static final String USERNAMEKEY = "USERNAMEKEY";
	private static final String USERPASSWORDKEY = "USERPASSWORDKEY";
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	
	public String encodeToJson(){
		Map<Object,Object> params = new HashMap<Object,Object>();
		// A null value is stored as an empty string, so after a round trip it comes back as "",
		// which isLogined also treats as not logged in.
		params.put(USERNAMEKEY, username == null ? "" : username);
		params.put(USERPASSWORDKEY, password == null ? "" : password);
		String json = "";
		try {
			json = AvqUtils.json.toStringFromMap(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static EnvModel decodeFromJson(String json){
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
		EnvModel model = new EnvModel();
		// The parser must return these values as String; any other type raises ClassCastException,
		// which is not caught here.
		model.setUsername((String)map.get(USERNAMEKEY));
		model.setPassword((String)map.get(USERPASSWORDKEY));
		return model;
	}
	
	public boolean isLogined(){
		// For example, username "a" with an empty password gives false.
		return username != null && username.length() != 0 && password != null && password.length() != 0;
	}
	
	
}
