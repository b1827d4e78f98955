/*
 * Holds a phone number, country code, verification code, password and two flags. It converts them
 * to and from a JSON object under six fixed keys. Null strings are written as empty strings.
 */
package com.lanvevo.android.model;

import com.lanvevo.android.cache.AvqUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RLUser {
	private String number;
	private String countryCode;
	private String captcha;
	private String password;
	private boolean isHadpassword;
	private boolean isRegistered;
	private final static String NUMBERKEY = "NUMBERKEY";
	private final static String COUNTRYCODEKEY = "COUNTRYCODEKEY";
	private final static String CAPTCHAKEY = "CAPTCHAKEY";
	private final static String USERPASSWORDKEY = "USERPASSWORDKEY";
	private final static String ISHADPASSWORDKEY = "ISHADPASSWORDKEY";
	private final static String ISREGISTEREDKEY = "ISREGISTEREDKEY";

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public boolean isHadpassword() {
		return isHadpassword;
	}

	public void setIsHadpassword(boolean isHadpassword) {
		this.isHadpassword = isHadpassword;
	}
	
	public boolean isRegistered() {
		return isRegistered;
	}

	public void setIsRegistered(boolean isRegistered) {
		this.isRegistered = isRegistered;
	}

	public String encodeToJson() {
		Map<Object, Object> params = new HashMap<Object, Object>();
		// Null strings become "", so after decoding they come back as "" rather than null.
		params.put(NUMBERKEY, number == null ? "" : number);
		params.put(USERPASSWORDKEY, password == null ? "" : password);
		params.put(CAPTCHAKEY, captcha == null ? "" : captcha);
		params.put(COUNTRYCODEKEY, countryCode == null ? "" : countryCode);
		// The flags go in as Booleans. decodeFromJson casts them to String before
		// AvqUtils.string.getBoolean, so it depends on the parser returning them as strings.
		params.put(ISHADPASSWORDKEY, isHadpassword);
		params.put(ISREGISTEREDKEY, isRegistered);
		String json = "";
		try {
			json = AvqUtils.json.toStringFromMap(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	public static RLUser decodeFromJson(String json) {
		if (json == null) {
			// A null input gives null, but unparsable JSON gives a fresh empty RLUser.
			return null;
		}
		Map<Object, Object> map = null;
		try {
			map = AvqUtils.json.parseMapFromJson(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (map == null) {
			return new RLUser();
		}
		RLUser model = new RLUser();
		// The setters run in order inside one try. A non-String value for CAPTCHAKEY, for example,
		// keeps number and password set but leaves captcha, country code and both flags at their
		// defaults.
		try {
			model.setNumber((String) map.get(NUMBERKEY));
			model.setPassword((String) map.get(USERPASSWORDKEY));
			model.setCaptcha((String) map.get(CAPTCHAKEY));
			model.setCountryCode((String) map.get(COUNTRYCODEKEY));
			model.setIsHadpassword(AvqUtils.string.getBoolean((String)map.get(ISHADPASSWORDKEY)));
			model.setIsRegistered(AvqUtils.string.getBoolean((String)map.get(ISREGISTEREDKEY)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}
}
