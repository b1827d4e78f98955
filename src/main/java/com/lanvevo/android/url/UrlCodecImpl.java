/*
 * Converts text to and from the form-urlencoded format in UTF-8 using java.net's encoder and
 * decoder. A space becomes "+" when encoding. When either direction fails, the input is returned
 * unchanged.
 */
package com.lanvevo.android.url;

import com.ralnebex.inno.lovestar.client.core.url.UrlCodecDef;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/** URL (form) encoding in UTF-8. */
public class UrlCodecImpl implements UrlCodecDef {

    @Override
    public String decode(String source) {
        try {
            return URLDecoder.decode(source, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // A malformed escape, such as a lone "%", makes URLDecoder throw
            // IllegalArgumentException, and the text comes back as given.
            return source;
        }
    }

    @Override
    public String encode(String source) {
        try {
            return URLEncoder.encode(source, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return source;
        }
    }
}
