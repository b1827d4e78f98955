/*
 * Compares dotted version strings by right-aligning each segment in a four-character field and
 * then comparing the joined strings.
 */
package com.ralnebex.inno.lovestar.client.core.util;

import java.util.regex.Pattern;

public final class VersionUtil {

	/*
	 * Private Constructor 
	 */
	
	private VersionUtil() {}
	
	
	/*
	 * Go
	 */
	
	public static int compare(String v1, String v2) {
	    // Returns a negative number, zero or a positive number as v1 is lower than, equal to or
	    // higher than v2.
	    return normalisedVersion(v1).compareTo(normalisedVersion(v2));
	}
	
	
	/*
	 * Inner Methods
	 */
	
	private static String normalisedVersion(String version) {
	    return normalisedVersion(version, ".", 4);
	}
	
	private static String normalisedVersion(String version, String sep, int maxWidth) {
	    String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
	    StringBuilder sb = new StringBuilder();
	    for (String s : split) {
	        // Example: 1.10 becomes "   1  10" and 1.9 becomes "   1   9", so 1.10 is higher. A
	        // missing trailing segment makes the string shorter, so 1.0 sorts below 1.0.0.
	        sb.append(String.format("%" + maxWidth + 's', s));
	    }
	    return sb.toString();
	}
	
}
