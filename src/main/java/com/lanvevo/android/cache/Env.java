/*
 * Static facade over UserDefaultUtils persistence for the user credentials, login flag, debug
 * mode, pending-logout flag and last location. The EnvModel is cached in a static field, loaded
 * lazily on first read and replaced on setUser or clear. logout reaches application classes by
 * reflection to cancel a notification, wipe the send box, reset both flags and return to a login
 * screen.
 */
package com.lanvevo.android.cache;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanvevo.android.model.EnvModel;
import com.lanvevo.android.model.LocationModel;

import java.lang.reflect.Field;

public class Env {
	/**
	 * Cached user; null means the next getUser reloads from storage.
	 */
	private static EnvModel user;
	private static final String Preference_Env_isLogined = "Preference_Env_isLogined";

	/**
	 * Replaces the cached model and persists it at once.
	 */
	public static void setUser(String username, String pwd) {
		user = new EnvModel();
		user.setPassword(pwd);
		user.setUsername(username);
		saveEnv();
	}

	public static EnvModel getUser() {
		// Lazy load with an empty-model fallback, so getUser never returns null.
		if (user == null) {
			user = UserDefaultUtils.loadEnv();
		}
		if (user == null) {
			user = new EnvModel();
		}
		return user;
	}

	public static boolean isLogined() {
		String isLogined = UserDefaultUtils.loadString(Preference_Env_isLogined);
		// When loadString yields null, the user counts as logged in; otherwise the stored text is
		// parsed by AvqUtils.string.getBoolean.
		if (isLogined == null) {
			return true;
		}
		return AvqUtils.string.getBoolean(isLogined);
	}

	private static void saveEnv() {
		UserDefaultUtils.saveEnv(user);
	}

	public static void setLogined(boolean isLogined) {
		// Stored as the text "true" or "false".
		UserDefaultUtils.saveString(Preference_Env_isLogined, String.valueOf(isLogined));
	}

	public static void clear() {
		user = null;
		// An empty model is persisted too, so a later getUser reloads empty fields rather than the
		// old user.
		UserDefaultUtils.saveEnv(new EnvModel());
	}

	public static void logout(Activity ac) {
		try {
			Class<?> cls = Class.forName("com.ralnebex.lovestar.util.Definition");
			Field field = cls.getField("MESSAGE_NOTIFICATION_ID");
			// For a static field the object argument to getInt is ignored. Any failure here, such
			// as a missing class or field, jumps to the catch and skips every later step,
			// including the flag resets.
			int id = field.getInt(cls);
			NotificationManager notManager = (NotificationManager) ac.getSystemService(Context.NOTIFICATION_SERVICE);
			notManager.cancel(id);
			SendBoxDBHelper.get().deleteAllRecords();
			setNeedLogout(false);
			setLogined(false);
			Intent intent = new Intent(ac, Class.forName("com.ralnebex.lovestar.loginregister.InputPhoneActivity"));
			// CLEAR_TOP removes activities above an existing login activity in the task instead of
			// stacking a new one on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			ac.startActivity(intent);
			ac.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置调试模式
	 */
	public static void setDebugMode(boolean isSave) {
		UserDefaultUtils.saveDebugModel(isSave);
	}

	/**
	 * 是否调试模式
	 */
	public static boolean isDebugMode() {
		return UserDefaultUtils.loadDebugModel();
	}

	/**
	 * 设置开启登出
	 */
	public static void setNeedLogout(boolean isLogout) {
		UserDefaultUtils.saveLogoutSuccess(isLogout);
	}

	/**
	 * 是否需要登出
	 */
	public static boolean isNeedLogout() {
		return UserDefaultUtils.loadLogoutSuccess();
	}

	/**
	 * 保存定位信息
	 */
	public static void saveLocation(LocationModel l) {
		UserDefaultUtils.saveCurrentLocation(l);
	}

	public static LocationModel loadLocation() {
		return UserDefaultUtils.loadCurrentLocation();
	}

	/**
	 * 退出app
	 */
	public static void exitApp(Activity ac) {
		if (ac != null) {
			// Sends the whole task to the background; nothing is finished or killed.
			ac.moveTaskToBack(true);
		}
	}

}
