/*
 * Holds one country entry (code, display name, category, row type) that can round-trip through a
 * four-key JSON map and also serves as its own comparator. Sorting groups entries by the first
 * character of category, and within a group puts TYPE_ALPHABET (1) before TYPE_CONTENT (2).
 */
package com.ralnebex.lovestar.login.country.modle;

import com.lanvevo.android.cache.AvqUtils;
import com.ralnebex.inno.lovestar.client.core.log.Logger;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class Country implements Comparator<Country> {
    /**
     * Row kinds stored in type. The comparator sorts TYPE_ALPHABET ahead of TYPE_CONTENT in a
     * category only because 1 is smaller than 2.
     */
    public static final int TYPE_ALPHABET = 1;
    public static final int TYPE_CONTENT = 2;
    /**
     * Key names shared by encodeToString and decodeFromJson, so renaming one breaks decoding of
     * strings the other produced.
     */
    private static final String KEY_NAME = "name";
    private static final String KEY_CODE = "code";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_TYPE = "type";
    public String name;
    public String code;
    public String category;
    public int type;

    public Country() {
    }

    public Country(String code, String name, String category, int type) {
        this.code = code;
        this.name = name;
        this.category = category;
        this.type = type;
    }

    public String getDescription() {
        return AvqUtils.string.getNotNullString(name);
    }

    public String getCode() {
        return AvqUtils.string.getNotNullString(code);
    }

    /**
     * Puts the four fields in a map and converts it to JSON; if conversion throws, the error is
     * logged and null is returned.
     */
    public String encodeToString() {
        String json = null;
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put(KEY_CODE, code);
        map.put(KEY_NAME, name);
        map.put(KEY_CATEGORY, category);
        map.put(KEY_TYPE, type);
        try {
            json = AvqUtils.json.toStringFromMap(map);
        } catch (Exception e) {
            Logger.log(e);
        }
        return json;
    }

    /**
     * Returns null for null input or when parsing throws, since map then stays null. The type
     * value goes through String.valueOf first, so a missing key reaches integer parsing as "null".
     */
    public static Country decodeFromJson(String json) {
        if (json == null) {
            return null;
        }
        Map<Object, Object> map = null;
        try {
            map = AvqUtils.json.parseMapFromJson(json);
        } catch (Exception e) {
            Logger.log(e);
        }
        Country country = null;
        if (map != null) {
            country = new Country();
            country.code = (String) map.get(KEY_CODE);
            country.name = (String) map.get(KEY_NAME);
            country.category = (String) map.get(KEY_CATEGORY);
            country.type = AvqUtils.string.getIntegerDefaultZero(String.valueOf(map.get(KEY_TYPE)));
        }
        return country;
    }

    /**
     * If either category is empty the pair counts as equal. Example: "B" type 2 against "B" type 1
     * has matching first characters, then 2 > 1, so it returns 1.
     */
    @Override
    public int compare(Country lhs, Country rhs) {
        if (AvqUtils.string.isEmpty(lhs.category) || AvqUtils.string.isEmpty(rhs.category)) {
            return 0;
        }
        char leftChar = lhs.category.charAt(0);
        char rightChar = rhs.category.charAt(0);
        if (leftChar < rightChar) {
            return -1;
        } else if (leftChar > rightChar) {
            return 1;
        } else if (lhs.type < rhs.type) {
            return -1;
        } else if (lhs.type > rhs.type) {
            return 1;
        } else {
            return 0;
        }
    }
}
