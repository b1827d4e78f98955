package com.lanvevo.android.utils;

import android.icu.text.Transliterator;

import com.ralnebex.inno.lovestar.client.core.defer.PinyinGenerator;

import java.util.Locale;

/** Pinyin of Chinese text through ICU's Han-Latin transliteration (no tone marks). */
public class Pinyin implements PinyinGenerator {

    private static Transliterator transliterator;

    private static synchronized Transliterator transliterator() {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator;
    }

    /** Syllables joined without spaces, lower case, e.g. "中国" gives "zhongguo". */
    @Override
    public String getPinyin(String hanzi) {
        if (hanzi == null) {
            return null;
        }
        return transliterator().transliterate(hanzi).replace(" ", "").toLowerCase(Locale.ENGLISH);
    }

    /** The first letter of each syllable, e.g. "中国" gives "zg". */
    @Override
    public String getAcronym(String hanzi) {
        if (hanzi == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hanzi.length(); ) {
            int cp = hanzi.codePointAt(i);
            String one = transliterator().transliterate(new String(Character.toChars(cp))).trim();
            if (!one.isEmpty()) {
                sb.append(Character.toLowerCase(one.charAt(0)));
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
