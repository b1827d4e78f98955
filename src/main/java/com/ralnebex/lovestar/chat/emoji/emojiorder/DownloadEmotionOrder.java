/*
 * Moves stickers that have a usage record to the front of the given list, most used first, keeping
 * the order of the rest. getOrderResult edits the caller's list in place and returns that same
 * list. The records map each sticker's key, built by getUrlString from its resource folder and
 * animation file name, to a count stored as a string. getUsedNumbers reads that count back during
 * quicklySort.
 */
package com.ralnebex.lovestar.chat.emoji.emojiorder;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.Sticker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：下载表情排序
 */
public class DownloadEmotionOrder implements IOrderEmotion<List<Sticker>, Map<Object, Object>> {

    private DownloadEmotionOrder() {

    }

    private static class HOLDER {
        public static final DownloadEmotionOrder INSTANCE = new DownloadEmotionOrder();
    }

    public static DownloadEmotionOrder getInstance() {
        return HOLDER.INSTANCE;
    }

    @Override
    public List<Sticker> getOrderResult(List<Sticker> emotionList, Map<Object, Object> usedRecords) {
        // 容错
        if (emotionList == null) return null;
        if (usedRecords == null || usedRecords.size() == 0) return emotionList;
        if (emotionList.size() == 0) return emotionList;

        List<Sticker> usedList = new ArrayList<Sticker>();

        // Removing through the iterator lets used stickers leave the list during the walk without
        // a ConcurrentModificationException; null stickers stay where they are.
        for (Iterator<Sticker> it = emotionList.iterator(); it.hasNext(); ) {
            Sticker sticker = it.next();
            if (sticker != null) {
                Object times = usedRecords.get(getUrlString(sticker));
                // Any non-null record value marks a sticker as used here; the count itself is
                // parsed later during sorting.
                if (times != null) {
                    usedList.add(sticker);
                    it.remove();
                }
            }
        }

        quicklySort(usedList, 0, usedList.size() - 1, usedRecords);

        emotionList.addAll(0, usedList);

        return emotionList;
    }

    /**
     * Record key for a sticker: folder and file name joined with no separator.
     */
    private String getUrlString(Sticker info) {
        return info.getResourceFolder() + info.getAnimationFilename();
    }

    /**
     * Same in-place descending partition sort as in DefaultEmotionOrder, with counts read by
     * sticker key. For example, counts [1,4,3] first become [3,4,1] around pivot 1, then [4,3,1].
     */
    private void quicklySort(List<Sticker> list, int start, int end, Map<Object, Object> localEmotionRecords) {
        // 容错
        if (list == null) return;
        // 容错
        if (list.size() == 0) return;

        // 容错
        if (start > end) return;

        Sticker c = list.get(start);
        int j = getUsedNumbers(getUrlString(c), localEmotionRecords);

        int i = start, k = end;
        while (i < k) {
            while (i < k && getUsedNumbers(getUrlString(list.get(k)), localEmotionRecords) <= j) {
                k--;
            }
            if (i < k) {
                list.set(i, list.get(k));
                i++;
            }
            while (i < k && getUsedNumbers(getUrlString(list.get(i)), localEmotionRecords) > j) {
                i++;
            }
            if (i < k) {
                list.set(k, list.get(i));
                k--;
            }
        }

        list.set(i, c);
        quicklySort(list, start, i - 1, localEmotionRecords);
        quicklySort(list, i + 1, end, localEmotionRecords);
    }

    /**
     * Returns 0 without records or a key, or when the key has no entry; otherwise the stored value
     * is cast to String and parsed, so records must hold numeric strings.
     */
    private int getUsedNumbers(String urlString, Map<Object, Object> localEmotionRecords) {
        // 容错
        if (localEmotionRecords == null || localEmotionRecords.size() == 0) return 0;

        // 容错
        if (Strings.isNullOrEmpty(urlString)) return 0;

        Object times = localEmotionRecords.get(urlString);
        if (times != null) {
            String timesStr = (String) times;
            return Integer.parseInt(timesStr);
        }
        return 0;
    }
}
