/*
 * Adds a teaser tab for each sticker pack in the cached pack list that requires membership and is
 * not downloaded. Each such pack gets a bottom item and exactly one EXPOSED_VIP page that has no
 * sticker content but holds the StickerPack itself. The isSorted flag is not used, and packs
 * appear in cache order.
 */
package com.ralnebex.lovestar.chat.emoji.emojidata;

import com.ralnebex.inno.lovestar.client.chat.model.message.content.MessageContent;
import com.ralnebex.inno.lovestar.client.javabehind.facade.StickerFacade;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPack;
import com.ralnebex.inno.lovestar.client.javabehind.model.sticker.StickerPackListItem;
import com.ralnebex.lovestar.chat.emoji.model.ItemBottom;
import com.ralnebex.lovestar.chat.emoji.model.ItemPage;
import com.ralnebex.lovestar.chat.emoji.model.PageContentType;

import java.util.ArrayList;
import java.util.List;

public final class ExposeVipEmotionData implements IEmotionData <List<ItemBottom>, List<ItemPage>>{ // 曝光vip表情

    private static class HOLDER{
        public static final ExposeVipEmotionData INSTANCE = new ExposeVipEmotionData();
    }

    public static ExposeVipEmotionData getInstance(){
        return HOLDER.INSTANCE;
    }

    @Override
    public void loadEmotionData(List<ItemBottom> emotionBottomChatList, List<ItemPage> emotionPageChatList, boolean isSorted) {
        List<StickerPack> listExpose = listFilterData();
        for (StickerPack s: listExpose) {
            ItemBottom itemBottom = new ItemBottom();
            itemBottom.type = 5;
            itemBottom.IconUrl = s.getThumbnailUrl();
            itemBottom.stickerId = s.getId();
            emotionBottomChatList.add(itemBottom);
            addPageData(s, itemBottom, emotionPageChatList);
        }
    }

    /**
     * The single page has zero-length arrays, pageIndex 0 and totalPage 1. The bottom item's
     * firstPageIndex is set to this page's position in the shared list.
     */
    private void addPageData(StickerPack stickerPack, ItemBottom itemBottom, List<ItemPage> emotionPageChatList) {
        ItemPage itemPage = new ItemPage();
        itemPage.type = PageContentType.EXPOSED_VIP;
        itemPage.resUrls = new String[0];
        itemPage.previewUrls = new String[0];
        itemPage.emotionMsgContentList = new MessageContent[0];
        itemPage.totalPage = 1;
        itemPage.pageIndex = 0;
        itemPage.stickerPack = stickerPack;
        if (itemBottom != null){
            itemPage.bottomBarId = String.valueOf(itemBottom.getId());
            itemBottom.firstPageIndex = emotionPageChatList.size();
        }
        emotionPageChatList.add(itemPage);
    }


    /**
     * This keeps only entries that are not downloaded, have a non-null pack, and whose pack
     * requires membership. The packs are returned in cache order.
     */
    private List<StickerPack> listFilterData(){
        List<StickerPackListItem> listStickerPackListItem = StickerFacade.INSTANCE.getStickerPackListFromCache();
        List<StickerPack> allSticker = new ArrayList<>();
        for (StickerPackListItem item: listStickerPackListItem) {
            if (!item.isDownloaded() && item.getStickerPack() != null) {
                if (item.getStickerPack().isMembershipRequired()){
                    allSticker.add(item.getStickerPack());
                }
            }
        }
        return allSticker;
    }
}
