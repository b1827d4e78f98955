package com.ralnebex.inno.lovestar.client.core.defer;

/**
 * Deferred implementation for MD5.
 */
public interface DeferMD5 {

    /**
     * Output form, such as hex letter case, is left to the implementation.
     */
    String md5(String source);
}
