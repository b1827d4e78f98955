/*
 * Holds the data gathered for a new account (credentials, country code and name, verification and
 * invitation codes, nickname, portrait path, sex and birth date) and converts it to and from a
 * JSON string through AvqUtils.json. encodeToJson writes every field under a fixed KEY_ constant,
 * and decodeFromJson reads the same keys back into a fresh model, so the two must stay in step for
 * an encoded string to round-trip. getBirthTime combines the three birth-date parts into epoch
 * milliseconds.
 */
package com.lanvevo.android.model;

import com.lanvevo.android.cache.AvqUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 注册类
 */
public class RegisterModel {

	private String username;// 用户名
	private String password;// 密码
	private String countrycode;// 国家区号

	/**
	 * Each key is shared by encodeToJson and decodeFromJson; renaming one means strings encoded
	 * before the change lose that field when decoded.
	 */
	private static final String KEY_USERNAME = "KEY_USERNAME";
	private static final String KEY_COUNTRYCODE = "KEY_COUNTRYCODE";
	private static final String KEY_PASSWORD = "KEY_PASSWORD";
	private static final String KEY_VERIFYCODE = "KEY_VERIFYCODE";
	private static final String KEY_INVITATIONCODE = "KEY_INVITATIONCODE";
	private static final String KEY_NICKNAME = "KEY_NICKNAME";
	private static final String KEY_PORTRAITPATH = "KEY_PORTRAITPATH";
	private static final String KEY_SEX = "KEY_SEX";
	private static final String KEY_BIRTHYEAR = "KEY_BIRTHYEAR";
	private static final String KEY_BIRTHMONTH = "KEY_BIRTHMONTH";
	private static final String KEY_BIRTHDAY = "KEY_BIRTHDAY";
	private static final String KEY_COUNTRYCODENAME = "KEY_COUNTRYCODENAME";

	/**
	 * Values meant for the sex field; the setter accepts any int and nothing in this class checks
	 * it against these two.
	 */
	public static final int SEX_MALE = 1;// 男
	public static final int SEX_FEMALE = 2;// 女

	private String countrycodeName;// 国家名称

	private String verifycode;

	private String invitationCode;// 邀请码
	private String nickname;// 昵称

	private String portraitPath;// 头像
	private int sex;// 1:male 2:female
	private int birthYear;
	private int birthMonth;
	private int birthDay;

	public String getCountrycodeName() {
		return countrycodeName;
	}

	public void setCountrycodeName(String countrycodeName) {
		this.countrycodeName = countrycodeName;
	}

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

	public String getCountrycode() {
		return countrycode;
	}

	public void setCountrycode(String countrycode) {
		this.countrycode = countrycode;
	}

	public String getVerifycode() {
		return verifycode;
	}

	public void setVerifycode(String verifycode) {
		this.verifycode = verifycode;
	}

	public String getInvitationCode() {
		return invitationCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPortraitPath() {
		return portraitPath;
	}

	public void setPortraitPath(String portraitPath) {
		this.portraitPath = portraitPath;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(int birthYear) {
		this.birthYear = birthYear;
	}

	public int getBirthMonth() {
		return birthMonth;
	}

	public void setBirthMonth(int birthMonth) {
		this.birthMonth = birthMonth;
	}

	public int getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(int birthDay) {
		this.birthDay = birthDay;
	}

	/**
	 * Starts from a fresh Calendar, so only year, month and day are replaced: hour, minute, second
	 * and millisecond keep the values of the moment of the call, and two calls can return
	 * different results. Calendar counts months from 0, so birthMonth 0 is January, and under the
	 * default lenient Calendar birthMonth 12 rolls over into January of the following year.
	 */
	public long getBirthTime() {
		Calendar cal = Calendar.getInstance();
		cal.set(getBirthYear(), getBirthMonth(), getBirthDay());
		return cal.getTime().getTime();
	}

	/**
	 * Puts every field into the map, including countrycodeName and the password; the int fields go
	 * in boxed as Integer. Any exception from the JSON conversion is swallowed and null is
	 * returned, so callers must be ready for a null result.
	 */
	public String encodeToJson() {
		Map<Object, Object> dataMap = new HashMap<Object, Object>();
		dataMap.put(KEY_USERNAME, getUsername());
		dataMap.put(KEY_COUNTRYCODE, getCountrycode());
		dataMap.put(KEY_COUNTRYCODENAME, getCountrycodeName());
		dataMap.put(KEY_PASSWORD, getPassword());
		dataMap.put(KEY_VERIFYCODE, getVerifycode());
		dataMap.put(KEY_INVITATIONCODE, getInvitationCode());
		dataMap.put(KEY_NICKNAME, getNickname());
		dataMap.put(KEY_PORTRAITPATH, getPortraitPath());
		dataMap.put(KEY_SEX, getSex());
		dataMap.put(KEY_BIRTHYEAR, getBirthYear());
		dataMap.put(KEY_BIRTHMONTH, getBirthMonth());
		dataMap.put(KEY_BIRTHDAY, getBirthDay());
		try {
			return AvqUtils.json.toStringFromMap(dataMap);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns null for a null argument and also when parseMapFromJson throws, because the empty
	 * catch leaves dataMap null; a key that is absent from the map leaves its String field null.
	 */
	public static RegisterModel decodeFromJson(String jsonStr) {
		if (jsonStr == null) {
			return null;
		}
		Map<Object, Object> dataMap = null;
		try {
			dataMap = AvqUtils.json.parseMapFromJson(jsonStr);
		} catch (Exception e) {
		}
		RegisterModel model = null;
		if (dataMap != null) {
			model = new RegisterModel();
			model.setUsername((String) dataMap.get(KEY_USERNAME));
			model.setCountrycode((String) dataMap.get(KEY_COUNTRYCODE));
			model.setPassword((String) dataMap.get(KEY_PASSWORD));
			model.setVerifycode((String) dataMap.get(KEY_VERIFYCODE));
			model.setInvitationCode((String) dataMap.get(KEY_INVITATIONCODE));
			model.setNickname((String) dataMap.get(KEY_NICKNAME));
			model.setPortraitPath((String) dataMap.get(KEY_PORTRAITPATH));
			// The four numeric fields are read from the map as String values and converted with
			// AvqUtils.string.getInteger.
			model.setSex(AvqUtils.string.getInteger((String) dataMap.get(KEY_SEX)));
			model.setBirthYear(AvqUtils.string.getInteger((String) dataMap.get(KEY_BIRTHYEAR)));
			model.setBirthMonth(AvqUtils.string.getInteger((String) dataMap.get(KEY_BIRTHMONTH)));
			model.setBirthDay(AvqUtils.string.getInteger((String) dataMap.get(KEY_BIRTHDAY)));
			model.setCountrycodeName((String) dataMap.get(KEY_COUNTRYCODENAME));
		}
		return model;
	}

	/**
	 * Lists most fields, including password and verifycode, but leaves out invitationCode and
	 * countrycodeName.
	 */
	@Override
	public String toString() {
		return "RegisterModel [username=" + username + ", password=" + password + ", verifycode=" + verifycode
				+ ", nickname=" + nickname + ", portraitPath=" + portraitPath + ", sex=" + sex + ", birthYear="
				+ birthYear + ", birthMonth=" + birthMonth + ", birthDay=" + birthDay + ", countrycode=" + countrycode
				+ "]";
	}

}
