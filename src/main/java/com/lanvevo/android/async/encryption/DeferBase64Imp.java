/*
 * Base64 encoding and decoding through Android's Base64 with NO_WRAP, so encoded text has no line
 * breaks.
 */
package com.lanvevo.android.async.encryption;

import android.util.Base64;

import com.ralnebex.inno.lovestar.client.core.defer.util.DeferBase64;
import com.ralnebex.inno.lovestar.client.core.util.Strings;

public class DeferBase64Imp implements DeferBase64 {
    @Override
    public String base64(String str) {
        // A null or empty string is returned unchanged instead of being encoded.
        if (!Strings.isNullOrEmpty(str))
            return Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
        else
            return str;
    }

    @Override
    public byte[] base64Decode(String str) {
        // Null input is decoded as empty text instead of being passed on.
        if (str == null) {
            return Base64.decode("", Base64.NO_WRAP);
        }

        return Base64.decode(str, Base64.NO_WRAP);
    }

    @Override
    public String base64(byte[] data) {
        // A null array encodes to an empty string.
        if (data == null) {
            return "";
        }

        return new String(Base64.encode(data, Base64.NO_WRAP));
    }
}
