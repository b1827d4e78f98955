/*
 * Platform-supplied Base64 codec that encodes strings or byte arrays to text and decodes text back
 * to bytes.
 */
package com.ralnebex.inno.lovestar.client.core.defer.util;

/**
 * Deferred implementation for Base64.
 */
public interface DeferBase64 {

    String base64(String source);

    byte[] base64Decode(String source);

    String base64(byte[] bytes);
}
