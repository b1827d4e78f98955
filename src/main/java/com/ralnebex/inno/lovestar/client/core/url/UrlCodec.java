/*
 * Static URL encode and decode helpers. They look up the codec from CoreUtilityFactory on every
 * call rather than caching it.
 */
package com.ralnebex.inno.lovestar.client.core.url;

import com.ralnebex.inno.lovestar.client.core.factory.CoreUtilityFactory;

public final class UrlCodec {

	/*
	 * Private Constructor
	 */
	
	private UrlCodec() {}
	
	
	/*
	 * Go! 
	 */
	
	public static String decode(String source) {
		return getUrlCodec().decode(source);
	}
	
	public static String encode(String source) {
		return getUrlCodec().encode(source);
	}
	
	
	/*
	 * Inner method
	 */
	
	private static UrlCodecDef getUrlCodec() {
		return CoreUtilityFactory.getUrlCodec();
	}
	
}
