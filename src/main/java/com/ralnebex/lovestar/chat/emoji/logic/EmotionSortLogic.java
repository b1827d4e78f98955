/*
 * Keeps per-user click counts for emotions, reorders emotion lists by them, and stores them as
 * JSON through UserDefaultUtils. defaultRecords maps a built-in emotion name to a count string.
 * downloadRecords maps a package id string to a map from sticker key to count string. The
 * getSorted methods load the stored JSON, make it the in-memory record and pass it to
 * DefaultEmotionOrder or DownloadEmotionOrder. The update methods bump counts in memory, and
 * saveUsedEmotion writes them back; unsaved increments are replaced whenever the stored copy
 * loads.
 */
package com.ralnebex.lovestar.chat.emoji.logic;

import com.lanvevo.android.cache.AvqUtils;
import com.lanvevo.android.cache.UserDefaultUtils;
import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.agent.manager.LbHttpServerManager;
import com.ralnebex.inno.lovestar.client.javabehind.model.Me;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.Sticker;
import com.ralnebex.lovestar.chat.emoji.emojiorder.DefaultEmotionOrder;
import com.ralnebex.lovestar.chat.emoji.emojiorder.DownloadEmotionOrder;
import com.ralnebex.lovestar.utils.EmotionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 描述：表情排序处理类
 */
public class EmotionSortLogic {

    private Map<Object, Object> defaultRecords = new HashMap<Object, Object>();
    private Map<Object, Object> downloadRecords = new HashMap<Object, Object>();

    private EmotionSortLogic() {

    }

    private static class HOLDER {
        public static final EmotionSortLogic INSTANCE = new EmotionSortLogic();
    }

    public static EmotionSortLogic getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * 记录点击次数
     */
    public synchronized void updateLocalEmotionClickTimes(Integer id) {
        // 容错
        if (id == null) return;
        // Records are keyed by name, not id; a missing count starts at "1" and an existing "3"
        // becomes "4".
        String emotionName = EmotionUtils.EMOTION_ID_NAME_MAPS.get(id);
        // 容错
        if (Strings.isNullOrEmpty(emotionName)) return;
        Object times = defaultRecords.get(emotionName);

        String result = String.valueOf(1);
        if (times != null && times instanceof String) {
            String timesStr = (String) times;
            if (!Strings.isNullOrEmpty(timesStr)) {
                int number = Integer.parseInt(timesStr);
                result = String.valueOf(number + 1);
            }
        }
        defaultRecords.put(emotionName, result);
    }

    /**
     * 记录下载表情点击次数
     */
    public synchronized void updateDownloadEmotionClickTimes(long packageId, String urlString) {

        // 容错
        if (packageId < 0 || Strings.isNullOrEmpty(urlString)) return;

        // A fresh map is used when the package has no entry yet or its entry is not a Map; the
        // package map is put back under the id string either way.
        Map<Object, Object> map = new HashMap<Object, Object>();
        String result = String.valueOf(1);
        try {
            Object mapObj = downloadRecords.get(String.valueOf(packageId));
            if (mapObj != null && mapObj instanceof Map) {
                map = (Map<Object, Object>) mapObj;

                Object times = map.get(urlString);

                if (times != null && times instanceof String) {
                    String timesStr = (String) times;
                    if (!Strings.isNullOrEmpty(timesStr)) {
                        int number = Integer.parseInt(timesStr);
                        result = String.valueOf(number + 1);
                    }
                }
            }
            map.put(urlString, result);
            downloadRecords.put(String.valueOf(packageId), map);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public Integer[] getSortedDefaultEmotion(Integer[] list) {
        // 容错
        if (list == null) return null;

        // When loading or parsing fails, records is null: the in-memory map is kept and the
        // orderer returns the input unchanged.
        Map<Object, Object> records = getUsedDefaultEmotions();

        if (records != null) {
            defaultRecords.clear();
            defaultRecords = records;
        }

        return DefaultEmotionOrder.getInstance().getOrderResult(list, records);
    }

    private Map<Object, Object> getUsedDefaultEmotions() {
        try {
            String string = UserDefaultUtils.loadString(this.getDefaultEmotionKey());
            return AvqUtils.json.parseMapFromJson(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only the inner map for packageId drives the order. If it is missing or not a Map,
     * childRecords stays null and the list comes back in its given order; any exception also
     * returns list.
     */
    public List<Sticker> getSortedDownloadEmotion(List<Sticker> list, long packageId) {
        Map<Object, Object> records = getUsedDownloadEmotions();


        Map<Object, Object> childRecords = null;
        try {
            if (records != null) {
                downloadRecords.clear();
                downloadRecords = records;
                Object obj = records.get(String.valueOf(packageId));
                if (obj instanceof Map) {
                    childRecords = (Map<Object, Object>) obj;
                }
            }
            return DownloadEmotionOrder.getInstance().getOrderResult(list, childRecords);
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Either caught failure gives null, which callers treat as no stored records.
     */
    private Map<Object, Object> getUsedDownloadEmotions() {
        try {
            String string = UserDefaultUtils.loadString(this.getDownloadEmotionKey());
            return AvqUtils.json.parseMapFromJson(string);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存使用过的表情
     */
    public void saveUsedEmotion() {
        // Each save is skipped when its map is empty, so stored data is never overwritten with an
        // empty record.
        saveDefault();
        saveDownload();
    }

    private void saveDefault() {
        // 容错
        if (defaultRecords == null || defaultRecords.size() == 0) return;

        try {
            String string = AvqUtils.json.toStringFromMap(defaultRecords);
            UserDefaultUtils.saveString(this.getDefaultEmotionKey(), string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void saveDownload() {

        // 容错
        if (downloadRecords == null || downloadRecords.size() == 0) return;

        try {
            String string = AvqUtils.json.toStringFromMap(downloadRecords);
            UserDefaultUtils.saveString(this.getDownloadEmotionKey(), string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * The key joins a fixed prefix, the current user id and the resource download root, so counts
     * are kept apart per account and server; changing any part leaves earlier records unreachable.
     */
    private String getDefaultEmotionKey() {
        long accountId = Me.get().getUserId();
        String domain = LbHttpServerManager.INSTANCE.getResourceDownloadRoot();
        // 该内容不可轻易改动
        return "LOCAL_EMOTION_USED_RECORDS_NAME_KEY" + accountId + domain;
    }

    /**
     * Same scheme with its own prefix, keeping sticker counts apart from built-in ones.
     */
    private String getDownloadEmotionKey() {
        long accountId = Me.get().getUserId();
        String domain = LbHttpServerManager.INSTANCE.getResourceDownloadRoot();
        // 该内容不可轻易改动
        return "DOWNLOAD_EMOTION_USED_RECORDS" + accountId + domain;
    }

}
