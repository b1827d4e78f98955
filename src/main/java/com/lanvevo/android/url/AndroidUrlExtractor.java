/*
 * Scans the text from its start and adds each match of the pattern to a new list, so a URL that
 * appears twice is listed twice.
 */
package com.lanvevo.android.url;

import android.util.Patterns;

import com.ralnebex.inno.lovestar.client.core.defer.util.UrlExtractor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/** The web URLs in a text, in order (Android's WEB_URL pattern). */
public class AndroidUrlExtractor implements UrlExtractor {

    @Override
    public List<String> extractUrlList(String html) {
        List<String> urls = new ArrayList<>();
        // A null text gives an empty list, not null.
        if (html == null) {
            return urls;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(html);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }
}
