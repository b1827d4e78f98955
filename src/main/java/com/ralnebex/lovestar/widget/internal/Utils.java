/*
 * Offers one static helper that writes a warning-level log line, under a shared tag, naming a
 * deprecated attribute and the one to use instead.
 */
package com.ralnebex.lovestar.widget.internal;

import android.util.Log;

public class Utils {
	
	
	static final String LOG_TAG = "PullToRefresh";

	
	public static void warnDeprecation(String depreacted, String replacement) {
		Log.w(LOG_TAG, "You're using the deprecated " + depreacted + " attr, please switch over to " + replacement);
	}

}
