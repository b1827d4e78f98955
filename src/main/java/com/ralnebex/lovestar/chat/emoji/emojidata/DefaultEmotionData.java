/*
 * Builds the built-in emoji tab: one bottom item and pages of 20 emoji resource ids, each page
 * ending with a delete key in slot 20. The emoji order comes from EmotionUtils.ICONS. When
 * isSorted is true, it comes from EmotionSortLogic instead, and that sorted array is cached in the
 * singleton until cleanRecords clears it. Each page pairs its resource ids with the names from
 * EmotionUtils.EMOTION_ID_NAME_MAPS, which are stored as previewUrls.
 */
package com.ralnebex.lovestar.chat.emoji.emojidata;

import com.ralnebex.lovestar.R;
import com.ralnebex.lovestar.chat.emoji.logic.EmotionSortLogic;
import com.ralnebex.lovestar.chat.emoji.model.ItemBottom;
import com.ralnebex.lovestar.chat.emoji.model.ItemPage;
import com.ralnebex.lovestar.chat.emoji.model.PageContentType;
import com.ralnebex.lovestar.utils.EmotionUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultEmotionData implements IEmotionData<List<ItemBottom>, List<ItemPage>>{// 默认表情加载Utils

    private DefaultEmotionData(){

    }

    private static class HOLDER{
        public static final DefaultEmotionData INSTANCE = new DefaultEmotionData();
    }

    public static DefaultEmotionData getInstance(){
        return HOLDER.INSTANCE;
    }

    /**
     * Once this cache is filled, it is reused by later calls even when they pass isSorted false,
     * until cleanRecords sets it back to null.
     */
    private Integer[] sortedEmotions;

    public void cleanRecords(){
        sortedEmotions = null;
    }

    @Override
    public void loadEmotionData(List<ItemBottom> emotionBottomChatList, List<ItemPage> emotionPageChatList, boolean isSorted) {
        ItemBottom itemBottom = new ItemBottom();
        itemBottom.type = ItemBottom.TYPE_DEFAULT;
        itemBottom.IconResId = R.drawable.emoji_bottom;
        emotionBottomChatList.add(itemBottom);
        addDefaultEmotionPageData(emotionPageChatList, itemBottom, isSorted);
    }

    private void addDefaultEmotionPageData(List<ItemPage> emotionPageChatList, ItemBottom itemBottom, boolean isSorted) {
        if (emotionPageChatList == null) {
            return;
        }
        if (isSorted) {
            // The sort runs only when nothing is cached yet or the cached array is empty.
            if (sortedEmotions == null || sortedEmotions.length == 0) {
                sortedEmotions = EmotionSortLogic.getInstance().getSortedDefaultEmotion(EmotionUtils.ICONS);
            }
        }
        Integer[] emotions = sortedEmotions;
        if (emotions == null) {
            emotions = EmotionUtils.ICONS;
        }

        List<Integer[]> totalResIds = new ArrayList<>(); // 保存每一页表情的ID
        List<String[]> totalUrls = new ArrayList<>();
        Integer[] currentResIds = new Integer[21];// 20个表情加最后一个删除键
        String[] currentUrls = new String[21];
        int countEachPage = 0; // 当前页中的表情序号
        for (int resId : emotions) {
            currentResIds[countEachPage] = resId;
            currentUrls[countEachPage] = EmotionUtils.EMOTION_ID_NAME_MAPS.get(resId);
            countEachPage++;
            // After 20 emojis, the delete key goes into slot 20 and the page is closed. For
            // example, 45 emojis give pages of 20, 20 and 5.
            if (countEachPage == 20) {
                currentResIds[countEachPage] = R.drawable.emoji_delete;
                totalResIds.add(currentResIds);
                totalUrls.add(currentUrls);
                currentResIds = new Integer[21];
                currentUrls = new String[21];
                countEachPage = 0;
            }
        }
        if (countEachPage > 0) {
            // On a partial page, the delete key is still placed at slot 20, not right after the
            // last emoji. With 5 emojis, slots 5 to 19 stay null.
            currentResIds[20] = R.drawable.emoji_delete;
            totalUrls.add(currentUrls);
            totalResIds.add(currentResIds);
        }
        // currentPage is the page index and also the index into totalUrls, which is filled in the
        // same order as totalResIds.
        int currentPage = 0;
        for (Integer[] resIds: totalResIds) {
            ItemPage itemPage = new ItemPage();
            itemPage.type = PageContentType.PNG;
            itemPage.resIds = resIds;
            itemPage.totalPage = totalResIds.size();
            itemPage.pageIndex = currentPage;
            itemPage.previewUrls = totalUrls.get(currentPage);
            if (itemBottom != null) {
                itemPage.bottomBarId = String.valueOf(itemBottom.getId());
            }
            // This records the absolute position of the tab's first page within the shared list.
            if (currentPage == 0 && itemBottom != null){
                itemBottom.firstPageIndex = emotionPageChatList.size();
            }
            emotionPageChatList.add(itemPage);
            currentPage++;
        }
    }
}
