/*
 * Static readers that pull typed values from a string-to-string map. They return a default when
 * the key is absent or, for numbers, when the value does not parse. Each method first rejects a
 * null map, or a key that Strings.isNullOrEmpty flags, with IllegalArgumentException from Guava
 * Preconditions.
 */
package com.ralnebex.inno.lovestar.client.core.util;

import com.google.common.base.Preconditions;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.util.Map;

public final class MapParser {
	
	/*
	 * Private Constructor
	 */
	
	private MapParser() {}

	
	/*
	 * Go
	 */
	
	public static boolean getBoolean(Map<String, String> map, String key) {
		Preconditions.checkArgument(map != null);
		Preconditions.checkArgument(!Strings.isNullOrEmpty(key));
		// A missing key gives false, and a present value is interpreted by Strings.parseBoolean.
		if (!Strings.isNullOrEmpty(key) && map.containsKey(key)) {
			return Strings.parseBoolean(map.get(key));
		} else {
			return false;
		}
	}
	
	public static int getInteger(Map<String, String> map, String key, int defaultValue) {
		Preconditions.checkArgument(map != null);
		Preconditions.checkArgument(!Strings.isNullOrEmpty(key));
		if (!Strings.isNullOrEmpty(key) && map.containsKey(key)) {
			try {
				// A present value that is null or non-numeric, such as "12a", throws
				// NumberFormatException. It is logged and falls back to defaultValue.
				return Integer.parseInt(map.get(key));
			} catch (NumberFormatException e) {
				Logger.log(e);
			}
		}
		return defaultValue;
	}
	
	public static Integer getInteger(Map<String, String> map, String key) {
		Preconditions.checkArgument(map != null);
		Preconditions.checkArgument(!Strings.isNullOrEmpty(key));
		Integer result = null;
		// Unlike the int overload, this returns null for a missing or unparsable value, so callers
		// must check before unboxing.
		if (map.containsKey(key)) {
			try {
				result = Integer.parseInt(map.get(key));
			} catch (NumberFormatException e) {
				Logger.log(e);
			}
		}
		return result;
	}
	
	public static long getLong(Map<String, String> map, String key, long defaultValue) {
		Preconditions.checkArgument(map != null);
		Preconditions.checkArgument(!Strings.isNullOrEmpty(key));
		if (!Strings.isNullOrEmpty(key) && map.containsKey(key)) {
			try {
				// Values outside the long range also throw NumberFormatException and yield
				// defaultValue.
				return Long.parseLong(map.get(key));
			} catch (NumberFormatException e) {
				Logger.log(e);
			}
		}
		return defaultValue;
	}
	
	public static String getString(Map<String, String> map, String key) {
		Preconditions.checkArgument(map != null);
		Preconditions.checkArgument(!Strings.isNullOrEmpty(key));
		// A missing key gives an empty string, but a key mapped to null returns null.
		return (!Strings.isNullOrEmpty(key) && map.containsKey(key)) 
				? map.get(key) : "";
	}
	
}
