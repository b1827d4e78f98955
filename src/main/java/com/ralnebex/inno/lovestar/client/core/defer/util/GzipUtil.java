package com.ralnebex.inno.lovestar.client.core.defer.util;

/**
 * Deferred gzip for gzip compress and gzip decompress.
 */
public interface GzipUtil {

    byte[] compress(byte[] bytes);

    /**
     * Not symmetric with compress: output is text, so the compressed data must hold characters.
     */
    String decompress(byte[] bytes);
}
