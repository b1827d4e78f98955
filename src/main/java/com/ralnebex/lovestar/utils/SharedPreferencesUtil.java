/*
 * Removes one key from the private "image" preferences file; apply() persists asynchronously, so
 * the call returns before the write reaches disk.
 */
package com.ralnebex.lovestar.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    public static void clearBitmap(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("image", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        edit.apply();
    }

}
