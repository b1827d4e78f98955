/*
 * Computes an MD5 digest of a string and renders it as lowercase hex, two characters per byte. md5
 * always hashes the UTF-8 bytes, and any exception yields an empty string.
 */
package com.lanvevo.android.async.encryption;

import com.ralnebex.inno.lovestar.client.core.defer.DeferMD5;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class DeferMD5Imp implements DeferMD5 {
    private final String[] hexDigits = {"0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    /**
     * A 16-byte MD5 digest gives 32 characters.
     */
    private String byteArrayToHexString(byte[] b) {
        StringBuffer resultSb = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            resultSb.append(byteToHexString(b[i]));
        }
        return resultSb.toString();
    }

    private String byteToHexString(byte b) {
        // Shifts negative bytes into 0 to 255, so -1 becomes 255, which splits into 15 and 15 and
        // gives "ff".
        int i = b;
        if (i < 0)
            i = 256 + i;
        int d1 = i / 16;
        int d2 = i % 16;
        return hexDigits[d1] + hexDigits[d2];
    }

    /**
     * The default encoding for the md5 string.
     **/
    public static final String DEFAULT_CHARSET_NAME = "UTF-8";


    /**
     * 只取UTF-8的MD5串
     */
    @Override
    public String md5(String s) {
        return getMD5ofStr(s, DEFAULT_CHARSET_NAME);
    }


    public String getMD5ofStr(String origin, String charsetname) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            Charset cs;
            // An unsupported charset name falls back to UTF-8.
            if (Charset.isSupported(charsetname)) {
                cs = Charset.forName(charsetname);
            } else {
                cs = Charset.forName(DEFAULT_CHARSET_NAME);
            }
            ByteBuffer encode = cs.encode(origin);
            md.update(encode);
            resultString = byteArrayToHexString(md.digest());
        } catch (Exception ex) {

        }
        // Stays empty if any step above threw.
        return resultString;
    }

}
