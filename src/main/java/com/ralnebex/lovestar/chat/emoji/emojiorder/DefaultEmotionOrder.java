/*
 * Reorders the built-in emotion ids so that ids with recorded clicks come first, most clicked
 * leading, while the rest keep their given order. getOrderResult turns each recorded name into its
 * resource id through EmotionUtils. It pulls those ids out of a copy of the input, sorts them with
 * quicklySort and puts them back at the front. quicklySort reads each count through
 * getEmotionClickTimes from the same records map, which holds counts as strings keyed by emotion
 * name.
 */
package com.ralnebex.lovestar.chat.emoji.emojiorder;

import com.ralnebex.inno.lovestar.client.core.util.Strings;
import com.ralnebex.lovestar.utils.EmotionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描述：默认表情排序（快速排序法）
 */
public class DefaultEmotionOrder implements IOrderEmotion<Integer[], Map<Object, Object>> {

    private DefaultEmotionOrder() {

    }

    private static class HOLDER {
        public static final DefaultEmotionOrder INSTANCE = new DefaultEmotionOrder();
    }

    public static DefaultEmotionOrder getInstance() {
        return HOLDER.INSTANCE;
    }

    @Override
    public Integer[] getOrderResult(Integer[] emotionList, Map<Object, Object> localEmotionRecords) {
        // 容错
        if (emotionList == null) return null;
        // Without records, or with an empty array, the caller's own array comes back; otherwise a
        // new array is built.
        if (localEmotionRecords == null || localEmotionRecords.size() == 0) return emotionList;
        if (emotionList.length == 0) return emotionList;

        List<Integer> orderedList = new ArrayList<>();
        List<Integer> usedList = new ArrayList<>();

        // orderedList starts as a copy of every id; used ids are taken out here and put back in front
        // later.
        Collections.addAll(orderedList, emotionList);

        Collection<String> values = EmotionUtils.EMOTION_ID_NAME_MAPS.values();
        Set<Object> keySet = localEmotionRecords.keySet();
        for (Object key : keySet) {
            if (key != null && key instanceof String) {
                if (values.contains(key)) {
                    Integer id = EmotionUtils.EMOTION_MAPS.get(key).resId;
                    usedList.add(id);
                    // remove(Object) is the overload chosen here because id is an Integer, so the
                    // value is removed rather than the element at that index.
                    orderedList.remove(id);
                }
            }
        }
        quicklySort(usedList, 0, usedList.size() - 1, localEmotionRecords);

        orderedList.addAll(0, usedList);

        return orderedList.toArray(new Integer[orderedList.size()]);
    }

    /**
     * Negative ids, unknown names, missing entries and non-string or empty values all give 0, so
     * such ids sort as never used.
     */
    private int getEmotionClickTimes(Integer id, Map<Object, Object> localEmotionRecords) {
        // 容错
        if (localEmotionRecords == null || localEmotionRecords.size() == 0) return 0;
        // 容错
        if (id < 0) return 0;

        String emotionName = EmotionUtils.EMOTION_ID_NAME_MAPS.get(id);

        // 容错
        if (Strings.isNullOrEmpty(emotionName)) return 0;

        Object times = localEmotionRecords.get(emotionName);
        // 容错
        if (times == null) return 0;

        if (times instanceof String) {
            String timesStr = (String) times;
            if (!Strings.isNullOrEmpty(timesStr)) return Integer.parseInt(timesStr);
        } else {
            // 容错
            return 0;
        }
        return 0;
    }

    /**
     * Sorts list[start..end] in place, highest count first, with the first element as pivot. From
     * the right, items with a count <= pivot are skipped and the first larger one fills the left
     * hole. From the left, larger items are skipped and the next one fills the right hole. With
     * counts [2,5,1]: pivot 2, k stops at 5, 5 moves to index 0, the pivot lands at index 1,
     * giving [5,2,1]. Equal counts may swap order.
     */
    public void quicklySort(List<Integer> list, int start, int end, Map<Object, Object> localEmotionRecords) {
        // 容错
        if (list == null) return;
        // 容错
        if (list.size() == 0) return;

        // 容错
        if (start > end) return;

        Integer c = list.get(start);
        int j = getEmotionClickTimes(c, localEmotionRecords);

        int i = start, k = end;
        while (i < k) {
            while (i < k && getEmotionClickTimes(list.get(k), localEmotionRecords) <= j) {
                k--;
            }
            if (i < k) {
                list.set(i, list.get(k));
                i++;
            }
            while (i < k && getEmotionClickTimes(list.get(i), localEmotionRecords) > j) {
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
}
