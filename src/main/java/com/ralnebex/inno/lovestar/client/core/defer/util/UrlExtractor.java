package com.ralnebex.inno.lovestar.client.core.defer.util;

import java.util.List;

/**
 * Deferred implementation for extract all the urls in a html string.
 */
public interface UrlExtractor {

    /**
     * Order and duplicates of the returned urls depend on the implementation.
     */
    List<String> extractUrlList(String html);
}
