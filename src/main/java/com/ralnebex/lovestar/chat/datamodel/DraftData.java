/*
 * Holds a chat input draft (text, a reply id and two TalkToPersonalData lists) and turns it into
 * one JSON string and back. encodeToJson URL-encodes the strings and writes a null or empty list
 * as ""; decodeFromJson reverses this, rebuilds list entries through getUser, and keeps input that
 * does not parse as a JSON map as plain draft text.
 */
package com.ralnebex.lovestar.chat.datamodel;

import com.lanvevo.android.cache.AvqUtils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;

public final class DraftData {
    private String txt;
    private String replyUuid;
    /**
     * Starts empty, but decodeFromJson sets this and referList to null when the stored value is
     * not a list, so callers of the getters must handle null.
     */
    private List<TalkToPersonalData> atList = new ArrayList<>();
    private List<TalkToPersonalData> referList = new ArrayList<>();
    private final static String AT_LIST = "AT_LIST";
    private final static String REFER_LIST = "REFER_LIST";
    private final static String TXT = "TEXT";
    private final static String REFER_UUID = "REFER_UUID";

    public void setAtList(List<TalkToPersonalData> atList) {
        this.atList = atList;
    }

    public void setReferList(List<TalkToPersonalData> referList) {
        this.referList = referList;
    }

    public List<TalkToPersonalData> getAtList() {
        return atList;
    }

    public List<TalkToPersonalData> getReferList() {
        return referList;
    }

    public String getTxt() {
        return txt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }


    public String getReplyUuid() {
        // Null and empty both come back as "", so callers never get null here.
        return Strings.isNullOrEmpty(replyUuid) ? "" : replyUuid;
    }

    public void setReplyUuid(String replyUuid) {
        this.replyUuid = replyUuid;
    }

    public String encodeToJson() {
        Map<String, Object> item = new HashMap<>();
        // A null or empty list is written as "" instead of an array; decodeFromJson then finds no
        // List and sets the field to null, so an empty list comes back as null.
        item.put(AT_LIST, atList == null || atList.size() == 0 ? "" : atList);
        item.put(REFER_LIST, referList == null || referList.size() == 0 ? "" : referList);
        item.put(TXT, txt == null ? "" : StringUtil.URLEncoderWithStr(txt));
        item.put(REFER_UUID, replyUuid == null ? "" : StringUtil.URLEncoderWithStr(replyUuid));
        // A JSONException is printed and "" is returned.
        String json = "";
        try {
            json = AvqUtils.json.toStringFromMap(item);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;

    }

    public static DraftData decodeFromJson(String json) {
        List<Map<String, Object>> mapList = null;
        if (json == null) {
            return null;
        }
        Map<String, Object> item = null;
        try {
            item = AvqUtils.json.parseMapFromJson(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DraftData draftData = new DraftData();
        // Parsing failed, so the input is kept whole as the text; e.g. a bare sentence comes back
        // as a draft whose text is that sentence and whose lists are empty.
        if (item == null) {
            // maybe plain string
            draftData.setTxt(json);
            return draftData;
        }
        try {
            if (item.get(AT_LIST) instanceof List) {
                mapList = (List<Map<String, Object>>) item.get(AT_LIST);
                draftData.setAtList(getUser(mapList));
            } else {
                draftData.setAtList(null);
            }
            if (item.get(REFER_LIST) instanceof List) {
                mapList = (List<Map<String, Object>>) item.get(REFER_LIST);
                draftData.setReferList(getUser(mapList));
            } else {
                draftData.setReferList(null);
            }
            // A missing TEXT key throws here and the catch below swallows it, so the lists already
            // set are kept and the reply id is never read.
            draftData.setTxt(StringUtil.URLDecoderWithStr(Objects.requireNonNull(item.get(TXT)).toString()));
            Object refer_uuid = item.get(REFER_UUID);
            if (refer_uuid != null) {
                draftData.setReplyUuid(StringUtil.URLDecoderWithStr(refer_uuid.toString()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return draftData;
    }

    /**
     * Each entry must hold USER_ID as a numeric string, or the parse throws out to
     * decodeFromJson's catch; TXT and NICKNAME are URL-decoded before each TalkToPersonalData is
     * built.
     */
    private static List<TalkToPersonalData> getUser(List<Map<String, Object>> mapList) {
        List<TalkToPersonalData> list = new ArrayList<>();
        for (int i = 0; i < mapList.size(); i++) {
            Map<String, Object> stringObjectMap = mapList.get(i);
            list.add(new TalkToPersonalData(Long.parseLong((String) Objects.requireNonNull(stringObjectMap.get("USER_ID"))),
                    StringUtil.URLDecoderWithStr((String) stringObjectMap.get(TXT)),
                    StringUtil.URLDecoderWithStr((String) stringObjectMap.get("NICKNAME"))));
        }
        return list;
    }
}
