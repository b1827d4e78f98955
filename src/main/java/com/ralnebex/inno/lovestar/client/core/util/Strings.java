package com.ralnebex.inno.lovestar.client.core.util;

import java.util.List;

/**
 * Null-safe string checks and joins.
 */
public final class Strings {

    private Strings() {
    }

    public static boolean isNullOrEmpty(final String s) {
        return s == null || s.isEmpty();
    }

    public static boolean equals(final String a, final String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsIgnoreCase(final String a, final String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** True for a non-empty string of the digits 0-9 only. */
    public static boolean isDigits(final String s) {
        if (isNullOrEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /** "1" (SQLite's true) or "true" in any case. */
    public static boolean parseBoolean(final String s) {
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    /** XML tag names: case does not count. */
    public static boolean equalNames(final String a, final String b) {
        return equalsIgnoreCase(a, b);
    }

    /** Protocol command codes: case does not count ("AUTH" is "Auth"). */
    public static boolean equalCommands(final String a, final String b) {
        return equalsIgnoreCase(a, b);
    }

    public static String joinStrings(final List<String> values, final char separator) {
        return String.join(String.valueOf(separator), values);
    }

    public static String joinLong(final List<Long> values, final char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values.get(i));
        }
        return sb.toString();
    }
}
