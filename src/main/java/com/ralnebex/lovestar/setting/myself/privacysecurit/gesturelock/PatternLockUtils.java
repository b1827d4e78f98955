/*
 * Stores and checks the signed-in user's gesture lock in a private preferences file, under a key
 * built from the user id, so each account on the device has its own entry. Saving and checking
 * both turn the pattern into a hex SHA-1 of its dot numbers through hash, so a check compares two
 * hashes. changePattern moves an entry kept under the older single key into the per-user key.
 */
package com.ralnebex.lovestar.setting.myself.privacysecurit.gesturelock;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvevo.android.cache.ContextUtils;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * The gesture lock of the signed-in user: the SHA-1 of the pattern's dot numbers is kept per user
 * in the app's preferences, never the pattern itself.
 */
public final class PatternLockUtils {

    private static final String PREFERENCES = "gesture_lock";
    private static final String KEY_PREFIX = "pattern_";
    /** Where a pattern was kept before it was kept per user. */
    private static final String KEY_LEGACY = "pattern";

    private static final PatternLockUtils INSTANCE = new PatternLockUtils();

    public static PatternLockUtils get() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return ContextUtils.getSharedContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Read on every call, so the key follows whichever user Me reports at that moment; user 42,
     * for example, maps to "pattern_42".
     */
    private String userKey() {
        return KEY_PREFIX + Me.get().getUserId();
    }

    public boolean savedPatternExists() {
        return preferences().contains(userKey());
    }

    public void saveLockPattern(List<PatternLockView.Cell> pattern) {
        preferences().edit().putString(userKey(), hash(pattern)).apply();
    }

    /**
     * False when nothing is saved for this user or the pattern is null; otherwise true only for
     * the same dots in the same order.
     */
    public boolean checkPattern(List<PatternLockView.Cell> pattern) {
        String saved = preferences().getString(userKey(), null);
        return saved != null && pattern != null && saved.equals(hash(pattern));
    }

    public void clearLock() {
        preferences().edit().remove(userKey()).apply();
    }

    /** Moves a pattern kept under the old single key to the signed-in user. */
    public void changePattern() {
        SharedPreferences preferences = preferences();
        String legacy = preferences.getString(KEY_LEGACY, null);
        if (legacy != null) {
            // The old key is removed in any case, but its value is copied only when the user has
            // no entry yet, so an entry already saved per user is never overwritten.
            SharedPreferences.Editor editor = preferences.edit().remove(KEY_LEGACY);
            if (!preferences.contains(userKey())) {
                editor.putString(userKey(), legacy);
            }
            editor.apply();
        }
    }

    /**
     * Joins the dot numbers with no separator, which stays unambiguous because each is one digit
     * from 0 to 8: top left, center, bottom right gives "048". The SHA-1 of that string's UTF-8
     * bytes is written as 40 lowercase hex digits, two per byte.
     */
    private static String hash(List<PatternLockView.Cell> pattern) {
        StringBuilder cells = new StringBuilder();
        for (PatternLockView.Cell cell : pattern) {
            cells.append(cell.getIndex());
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(cells.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
