/*
 * Builds the emotion panel data: the bottom tab items and their pages. getAllEmotionData hands the
 * same two lists to each data source in turn. Built-in emotions come first; when isNeedAddMore is
 * set, custom, downloaded sticker and exposed VIP emotions follow, then a plus item. The singleton
 * keeps isNeedAddMore between calls, so setNeedAddMore affects every later build.
 */
package com.ralnebex.lovestar.chat.emoji.logic;

import com.ralnebex.lovestar.chat.emoji.emojidata.CustomEmotionData;
import com.ralnebex.lovestar.chat.emoji.emojidata.DefaultEmotionData;
import com.ralnebex.lovestar.chat.emoji.emojidata.DownloadEmotionData;
import com.ralnebex.lovestar.chat.emoji.emojidata.ExposeVipEmotionData;
import com.ralnebex.lovestar.chat.emoji.model.EmotionDataBean;
import com.ralnebex.lovestar.chat.emoji.model.ItemBottom;
import com.ralnebex.lovestar.chat.emoji.model.ItemPage;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：表情数据获取实现类
 */
public class EmotionDataLogic {

    /**
     * Controls both the extra sources and the trailing plus item.
     */
    private boolean isNeedAddMore = true;

    private EmotionDataLogic() {

    }

    private static class HOLDER {
        private static final EmotionDataLogic INSTANCE = new EmotionDataLogic();
    }

    public static EmotionDataLogic getInstance() {
        return HOLDER.INSTANCE;
    }

    public void setNeedAddMore(boolean needAddMore) {
        isNeedAddMore = needAddMore;
    }

    public EmotionDataBean getAllEmotionData() {
        ArrayList<ItemBottom> bottomList = new ArrayList<>();
        ArrayList<ItemPage> pageList = new ArrayList<>();

        // 加载静态表情数据
        DefaultEmotionData.getInstance().loadEmotionData(bottomList, pageList, true);

        if (isNeedAddMore) {
            // 加载自定义表情数据
            CustomEmotionData.getInstance().loadEmotionData(bottomList, pageList, true);

            // 加载贴纸表情数据
            DownloadEmotionData.getInstance().loadEmotionData(bottomList, pageList, true);

            // 加载私密暴露的表情数据
            ExposeVipEmotionData.getInstance().loadEmotionData(bottomList, pageList, true);
        }

        // 添加更多的至末尾
        addPlusAtLastPosition(bottomList);

        // The bean takes the lists themselves, not copies.
        EmotionDataBean bean = new EmotionDataBean();
        bean.bottomList = bottomList;
        bean.pageList = pageList;
        return bean;
    }

    /**
     * Called after all sources have loaded, so the plus item, when added, sits after every tab.
     */
    private void addPlusAtLastPosition(List<ItemBottom> bottomList) {
        if (isNeedAddMore) {
            ItemBottom plusItem = new ItemBottom();
            // 4：“加号”类型
            plusItem.type = ItemBottom.TYPE_ADD;
            bottomList.add(plusItem);
        }
    }
}
