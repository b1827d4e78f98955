/*
 * Persists small app settings and per-user flags as strings and booleans, and reads them back with
 * fallbacks. Most methods build a key from a constant prefix plus the current user id, username,
 * network environment or another id. They then delegate either to the AvqUtils.context preference
 * helpers or to SharedPreferences opened under PreferenceName. The generic
 * saveString/loadString/saveBoolean helpers put PreferenceKey_Custom in front of every key. A
 * reader must build exactly the key its writer used, so changing a prefix or an id source orphans
 * stored values. One pair of methods records played vibrations in VibrationDBHelper instead.
 */
package com.lanvevo.android.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.lanvevo.android.cache.dbhelper.VibrationDBHelper;
import com.lanvevo.android.model.CheckVersionResultModel;
import com.lanvevo.android.model.EnvModel;
import com.lanvevo.android.model.LetterModel;
import com.lanvevo.android.model.LocationModel;
import com.lanvevo.android.model.VersionModel;
import com.lanvevo.android.model.VibrateModel;
import com.ralnebex.inno.lovestar.client.core.log.Logger;
import com.ralnebex.inno.lovestar.client.core.model.network.NetworkEnvironment;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.defer.LbConfig;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

import java.io.File;

/**
 * All state lives in the preference stores and the vibration database; the class itself holds only
 * key constants and static accessors.
 */
public final class UserDefaultUtils {
	/**
	 * Store name for nearly every call here; the store-and-key overloads of saveString and
	 * loadString instead use PreferenceKey_Custom plus their type argument as the store name.
	 */
	private static final String PreferenceName = "SHANLIAOPREFERENCE";
	/**
	 * Prefix the generic helpers put before caller keys, e.g. saveString("x", v) writes under
	 * "PreferenceKey_Customx"; entries written through saveDefaultString or directly carry no
	 * prefix, so the two families do not see each other's entries even for equal names.
	 */
	private static final String PreferenceKey_Custom = "PreferenceKey_Custom";

	private static final String PreferenceKey_Env = "SHANLIAO_ENV";

	/**
	 * Generic prefixed string write into PreferenceName; loadString(key) and removeString(key) add
	 * the same prefix, so all three address one entry.
	 */
	public static void saveString(String key, String value) {
		AvqUtils.context.writeToSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_Custom + key, value);
	}

	/**
	 * Unlike the store-and-key overload, this read does not catch exceptions.
	 */
	public static String loadString(String key) {
		return AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(),
				PreferenceName, PreferenceKey_Custom + key);
	}

	public static void removeString(String key) {
		AvqUtils.context.removeToSPref(ContextUtils.getSharedContext(),
				PreferenceName, PreferenceKey_Custom + key);
	}

	/**
	 * Writes to a separate store named PreferenceKey_Custom + type, with the key prefixed as well,
	 * and returns the helper's success result; e.g. type "upload_install" uses the store
	 * "PreferenceKey_Customupload_install".
	 */
	public static boolean saveString(String type, String key, String value) {
		return AvqUtils.context.writeToSPref(ContextUtils.getSharedContext(),
				PreferenceKey_Custom + type, PreferenceKey_Custom + key, value);
	}

	public static String loadString(String type, String key) {
		// Any exception from the read becomes null, which callers such as loadDBVersion treat as
		// nothing stored.
		try {
			return AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(),
					PreferenceKey_Custom + type, PreferenceKey_Custom + key);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Prefixed boolean read; an absent key or an exception both give false.
	 */
	public static boolean loadBooleanDefaultFalse(String key) {
		try {
			return AvqUtils.context.readFromSPrefBoolean(ContextUtils.getSharedContext(),
					PreferenceName, PreferenceKey_Custom + key, false);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Prefixed boolean read defaulting to true when absent, used by the first-time and guide flags
	 * below so that a never-set flag means the prompt is still due.
	 */
	public static boolean loadBooleanDefaultTrue(String key) {
		try {
			return AvqUtils.context.readFromSPrefBoolean(ContextUtils.getSharedContext(),
					PreferenceName, PreferenceKey_Custom + key, true);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Writes under the same prefixed key that both loadBoolean helpers read.
	 */
	public static void saveBoolean(String key, boolean value) {
		AvqUtils.context.writeToSPrefBoolean(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_Custom + key, value);
	}

	/**
	 * Writes the key without the custom prefix; String.valueOf turns a null key into the text
	 * "null" instead of passing null on.
	 */
	private static void saveDefaultString(String key, String value) {
		AvqUtils.context.writeToSPref(ContextUtils.getSharedContext(), PreferenceName,
				String.valueOf(key), value);
	}

	/**
	 * Unprefixed read counterpart of saveDefaultString; exceptions become null.
	 */
	private static String loadDefaultString(String key) {
		try {
			return AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(), PreferenceName,
					String.valueOf(key));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 保存Env的配置信息
	 */
	public static void saveEnv(EnvModel data) {
		// A null model is ignored, so any value saved earlier stays in place.
		if (data == null) {
			return;
		}
		// Stored as JSON text, which loadEnv turns back into a model with EnvModel.decodeFromJson.
		String s = data.encodeToJson();
		UserDefaultUtils.saveDefaultString(PreferenceKey_Env, s);
	}

	/**
	 * 读取Env的配置信息
	 */
	public static EnvModel loadEnv() {
		String string = UserDefaultUtils.loadDefaultString(PreferenceKey_Env);
		AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_Env);
		// When nothing is stored the result is null, not a decoded default.
		if (string == null) {
			return null;
		}
		return EnvModel.decodeFromJson(string);
	}

	/**
	 * Unprefixed key shared by saveCheckVersionResult and loadCheckVersionResult through the
	 * default-string helpers.
	 */
	private static final String PreferenceKey_CheckVersionResult = "CheckVersionResult";

	/**
	 * 保存CheckVersionResultModel的配置信息
	 */
	public static void saveCheckVersionResult(CheckVersionResultModel data) {
		if (data == null) {
			return;
		}
		String s = data.encodeToJson();
		UserDefaultUtils.saveDefaultString(PreferenceKey_CheckVersionResult, s);
	}

	/**
	 * 读取CheckVersionResultModel的配置信息
	 */
	public static CheckVersionResultModel loadCheckVersionResult() {
		String string = UserDefaultUtils.loadDefaultString(PreferenceKey_CheckVersionResult);
		AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_CheckVersionResult);
		if (string == null) {
			return null;
		}
		return CheckVersionResultModel.decodeFromJson(string);
	}

	private static final String PreferenceKey_SoftInput_Height = "PreferenceKey_SoftInput_Height";

	/**
	 * Returns defaultValue when no height is stored or the stored text is "0"; e.g. stored "540"
	 * returns 540, while "0" returns the caller's default. Non-numeric stored text makes parseInt
	 * throw NumberFormatException.
	 */
	public static int getSoftHeight(int defaultValue) {
		String heightStr = UserDefaultUtils.loadDefaultString(PreferenceKey_SoftInput_Height);
		if (heightStr == null || heightStr.equals("0")) {
			return defaultValue;
		}
		return Integer.parseInt(heightStr);
	}

	/**
	 * Stored as decimal text for getSoftHeight to parse; saving 0 makes later reads fall back to
	 * their default.
	 */
	public static void saveSoftInputHeight(int height) {
		UserDefaultUtils.saveDefaultString(PreferenceKey_SoftInput_Height, String.valueOf(height));
	}

	private static final String PreferenceKey_Download_type = "PreferenceKey_Download_type";

	public static void saveDownloadType(int type) {
		UserDefaultUtils.saveDefaultString(PreferenceKey_Download_type, String.valueOf(type));
	}

	/**
	 * Returns -1 when nothing or an empty string is stored, otherwise the parsed int; e.g. after
	 * saveDownloadType(2) this returns 2.
	 */
	public static int getDownloadType() {
		String string = UserDefaultUtils.loadDefaultString(PreferenceKey_Download_type);
		if (Strings.isNullOrEmpty(string)) {
			return -1;
		}
		return Integer.parseInt(string);
	}

	private static final String PreferenceKey_CurrentPhotoUri = "CurrentPhotoUri";
	private static final String PreferenceKey_CurrentPhotoFile = "CurrentPhotoFile";

	/**
	 * Only the path part of the URI is kept, dropping scheme and authority; loadCurrentPhotoUri
	 * rebuilds a file URI from that path.
	 */
	public static void saveCurrentPhotoUri(Uri pathname) {
		String string;
		if (pathname == null) {
			return;
		}
		string = pathname.getPath();
		AvqUtils.context.writeToSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_CurrentPhotoUri, string);
	}

	public static Uri loadCurrentPhotoUri() {
		// The fallback temp-file URI is built before the read on every call, so CacheManager is
		// consulted even when a path is stored.
		Uri tempUri = Uri.fromFile(new File(CacheManager.get().getUniqueTempPath()));
		String s = AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_CurrentPhotoUri);
		if (s == null) {
			return tempUri;
		}
		// A stored path such as "/a/b.jpg" comes back as a file URI for that path.
		return Uri.fromFile(new File(s));
	}

	public static void saveCurrentPhotoFile(File file) {
		if (file == null) {
			return;
		}
		AvqUtils.context.writeToSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_CurrentPhotoFile, file.getPath());
	}

	/**
	 * Returns null when no path is stored; otherwise returns a File for the stored path, without
	 * checking that it exists.
	 */
	public static File loadCurrentPhotoFile() {
		String s = AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_CurrentPhotoFile);
		if (s == null) {
			return null;
		}
		return new File(s);
	}

	private static final String PreferenceKey_TopicEnableNotification = "TopicEnableNotification";

	/**
	 * Stored as the text "true" or "false" rather than as a preference boolean.
	 */
	public static void saveTopicEnableNotification(boolean enable) {
		AvqUtils.context.writeToSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_TopicEnableNotification, String.valueOf(enable));
	}

	public static boolean loadTopicEnableNotification() {
		String s = AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_TopicEnableNotification);
		// An absent value means enabled; Boolean.parseBoolean treats any stored text other than
		// "true" (ignoring case) as false.
		if (s == null) {
			return true;
		}
		return Boolean.parseBoolean(s);
	}

	private static final String PreferenceKey_Check_NewVersion = "CheckNewVersion";

	public static void saveLastCheckedVersion(VersionModel versionBean) {
		if (versionBean == null) {
			return;
		}
		// The key is the constant plus the running app's version name, so each app version keeps
		// its own entry and loadLastCheckedVersion finds only what was saved under the same
		// version name.
		AvqUtils.context.writeToSPref(
				ContextUtils.getSharedContext(),
				PreferenceName,
				PreferenceKey_Check_NewVersion
						+ AvqUtils.context.getVersionName(ContextUtils.getSharedContext()),
				versionBean.encodeToString());
	}

	/**
	 * Keyed by PreferenceKey_is_save_letter_key plus id, without the custom prefix;
	 * loadLetterModel must be given the same id.
	 */
	public static void saveLoveLetterData(LetterModel letterModel, String id) {
		if (letterModel == null) {
			return;
		}
		AvqUtils.context.writeToSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_is_save_letter_key + id, letterModel.encodeToString());
	}

	public static LetterModel loadLetterModel(String id) {
		String s = AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_is_save_letter_key + id);
		if (s == null) {
			return null;
		}
		// Decoding errors are logged and returned as null, the same result as when no letter is
		// stored.
		try {
			return LetterModel.decodeFromString(s);
		} catch (Exception e) {
			Logger.log(e);
			return null;
		}
	}

	/**
	 * Reads under the same version-name-suffixed key as saveLastCheckedVersion; once the version
	 * name changes, the earlier entry is no longer looked up.
	 */
	public static VersionModel loadLastCheckedVersion() {
		return VersionModel.decodeFromString(AvqUtils.context.readFromSPref(
				ContextUtils.getSharedContext(),
				PreferenceName,
				PreferenceKey_Check_NewVersion
						+ AvqUtils.context.getVersionName(ContextUtils.getSharedContext())

				));
	}

	private static final String PreferenceKey_Debug_Mode = "PreferenceKey_Debug_Mode";

	public static void saveDebugModel(boolean enable) {
		// Debug flag stored as text; loadDebugModel treats an absent value as false.
		AvqUtils.context.writeToSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_Debug_Mode, String.valueOf(enable));
	}

	public static boolean loadDebugModel() {
		String string = AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(),
				PreferenceName, PreferenceKey_Debug_Mode);
		return string == null ? false : Boolean.parseBoolean(string);
	}

	private static final String PreferenceKey_Network_Type = "PreferenceKey_Network_Type";

	/**
	 * Stores the enum's toString text and needs a non-null environment; loadNetworkType reads it
	 * back with valueOf, so it round-trips only while toString returns the constant name.
	 */
	public static void saveNetworkType(NetworkEnvironment environment) {
		AvqUtils.context.writeToSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_Network_Type, environment.toString());
	}

	public static NetworkEnvironment loadNetworkType() {
		String string = AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(),
				PreferenceName, PreferenceKey_Network_Type);
		if (string == null) {
			return null;
		}
		// An unrecognised name makes valueOf throw; the exception is logged and null is returned,
		// as when nothing is stored.
		try {
			return NetworkEnvironment.valueOf(string);
		} catch (Exception e) {
			Logger.log(e);
			return null;
		}
	}

	private static final String PreferenceKey_NeedLogout = "PreferenceKey_NeedLogout";

	public static void saveLogoutSuccess(boolean success) {
		AvqUtils.context.writeToSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_NeedLogout, String.valueOf(success));
	}

	/**
	 * An absent value gives false; otherwise the result is parseBoolean of the stored text.
	 */
	public static boolean loadLogoutSuccess() {
		String string = AvqUtils.context.readFromSPref(ContextUtils.getSharedContext(),
				PreferenceName, PreferenceKey_NeedLogout);
		return string == null ? false : Boolean.parseBoolean(string);
	}

	private static final String PreferenceKey_CURRENTLOCATION = "PreferenceKey_CURRENTLOCATION";

	public static void saveCurrentLocation(LocationModel model) {
		if (model == null) {
			return;
		}
		AvqUtils.context.writeToSPref(ContextUtils.getSharedContext(), PreferenceName,
				PreferenceKey_CURRENTLOCATION, model.encodeToJson());
	}

	/**
	 * Reads the JSON text written by saveCurrentLocation and decodes it with
	 * LocationModel.decodeFromJson.
	 */
	public static LocationModel loadCurrentLocation() {
		return LocationModel.decodeFromJson(AvqUtils.context.readFromSPref(
				ContextUtils.getSharedContext(), PreferenceName, PreferenceKey_CURRENTLOCATION));
	}

	/**
	 * Prefixed flag keyed by the type string; it stays true until setNotFirstTimeUseVideo stores
	 * false for that same type.
	 */
	public static boolean isFirstTimeUseVideo(String type) {
		return loadBooleanDefaultTrue(type);
	}

	public static void setNotFirstTimeUseVideo(String type) {
		saveBoolean(type, false);
	}

	// guide
	public static boolean isFirstTimeUse(Context context) {
		// Opens the store directly, so keys here carry no PreferenceKey_Custom prefix.
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		// True when the username is null; otherwise the boolean stored under the bare username,
		// which defaults to true until setNotFirstTimeUse writes false.
		return Env.getUser().getUsername() == null
				|| preferences.getBoolean(Env.getUser().getUsername(), true);
	}

	public static void setNotFirstTimeUse(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		// apply() writes to disk asynchronously, but the in-memory SharedPreferences shows the new
		// value at once.
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Env.getUser().getUsername(), false);
		editor.apply();
	}

	private static final String PreferenceKey_first_use_app_key = "PreferenceKey_first_use_app_key";

	public static boolean isFirstUseApp(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(PreferenceKey_first_use_app_key, true);
	}

	private static final String PreferenceKey_is_delete_office_letter_key = "PreferenceKey_is_delete_office_letter_key";
	private static final String PreferenceKey_is_save_letter_key = "PreferenceKey_is_save_letter_key";

	/**
	 * The key is the constant plus userId's string form, e.g. userId 42 gives
	 * "PreferenceKey_is_delete_office_letter_key42", and a null Long gives a key ending in "null";
	 * the value is false until setIsDeleteOfficeLetter stores true.
	 */
	public static boolean isDeleterOfficeLetter(Context context, Long userId) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(PreferenceKey_is_delete_office_letter_key + userId, false);
	}

	private static final String PreferenceKey_from_register = "PreferenceKey_from_register";

	/**
	 * Bare key in PreferenceName, read with a default of false.
	 */
	public static boolean isFromRegister(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(PreferenceKey_from_register, false);
	}

	public static void setNotFirstUseApp(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(PreferenceKey_first_use_app_key, false);
		editor.apply();
	}

	public static void setIsDeleteOfficeLetter(Context context, Long userId) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(PreferenceKey_is_delete_office_letter_key + userId, true);
		editor.apply();
	}

	private static final String ACCOUNT_EXCHANGE_TIP = "account_exchange_tip";
	private static final String UPDATER_BEFORE_32 = "updater_before_32";
	private static final String First_Into_Account = "first_into_account";
	private static final String First_Into_SINGLE_CONFIM = "first_into_single_confim";
	private static final String First_Into_LoveList = "First_Into_LoveList";
	private static final String First_Into_Chat_Widget = "first_into_chat_widget";
	private static final String First_Into_Show_Lover_Letter_Guide = "First_Into_Show_Lover_Letter_Guide";
	private static final String PreferenceKey_contact_empowered = "PreferenceKey_contact_empowered";
	private static final String PreferenceKey_contact_update = "PreferenceKey_contact_update";
	private static final String PreferenceKey_show_custom_emotion_tips = "PreferenceKey_show_custom_emotion_tips";

	/**
	 * The key joins username, constant and userId, e.g. username u and id 7 give
	 * "uPreferenceKey_contact_empowered7", so the flag is kept per login and per contact id.
	 */
	public static void setContactPermissionIsEmpowered(Context context, boolean isEmpowered,
			long userId) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Env.getUser().getUsername() + PreferenceKey_contact_empowered + userId,
				isEmpowered);
		editor.apply();
	}

	/**
	 * Same key layout as setNeedContactUpdate; it defaults to true, so an unset pair counts as
	 * needing an update.
	 */
	public static boolean isNeedContactUpdate(Context context, long userId) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(Env.getUser().getUsername() + PreferenceKey_contact_update
				+ userId, true);
	}

	public static void setNeedContactUpdate(Context context, boolean needUploadContact, long userId) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Env.getUser().getUsername() + PreferenceKey_contact_update + userId,
				needUploadContact);
		editor.apply();
	}

	/**
	 * These flags use the prefixed boolean helpers with Me.get().getUserId() appended, so each
	 * user id has its own entry; each is* reader and its set* writer must append the same id.
	 */
	public static boolean isAccountExchangeTip() {
		return loadBooleanDefaultFalse(ACCOUNT_EXCHANGE_TIP + Me.get().getUserId());
	}

	/**
	 * Not per user: one global flag that defaults to false.
	 */
	public static boolean isUpdaterBefore32() {
		return loadBooleanDefaultFalse(UPDATER_BEFORE_32);
	}

	public static boolean isFirstIntoAccount() {
		return loadBooleanDefaultFalse(First_Into_Account + Me.get().getUserId());
	}

	public static boolean isFirstIntoSingleConfirm() {
		return loadBooleanDefaultFalse(First_Into_SINGLE_CONFIM + Me.get().getUserId());
	}

	/**
	 * Defaults to true, so the love list counts as not yet visited until setFirstVisitedLoveList
	 * stores false.
	 */
	public static boolean isFirstIntoLoveList() {
		return loadBooleanDefaultTrue(First_Into_LoveList + Me.get().getUserId());
	}

	public static void setAccountExchangeTip(boolean show) {
		saveBoolean(ACCOUNT_EXCHANGE_TIP + Me.get().getUserId(), show);
	}

	public static void setUpdaterBefore32(boolean updater) {
		saveBoolean(UPDATER_BEFORE_32, updater);
	}

	public static void setFirstVisitedAccount() {
		saveBoolean(First_Into_Account + Me.get().getUserId(), false);
	}

	/**
	 * Unlike the other setFirstVisited methods, this stores the caller's value instead of always
	 * storing false.
	 */
	public static void setFirstVisitedSingleConfirm(boolean isFirstIntoSingleConFirm) {
		saveBoolean(First_Into_SINGLE_CONFIM + Me.get().getUserId(), isFirstIntoSingleConFirm);
	}

	public static void setFirstVisitedLoveList() {
		saveBoolean(First_Into_LoveList + Me.get().getUserId(), false);
	}

	/**
	 * Defaults to true until setVibrateGuidePopShowed stores false for the current user id.
	 */
	public static boolean isNeedShowVibrateGuidePop() {
		return loadBooleanDefaultTrue(First_Into_Chat_Widget + Me.get().getUserId());
	}

	public static void setVibrateGuidePopShowed() {
		saveBoolean(First_Into_Chat_Widget + Me.get().getUserId(), false);
	}

	public static boolean isNeedShowLoverLetterGuidePop() {
		return loadBooleanDefaultTrue(First_Into_Show_Lover_Letter_Guide + Me.get().getUserId());
	}

	public static void setLoveLetterGuidePopShowed() {
		saveBoolean(First_Into_Show_Lover_Letter_Guide + Me.get().getUserId(), false);
	}

	/**
	 * Direct SharedPreferences write keyed by username plus constant; isNeedShowCustomEmotionTips
	 * reads the same key with a default of true.
	 */
	public static void setIsNeedShowCustomEmotionTips(Context context, boolean show) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(Env.getUser().getUsername() + PreferenceKey_show_custom_emotion_tips,
				show);
		editor.apply();
	}

	public static boolean isNeedShowCustomEmotionTips(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(Env.getUser().getUsername()
				+ PreferenceKey_show_custom_emotion_tips, true);
	}

	/*
	 * 应用密码 start
	 */

	private static final String PreferenceKey_pattern = "PreferenceKey_pattern";

	/**
	 * Pattern text saved per user id through the prefixed string helpers; removePattern and
	 * getPatternString must run for the same user id to reach this entry.
	 */
	public static void savePattern(String patternString) {
		UserDefaultUtils.saveString(PreferenceKey_pattern + Me.get().getUserId(), patternString);
	}

	public static void removePattern() {
		UserDefaultUtils.removeString(PreferenceKey_pattern + Me.get().getUserId());
	}

	public static String getPatternString() {
		return UserDefaultUtils.loadString(PreferenceKey_pattern + Me.get().getUserId());
	}

	/*
	 * 应用密码 end
	 */

	/*
	 * 闪屏 start
	 */

	private static final String PreferenceKey_splash_ad = "PreferenceKey_splash_ad";

	/**
	 * JSON text stored as is under one global prefixed key; getSplashAD returns it without
	 * parsing.
	 */
	public static void storeSplashAD(final String json) {
		UserDefaultUtils.saveString(PreferenceKey_splash_ad, json);
	}

	public static String getSplashAD() {
		return UserDefaultUtils.loadString(PreferenceKey_splash_ad);
	}

	/*
	 * 闪屏 end
	 */

	/*
	 * 字体大小 start
	 */
	private static final String PreferenceKey_text_size = "PreferenceKey_text_size";

	public static void saveTextSize(Context context, int size) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Here the key is the user id followed by the constant, e.g. id 7 gives
		// "7PreferenceKey_text_size"; getTextSize returns 0 when unset.
		editor.putInt(Me.get().getUserId() + PreferenceKey_text_size, size);
		editor.apply();
	}

	public static int getTextSize(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		return preferences.getInt(Me.get().getUserId() + PreferenceKey_text_size, 0);
	}

	/*
	 * 字体大小 end
	 */

	private static final String PreferenceKey_self_start_turnon = "PreferenceKey_self_start_turnon";

	public static void saveSelfStart(Context context, boolean isStart) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(PreferenceKey_self_start_turnon, isStart);
		editor.apply();
	}

	/**
	 * Defaults to true when never saved.
	 */
	public static boolean isTurnonSelfStart(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		return preferences.getBoolean(PreferenceKey_self_start_turnon, true);
	}

	private static final String PreferenceKey_service_start_in_foreground_times = "PreferenceKey_service_start_in_foreground_times";

	public static void saveServiceStartTimesInForeground(Context context, int times){
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Stores "count,timestamp", where count is times + 1 and the timestamp is the current time
		// in milliseconds; e.g. times 3 writes "4," followed by now. Both getters split this one
		// string.
		editor.putString(PreferenceKey_service_start_in_foreground_times, ((times + 1) + "," + System.currentTimeMillis()));
		editor.apply();
	}

	/**
	 * Reads the current count and passes it to the overload, which adds one, so each call raises
	 * the stored count by one and refreshes the timestamp.
	 */
	public static void saveServiceStartTimesInForeground(Context context) {
		int times = getServiceStartTimesInForeground(context);
		saveServiceStartTimesInForeground(context, times);
	}

	public static int getServiceStartTimesInForeground(Context context){
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		// When unset, the default text "0,<now>" gives a count of 0.
		String timeString = preferences.getString(PreferenceKey_service_start_in_foreground_times, "0," + System.currentTimeMillis());
		if(!Strings.isNullOrEmpty(timeString) && timeString.contains(",")){
			try{
				// Only the first field is parsed; non-numeric text is logged and read as 0.
				String[] var = timeString.split(",");
				return Integer.valueOf(var[0]);
			}catch (Exception e){
				Logger.log(e);
				return 0;
			}
		}else{
			return 0;
		}
	}

	public static long getServiceStartTimestampInForeground(Context context){
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		// When unset, the default text holds the current time, so the result is about now.
		String timeString = preferences.getString(PreferenceKey_service_start_in_foreground_times, "0," + System.currentTimeMillis());
		if(!Strings.isNullOrEmpty(timeString) && timeString.contains(",")){
			try{
				String[] var = timeString.split(",");
				// A missing second field or non-numeric text throws; the exception is logged and
				// the current time is returned. Text without a comma returns 0 instead.
				return Long.valueOf(var[1]);
			}catch (Exception e){
				Logger.log(e);
				return System.currentTimeMillis();
			}
		}else{
			return 0;
		}
	}

	private static final String PreferenceKey_LogUploadUseridList = "PreferenceKey_LogUploadUseridList";

	/**
	 * Stored through the prefixed generic helper as unparsed text.
	 */
	public static void saveLogUploadUseridListString(String json) {
		saveString(PreferenceKey_LogUploadUseridList, json);
	}

	public static String loadLogUploadUseridListString() {
		return loadString(PreferenceKey_LogUploadUseridList);
	}

	private static final String PreferenceKey_AuthErrorAlertText = "PreferenceKey_AuthErrorAlertText";

	/**
	 * Kept as raw text; loadAuthErrorAlertText returns it unchanged.
	 */
	public static void saveAuthErrorAlertText(String json) {
		saveString(PreferenceKey_AuthErrorAlertText, json);
	}

	public static String loadAuthErrorAlertText() {
		return loadString(PreferenceKey_AuthErrorAlertText);
	}

	private static final String PreferenceKey_VersionNameAndDbVersion = "PreferenceKey_VersionNameAndDbVersion";

	/**
	 * Uses the store-and-key overload with the same constant as type and key, so the value lives
	 * in its own store, "PreferenceKey_CustomPreferenceKey_VersionNameAndDbVersion".
	 */
	public static void saveDBVersion(int version) {
		saveString(PreferenceKey_VersionNameAndDbVersion, PreferenceKey_VersionNameAndDbVersion,
				String.valueOf(version));
	}

	public static int loadDBVersion() {
		String string = loadString(PreferenceKey_VersionNameAndDbVersion,
				PreferenceKey_VersionNameAndDbVersion);
		// Absent, empty or non-numeric text gives 0; a parse failure is also logged.
		if (!Strings.isNullOrEmpty(string)) {
			try {
				return Integer.parseInt(string);
			} catch (NumberFormatException e) {
				Logger.log(e);
			}
		}
		return 0;
	}

	public static void saveVibrationPlayed(VibrateModel model) {
		if (model == null) {
			return;
		}
		// Inserts a record keyed by uuid, holding the model's JSON and type, with the played flag
		// set to true; isVibrationPlayed looks the record up by the same uuid.
		VibrationDBHelper.get().insert(model.getUuid(), model.encodeToJson(), model.getType(), true);
	}

	public static boolean isVibrationPlayed(VibrateModel model) {
		if (model == null) {
			return false;
		}
		VibrationDBHelper.MyModel myModel = VibrationDBHelper.get().getRecord(model.getUuid());
		// A null model or a missing record counts as not played.
		return myModel != null && myModel.isPlayed;
	}

	private static final String PreferenceKey_DeviceUuid = "PreferenceKey_DeviceUuid";

	/**
	 * Unprefixed key in PreferenceName, read and written through the default-string helpers.
	 */
	public static String loadDevideUUid() {
		return loadDefaultString(PreferenceKey_DeviceUuid);
	}

	public static void saveDevideUUid(String devideUUid) {
		saveDefaultString(PreferenceKey_DeviceUuid, devideUUid);
	}

	private static final String File_UploadInstall = "upload_install";
	private static final String Key_UploadInstall = "install_UploadInstall";

	/**
	 * Kept in its own store ("upload_install" with the custom prefix); saveUploadInstall writes
	 * the text "true", and the result is AvqUtils.string.getBoolean applied to the read.
	 */
	public static boolean isUploadInstall() {
		String loadString = loadString(File_UploadInstall, Key_UploadInstall);
		return AvqUtils.string.getBoolean(loadString);
	}

	public static void saveUploadInstall() {
		saveString(File_UploadInstall, Key_UploadInstall, String.valueOf(true));
	}

	/**
	 * Modes for setNeedLog: START with an expiry time, STOP, or PERMANENT.
	 */
	public enum LOG_TYPE {
		START, STOP, PERMANENT
	}

	private static final String File_Need_Log = "file_need_Log";
	private static final String Key_Need_Log = "key_need_Log";

	public static void setNeedLog(LOG_TYPE type_log, long value) {
		if(type_log == null){
			return;
		}
		// All modes share one key: START stores the value as decimal text, while STOP and
		// PERMANENT store the enum name, so needLog can tell them apart by their text.
		switch (type_log) {
			case START:
				saveString(File_Need_Log, Key_Need_Log, String.valueOf(value));
				break;
			case STOP:
				saveString(File_Need_Log, Key_Need_Log, type_log.toString());
				break;
			case PERMANENT:
				saveString(File_Need_Log, Key_Need_Log, type_log.toString());
				break;
			default:
				saveString(File_Need_Log, Key_Need_Log, LOG_TYPE.STOP.toString());
				break;
		}
	}

	public static boolean needLog() {
		String value = loadString(File_Need_Log, Key_Need_Log);
		if (LOG_TYPE.PERMANENT.toString().equals(value)) {
			return true;
		} else if (LOG_TYPE.STOP.toString().equals(value)) {
			return false;
		} else {
			// Any other text is read as a timestamp through getLong with fallback 0, and logging
			// stays on only while that time lies in the future; e.g. START with now plus 3600000
			// keeps needLog true for an hour.
			long s = AvqUtils.string.getLong(value, 0);
			return s > System.currentTimeMillis();
		}
	}

	private static final String PreferenceKey_save_last_invite_key = "PreferenceKey_save_last_invite_key";

	public static void saveLastInitiativeGroupInviteLink(String link) {
		saveString(PreferenceKey_save_last_invite_key, link);
	}

	public static String loadLastInitiativeGroupInviteLink() {
		return loadString(PreferenceKey_save_last_invite_key);
	}

	private static final String PreferenceKey_first_launch_time = "PreferenceKey_first_launch_time";

	/**
	 * Launch time kept per username; returns -1 until setFirstLaunchTime stores one.
	 */
	public static long getFirstLaunchTime(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		return preferences.getLong(
				Env.getUser().getUsername() + PreferenceKey_first_launch_time, -1);
	}

	public static void setFirstLaunchTime(Context context, long time) {
		SharedPreferences preferences = context.getSharedPreferences(PreferenceName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(Env.getUser().getUsername() + PreferenceKey_first_launch_time, time);
		editor.apply();
	}

	private static final String PreferenceKey_is_show_main_guide = "PreferenceKey_is_show_main_guide";

	/**
	 * Global flag read through the prefixed boolean helpers, false when unset; the helper's
	 * boolean is autoboxed to Boolean.
	 */
	public static Boolean isShowMainGuide() {
		return loadBooleanDefaultFalse(PreferenceKey_is_show_main_guide);
	}

	/**
	 * isSave must be non-null, because it is unboxed for saveBoolean and a null throws
	 * NullPointerException.
	 */
	public static void setShowMainGuide(Boolean isSave) {
		saveBoolean(PreferenceKey_is_show_main_guide, isSave);
	}

	// is_update_user
	private static final String PreferenceKey_is_update_user = "PreferenceKey_is_update_user";

	public static Boolean isUpdateUser() {
		return loadBooleanDefaultFalse(PreferenceKey_is_update_user);
	}

	/**
	 * isUpdate must be non-null for the same unboxing reason.
	 */
	public static void setUpdateUser(Boolean isUpdate) {
		saveBoolean(PreferenceKey_is_update_user, isUpdate);
	}

	// isNewBind
	private static final String PreferenceKey_is_new_binder = "PreferenceKey_is_new_binder_";

	/**
	 * Key example: with an environment whose toString is E and inviter 42, the key is
	 * "PreferenceKey_is_new_binder_E_42", and loadBooleanDefaultFalse adds PreferenceKey_Custom in
	 * front, so flags are kept apart per environment and inviter.
	 */
	public static Boolean isNewBinder(long inviter_id) {
		return loadBooleanDefaultFalse(PreferenceKey_is_new_binder
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + inviter_id);
	}

	public static void setNewBinder(Boolean isNewBind, long inviter_id) {
		saveBoolean(PreferenceKey_is_new_binder
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + inviter_id,
				isNewBind);
	}

	// is_new_register
	private static final String PreferenceKey_is_new_register = "PreferenceKey_is_new_register_";

	/**
	 * Same key scheme as isNewBinder with its own prefix; defaults to false.
	 */
	public static Boolean isNewRegister(long inviter_id) {
		return loadBooleanDefaultFalse(PreferenceKey_is_new_register
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + inviter_id);
	}

	public static void setNewRegister(Boolean isNewRegister, long inviter_id) {
		saveBoolean(PreferenceKey_is_new_register
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + inviter_id,
				isNewRegister);
	}

	// is_show_guide1
	private static final String PreferenceKey_is_show_guide_1 = "PreferenceKey_is_show_guide_1_";

	/**
	 * Guide flags 1 to 3 share one scheme: prefix, environment, underscore and inviter id,
	 * defaulting to false, with each set* counterpart building the identical key.
	 */
	public static Boolean isShowGuide1(long inviter_id) {
		return loadBooleanDefaultFalse(PreferenceKey_is_show_guide_1
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + inviter_id);
	}

	public static void setShowGuide1(Boolean isShowGuide, long inviter_id) {
		saveBoolean(PreferenceKey_is_show_guide_1
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + inviter_id,
				isShowGuide);
	}

	// is_show_guide2
	private static final String PreferenceKey_is_show_guide_2 = "PreferenceKey_is_show_guide_2_";

	public static Boolean isShowGuide2(long inviter_id) {
		return loadBooleanDefaultFalse(PreferenceKey_is_show_guide_2
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + inviter_id);
	}

	public static void setShowGuide2(Boolean isShowGuide, long inviter_id) {
		saveBoolean(PreferenceKey_is_show_guide_2
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + inviter_id,
				isShowGuide);
	}

	// is_show_guide3
	private static final String PreferenceKey_is_show_guide_3 = "PreferenceKey_is_show_guide_3_";

	public static Boolean isShowGuide3(long inviter_id) {
		return loadBooleanDefaultFalse(PreferenceKey_is_show_guide_3
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + inviter_id);
	}

	public static void setShowGuide3(Boolean isShowGuide, long inviter_id) {
		saveBoolean(PreferenceKey_is_show_guide_3
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + inviter_id,
				isShowGuide);
	}

	private static final String PreferenceKey_is_need_guide = "PreferenceKey_is_need_guide_";

	/**
	 * Defaults to true, so a user id in a given environment needs the guide until setNeedGuide
	 * stores false.
	 */
	public static Boolean isNeedGuide(long current_user_id) {
		return loadBooleanDefaultTrue(PreferenceKey_is_need_guide
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + current_user_id);
	}

	public static void setNeedGuide(Boolean isNeedGuide, long current_user_id) {
		saveBoolean(PreferenceKey_is_need_guide
				+ LbConfig.INSTANCE.getNetworkEnvironment().toString() + "_" + current_user_id,
				isNeedGuide);
	}
}
