/*
 * Encodes and decodes strings for URLs, and UrlCodec and Toolbox hand out implementations of it.
 */
package com.ralnebex.inno.lovestar.client.core.url;

public interface UrlCodecDef {
	String decode(String source);
	String encode(String source);
}
